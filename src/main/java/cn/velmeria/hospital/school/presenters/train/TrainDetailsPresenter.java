/*
 * Fetches data for the training details screen: the full training record for a list item, a
 * course's details, and the result of activating a course by code. It keeps no state beyond the
 * view and the shared repository, so the three calls are independent of each other. destroy clears
 * the view, and each callback checks for that first.
 */
package cn.velmeria.hospital.school.presenters.train;

import cn.velmeria.hospital.school.controllers.train.TrainDetailsController;
import cn.velmeria.hospital.school.core.entity.train.TrainDetails;
import cn.velmeria.hospital.school.core.entity.train.TrainItem;
import cn.velmeria.hospital.school.core.entity.train.course.TrainCourseDetails;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.DefaultResultCallback;
import cn.velmeria.hospital.school.data.TrainDataSource;
import cn.velmeria.hospital.school.data.repositories.TrainRepository;

public class TrainDetailsPresenter implements TrainDetailsController.Presenter {
    private TrainDetailsController.View mView;
    private TrainDataSource trainDataSource;

    public TrainDetailsPresenter(TrainDetailsController.View mView) {
        this.mView = mView;
        trainDataSource = TrainRepository.getInstance();
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {
        mView = null;
    }

    @Override
    public void getTrainDetails(TrainItem trainItem) {
        // A null item skips the request. Only success is forwarded, so a failed load leaves the
        // view as it was.
        if (trainItem != null){
            trainDataSource.getTrainDetails(trainItem.getPtId(), trainItem.getPeriodId(), new DefaultResultCallback<TrainDetails>() {
                @Override
                public void onSuccess(TrainDetails trainDetails, BaseResult baseResult) {
                    if (mView != null) {
                        mView.showDetails(trainDetails);
                    }
                }
            });
        }

    }

    @Override
    public void getCourseDetails(String id, String periodId) {
        // id and periodId are passed through unchanged; as with getTrainDetails, only success
        // reaches the view.
        trainDataSource.getCourseDetails(id, periodId, new DefaultResultCallback<TrainCourseDetails>() {
            @Override
            public void onSuccess(TrainCourseDetails trainCourseDetails, BaseResult baseResult) {
                if (mView != null) {
                    mView.showCourseDetails(trainCourseDetails);
                }
            }
        });
    }

    @Override
    public void activeCourse(String code) {
        // Success hands the returned string and the result to showActiveState. Failure calls the
        // same method with a null string, so the view handles both outcomes in one place.
        trainDataSource.activeCourse(code, new DefaultResultCallback<String>() {
            @Override
            public void onSuccess(String s, BaseResult baseResult) {
                if (mView != null) {
                    mView.showActiveState(s, baseResult);
                }
            }

            @Override
            public void onFail(BaseResult baseResult) {
                super.onFail(baseResult);
                if (mView != null) {
                    mView.showActiveState(null, baseResult);
                }
            }
        });
    }
}
