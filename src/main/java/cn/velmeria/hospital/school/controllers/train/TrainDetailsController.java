/*
 * Training details, in which the Presenter loads details from a TrainItem, loads course details by
 * course and training id, and activates a course. The View shows the details, the course details,
 * and an activation result tagged with its course id.
 */
package cn.velmeria.hospital.school.controllers.train;

import cn.velmeria.hospital.school.core.entity.train.TrainDetails;
import cn.velmeria.hospital.school.core.entity.train.TrainItem;
import cn.velmeria.hospital.school.core.entity.train.course.TrainCourseDetails;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.mvp.IPresenter;
import cn.velmeria.hospital.school.mvp.IView;

public interface TrainDetailsController {
    interface View extends IView {
        void showDetails(TrainDetails details);
        void showCourseDetails(TrainCourseDetails details);
        void showActiveState(String courseId, BaseResult baseResult);
    }

    interface Presenter extends IPresenter {
        void getTrainDetails(TrainItem item);
        void getCourseDetails(String courseId, String trainId);
        void activeCourse(String courseId);
    }
}
