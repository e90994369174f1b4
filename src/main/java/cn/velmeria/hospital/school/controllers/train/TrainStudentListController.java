/*
 * Declares the view and presenter contracts for a paged list of a train's students; the view gets
 * each page together with its BaseResult and has a separate load-finished callback.
 */
package cn.velmeria.hospital.school.controllers.train;

import cn.velmeria.hospital.school.core.entity.train.TrainDetails;
import cn.velmeria.hospital.school.core.entity.train.TrainStudentItem;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.mvp.IPresenter;
import cn.velmeria.hospital.school.mvp.IView;

import java.util.List;

public interface TrainStudentListController {

    interface View extends IView {

        void onLoadFinish();

        void showTrainStudentList(List<TrainStudentItem> studentItemList, BaseResult baseResult);
    }


    interface Presenter extends IPresenter {
        /**
         * getTrainStudentList takes only a page index and size, so which train it lists is not
         * passed to that call.
         */
        void setTrainDetails(TrainDetails trainDetails,int trainId);

        void getTrainStudentList(int pageIndex, int pageSize);
    }

}
