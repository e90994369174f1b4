/*
 * Holds either a TrainDaily or a TrainDetails, depending on the constructor used, and leaves the
 * other null. Setters let a receiver fill in or replace either field afterwards, so both can end
 * up set.
 */
package cn.velmeria.hospital.school.core.entity.event;

import cn.velmeria.hospital.school.core.entity.train.TrainDaily;
import cn.velmeria.hospital.school.core.entity.train.TrainDetails;

public class TrainAddDailyEvent {

    private TrainDaily trainDaily;
    private TrainDetails trainDetails;

    public TrainAddDailyEvent(TrainDetails trainDetails) {
        this.trainDetails = trainDetails;
    }

    public TrainAddDailyEvent(TrainDaily trainDaily) {
        this.trainDaily = trainDaily;
    }

    public TrainDaily getTrainDaily() {
        return trainDaily;
    }

    public void setTrainDaily(TrainDaily trainDaily) {
        this.trainDaily = trainDaily;
    }

    public TrainDetails getTrainDetails() {
        return trainDetails;
    }

    public void setTrainDetails(TrainDetails trainDetails) {
        this.trainDetails = trainDetails;
    }
}
