/*
 * Training lists: the Presenter pages trainings by index and user role. The View receives each
 * page with a first-load flag, empty, end and error states, load completion, and a request to open
 * a training.
 */
package cn.velmeria.hospital.school.controllers.train;

import cn.velmeria.hospital.school.core.entity.train.TrainItem;
import cn.velmeria.hospital.school.mvp.IPresenter;
import cn.velmeria.hospital.school.mvp.IView;

import java.util.List;

public interface TrainListController {
    interface View extends IView {
        void startTrainDetailActivity(TrainItem trainItem);
        void setTrainList(boolean firstLoad, List<TrainItem> trainItems);
        void showNoTrains();
        void showNoMoreTrains();
        void loadTrainError(String trainId);
        void finishLoad();
    }

    interface Presenter extends IPresenter {
        void getTrainingList(int pageIndex, int userRole);
    }
}
