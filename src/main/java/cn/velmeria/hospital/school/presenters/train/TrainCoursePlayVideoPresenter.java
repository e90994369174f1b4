/*
 * Backs the course video screen. It fetches a section's state and its questions, submits answers
 * and a study-finished mark, and loads certificate information and course details. Each method is
 * one TrainDataSource call whose success result is forwarded to the view; failures reach no view
 * method. Each callback checks mView, because destroy sets it to null to drop late responses.
 * Apart from the view and the data source no state is kept, so each call depends only on its
 * arguments.
 */
package cn.velmeria.hospital.school.presenters.train;

import cn.velmeria.hospital.school.controllers.train.TrainCoursePlayVideoController;
import cn.velmeria.hospital.school.core.entity.train.course.TrainCourseCertificate;
import cn.velmeria.hospital.school.core.entity.train.course.TrainCourseDetails;
import cn.velmeria.hospital.school.core.entity.train.course.TrainCourseQuestionItem;
import cn.velmeria.hospital.school.core.entity.train.course.TrainCourseSectionDetails;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.DefaultResultCallback;
import cn.velmeria.hospital.school.data.TrainDataSource;
import cn.velmeria.hospital.school.data.repositories.TrainRepository;

import java.util.List;

public class TrainCoursePlayVideoPresenter implements TrainCoursePlayVideoController.Presenter {

    /**
     * Nulled in destroy; every callback tests it before use.
     */
    private TrainCoursePlayVideoController.View mView;
    private TrainDataSource trainDataSource;

    public TrainCoursePlayVideoPresenter(TrainCoursePlayVideoController.View view) {
        mView = view;
        trainDataSource = TrainRepository.getInstance();
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void destroy() {
        mView = null;
    }

    /**
     * ptId, csId and studentId pass through unchanged, and the section details go to
     * showCourseSection.
     */
    @Override
    public void getCourseSection(String ptId, String csId, String studentId) {
        // 根据ptid获取课程状态
        trainDataSource.getCourseSection(ptId, csId, studentId, new DefaultResultCallback<TrainCourseSectionDetails>() {
            @Override
            public void onSuccess(TrainCourseSectionDetails data, BaseResult result) {
                if (mView != null) {
                    mView.showCourseSection(data);
                }
            }
        });
    }

    /**
     * Uses the same three ids as getCourseSection. The returned question list goes to
     * showQuestions as it is.
     */
    @Override
    public void getQuestions(final String ptId, String csId, String studentId) {
        // 获取对应的问题参数
        trainDataSource.getQuestions(ptId, csId, studentId, new DefaultResultCallback<List<TrainCourseQuestionItem>>() {
            @Override
            public void onSuccess(List<TrainCourseQuestionItem> data, BaseResult result) {
                if (mView != null) {
                    mView.showQuestions(data);
                }

            }
        });
    }

    /**
     * answerTags is forwarded as a single string, so any joining of several answers happens before
     * this call. The view hears only success.
     */
    @Override
    public void commitCourseAnswer(String ptId, String csId, String questionId, String studentId, String answerTags) {
        // 提交答案
        trainDataSource.commitCourseAnswer(ptId, csId, questionId, studentId, answerTags, new DefaultResultCallback<Void>() {
            @Override
            public void onSuccess(Void data, BaseResult result) {
                if (mView != null) {
                    mView.commitSuccess(result);
                }
            }
        });
    }

    /**
     * Unlike the section and question requests, this one takes no student id.
     */
    @Override
    public void commitStudyFinish(String ptId, String csId) {
        trainDataSource.commitStudyFinish(ptId, csId, new DefaultResultCallback<Void>() {
            @Override
            public void onSuccess(Void data, BaseResult result) {
                if (mView != null) {
                    mView.commitStudyFinish(result);
                }
            }
        });
    }

    /**
     * Same request as in TrainCourseDetailsPresenter, with the literal 1 passed unchanged.
     */
    @Override
    public void getCourseCertificates(String ptid) {
        trainDataSource.getCourseCertificates(ptid, 1, new DefaultResultCallback<TrainCourseCertificate>() {
            @Override
            public void onSuccess(TrainCourseCertificate data, BaseResult result) {
                if (mView != null) {
                    mView.showCourseCertificates(data);
                }
            }
        });
    }

    /**
     * Shows the given details at once. Otherwise it fetches them by ptId with the fixed "0"
     * argument, as TrainCourseDetailsPresenter does.
     */
    @Override
    public void getTrainDetails(String ptId, String studentId, final TrainCourseDetails details) {
        if (details != null) {
            mView.showCourseDetails(details);
        } else {
            trainDataSource.getCourseDetails(ptId, "0", new DefaultResultCallback<TrainCourseDetails>() {
                @Override
                public void onSuccess(TrainCourseDetails data, BaseResult result) {
                    if (mView != null) {
                        mView.showCourseDetails(data);
                    }
                }
            });
        }
    }
}
