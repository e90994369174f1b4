/*
 * Adding a training daily: the Presenter uploads pictures and submits a user's daily with a
 * disease name, remark and date. The View receives the loaded daily, each picture's local path and
 * URL, submit completion, and a daily id with its result.
 */
package cn.velmeria.hospital.school.controllers.train;

import cn.velmeria.hospital.school.core.entity.train.TrainDaily;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.mvp.IPresenter;
import cn.velmeria.hospital.school.mvp.IView;

public interface TrainDailyAddController {
    interface View extends IView {
        void onPicUploadSuccess(String localPath, String picUrl);
        void showTrainDaily(TrainDaily daily);
        void onSubmitFinish();
        void onSubmitSuccess(String dailyId, BaseResult baseResult);
    }

    interface Presenter extends IPresenter {
        void uploadPic(String picPath);
        void updateTrainDaily(int userId, String diseaseName, String remark, String trainDate);
    }
}
