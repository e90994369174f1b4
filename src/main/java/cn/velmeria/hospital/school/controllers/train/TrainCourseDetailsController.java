/*
 * Course details, where getCourseCertificates for a training id is matched by
 * showCourseCertificates. getTrainDetails, which takes a real name and an existing
 * TrainCourseDetails, is matched by showCourseDetails.
 */
package cn.velmeria.hospital.school.controllers.train;

import cn.velmeria.hospital.school.core.entity.train.course.TrainCourseCertificate;
import cn.velmeria.hospital.school.core.entity.train.course.TrainCourseDetails;
import cn.velmeria.hospital.school.mvp.IPresenter;
import cn.velmeria.hospital.school.mvp.IView;

public interface TrainCourseDetailsController {
    interface View extends IView {
        void showCourseCertificates(TrainCourseCertificate certificate);
        void showCourseDetails(TrainCourseDetails courseDetails);
    }

    interface Presenter extends IPresenter {
        void getCourseCertificates(String trainId);
        void getTrainDetails(String authRealName, TrainCourseDetails courseDetails);
    }
}
