/*
 * Bundles a TrainDetails with a list of TrainStudentItem. Both are set only by the constructor.
 * The getter hands back the same list, so a change made through it is seen by anyone else holding
 * this event.
 */
package cn.velmeria.hospital.school.core.entity.event;

import cn.velmeria.hospital.school.core.entity.train.TrainDetails;
import cn.velmeria.hospital.school.core.entity.train.TrainStudentItem;

import java.util.List;

/**
 * @Description: 记带教日志
 */
public class TeachDailyEvent {

    private TrainDetails trainDetails;
    private List<TrainStudentItem> studentItemList;

    public TeachDailyEvent(TrainDetails trainDetails, List<TrainStudentItem> studentItemList) {
        this.trainDetails = trainDetails;
        this.studentItemList = studentItemList;
    }

    public List<TrainStudentItem> getStudentItemList() {
        return studentItemList;
    }

    public TrainDetails getTrainDetails() {
        return trainDetails;
    }
}
