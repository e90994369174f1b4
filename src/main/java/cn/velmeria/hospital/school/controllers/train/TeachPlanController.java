/*
 * Pairs a teaching plan View with a Presenter that uploads pictures, updates or deletes a plan,
 * updates a training daily and submits a plan comment. The View receives the loaded plan and the
 * outcome of each upload, submit, delete and comment.
 */
package cn.velmeria.hospital.school.controllers.train;

import cn.velmeria.hospital.school.core.entity.train.TeacherPlanItem;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.mvp.IPresenter;
import cn.velmeria.hospital.school.mvp.IView;

public interface TeachPlanController {
    interface View extends IView {
        void showTeacherPlanItem(TeacherPlanItem item);
        /**
         * Receives both the local path and the uploaded URL, so each result can be matched to the
         * picture that was picked.
         */
        void onPicUploadSuccess(String localPath, String picUrl);
        void onSubmitFinish();
        void onSubmitSuccess(BaseResult baseResult);
        void planDeleteSuccess();
        void commentSuccess(BaseResult baseResult);
    }

    interface Presenter extends IPresenter {
        void uploadPic(String picPath);
        void deleteTeachPlan(int pageIndex, String id, String teachId, String startDt);
        void updateTeachPlan(int planId, String remark, String studentCnt, String displayInfo, String startDt,
                             String endDt);
        void updateTrainDaily(int dailyId, String remark, String studentCnt, String trainDate);
        void submitTeachPlanComment(String id, String comment);
    }
}
