/*
 * Holds one teacher record bound from JSON through the key in each @JsonField, and makes it
 * Parcelable so it can be passed between Android components. The getters and setters only store
 * and return values. The parcel form is a fixed sequence of six strings: placeId, teacherUid,
 * periodId, ptId, insertDt and realName. writeToParcel and the protected Parcel constructor must
 * keep that sequence identical, because a Parcel is read back by position. CREATOR rebuilds
 * instances from that stream.
 */
package cn.velmeria.hospital.school.core.entity.train;

import android.os.Parcel;
import android.os.Parcelable;

import cn.velmeria.doctorlibrary.util.json.JsonField;

public class TrainTeacherItem implements Parcelable {
    /**
     * The identifiers here are strings, while userId further down is an int that reads 0 until
     * set.
     */
    @JsonField(value = "place_id")
    private String placeId;//实习产品索引
    @JsonField(value = "teacher_uid")
    private String teacherUid;//老师uid
    @JsonField(value = "period_id")
    private String periodId;//学习资料id
    @JsonField(value = "pt_id")
    private String ptId;//老师 索引
    @JsonField(value = "insert_dt")
    private String insertDt;//老师添加入科时日期？
    @JsonField(value = "real_name")
    private String realName;//老师真实姓名

    /**
     * doctorName, doctorLevel and realName are separate keys, and no accessor derives one from
     * another.
     */
    @JsonField(value = "doctor_name")
    private String doctorName;//老师职称姓名
    @JsonField(value = "doctor_level")
    private String doctorLevel;//老师职称
    @JsonField(value = "department_name")
    private String departmentName;//老师所在科室
    @JsonField(value = "hospital_name")
    private String hospitalName;//老师所在医院
    @JsonField(value = "introduce")
    private String introduce;//老师简介
    @JsonField(value = "avater_url")
    private String avaterUrl;//老师头像
    @JsonField(value = "user_id")
    private int    userId;//老师id

    /**
     * Every accessor from here down only reads or assigns its backing field, with no validation.
     */
    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getDoctorLevel() {
        return doctorLevel;
    }

    public void setDoctorLevel(String doctorLevel) {
        this.doctorLevel = doctorLevel;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getAvaterUrl() {
        return avaterUrl;
    }

    public void setAvaterUrl(String avaterUrl) {
        this.avaterUrl = avaterUrl;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getPlaceId() {
        return placeId;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    public String getTeacherUid() {
        return teacherUid;
    }

    public void setTeacherUid(String teacherUid) {
        this.teacherUid = teacherUid;
    }

    public String getPeriodId() {
        return periodId;
    }

    public void setPeriodId(String periodId) {
        this.periodId = periodId;
    }

    public String getPtId() {
        return ptId;
    }

    public void setPtId(String ptId) {
        this.ptId = ptId;
    }

    public String getInsertDt() {
        return insertDt;
    }

    public void setInsertDt(String insertDt) {
        this.insertDt = insertDt;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    /**
     * Lists all thirteen fields, so a logged instance shows every value regardless of which ones
     * the parcel form carries.
     */
    @Override
    public String toString() {
        return "TrainTeacherItem{" +
                "placeId='" + placeId + '\'' +
                ", teacherUid='" + teacherUid + '\'' +
                ", periodId='" + periodId + '\'' +
                ", ptId='" + ptId + '\'' +
                ", insertDt='" + insertDt + '\'' +
                ", realName='" + realName + '\'' +
                ", doctorName='" + doctorName + '\'' +
                ", doctorLevel='" + doctorLevel + '\'' +
                ", departmentName='" + departmentName + '\'' +
                ", hospitalName='" + hospitalName + '\'' +
                ", introduce='" + introduce + '\'' +
                ", avaterUrl='" + avaterUrl + '\'' +
                ", userId=" + userId +
                '}';
    }

    /**
     * Returns 0 because no field is a file descriptor, which is the special content this flag
     * reports.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is unused, since only plain strings are written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes six strings in declaration order, ending with realName. writeString accepts null,
        // so an unset field comes back as null after reading.
        dest.writeString(this.placeId);
        dest.writeString(this.teacherUid);
        dest.writeString(this.periodId);
        dest.writeString(this.ptId);
        dest.writeString(this.insertDt);
        dest.writeString(this.realName);
    }

    /**
     * The Parcel constructor removes Java's implicit default constructor, so this explicit no-arg
     * one keeps plain construction available.
     */
    public TrainTeacherItem() {
    }

    /**
     * Reads the six strings in the same order writeToParcel wrote them. Reordering either side
     * would swap values between fields without any error, since all six are strings.
     */
    protected TrainTeacherItem(Parcel in) {
        this.placeId = in.readString();
        this.teacherUid = in.readString();
        this.periodId = in.readString();
        this.ptId = in.readString();
        this.insertDt = in.readString();
        this.realName = in.readString();
    }

    /**
     * Android finds this public static CREATOR by name when unparceling. createFromParcel hands
     * the Parcel to the protected constructor.
     */
    public static final Creator<TrainTeacherItem> CREATOR = new Creator<TrainTeacherItem>() {
        @Override
        public TrainTeacherItem createFromParcel(Parcel source) {
            return new TrainTeacherItem(source);
        }

        // Allocates an array of the requested size with all slots null, for reading typed arrays
        // of this class.
        @Override
        public TrainTeacherItem[] newArray(int size) {
            return new TrainTeacherItem[size];
        }
    };
}
