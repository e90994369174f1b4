/*
 * Shows a trainee's sign-in history one month at a time. The caller hands over the training
 * details and the student through setTrainDetails. This must happen before onCreate shows the
 * student and before getSignList runs, because both read those fields. getSignList clears the
 * list, builds a text range over the whole month and asks TrainRepository for sign records of the
 * training's clock-in place.
 */
package cn.velmeria.hospital.school.presenters.train;

import cn.velmeria.hospital.school.controllers.train.TrainSignInHisController;
import cn.velmeria.hospital.school.core.entity.train.TrainDetails;
import cn.velmeria.hospital.school.core.entity.train.TrainSignItem;
import cn.velmeria.hospital.school.core.entity.train.TrainStudent;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.DefaultResultCallback;
import cn.velmeria.hospital.school.data.TrainDataSource;
import cn.velmeria.hospital.school.data.repositories.TrainRepository;
import cn.velmeria.utils.TimeUtils;

import java.util.List;

public class TrainSignHisPresenter implements TrainSignInHisController.Presenter {
    private TrainSignInHisController.View mView;
    private TrainDataSource trainDataSource;
    private TrainDetails mTrainDetails;
    private TrainStudent mTrainStudent;

    public TrainSignHisPresenter(TrainSignInHisController.View view) {
        mView = view;
        trainDataSource = TrainRepository.getInstance();
    }

    @Override
    public void onCreate() {
         mView.showSignInfo(mTrainStudent);
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void getSignList(int year, int month) {
        // Clearing first keeps the view empty when the training has no clock-in place or the
        // request never succeeds.
        mView.showSignList(null);
        String beginDate = getBeginDate(year, month);
        String endDate = getEndDate(year, month);

        if (mTrainDetails.getPlaceClockInfo() != null) {
            trainDataSource.getSignList(mTrainDetails.getPlaceClockInfo().getPlaceId(), beginDate, endDate, new DefaultResultCallback<List<TrainSignItem>>() {
                @Override
                public void onSuccess(List<TrainSignItem> data, BaseResult result) {
                    mView.showSignList(data);
                }
            });
        }
    }

    private String getBeginDate(int year, int month) {
        // The month is not zero-padded, so month 3 gives "-3-01 00:00:00".
        return year + "-" + month + "-01 00:00:00";
    }

    private String getEndDate(int year, int month) {
        // Uses the day count from TimeUtils.getDayOfMonth as the final day, at 23:59:59.
        return year + "-" + month + "-" + getMaxDay(year, month) + " 23:59:59";
    }

    private int getMaxDay(int year, int month) {
        return TimeUtils.getDayOfMonth(year, month);
    }

    public void setTrainDetails(TrainDetails details, TrainStudent student) {
        mTrainDetails = details;
        mTrainStudent = student;
    }
}
