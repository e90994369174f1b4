/*
 * Holds either a TrainDetails or a TeacherPlanItem, depending on which constructor is called. The
 * other field stays null, so a receiver has to null-check both getters, and toString prints null
 * for the unused one.
 */
package cn.velmeria.hospital.school.core.entity.event;

import cn.velmeria.hospital.school.core.entity.train.TeacherPlanItem;
import cn.velmeria.hospital.school.core.entity.train.TrainDetails;

/**
 * @Description: 新增教学计划事件
 */
public class TeachPlanAddEvent {

    private TeacherPlanItem teacherPlanItem;
    private TrainDetails trainDetails;

    public TeachPlanAddEvent(TrainDetails trainDetails) {
        this.trainDetails = trainDetails;
    }

    public TeachPlanAddEvent(TeacherPlanItem teacherPlanItem) {
        this.teacherPlanItem = teacherPlanItem;
    }

    public TeacherPlanItem getTeacherPlanItem() {
        return teacherPlanItem;
    }

    public TrainDetails getTrainDetails() {
        return trainDetails;
    }

    @Override
    public String toString() {
        return "TeachPlanAddEvent{" +
                "teacherPlanItem=" + teacherPlanItem +
                ", trainDetails=" + trainDetails +
                '}';
    }
}
