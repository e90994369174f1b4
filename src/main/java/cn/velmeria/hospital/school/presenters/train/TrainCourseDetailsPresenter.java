/*
 * Shows a course's details, fetching them by ptId only when the caller has none, and loads the
 * course's certificate information. Results come back through TrainDataSource callbacks. These
 * check mView because destroy sets it to null, so late responses are ignored.
 */
package cn.velmeria.hospital.school.presenters.train;

import cn.velmeria.hospital.school.controllers.train.TrainCourseDetailsController;
import cn.velmeria.hospital.school.core.entity.train.course.TrainCourseCertificate;
import cn.velmeria.hospital.school.core.entity.train.course.TrainCourseDetails;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.DefaultResultCallback;
import cn.velmeria.hospital.school.data.TrainDataSource;
import cn.velmeria.hospital.school.data.repositories.TrainRepository;

public class TrainCourseDetailsPresenter implements TrainCourseDetailsController.Presenter {

    private TrainCourseDetailsController.View mView;
    private TrainDataSource trainDataSource;

    public TrainCourseDetailsPresenter(TrainCourseDetailsController.View view) {
        mView = view;
        trainDataSource = TrainRepository.getInstance();
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void destroy() {
        // After this, pending success callbacks find mView null and skip the view.
        mView = null;
    }

    @Override
    public void getCourseCertificates(String ptId) {
        // ptId and the literal 1 are passed as they stand; only a successful response reaches the
        // view.
        trainDataSource.getCourseCertificates(ptId, 1, new DefaultResultCallback<TrainCourseCertificate>() {
            @Override
            public void onSuccess(TrainCourseCertificate data, BaseResult result) {
                if (mView != null) {
                    mView.showCourseCertificates(data);
                }
            }
        });
    }

    /**
     * Details that are already at hand are shown at once with no request.
     */
    @Override
    public void getTrainDetails(String ptId, final TrainCourseDetails details) {
        // 获取课程详情
        if (details != null) {
            mView.showCourseDetails(details);
        } else {
            // Otherwise the details are fetched by ptId with the fixed argument "0", and only
            // success updates the view.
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
