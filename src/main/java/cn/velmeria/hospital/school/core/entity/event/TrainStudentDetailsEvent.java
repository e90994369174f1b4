/*
 * Pairs a TrainDetails with a TrainItem, both from the constructor, and stores null for either as
 * given. trainDetails can later be replaced through its setter, while trainItem has no setter.
 * toString prints both through their own toString.
 */
package cn.velmeria.hospital.school.core.entity.event;

import cn.velmeria.hospital.school.core.entity.train.TrainDetails;
import cn.velmeria.hospital.school.core.entity.train.TrainItem;

/**
 * @Description: 跳转带教详情事件
 */
public class TrainStudentDetailsEvent {

    private TrainDetails trainDetails;
    private TrainItem trainItem;

    public TrainStudentDetailsEvent(TrainDetails trainDetails, TrainItem trainItem) {
        this.trainDetails = trainDetails;
        this.trainItem = trainItem;
    }

    public TrainItem getTrainItem() {
        return trainItem;
    }

    public TrainDetails getTrainDetails() {
        return trainDetails;
    }

    public void setTrainDetails(TrainDetails trainDetails) {
        this.trainDetails = trainDetails;
    }

    @Override
    public String toString() {
        return "TrainStudentDetailsEvent{" +
                "trainDetails=" + trainDetails +
                ", trainItem=" + trainItem +
                '}';
    }
}
