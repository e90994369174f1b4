/*
 * Loads pages of students for one training. setTrainDetails stores the details and a data type,
 * and getTrainStudentList sends the details' ptId and periodId with that type and the page to the
 * repository. Results and failures are both passed to the view.
 */
package cn.velmeria.hospital.school.presenters.train;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.hospital.school.controllers.train.TrainStudentListController;
import cn.velmeria.hospital.school.core.entity.train.TrainDetails;
import cn.velmeria.hospital.school.core.entity.train.TrainStudentItem;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.DefaultResultCallback;
import cn.velmeria.hospital.school.data.TrainDataSource;
import cn.velmeria.hospital.school.data.repositories.TrainRepository;

import java.util.List;

public class TrainStudentListPresenter implements TrainStudentListController.Presenter {
    private TrainStudentListController.View mView;
    private TrainDetails trainDetails;
    private TrainDataSource trainDataSource;
    /**
     * Forwarded unchanged to the repository with every page request.
     */
    private int dataType;

    public TrainStudentListPresenter(TrainStudentListController.View studentListView) {
        mView = studentListView;
        trainDataSource = TrainRepository.getInstance();
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void setTrainDetails(TrainDetails trainDetails, int dataType) {
        this.trainDetails = trainDetails;
        this.dataType = dataType;
    }

    @Override
    public void getTrainStudentList(int pageIndex, int pageSize) {

        // Logs true when details are missing, in which case no request is made.
        Logger.I("#getTrainStudentList:"+(trainDetails==null));
        // With no details, no callback runs, so the view's onLoadFinish is not called either.
        if (trainDetails!=null){
            trainDataSource.getStudentList(trainDetails.getPtId(), trainDetails.getPeriodId(), dataType, pageIndex,pageSize, new DefaultResultCallback<List<TrainStudentItem>>() {
                @Override
                public void onSuccess(List<TrainStudentItem> trainStudentItemList, BaseResult baseResult) {
                    // The BaseResult goes along with the list, so the view can read paging data
                    // from it.
                    mView.showTrainStudentList(trainStudentItemList,baseResult);
                }

                @Override
                public void onFinish() {
                    // Ends the view's loading state from the callback's finish hook.
                    mView.onLoadFinish();
                }

                @Override
                public void onFail(BaseResult baseResult) {
                    super.onFail(baseResult);
                    // Failure reuses the same view method with a null list, so the view must
                    // accept null there.
                    mView.showTrainStudentList(null,baseResult);
                }
            });
        }
    }

    @Override
    public void destroy() {

    }

}
