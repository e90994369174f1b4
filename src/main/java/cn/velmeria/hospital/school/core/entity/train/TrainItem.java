/*
 * Holds one training period as a list entry, with fields mapped from JSON keys through @JsonField.
 * It carries only summary fields, plus memberType and the student id. It is Serializable, so Java
 * serialization writes every non-transient field, including the nested net and place objects.
 * Those nested types must therefore be serializable as well, and TrainPlaceBean is.
 */
package cn.velmeria.hospital.school.core.entity.train;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

public class TrainItem implements Serializable {
    @JsonField("pt_id")
    private String ptId;
    @JsonField("pt_name")
    private String ptName;
    @JsonField("period_id")
    private String periodId;
    @JsonField("period_num")
    private String periodNum;
    @JsonField("begin_dt")
    private String beginDt;
    @JsonField("end_dt")
    private String endDt;
    @JsonField("state")
    private int state;
    @JsonField("insert_dt")
    private String insertDt;
    /**
     * memberType is kept as the raw int from JSON, and nothing in this class checks its range.
     */
    @JsonField("member_type")
    private int memberType;
    /**
     * The JSON key student_id fills a field named currentStudentId here, while TrainDetails and
     * TrainPlaceBean use studentId for the same key.
     */
    @JsonField("student_id")
    private String currentStudentId;
    /**
     * net is serialized with this object, so TrainNetBean must be serializable or writing a
     * TrainItem fails with NotSerializableException.
     */
    @JsonField("net")
    private TrainNetBean net;
    @JsonField("place")
    private TrainPlaceBean place;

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

    public int getMemberType() {
        return memberType;
    }

    public void setMemberType(int memberType) {
        this.memberType = memberType;
    }

    public String getCurrentStudentId() {
        return currentStudentId;
    }

    public void setCurrentStudentId(String currentStudentId) {
        this.currentStudentId = currentStudentId;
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

    /**
     * net and place are left out of this text even though they are fields of the object.
     */
    @Override
    public String toString() {
        return "TrainItem{" +
                "ptId='" + ptId + '\'' +
                ", ptName='" + ptName + '\'' +
                ", periodId='" + periodId + '\'' +
                ", periodNum='" + periodNum + '\'' +
                ", beginDt='" + beginDt + '\'' +
                ", endDt='" + endDt + '\'' +
                ", state=" + state +
                ", insertDt='" + insertDt + '\'' +
                ", memberType=" + memberType +
                ", currentStudentId='" + currentStudentId + '\'' +
                '}';
    }
}
