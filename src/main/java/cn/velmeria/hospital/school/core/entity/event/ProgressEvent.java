/*
 * Carries one int time value that is set at construction. The field is package-private and has no
 * setter.
 */
package cn.velmeria.hospital.school.core.entity.event;

public class ProgressEvent {
    int currentTime;

    public ProgressEvent(int currentTime) {
        this.currentTime = currentTime;
    }

    public int getCurrentTime() {
        return currentTime;
    }

    @Override
    public String toString() {
        return "ProgressEvent{" +
                "currentTime=" + currentTime +
                '}';
    }
}
