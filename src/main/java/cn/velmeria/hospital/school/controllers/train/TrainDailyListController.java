/*
 * Daily lists: the Presenter is given training details with a currItem value and a training state,
 * and it fetches dailies by pageIndex and urlNum. The View receives each page with its BaseResult
 * and is told to refresh or that loading has finished.
 */
package cn.velmeria.hospital.school.controllers.train;

import cn.velmeria.hospital.school.core.entity.train.TrainDailyItem;
import cn.velmeria.hospital.school.core.entity.train.TrainDetails;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.mvp.IPresenter;
import cn.velmeria.hospital.school.mvp.IView;

import java.util.List;

public interface TrainDailyListController {
    interface View extends IView {
        void showTrainDailyItems(List<TrainDailyItem> itemList, BaseResult baseResult);
        void refresh();
        void onTrainDailyItemsFinish();
    }

    interface Presenter extends IPresenter {
        void getTrainDailyList(int pageIndex, int urlNum);
        void setTrainDetails(TrainDetails details, int currItem);
        void setTrainState(int state);
    }
}
