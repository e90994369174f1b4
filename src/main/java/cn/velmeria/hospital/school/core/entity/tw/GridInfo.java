/*
 * Holds an area name and code and lets Android pass them between components inside a Parcel. Code
 * that builds the object field by field uses the no-argument constructor and the setters. The
 * CREATOR and the Parcel constructor rebuild it from the two strings that writeToParcel writes.
 */
package cn.velmeria.hospital.school.core.entity.tw;

import android.os.Parcel;
import android.os.Parcelable;

import cn.velmeria.doctorlibrary.util.json.JsonField;

public class GridInfo implements Parcelable{

    //网格医生名称
    @JsonField("area_name")
    private String areaName;
    //网格医生code
    @JsonField("area_code")
    private String areaCode;

    public GridInfo(){

    }


    /**
     * Reads areaName and then areaCode, the same order writeToParcel writes them. Swapping the
     * order on either side would put each value into the other field.
     */
    protected GridInfo(Parcel in) {
        this.areaName = in.readString();
        this.areaCode = in.readString();
    }

    public static final Creator<GridInfo> CREATOR = new Creator<GridInfo>() {
        @Override
        public GridInfo createFromParcel(Parcel source) {
            return new GridInfo(source);
        }

        @Override
        public GridInfo[] newArray(int size) {
            return new GridInfo[size];
        }
    };

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.areaName);
        dest.writeString(this.areaCode);
    }
}
