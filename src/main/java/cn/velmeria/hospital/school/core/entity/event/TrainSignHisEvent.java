/*
 * Pairs a TrainDetails with a TrainStudent, with the same fields and accessors as TrainSignEvent.
 * Only the distinct class lets a receiver tell the two apart. Both references can be replaced
 * through setters, and neither is checked for null.
 */
package cn.velmeria.hospital.school.core.entity.event;

import cn.velmeria.hospital.school.core.entity.train.TrainDetails;
import cn.velmeria.hospital.school.core.entity.train.TrainStudent;

public class TrainSignHisEvent {

    private TrainDetails trainDetails;
    private TrainStudent trainStudent;

    public TrainSignHisEvent(TrainDetails trainDetails, TrainStudent trainStudent) {
        this.trainDetails = trainDetails;
        this.trainStudent = trainStudent;
    }

    public TrainDetails getTrainDetails() {
        return trainDetails;
    }

    public void setTrainDetails(TrainDetails trainDetails) {
        this.trainDetails = trainDetails;
    }

    public TrainStudent getTrainStudent() {
        return trainStudent;
    }

    public void setTrainStudent(TrainStudent trainStudent) {
        this.trainStudent = trainStudent;
    }
}
