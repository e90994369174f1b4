/*
 * Training comments: the Presenter is given the TrainDailyItem and submits an opinion for a daily
 * id, and the View receives the submission's BaseResult.
 */
package cn.velmeria.hospital.school.controllers.train;

import cn.velmeria.hospital.school.core.entity.train.TrainDailyItem;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.mvp.IPresenter;
import cn.velmeria.hospital.school.mvp.IView;

public interface TrainCommentController {
    interface View extends IView {
        void submitSuccess(BaseResult baseResult);
    }

    interface Presenter extends IPresenter {
        void setTrainDailyItem(TrainDailyItem item);
        void submitTrainComment(String dailyId, String opinion);
    }
}
