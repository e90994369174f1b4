/*
 * Holds one activity entry's id, title, description, picture address, jump link and end time as
 * strings bound to JSON keys by JsonField. It is Parcelable so it can travel between Android
 * components; no value is parsed or checked here.
 */
package cn.velmeria.hospital.school.core.entity.tw;

import android.os.Parcel;
import android.os.Parcelable;

import cn.velmeria.doctorlibrary.util.json.JsonField;

public class RecommendEventInfo implements Parcelable {
    @JsonField("activity_id")
    private String activityId;
    @JsonField("activity_title")
    private String activityTitle;
    @JsonField("activity_describe")
    private String activityDescribe;
    @JsonField("activity_pic_address")
    private String activityPicAddress;
    @JsonField("activity_jump_link")
    private String activityJumpLink;
    /**
     * Kept as text; its format is not fixed here, so comparing it with a time needs parsing by the
     * caller.
     */
    @JsonField("activity_end_dt")
    private String activityEndDt;

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getActivityTitle() {
        return activityTitle;
    }

    public void setActivityTitle(String activityTitle) {
        this.activityTitle = activityTitle;
    }

    public String getActivityDescribe() {
        return activityDescribe;
    }

    public void setActivityDescribe(String activityDescribe) {
        this.activityDescribe = activityDescribe;
    }

    public String getActivityPicAddress() {
        return activityPicAddress;
    }

    public void setActivityPicAddress(String activityPicAddress) {
        this.activityPicAddress = activityPicAddress;
    }

    public String getActivityJumpLink() {
        return activityJumpLink;
    }

    public void setActivityJumpLink(String activityJumpLink) {
        this.activityJumpLink = activityJumpLink;
    }

    public String getActivityEndDt() {
        return activityEndDt;
    }

    public void setActivityEndDt(String activityEndDt) {
        this.activityEndDt = activityEndDt;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the six strings in declaration order, and the Parcel constructor reads them in the
     * same order. Any added field must go into both methods at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.activityId);
        dest.writeString(this.activityTitle);
        dest.writeString(this.activityDescribe);
        dest.writeString(this.activityPicAddress);
        dest.writeString(this.activityJumpLink);
        dest.writeString(this.activityEndDt);
    }

    /**
     * Gives an empty instance for the setters to fill; all six fields start null.
     */
    public RecommendEventInfo() {
    }

    /**
     * Restores fields in writeToParcel's order; a null written there comes back as null.
     */
    protected RecommendEventInfo(Parcel in) {
        this.activityId = in.readString();
        this.activityTitle = in.readString();
        this.activityDescribe = in.readString();
        this.activityPicAddress = in.readString();
        this.activityJumpLink = in.readString();
        this.activityEndDt = in.readString();
    }

    /**
     * Looked up by name during unmarshalling; newArray gives a null-filled array of the given
     * size.
     */
    public static final Creator<RecommendEventInfo> CREATOR = new Creator<RecommendEventInfo>() {
        @Override
        public RecommendEventInfo createFromParcel(Parcel source) {
            return new RecommendEventInfo(source);
        }

        @Override
        public RecommendEventInfo[] newArray(int size) {
            return new RecommendEventInfo[size];
        }
    };
}
