/*
 * Loads pages of training items for the list view. Depending on the page and its result, it tells
 * the view to show an empty state, a first page, a further page or the end of the list.
 */
package cn.velmeria.hospital.school.presenters.train;

import cn.velmeria.hospital.school.controllers.train.TrainListController;
import cn.velmeria.hospital.school.core.entity.train.TrainItem;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.DefaultResultCallback;
import cn.velmeria.hospital.school.data.TrainDataSource;
import cn.velmeria.hospital.school.data.repositories.TrainRepository;
import cn.velmeria.utils.LibCollections;

import java.util.List;

public class TrainListPresenter implements TrainListController.Presenter {

    private TrainListController.View mView;
    private TrainDataSource trainDataSource;

    public TrainListPresenter(TrainListController.View mView) {
        this.mView = mView;
        trainDataSource = TrainRepository.getInstance();
    }

    @Override
    public void onCreate() {

    }

    /**
     * Page numbering starts at 1, and only that page can trigger the empty state.
     */
    private final int MIN_INDEX = 1;

    @Override
    public void getTrainingList(final int pageIndex, int pageSize) {
        // Requests with a fixed "0" argument. For example, page 1 with no items calls
        // showNoTrains, page 1 with items calls setTrainList(false, items), and page 2 calls
        // setTrainList(true, items) even when it is empty. When the result reports isFinish,
        // showNoMoreTrains runs first on any page, and finishLoad follows from onFinish.
        trainDataSource.getTrainList("0", pageIndex, pageSize, new DefaultResultCallback<List<TrainItem>>() {
            @Override
            public void onSuccess(List<TrainItem> trainItems, BaseResult baseResult) {
                if (baseResult.isFinish()) mView.showNoMoreTrains();
                if (pageIndex == MIN_INDEX) {
                    if (LibCollections.isEmpty(trainItems)) {
                        mView.showNoTrains();
                    } else {
                        mView.setTrainList(false, trainItems);
                    }
                } else {
                    mView.setTrainList(true, trainItems);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                mView.finishLoad();
            }
        });
    }

    @Override
    public void destroy() {

    }
}
