/*
 * Carries one TrainItem. The field is package-private and is set by the constructor.
 */
package cn.velmeria.hospital.school.core.entity.event;

import cn.velmeria.hospital.school.core.entity.train.TrainItem;

public class TrainItemEvent {

    TrainItem trainItem;

    public TrainItem getTrainItem() {
        return trainItem;
    }

    public TrainItemEvent(TrainItem trainItem) {
        this.trainItem = trainItem;
    }

}
