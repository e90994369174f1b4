/*
 * A course video screen covering section questions, answer submission, section details, course
 * details, certificates and marking study as finished. The View declares six callbacks that line
 * up with the six Presenter requests, and most of them carry a BaseResult or the loaded entity.
 */
package cn.velmeria.hospital.school.controllers.train;

import cn.velmeria.hospital.school.core.entity.train.course.TrainCourseCertificate;
import cn.velmeria.hospital.school.core.entity.train.course.TrainCourseDetails;
import cn.velmeria.hospital.school.core.entity.train.course.TrainCourseQuestionItem;
import cn.velmeria.hospital.school.core.entity.train.course.TrainCourseSectionDetails;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.mvp.IPresenter;
import cn.velmeria.hospital.school.mvp.IView;

import java.util.List;

public interface TrainCoursePlayVideoController {
    interface View extends IView {
        void showQuestions(List<TrainCourseQuestionItem> itemList);
        void commitSuccess(BaseResult baseResult);
        void showCourseSection(TrainCourseSectionDetails details);
        void showCourseDetails(TrainCourseDetails courseDetails);
        void showCourseCertificates(TrainCourseCertificate certificate);
        void commitStudyFinish(BaseResult baseResult);
    }

    interface Presenter extends IPresenter {
        void getQuestions(String courseId, String sectionId, String trainId);
        void commitCourseAnswer(String courseId, String sectionId, String questionId, String answer1, String answer2);
        /**
         * The three String parameters are positional and share one type, so passing answer1 to
         * answer3 in a different order still compiles but sends a different request. The same
         * holds for the answer parameters of the methods below.
         */
        void getCourseSection(String answer1, String answer2, String answer3);
        void getCourseCertificates(String answer1);
        void getTrainDetails(String answer1, String answer2, TrainCourseDetails courseDetails);
        void commitStudyFinish(String answer1, String answer2);
    }
}
