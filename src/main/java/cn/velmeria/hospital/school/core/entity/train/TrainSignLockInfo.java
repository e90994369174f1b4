/*
 * Describes the clock-in rule for a training place: ids, int flags, an address split into
 * province, city and county, coordinates, and a list of TrainSignLockTime windows, each mapped
 * from a JSON key. It is Parcelable. TrainDetails writes it with writeParcelable, and it writes
 * its own fields in a fixed order that the Parcel constructor reads back in the same order. The
 * time list is parcelled with writeList, so each TrainSignLockTime is written through its own
 * writeToParcel.
 */
package cn.velmeria.hospital.school.core.entity.train;

import android.os.Parcel;
import android.os.Parcelable;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.util.ArrayList;
import java.util.List;

public class TrainSignLockInfo implements Parcelable {
    @JsonField("clock_id")
    private String clockId;
    @JsonField("place_id")
    private String placeId;
    /**
     * isHoliday and isWeekend are ints rather than booleans. They are parcelled with writeInt and
     * passed on as stored, with no conversion to true or false.
     */
    @JsonField("is_holiday")
    private int isHoliday;
    @JsonField("is_weekend")
    private int isWeekend;
    /**
     * validScope is held as the raw int from JSON. The unit and the range are not checked here.
     */
    @JsonField("valid_scope")
    private int validScope;
    @JsonField("province")
    private String province;
    @JsonField("city")
    private String city;
    @JsonField("county")
    private String county;
    @JsonField("address")
    private String address;
    /**
     * longitude and latitude are parcelled with writeDouble, so they come back bit for bit. A
     * field missing from the data stays at 0.0.
     */
    @JsonField("longitude")
    private double longitude;
    @JsonField("latitude")
    private double latitude;
    @JsonField("insert_dt")
    private String insertDt;
    @JsonField("time_list")
    private List<TrainSignLockTime> timeList;

    public String getClockId() {
        return clockId;
    }

    public void setClockId(String clockId) {
        this.clockId = clockId;
    }

    public String getPlaceId() {
        return placeId;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    public int getIsHoliday() {
        return isHoliday;
    }

    public void setIsHoliday(int isHoliday) {
        this.isHoliday = isHoliday;
    }

    public int getIsWeekend() {
        return isWeekend;
    }

    public void setIsWeekend(int isWeekend) {
        this.isWeekend = isWeekend;
    }

    public int getValidScope() {
        return validScope;
    }

    public void setValidScope(int validScope) {
        this.validScope = validScope;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getInsertDt() {
        return insertDt;
    }

    public void setInsertDt(String insertDt) {
        this.insertDt = insertDt;
    }

    /**
     * Returns the stored list itself rather than a copy, so a caller that changes it also changes
     * this object.
     */
    public List<TrainSignLockTime> getTimeList() {
        return timeList;
    }

    public void setTimeList(List<TrainSignLockTime> timeList) {
        this.timeList = timeList;
    }

    @Override
    public String toString() {
        return "TrainSignLockInfo{" +
                "clockId='" + clockId + '\'' +
                ", placeId='" + placeId + '\'' +
                ", isHoliday=" + isHoliday +
                ", isWeekend=" + isWeekend +
                ", validScope=" + validScope +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", county='" + county + '\'' +
                ", address='" + address + '\'' +
                ", longitude=" + longitude +
                ", latitude=" + latitude +
                ", insertDt='" + insertDt + '\'' +
                ", timeList=" + timeList +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here and the read order in the Parcel constructor must stay identical. The
     * three writeInt calls for isHoliday, isWeekend and validScope in particular cannot be told
     * apart if they are swapped, so a reorder would mix them up silently instead of failing.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.clockId);
        dest.writeString(this.placeId);
        dest.writeInt(this.isHoliday);
        dest.writeInt(this.isWeekend);
        dest.writeInt(this.validScope);
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeString(this.county);
        dest.writeString(this.address);
        dest.writeDouble(this.longitude);
        dest.writeDouble(this.latitude);
        dest.writeString(this.insertDt);
        // writeList writes each TrainSignLockTime as a Parcelable along with its class name, which
        // is why the constructor supplies that class's loader.
        dest.writeList(this.timeList);
    }

    public TrainSignLockInfo() {
    }

    /**
     * Mirrors writeToParcel field for field, for example clockId first and the time list last.
     */
    protected TrainSignLockInfo(Parcel in) {
        this.clockId = in.readString();
        this.placeId = in.readString();
        this.isHoliday = in.readInt();
        this.isWeekend = in.readInt();
        this.validScope = in.readInt();
        this.province = in.readString();
        this.city = in.readString();
        this.county = in.readString();
        this.address = in.readString();
        this.longitude = in.readDouble();
        this.latitude = in.readDouble();
        this.insertDt = in.readString();
        // A fresh ArrayList is created because readList appends into a list that the caller
        // supplies.
        this.timeList = new ArrayList<TrainSignLockTime>();
        in.readList(this.timeList, TrainSignLockTime.class.getClassLoader());
    }

    /**
     * Android finds this field by the name CREATOR when readParcelable in TrainDetails rebuilds a
     * TrainSignLockInfo.
     */
    public static final Parcelable.Creator<TrainSignLockInfo> CREATOR = new Parcelable.Creator<TrainSignLockInfo>() {
        @Override
        public TrainSignLockInfo createFromParcel(Parcel source) {
            return new TrainSignLockInfo(source);
        }

        @Override
        public TrainSignLockInfo[] newArray(int size) {
            return new TrainSignLockInfo[size];
        }
    };
}
