/*
 * Carries a community code and name, tied to JsonField keys, and lets the pair travel between
 * Android components as a Parcelable.
 */
package cn.velmeria.hospital.school.core.entity.tw;

import android.os.Parcel;
import android.os.Parcelable;

import cn.velmeria.doctorlibrary.util.json.JsonField;

public class SimpleUnitInfo implements Parcelable {
    @JsonField("community_code")
    private String communityCode;
    @JsonField("community_name")
    private String communityName;

    public SimpleUnitInfo() {

    }

    /**
     * Reads the name before the code, the same order writeToParcel writes them; swapping either
     * side would silently exchange the two values.
     */
    protected SimpleUnitInfo(Parcel in) {
        communityName = in.readString();
        communityCode = in.readString();
    }

    /**
     * Android uses this creator to rebuild instances and arrays from a Parcel; every slot in the
     * array that newArray returns starts as null.
     */
    public static final Creator<SimpleUnitInfo> CREATOR = new Creator<SimpleUnitInfo>() {
        @Override
        public SimpleUnitInfo createFromParcel(Parcel in) {
            return new SimpleUnitInfo(in);
        }

        @Override
        public SimpleUnitInfo[] newArray(int size) {
            return new SimpleUnitInfo[size];
        }
    };

    public String getCommunityName() {
        return communityName;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public String getCommunityCode() {
        return communityCode;
    }

    public void setCommunityCode(String communityCode) {
        this.communityCode = communityCode;
    }

    @Override
    public int describeContents() {
        // Zero signals that no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(communityName);
        dest.writeString(communityCode);
    }
}
