/*
 * Daily detail: the View shows a TrainDaily and is told when a delete succeeds. The Presenter
 * deletes by daily, training and student ids plus a date.
 */
package cn.velmeria.hospital.school.controllers.train;

import cn.velmeria.hospital.school.core.entity.train.TrainDaily;
import cn.velmeria.hospital.school.mvp.IPresenter;
import cn.velmeria.hospital.school.mvp.IView;

public interface TrainDailyController {
    interface View extends IView {
        void showTrainDaily(TrainDaily daily);
        void dailyDeleteSuccess();
    }

    interface Presenter extends IPresenter {
        void deleteTrainDaily(int dailyId, String trainId, String studentId, String trainDate);
    }
}
