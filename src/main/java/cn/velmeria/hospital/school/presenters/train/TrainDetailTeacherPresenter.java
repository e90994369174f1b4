/*
 * Loads statistics for one training period for the teacher's view of a training record.
 * setTrainDetails must come before onCreate, which calls getDailyList. Despite its name,
 * getDailyList requests statistics by the record's pt and period ids, and it does nothing when no
 * record is set.
 */
package cn.velmeria.hospital.school.presenters.train;

import cn.velmeria.hospital.school.controllers.train.TrainDetailsTeacherController;
import cn.velmeria.hospital.school.core.entity.train.TrainDetails;
import cn.velmeria.hospital.school.core.entity.train.TrainStatistics;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.DefaultResultCallback;
import cn.velmeria.hospital.school.data.TrainDataSource;
import cn.velmeria.hospital.school.data.repositories.TrainRepository;

public class TrainDetailTeacherPresenter implements TrainDetailsTeacherController.Presenter {
    private TrainDetailsTeacherController.View mView;
    private TrainDataSource trainDataSource;
    private TrainDetails trainDetails;

    public TrainDetailTeacherPresenter(TrainDetailsTeacherController.View mView) {
        this.mView = mView;
        trainDataSource = TrainRepository.getInstance();
    }

    @Override
    public void onCreate() {
        getDailyList();
    }

    @Override
    public void setTrainDetails(TrainDetails trainDetails) {
        this.trainDetails = trainDetails;
    }

    @Override
    public void getDailyList() {
        if (trainDetails != null) {
            // Success passes the statistics together with the stored record; failure passes null
            // for both, so on that path the view receives no record.
            trainDataSource.getTrainStatistics(trainDetails.getPtId(), trainDetails.getPeriodId(), new DefaultResultCallback<TrainStatistics>() {
                @Override
                public void onSuccess(TrainStatistics trainStatistics, BaseResult baseResult) {
                    mView.showStatistics(trainStatistics, trainDetails);
                }

                @Override
                public void onFail(BaseResult baseResult) {
                    super.onFail(baseResult);
                    mView.showStatistics(null, null);
                }
            });
        }


    }

    /**
     * Leaves mView in place, whereas the other presenters here clear it.
     */
    @Override
    public void destroy() {

    }
}
