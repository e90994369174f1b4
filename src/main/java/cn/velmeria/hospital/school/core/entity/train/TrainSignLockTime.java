/*
 * Holds one clock-in time window, with a week number and begin and end strings, read from JSON
 * through @JsonField. Its clock_id key matches the key on TrainSignLockInfo. It is Parcelable and
 * reaches a Parcel as an element of TrainSignLockInfo's time list. writeToParcel and the Parcel
 * constructor handle the five fields in the same order.
 */
package cn.velmeria.hospital.school.core.entity.train;

import android.os.Parcel;
import android.os.Parcelable;

import cn.velmeria.doctorlibrary.util.json.JsonField;

public class TrainSignLockTime implements Parcelable {
    @JsonField("clock_id")
    private String clockId;
    /**
     * weekNum is stored as given. No range is enforced here.
     */
    @JsonField("week_num")
    private int weekNum;
    /**
     * beginDt and endDt stay strings. Any parsing into times happens outside this class.
     */
    @JsonField("begin_dt")
    private String beginDt;
    @JsonField("end_dt")
    private String endDt;
    @JsonField("insert_dt")
    private String insertDt;

    public String getClockId() {
        return clockId;
    }

    public void setClockId(String clockId) {
        this.clockId = clockId;
    }

    public int getWeekNum() {
        return weekNum;
    }

    public void setWeekNum(int weekNum) {
        this.weekNum = weekNum;
    }

    public String getBeginDt() {
        return beginDt;
    }

    public void setBeginDt(String beginDt) {
        this.beginDt = beginDt;
    }

    public String getEndDt() {
        return endDt;
    }

    public void setEndDt(String endDt) {
        this.endDt = endDt;
    }

    public String getInsertDt() {
        return insertDt;
    }

    public void setInsertDt(String insertDt) {
        this.insertDt = insertDt;
    }

    @Override
    public String toString() {
        return "TrainSignLockTime{" +
                "clockId='" + clockId + '\'' +
                ", weekNum=" + weekNum +
                ", beginDt='" + beginDt + '\'' +
                ", endDt='" + endDt + '\'' +
                ", insertDt='" + insertDt + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order of one string, one int and then three strings must match the Parcel constructor
     * exactly. Swapping the string fields would go unnoticed and mix up their values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.clockId);
        dest.writeInt(this.weekNum);
        dest.writeString(this.beginDt);
        dest.writeString(this.endDt);
        dest.writeString(this.insertDt);
    }

    public TrainSignLockTime() {
    }

    /**
     * Reads back in write order: clockId, weekNum, beginDt, endDt, insertDt.
     */
    protected TrainSignLockTime(Parcel in) {
        this.clockId = in.readString();
        this.weekNum = in.readInt();
        this.beginDt = in.readString();
        this.endDt = in.readString();
        this.insertDt = in.readString();
    }

    /**
     * readList in TrainSignLockInfo reaches this CREATOR through the class loader it passes, in
     * order to rebuild each list element.
     */
    public static final Parcelable.Creator<TrainSignLockTime> CREATOR = new Parcelable.Creator<TrainSignLockTime>() {
        @Override
        public TrainSignLockTime createFromParcel(Parcel source) {
            return new TrainSignLockTime(source);
        }

        @Override
        public TrainSignLockTime[] newArray(int size) {
            return new TrainSignLockTime[size];
        }
    };
}
