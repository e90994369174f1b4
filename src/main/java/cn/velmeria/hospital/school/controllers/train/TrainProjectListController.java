/*
 * Declares the view and presenter contracts for a screen holding two lists, projects and trains;
 * projects are requested with no arguments while trains are requested by keyword with a page index
 * and size, and each list has its own error and empty-state callbacks on the view.
 */
package cn.velmeria.hospital.school.controllers.train;

import cn.velmeria.hospital.school.core.entity.train.TrainItem;
import cn.velmeria.hospital.school.core.entity.train.TrainProjectItem;
import cn.velmeria.hospital.school.mvp.ILoadingView;
import cn.velmeria.hospital.school.mvp.IPresenter;

import java.util.List;

public interface TrainProjectListController {

    interface View extends ILoadingView{
        void loadProjectError(String msg);

        void loadTrainError(String msg);

        void startTrainDetailActivity(TrainItem item);

        void showNoProject();

        void showNoTrains();

        void setTrainList(List<TrainItem> trains);

        void setProjectList(List<TrainProjectItem> trains);

        void showNoMoreTrains();

        void exitApp();
    }


    interface Presenter extends IPresenter {
        void getTrainingProjectList();

        void getTrainingList(String keyword, int pageIndex, int pageSize);

        /**
         * Unlike the other presenter calls it returns a boolean, which the caller receives back.
         */
        boolean exit();
    }

}
