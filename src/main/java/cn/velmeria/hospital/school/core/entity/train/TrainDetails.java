/*
 * Holds the full details of one training period, with each field mapped to a JSON key through
 * @JsonField, and carries it between Android components as a Parcelable. writeToParcel writes the
 * fields in one fixed order and the Parcel constructor reads them back in that same order, and
 * CREATOR is how Android reaches that constructor. The nested clock-in rule goes through
 * writeParcelable, the teacher list through writeList, and net and place through writeValue. Each
 * of these calls has a matching read call in the constructor.
 */
package cn.velmeria.hospital.school.core.entity.train;

import android.os.Parcel;
import android.os.Parcelable;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.util.ArrayList;
import java.util.List;

public class TrainDetails implements Parcelable {
    @JsonField("period_id")
    private String periodId;
    @JsonField("period_num")
    private String periodNum;
    @JsonField("pt_id")
    private String ptId;
    @JsonField("pt_name")
    private String ptName;
    @JsonField("begin_dt")
    private String beginDt;
    @JsonField("end_dt")
    private String endDt;
    @JsonField("state")
    private int state;
    @JsonField("insert_dt")
    private String insertDt;
    @JsonField("ppg_img_url")
    private String ppgImgUrl;
    @JsonField("student_id")
    private String studentId;
    @JsonField("place_clock_info")
    private TrainSignLockInfo placeClockInfo;
    /**
     * The teacher list is parcelled element by element with writeList, so every TrainTeacherItem
     * must be a type that Parcel.writeValue can encode.
     */
    @JsonField("teacher_list")
    private List<TrainTeacherItem> teacherList;
    /**
     * net and place are written with writeValue, which picks the encoding from the runtime type.
     * TrainPlaceBean is Serializable, so place is parcelled by Java serialization.
     */
    @JsonField("net")
    private TrainNetBean net;
    @JsonField("place")
    private TrainPlaceBean place;
    @JsonField("using_boot_url")
    private String usingBootUrl;
    @JsonField("update_data_url")
    private String updateDataUrl;

    public String getUsingBootUrl() {
        return usingBootUrl;
    }

    public void setUsingBootUrl(String usingBootUrl) {
        this.usingBootUrl = usingBootUrl;
    }

    public String getUpdateDataUrl() {
        return updateDataUrl;
    }

    public void setUpdateDataUrl(String updateDataUrl) {
        this.updateDataUrl = updateDataUrl;
    }

    public TrainNetBean getNet() {
        return net;
    }

    public void setNet(TrainNetBean net) {
        this.net = net;
    }

    public TrainPlaceBean getPlace() {
        return place;
    }

    public void setPlace(TrainPlaceBean place) {
        this.place = place;
    }

    public String getPeriodId() {
        return periodId;
    }

    public void setPeriodId(String periodId) {
        this.periodId = periodId;
    }

    public String getPeriodNum() {
        return periodNum;
    }

    public void setPeriodNum(String periodNum) {
        this.periodNum = periodNum;
    }

    public String getPtId() {
        return ptId;
    }

    public void setPtId(String ptId) {
        this.ptId = ptId;
    }

    public String getPtName() {
        return ptName;
    }

    public void setPtName(String ptName) {
        this.ptName = ptName;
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

    public String getPpgImgUrl() {
        return ppgImgUrl;
    }

    public void setPpgImgUrl(String ppgImgUrl) {
        this.ppgImgUrl = ppgImgUrl;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public TrainSignLockInfo getPlaceClockInfo() {
        return placeClockInfo;
    }

    public void setPlaceClockInfo(TrainSignLockInfo placeClockInfo) {
        this.placeClockInfo = placeClockInfo;
    }

    /**
     * Returns the stored list itself rather than a copy, so a caller that changes it also changes
     * this object.
     */
    public List<TrainTeacherItem> getTeacherList() {
        return teacherList;
    }

    public void setTeacherList(List<TrainTeacherItem> teacherList) {
        this.teacherList = teacherList;
    }

    /**
     * usingBootUrl and updateDataUrl are left out of this text, although they are parcelled.
     */
    @Override
    public String toString() {
        return "TrainDetails{" +
                "periodId='" + periodId + '\'' +
                ", periodNum='" + periodNum + '\'' +
                ", ptId='" + ptId + '\'' +
                ", ptName='" + ptName + '\'' +
                ", beginDt='" + beginDt + '\'' +
                ", endDt='" + endDt + '\'' +
                ", state=" + state +
                ", insertDt='" + insertDt + '\'' +
                ", ppgImgUrl='" + ppgImgUrl + '\'' +
                ", studentId='" + studentId + '\'' +
                ", placeClockInfo=" + placeClockInfo +
                ", teacherList=" + teacherList +
                ", net=" + net +
                ", place=" + place +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A Parcel carries no field names, only values in sequence. Every write here must line up with
     * the read at the same position in the Parcel constructor, or every later field is read from
     * the wrong bytes. A new field must be added at the same place in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.periodId);
        dest.writeString(this.periodNum);
        dest.writeString(this.ptId);
        dest.writeString(this.ptName);
        dest.writeString(this.beginDt);
        dest.writeString(this.endDt);
        dest.writeInt(this.state);
        dest.writeString(this.insertDt);
        dest.writeString(this.ppgImgUrl);
        dest.writeString(this.studentId);
        // writeParcelable records the class name before the object's own data. The constructor
        // therefore passes a class loader that can resolve TrainSignLockInfo.
        dest.writeParcelable(this.placeClockInfo, flags);
        // writeList writes a length followed by each element through writeValue.
        dest.writeList(this.teacherList);
        // The order net then place must match the two readValue calls in the constructor.
        dest.writeValue(this.net);
        dest.writeValue(this.place);
        dest.writeString(this.usingBootUrl);
        dest.writeString(this.updateDataUrl);
    }

    /**
     * Leaves every reference field null and state at 0 until the setters fill them.
     */
    public TrainDetails() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them, for example periodId first and
     * updateDataUrl last.
     */
    protected TrainDetails(Parcel in) {
        this.periodId = in.readString();
        this.periodNum = in.readString();
        this.ptId = in.readString();
        this.ptName = in.readString();
        this.beginDt = in.readString();
        this.endDt = in.readString();
        this.state = in.readInt();
        this.insertDt = in.readString();
        this.ppgImgUrl = in.readString();
        this.studentId = in.readString();
        this.placeClockInfo = in.readParcelable(TrainSignLockInfo.class.getClassLoader());
        // A fresh ArrayList is created before readList fills it, because readList adds into an
        // existing list rather than returning one.
        this.teacherList = new ArrayList<TrainTeacherItem>();
        in.readList(this.teacherList, TrainTeacherItem.class.getClassLoader());
        // The cast must match the type that writeValue stored. If the parcelled object is of
        // another type, this line throws ClassCastException.
        this.net = (TrainNetBean) in.readValue(TrainNetBean.class.getClassLoader());
        this.place = (TrainPlaceBean) in.readValue(TrainPlaceBean.class.getClassLoader());
        this.usingBootUrl = in.readString();
        this.updateDataUrl = in.readString();
    }

    /**
     * Android looks this field up by the name CREATOR when it unparcels a TrainDetails, so the
     * field must stay public, static and named this way.
     */
    public static final Parcelable.Creator<TrainDetails> CREATOR = new Parcelable.Creator<TrainDetails>() {
        @Override
        public TrainDetails createFromParcel(Parcel source) {
            return new TrainDetails(source);
        }

        @Override
        public TrainDetails[] newArray(int size) {
            return new TrainDetails[size];
        }
    };
}
