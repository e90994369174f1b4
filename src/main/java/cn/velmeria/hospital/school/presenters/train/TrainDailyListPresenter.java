/*
 * Fetches pages of daily log items for one training record and hands each page to the view, or a
 * null list when the request fails. setTrainDetails must be called before getTrainDailyList, which
 * reads the record's pt, period and student ids. isCmt travels with the request as a filter.
 * destroy clears the view, so callbacks that arrive later are dropped.
 */
package cn.velmeria.hospital.school.presenters.train;

import cn.velmeria.hospital.school.controllers.train.TrainDailyListController;
import cn.velmeria.hospital.school.core.entity.train.TrainDailyItem;
import cn.velmeria.hospital.school.core.entity.train.TrainDetails;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.DefaultResultCallback;
import cn.velmeria.hospital.school.data.TrainDataSource;
import cn.velmeria.hospital.school.data.repositories.TrainRepository;

import java.util.List;

public class TrainDailyListPresenter implements TrainDailyListController.Presenter {

    private TrainDailyListController.View mView;
    private TrainDataSource trainDataSource;
    private TrainDetails trainDetails;
    /**
     * Filter value forwarded unchanged to the list request; setTrainState and setTrainDetails both
     * overwrite it, so the latest call wins.
     */
    private int isCmt;

    public TrainDailyListPresenter(TrainDailyListController.View mView) {
        this.mView = mView;
        trainDataSource = TrainRepository.getInstance();
    }


    @Override
    public void setTrainState(int state) {
        isCmt = state;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void getTrainDailyList(int pageIndex, int pageSize) {
        // Sends the fixed 1 and isCmt along with the paging values. On failure the view receives a
        // null list plus the BaseResult, which keeps a failure apart from an empty page.
        trainDataSource.getTrainDailyList(trainDetails.getPtId(), trainDetails.getPeriodId(), 1, trainDetails.getStudentId(), isCmt, pageIndex, pageSize, new DefaultResultCallback<List<TrainDailyItem>>() {
            @Override
            public void onSuccess(List<TrainDailyItem> trainDaiLies, BaseResult baseResult) {
                if (mView == null) return;
                mView.showTrainDailyItems(trainDaiLies, baseResult);
            }

            @Override
            public void onFinish() {
                if (mView == null) return;
                mView.onTrainDailyItemsFinish();
            }

            @Override
            public void onFail(BaseResult baseResult) {
                super.onFail(baseResult);
                if (mView == null) return;
                mView.showTrainDailyItems(null,baseResult);
            }
        });

    }

    @Override
    public void setTrainDetails(TrainDetails trainDetails, int state) {
        this.trainDetails = trainDetails;
        this.isCmt = state;
    }

    @Override
    public void destroy() {
        mView = null;
    }
}
