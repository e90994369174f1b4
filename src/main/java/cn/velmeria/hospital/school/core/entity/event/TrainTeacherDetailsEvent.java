/*
 * Pairs a TrainDetails with a TrainItem. Both are set by the constructor and can be replaced
 * through setters. It has the same fields as TrainStudentDetailsEvent, but here both fields have
 * setters.
 */
package cn.velmeria.hospital.school.core.entity.event;

import cn.velmeria.hospital.school.core.entity.train.TrainDetails;
import cn.velmeria.hospital.school.core.entity.train.TrainItem;

/**
 * @Description: 跳转带教详情事件
 */
public class TrainTeacherDetailsEvent {

    private TrainDetails trainDetails;
    private TrainItem trainItem;

    public TrainTeacherDetailsEvent(TrainDetails trainDetails, TrainItem trainItem) {
        this.trainDetails = trainDetails;
        this.trainItem = trainItem;
    }

    public TrainItem getTrainItem() {
        return trainItem;
    }

    public void setTrainItem(TrainItem trainItem) {
        this.trainItem = trainItem;
    }

    public TrainDetails getTrainDetails() {
        return trainDetails;
    }

    public void setTrainDetails(TrainDetails trainDetails) {
        this.trainDetails = trainDetails;
    }

    /**
     * Prints only trainDetails and leaves trainItem out, so a printed event does not show which
     * item it carries.
     */
    @Override
    public String toString() {
        return "{" +
                "trainDetails=" + trainDetails +
                '}';
    }
}
