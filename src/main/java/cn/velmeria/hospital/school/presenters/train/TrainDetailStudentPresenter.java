/*
 * Backs one student's training record screen: it pages that student's daily logs, loads the
 * student's details and changes the student's training time range through the shared repository.
 * Every call reads mTrainDetails, so setTrainDetails must run first; getTrainList and getStudent
 * skip the request when it is null. destroy clears the view, and each callback checks for that
 * before touching it.
 */
package cn.velmeria.hospital.school.presenters.train;

import cn.velmeria.hospital.school.controllers.train.TrainDetailsStudentController;
import cn.velmeria.hospital.school.core.entity.train.TrainDailyItem;
import cn.velmeria.hospital.school.core.entity.train.TrainDetails;
import cn.velmeria.hospital.school.core.entity.train.TrainStudent;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.DefaultResultCallback;
import cn.velmeria.hospital.school.data.TrainDataSource;
import cn.velmeria.hospital.school.data.repositories.TrainRepository;

import java.util.List;

public class TrainDetailStudentPresenter implements TrainDetailsStudentController.Presenter {
    private TrainDetailsStudentController.View mView;
    private TrainDataSource trainDataSource;
    /**
     * Record whose student, pt and period ids key every request; null until setTrainDetails is
     * called.
     */
    private TrainDetails mTrainDetails;

    public TrainDetailStudentPresenter(TrainDetailsStudentController.View mView) {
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
    public void getTrainList(int pageIndex, int pageSize) {
        if (mTrainDetails != null) {
            // Passes 2 and -1 where TrainDailyListPresenter passes 1 and its isCmt value. A failed
            // page reaches the view as a null list with the BaseResult, and onFinish is forwarded
            // separately.
            trainDataSource.getTrainDailyList(mTrainDetails.getPtId(), mTrainDetails.getPeriodId(), 2, mTrainDetails.getStudentId(), -1, pageIndex, pageSize,new DefaultResultCallback<List<TrainDailyItem>>() {
                @Override
                public void onSuccess(List<TrainDailyItem> trainDailyItems, BaseResult baseResult) {
                    if (mView != null) {
                        mView.showTrainDailyItems(trainDailyItems, baseResult);
                    }
                }

                @Override
                public void onFinish() {
                    if (mView != null) {
                        mView.onTrainDailyListFinish();
                    }
                }

                @Override
                public void onFail(BaseResult baseResult) {
                    super.onFail(baseResult);
                    if (mView != null) {
                        mView.showTrainDailyItems(null,baseResult);
                    }
                }
            });
        }


    }

    /**
     * str and etr are sent unchanged with the student id, and only success is reported to the
     * view. mTrainDetails must already be set, because its student id is read directly here.
     */
    @Override
    public void setStudengSignInDate(String str, String etr) {
        trainDataSource.changeStudentTrainTime(mTrainDetails.getStudentId(), str, etr, new DefaultResultCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid, BaseResult baseResult) {
                if (mView != null) {
                    mView.showChangeStudentTime(baseResult);
                }
            }
        });

    }

    @Override
    public void getStudent() {
        if (mTrainDetails != null) {
            // Looks up the student by student, pt and period ids; on failure the view gets a null
            // student with the BaseResult through the same showStudentDetails method.
            trainDataSource.getStudent(mTrainDetails.getStudentId(), mTrainDetails.getPtId(), mTrainDetails.getPeriodId(), new DefaultResultCallback<TrainStudent>() {
                @Override
                public void onSuccess(TrainStudent trainStudent, BaseResult baseResult) {
                    if (mView != null) {
                        mView.showStudentDetails(trainStudent, baseResult);
                    }
                }

                @Override
                public void onFail(BaseResult baseResult) {
                    super.onFail(baseResult);
                    if (mView != null) {
                        mView.showStudentDetails(null, baseResult);
                    }
                }
            });
        }


    }

    public void setTrainDetails(TrainDetails trainDetails) {
        mTrainDetails = trainDetails;
    }
}
