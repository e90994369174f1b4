/*
 * Loads one daily log for display and deletes it, both keyed by the TrainDailyItem given to
 * setTrainDailyItem. That call must come before onCreate, which triggers the load. Deletion reuses
 * the repository's update call, with 2 as its first argument and the item's identifiers. With no
 * item set, both the load and the delete do nothing.
 */
package cn.velmeria.hospital.school.presenters.train;

import cn.velmeria.hospital.school.controllers.train.TrainDailyController;
import cn.velmeria.hospital.school.core.entity.train.TrainDaily;
import cn.velmeria.hospital.school.core.entity.train.TrainDailyItem;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.DefaultResultCallback;
import cn.velmeria.hospital.school.data.TrainDataSource;
import cn.velmeria.hospital.school.data.repositories.TrainRepository;

import com.blankj.utilcode.util.ToastUtils;

public class TrainDailyPresenter implements TrainDailyController.Presenter {
    private TrainDailyController.View mView;
    private TrainDataSource trainDataSource;
    private TrainDailyItem trainDailyItem;

    public TrainDailyPresenter(TrainDailyController.View mView) {
        this.mView = mView;
        trainDataSource = TrainRepository.getInstance();
    }

    public void setTrainDailyItem(TrainDailyItem trainDailyItem) {
        this.trainDailyItem = trainDailyItem;
    }

    @Override
    public void onCreate() {
        getTrainDaily();
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {
        // Cleared so the view object is no longer held by this presenter.
        mView = null;
    }

    /**
     * Requests the full log by pt, period and learn id; a null result is ignored and the view
     * stays unchanged.
     */
    public void getTrainDaily() {
        if (null != trainDailyItem) {
            trainDataSource.getTrainDaily(trainDailyItem.getPtId(), trainDailyItem.getPeriodId(), trainDailyItem.getLearnId(), new DefaultResultCallback<TrainDaily>() {
                @Override
                public void onSuccess(TrainDaily trainDaily, BaseResult baseResult) {
                    if (null != trainDaily) {
                        mView.showTrainDaily(trainDaily);
                    }
                }
            });
        }

    }

    /**
     * type, reason, imgNames and content are forwarded as given beside the item's ids. Success
     * calls dailyDeleteSuccess, while failure only shows a short toast and does not notify the
     * view.
     */
    @Override
    public void deleteTrainDaily(int type, String reason, String imgNames, String content) {
        if (trainDailyItem != null) {
            trainDataSource.updateTrainDaily(2, trainDailyItem.getLearnId(), trainDailyItem.getStudentId(), trainDailyItem.getPtId(), trainDailyItem.getPlaceId(), trainDailyItem.getPeriodId(), type, reason, imgNames, content, new DefaultResultCallback<String>() {
                @Override
                public void onSuccess(String s, BaseResult baseResult) {
                    mView.dailyDeleteSuccess();
                }

                @Override
                public void onFail(BaseResult baseResult) {
                    super.onFail(baseResult);
                    ToastUtils.showShort("删除实训日志失败，请稍后重试");
                }
            });
        }


    }
}
