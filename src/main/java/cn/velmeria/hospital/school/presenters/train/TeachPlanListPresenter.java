/*
 * Presents a paged list of teaching-plan entries, along with per-type statistics and the list of
 * students being taught. The presenter keeps the current TrainDetails and a date range. Each view
 * request becomes one TrainDataSource call whose callback forwards the data to the view.
 * setTrainDetails must be called before getTeachPlanList or setTrainDetailStudentId, which read
 * trainDetails directly; the statistics and student-list requests do nothing while it is null.
 * destroy clears the view, and every callback checks mView, so responses that arrive after destroy
 * are dropped.
 */
package cn.velmeria.hospital.school.presenters.train;

import cn.velmeria.hospital.school.controllers.train.TeachPlanListController;
import cn.velmeria.hospital.school.core.entity.train.TeacherPlanItem;
import cn.velmeria.hospital.school.core.entity.train.TrainDetails;
import cn.velmeria.hospital.school.core.entity.train.TrainTeachPlanStatisticItem;
import cn.velmeria.hospital.school.core.entity.train.TrainTeachPlanStudentItem;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.DefaultResultCallback;
import cn.velmeria.hospital.school.data.TrainDataSource;
import cn.velmeria.hospital.school.data.repositories.TrainRepository;

import java.util.List;

public class TeachPlanListPresenter implements TeachPlanListController.Presenter {
    /**
     * Set to null by destroy; each callback below tests it before calling the view.
     */
    private TeachPlanListController.View mView;
    private final TrainDataSource trainDataSource;
    /**
     * Supplies ptId, periodId and studentId to the queries; null until setTrainDetails is called.
     */
    private TrainDetails trainDetails;
    /**
     * Both bounds start as empty strings and are passed unchanged to the list query until
     * setTrainDt replaces them.
     */
    private String mBeginDt = "";
    private String mEndDt = "";

    public TeachPlanListPresenter(TeachPlanListController.View view) {
        mView = view;
        trainDataSource = TrainRepository.getInstance();

    }

    /**
     * Sends the type, page and pageSize unchanged, together with the ids from trainDetails and the
     * stored date range, so a changed range or student only takes effect on the next call.
     */
    @Override
    public void getTeachPlanList(final int type, final int page, final int pageSize) {
        // 获取带教列表
        trainDataSource.getTeachPlanList(trainDetails.getPtId(),
                trainDetails.getPeriodId(), type,
                trainDetails.getStudentId(), mBeginDt, mEndDt, page, pageSize,
                new DefaultResultCallback<List<TeacherPlanItem>>() {
                    @Override
                    public void onSuccess(List<TeacherPlanItem> data, BaseResult result) {
                        if (mView != null)
                            mView.showTeachPlanList(data, result);
                    }

                    @Override
                    public void onFinish() {
                        if (mView != null)
                            mView.onTrainDailyItemsFinish();
                    }

                    // A failure still reaches showTeachPlanList, with null data and the failing
                    // result, so the view can end a refresh and show the error instead of waiting.
                    @Override
                    public void onFail(BaseResult result) {
                        super.onFail(result);
                        if (mView != null)
                            mView.showTeachPlanList(null, result);

                    }
                });
    }

    /**
     * Writes into the shared TrainDetails object itself, so every later list query filters by this
     * student.
     */
    @Override
    public void setTrainDetailStudentId(String studentId) {
        trainDetails.setStudentId(studentId);
    }

    /**
     * Uses the id and dates passed here rather than mBeginDt and mEndDt; only a successful
     * response is forwarded to the view.
     */
    @Override
    public void getTeachPlanTypeDistributionList(String id, String startDt, String endDt) {
        // 获取带教分类统计
        if (trainDetails != null)
            trainDataSource.getTrainTeachPlanStatistics(id,
                    trainDetails.getPtId(),
                    trainDetails.getPeriodId(),
                    startDt,
                    endDt,
                    new DefaultResultCallback<List<TrainTeachPlanStatisticItem>>() {
                        @Override
                        public void onSuccess(List<TrainTeachPlanStatisticItem> data, BaseResult result) {
                            if (mView != null)
                                mView.showTeachPlanTypeDistributionList(data);
                        }
                    });
    }

    /**
     * Needs only ptId and periodId from trainDetails; like the statistics request, it forwards
     * success only.
     */
    @Override
    public void getTrainTeachPlanStudents() {
        // 获取带教学生列表
        if (trainDetails != null)
            trainDataSource.getTrainTeachPlanStudents(trainDetails.getPtId(),
                    trainDetails.getPeriodId(), new DefaultResultCallback<List<TrainTeachPlanStudentItem>>() {
                        @Override
                        public void onSuccess(List<TrainTeachPlanStudentItem> data, BaseResult result) {
                            if (mView != null)
                                mView.showTeachPlanStudents(data);
                        }
                    });
    }


    @Override
    public void onCreate() {

    }

    @Override
    public void destroy() {
        // Dropping the reference makes pending callbacks skip the view.
        mView = null;
    }

    @Override
    public void setTrainDetails(TrainDetails trainDetails) {
        this.trainDetails = trainDetails;
    }

    @Override
    public void setTrainDt(String startDt, String endDt) {
        mBeginDt = startDt;
        mEndDt = endDt;
    }
}
