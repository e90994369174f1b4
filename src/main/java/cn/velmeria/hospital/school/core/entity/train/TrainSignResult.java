/*
 * Holds the outcome of one clock-in: a time string, an int state and an address, each from a JSON
 * key through @JsonField. It implements neither Serializable nor Parcelable, so it cannot go into
 * an Intent extra or a Bundle without being converted first.
 */
package cn.velmeria.hospital.school.core.entity.train;

import cn.velmeria.doctorlibrary.util.json.JsonField;

public class TrainSignResult {
    @JsonField("clock_dt")
    private String clockDt;
    /**
     * clockState is kept as the raw int from JSON, and nothing in this class checks its range.
     */
    @JsonField("clock_state")
    private int clockState;
    @JsonField("address")
    private String address;

    public String getClockDt() {
        return clockDt;
    }

    public void setClockDt(String clockDt) {
        this.clockDt = clockDt;
    }

    public int getClockState() {
        return clockState;
    }

    public void setClockState(int clockState) {
        this.clockState = clockState;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    @Override
    public String toString() {
        return "TrainSignResult{" +
                "clockDt='" + clockDt + '\'' +
                ", clockState=" + clockState +
                ", address='" + address + '\'' +
                '}';
    }
}
