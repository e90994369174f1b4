/*
 * The student side of a training: the Presenter fetches the student, pages a list and sets a
 * sign-in date for a training id. The View shows the student, daily items, the training itself,
 * list completion and the sign-in change result.
 */
package cn.velmeria.hospital.school.controllers.train;

import cn.velmeria.hospital.school.core.entity.train.TrainDailyItem;
import cn.velmeria.hospital.school.core.entity.train.TrainItem;
import cn.velmeria.hospital.school.core.entity.train.TrainStudent;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.mvp.IPresenter;
import cn.velmeria.hospital.school.mvp.IView;

import java.util.List;

public interface TrainDetailsStudentController {
    interface View extends IView {
        void showStudentDetails(TrainStudent student, BaseResult baseResult);
        void showTrainDailyItems(List<TrainDailyItem> itemList, BaseResult baseResult);
        void onTrainDailyListFinish();
        void showTrain(TrainItem train);
        void showChangeStudentTime(BaseResult baseResult);
    }

    interface Presenter extends IPresenter {
        void getStudent();
        /**
         * Takes a page size as well as a page index, unlike the other paged requests in these
         * files.
         */
        void getTrainList(int pageIndex, int pageSize);
        void setStudengSignInDate(String trainId, String signInDt);
    }
}
