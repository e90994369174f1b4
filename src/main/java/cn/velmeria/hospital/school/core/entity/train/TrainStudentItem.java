/*
 * Carries the trainee fields of the full trainee record, minus the date-permission flag and the
 * nested score, under the same @JsonField keys, and makes them Parcelable so an instance can
 * travel between Android components. writeToParcel and the protected Parcel constructor form a
 * pair. They must write and read the fields in exactly the same order and with the same types,
 * because a Parcel stores values by position with no field names. CREATOR is the entry point
 * Android uses to rebuild an instance from that stream through the Parcel constructor.
 */
package cn.velmeria.hospital.school.core.entity.train;

import android.os.Parcel;
import android.os.Parcelable;

import cn.velmeria.doctorlibrary.util.json.JsonField;

public class TrainStudentItem implements Parcelable {

    /**
     * Each JSON key matches the key used by the same field in TrainStudent, so both classes
     * describe a trainee with the same names.
     */
    @JsonField(value = "student_id")
    private String studentId;//学员id
    @JsonField(value = "student_no")
    private String studentNo;//入科编号
    @JsonField(value = "period_id")
    private String periodId;//资料id
    @JsonField(value = "place_id")
    private String placeId;
    @JsonField(value = "pt_id")
    private String ptId;//老师id
    /**
     * userId and state are the only ints, so they are the only fields that go through writeInt and
     * readInt. Every other field uses writeString and readString, which also carry null.
     */
    @JsonField(value = "user_id")
    private int    userId;

    @JsonField(value = "begin_dt")
    private String beginDt;//开始时日期
    @JsonField(value = "end_dt")
    private String endDt;//结束日期
    @JsonField(value = "state")
    private int    state;//1==学习，2==结束
    @JsonField(value = "insert_dt")
    private String insertDt;//入学日期
    @JsonField(value = "student_name")
    private String studentName;//学员姓名
    @JsonField(value = "hospital_name")
    private String hospitalName;//医院名称
    @JsonField(value = "avater_url")
    private String avaterUrl;//用户头像

    @JsonField(value = "avg_score")
    private String avgScore;//当前综合测评得分

    @JsonField(value = "finish_ratio")
    private String finishRatio;//完成比率，学习进度
    @JsonField(value = "insert_dt_md")
    private String insertDtMd;//格式化入科时日期 02-03

    /**
     * clockDay is declared last and is also written and read last in the parcel. Any new field
     * must be added to writeToParcel and to the Parcel constructor at the same position.
     */
    @JsonField(value = "clock_day")
    private String clockDay;//连续打卡天数

    public String getClockDay() {
        return clockDay;
    }

    public void setClockDay(String clockDay) {
        this.clockDay = clockDay;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getStudentNo() {
        return studentNo;
    }

    public void setStudentNo(String studentNo) {
        this.studentNo = studentNo;
    }

    public String getPeriodId() {
        return periodId;
    }

    public void setPeriodId(String periodId) {
        this.periodId = periodId;
    }

    public String getPlaceId() {
        return placeId;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    public String getPtId() {
        return ptId;
    }

    public void setPtId(String ptId) {
        this.ptId = ptId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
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

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getInsertDt() {
        return insertDt;
    }

    public void setInsertDt(String insertDt) {
        this.insertDt = insertDt;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getAvaterUrl() {
        return avaterUrl;
    }

    public void setAvaterUrl(String avaterUrl) {
        this.avaterUrl = avaterUrl;
    }

    public String getAvgScore() {
        return avgScore;
    }

    public void setAvgScore(String avgScore) {
        this.avgScore = avgScore;
    }

    public String getFinishRatio() {
        return finishRatio;
    }

    public void setFinishRatio(String finishRatio) {
        this.finishRatio = finishRatio;
    }

    public String getInsertDtMd() {
        return insertDtMd;
    }

    public void setInsertDtMd(String insertDtMd) {
        this.insertDtMd = insertDtMd;
    }

    @Override
    public String toString() {
        return "TrainStudentItem{" +
                "studentId='" + studentId + '\'' +
                ", studentNo='" + studentNo + '\'' +
                ", periodId='" + periodId + '\'' +
                ", placeId='" + placeId + '\'' +
                ", ptId='" + ptId + '\'' +
                ", userId=" + userId +
                ", beginDt='" + beginDt + '\'' +
                ", endDt='" + endDt + '\'' +
                ", state=" + state +
                ", insertDt='" + insertDt + '\'' +
                ", studentName='" + studentName + '\'' +
                ", hospitalName='" + hospitalName + '\'' +
                ", avaterUrl='" + avaterUrl + '\'' +
                ", avgScore='" + avgScore + '\'' +
                ", finishRatio='" + finishRatio + '\'' +
                ", insertDtMd='" + insertDtMd + '\'' +
                ", clockDay='" + clockDay + '\'' +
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
     * The flags argument is ignored, since no nested Parcelable is written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes all seventeen fields in a fixed order: the five ids, userId, the two dates,
        // state, insertDt, the display text, then the score, ratio, formatted date and clockDay.
        dest.writeString(this.studentId);
        dest.writeString(this.studentNo);
        dest.writeString(this.periodId);
        dest.writeString(this.placeId);
        dest.writeString(this.ptId);
        dest.writeInt(this.userId);
        dest.writeString(this.beginDt);
        dest.writeString(this.endDt);
        dest.writeInt(this.state);
        dest.writeString(this.insertDt);
        dest.writeString(this.studentName);
        dest.writeString(this.hospitalName);
        dest.writeString(this.avaterUrl);
        dest.writeString(this.avgScore);
        dest.writeString(this.finishRatio);
        dest.writeString(this.insertDtMd);
        dest.writeString(this.clockDay);
    }

    /**
     * Declaring the Parcel constructor removes Java's implicit default constructor, so this
     * explicit no-arg one keeps plain new TrainStudentItem() calls compiling.
     */
    public TrainStudentItem() {
    }

    /**
     * Reads back in exactly the order writeToParcel used. If the periodId and placeId reads were
     * swapped, a place id such as 7 would land in periodId with no error. A read of the wrong type
     * would shift every value after it.
     */
    protected TrainStudentItem(Parcel in) {
        this.studentId = in.readString();
        this.studentNo = in.readString();
        this.periodId = in.readString();
        this.placeId = in.readString();
        this.ptId = in.readString();
        this.userId = in.readInt();
        this.beginDt = in.readString();
        this.endDt = in.readString();
        this.state = in.readInt();
        this.insertDt = in.readString();
        this.studentName = in.readString();
        this.hospitalName = in.readString();
        this.avaterUrl = in.readString();
        this.avgScore = in.readString();
        this.finishRatio = in.readString();
        this.insertDtMd = in.readString();
        this.clockDay = in.readString();
    }

    /**
     * Android looks up this public static CREATOR field by name when unparceling. createFromParcel
     * delegates to the protected constructor.
     */
    public static final Creator<TrainStudentItem> CREATOR = new Creator<TrainStudentItem>() {
        @Override
        public TrainStudentItem createFromParcel(Parcel source) {
            return new TrainStudentItem(source);
        }

        // Returns an array of the requested size with every slot null, for reading typed arrays of
        // this class.
        @Override
        public TrainStudentItem[] newArray(int size) {
            return new TrainStudentItem[size];
        }
    };
}
