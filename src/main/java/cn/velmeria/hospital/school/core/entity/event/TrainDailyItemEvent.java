/*
 * Wraps one TrainDailyItem, set once by the constructor, with no setter to change it.
 */
package cn.velmeria.hospital.school.core.entity.event;

import cn.velmeria.hospital.school.core.entity.train.TrainDailyItem;

public class TrainDailyItemEvent {

    private TrainDailyItem trainDailyItem;

    public TrainDailyItemEvent(TrainDailyItem trainDailyItem) {
        this.trainDailyItem = trainDailyItem;
    }

    public TrainDailyItem getTrainDailyItem() {
        return trainDailyItem;
    }
}
