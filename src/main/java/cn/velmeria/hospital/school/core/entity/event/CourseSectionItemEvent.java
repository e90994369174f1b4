/*
 * Carries one TrainCourseSectionItem. There is no setter, but the field is package-private, so
 * code in the same package can still replace it after construction.
 */
package cn.velmeria.hospital.school.core.entity.event;

import cn.velmeria.hospital.school.core.entity.train.course.TrainCourseSectionItem;

public class CourseSectionItemEvent {

    TrainCourseSectionItem mCourseSectionItem;

    public CourseSectionItemEvent(TrainCourseSectionItem courseSectionItem) {
        this.mCourseSectionItem = courseSectionItem;
    }

    public TrainCourseSectionItem getmCourseSectionItem() {
        return mCourseSectionItem;
    }

    @Override
    public String toString() {
        return "{" +
                "mCourseSectionItem=" + mCourseSectionItem +
                '}';
    }
}
