/*
 * Pairs a TrainDetails with a TrainStudent. Both are set by the constructor and can be replaced
 * through setters, and nothing checks either for null. Its shape matches TrainSignHisEvent, so
 * only the class type tells the two apart.
 */
package cn.velmeria.hospital.school.core.entity.event;

import cn.velmeria.hospital.school.core.entity.train.TrainDetails;
import cn.velmeria.hospital.school.core.entity.train.TrainStudent;

public class TrainSignEvent {

    private TrainDetails trainDetails;
    private TrainStudent trainStudent;

    public TrainSignEvent(TrainDetails trainDetails, TrainStudent trainStudent) {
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
