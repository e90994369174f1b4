/*
 * Wraps one TrainCourseDetails object. The private reference is set only by the constructor and is
 * never replaced. It is null if the caller passes null.
 */
package cn.velmeria.hospital.school.core.entity.event;

import cn.velmeria.hospital.school.core.entity.train.course.TrainCourseDetails;

public class CourseDetailsEvent {

    private TrainCourseDetails mTrainCourseDetails;

    public CourseDetailsEvent(TrainCourseDetails trainCourseDetails) {
        this.mTrainCourseDetails = trainCourseDetails;
    }

    public TrainCourseDetails getTrainCourseDetails() {
        return mTrainCourseDetails;
    }

    @Override
    public String toString() {
        return "{" +
                "trainCourseDetails=" + mTrainCourseDetails +
                '}';
    }
}
