/*
 * The teacher side of a training: the Presenter is given TrainDetails and requests the daily list,
 * and the View shows TrainStatistics together with those details.
 */
package cn.velmeria.hospital.school.controllers.train;

import cn.velmeria.hospital.school.core.entity.train.TrainDetails;
import cn.velmeria.hospital.school.core.entity.train.TrainStatistics;
import cn.velmeria.hospital.school.mvp.IPresenter;
import cn.velmeria.hospital.school.mvp.IView;

public interface TrainDetailsTeacherController {
    interface View extends IView {
        void showStatistics(TrainStatistics statistics, TrainDetails details);
    }

    interface Presenter extends IPresenter {
        void getDailyList();
        void setTrainDetails(TrainDetails details);
    }
}
