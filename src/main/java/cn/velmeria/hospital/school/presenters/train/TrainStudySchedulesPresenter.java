/*
 * Fetches pages of the study schedule from the repository and routes them to the view. A first
 * page shows either an empty state or a fresh list, and later pages are passed on with a flag. The
 * finish flag triggers the no-more-data state, failures show the server message, and the finish
 * hook hides loading.
 */
package cn.velmeria.hospital.school.presenters.train;

import cn.velmeria.hospital.school.controllers.train.TrainStudySchedulesController;
import cn.velmeria.hospital.school.core.entity.train.course.TrainStudyScheduleItem;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.DefaultResultCallback;
import cn.velmeria.hospital.school.data.repositories.TrainRepository;
import cn.velmeria.utils.LibCollections;

import java.util.List;

public class TrainStudySchedulesPresenter implements TrainStudySchedulesController.Presenter {

    private TrainStudySchedulesController.View mView;
    // 列表起始索引
    private final int MIN_INDEX = 1;

    public TrainStudySchedulesPresenter(TrainStudySchedulesController.View view) {
        mView = view;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void getStudyScheduleList(final int pageIndex, int pageSize) {
        // The repository singleton is looked up on every call instead of being held in a field.
        TrainRepository.getInstance().getStudyScheduleList(pageIndex,
                pageSize, new DefaultResultCallback<List<TrainStudyScheduleItem>>() {
            @Override
            public void onSuccess(List<TrainStudyScheduleItem> trainStudyScheduleItems,
                                  BaseResult baseResult) {
                // Checked before the list is handled, so a final page shows the no-more-data state
                // and still delivers its items.
                if (baseResult.isFinish()) {
                    mView.showNoMoreDatas();
                }
                if (pageIndex == MIN_INDEX) {
                    if (LibCollections.isEmpty(trainStudyScheduleItems)) {
                        mView.showNoDatas();
                    } else {
                        // The flag is false on the first page and true on later pages, so the view
                        // can tell a fresh list from a further page.
                        mView.setStudyScheduleList(false, trainStudyScheduleItems);
                    }
                } else {
                    // Later pages are passed through even when they are empty; only page 1
                    // triggers the empty state.
                    mView.setStudyScheduleList(true, trainStudyScheduleItems);
                }
            }

            @Override
            public void onFail(BaseResult baseResult) {
                super.onFail(baseResult);
                // Runs the default failure handling, then hands the message to the view.
                mView.showError(baseResult.getMsg());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                mView.hideLoading();
            }
        });
    }
}
