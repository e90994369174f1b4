/*
 * Sends a comment and score for one training diary entry. setTrainDailyItem supplies the entry,
 * whose ptId, periodId and learnId identify it. submitTrainComment then passes the comment and
 * score to TrainDataSource.commentTrainDaily. Both success and failure are reported to the view
 * through submitSuccess. The item must be set before submitting, since submitTrainComment reads it
 * without a check. The lifecycle methods do nothing.
 */
package cn.velmeria.hospital.school.presenters.train;

import cn.velmeria.hospital.school.controllers.train.TrainCommentController;
import cn.velmeria.hospital.school.core.entity.train.TrainDailyItem;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.DefaultResultCallback;
import cn.velmeria.hospital.school.data.TrainDataSource;
import cn.velmeria.hospital.school.data.repositories.TrainRepository;

public class TrainCommentPresenter implements TrainCommentController.Presenter {
    private TrainCommentController.View mView;
    /**
     * Null until setTrainDailyItem is called.
     */
    private TrainDailyItem trainDailyItem;
    private TrainDataSource trainDataSource;

    public TrainCommentPresenter(TrainCommentController.View view) {
        mView = view;
        trainDataSource = TrainRepository.getInstance();

    }

    @Override
    public void submitTrainComment(String comment, String score) {
        // The score goes in the argument position where TeachPlanPresenter passes a remark to the
        // same commentTrainDaily call.
        trainDataSource.commentTrainDaily(trainDailyItem.getPtId(),
                trainDailyItem.getPeriodId(),
                trainDailyItem.getLearnId(),
                comment,
                score,
                new DefaultResultCallback<Void>() {
                    @Override
                    public void onSuccess(Void data, BaseResult result) {
                        // On success the view receives the server's result object.
                        mView.submitSuccess(result);
                    }

                    @Override
                    public void onFail(BaseResult result) {
                        super.onFail(result);
                        // A failure is reported through submitSuccess too; the view tells it apart
                        // by the non-zero code and shows the server's message.
                        mView.submitSuccess(result);

                    }
                });
    }

    /**
     * Only stores the entry; nothing is requested until submitTrainComment.
     */
    @Override
    public void setTrainDailyItem(TrainDailyItem trainDailyItem) {
        this.trainDailyItem = trainDailyItem;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void destroy() {
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }
}
