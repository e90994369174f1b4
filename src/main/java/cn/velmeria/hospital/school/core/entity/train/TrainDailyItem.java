/*
 * Holds one daily training entry with the same ids, learn-type pair, comment block and file list
 * as TrainDaily, plus teacherHospital, and it implements Serializable. The teacher's name sits in
 * the field teacheName, reached through getTeacheName and setTeacheName, while its @JsonField key
 * is "teacher_name". The accessors store and return values with no checks or copies, and toString
 * prints every field.
 */
package cn.velmeria.hospital.school.core.entity.train;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an instance works only if every TrainDailyFile held in file is
 * serializable too.
 */
public class TrainDailyItem implements Serializable{

    @JsonField(value = "learn_id")
    private String learnId;

    @JsonField(value = "student_id")
    private String studentId;

    @JsonField(value = "pt_id")
    private String ptId;

    /**
     * ptId, periodId and placeId are ids kept as plain strings, and nothing here parses them.
     */
    @JsonField(value = "period_id")
    private String periodId;

    @JsonField(value = "place_id")
    private String placeId;

    /**
     * This is an int code with no range check, and an unset value reads 0. Its text form is kept
     * separately in learnTypeStr.
     */
    @JsonField(value = "learn_type")
    private int learnType;

    @JsonField(value = "content")
    private String content;

    /**
     * teacherUid is a String here, as in TrainDaily, but an int in TeacherPlanItem.
     */
    @JsonField(value = "teacher_uid")
    private String teacherUid;

    /**
     * isCmt is an int here but a String in TeacherPlanItem, so values moved between them need
     * converting. An unset value reads 0.
     */
    @JsonField(value = "is_cmt")
    private int isCmt;

    @JsonField(value = "cmt_desc")
    private String cmtDesc;

    /**
     * This float score has no range check. An unset score reads 0.0, which looks the same as a
     * real zero.
     */
    @JsonField(value = "cmt_score")
    private float cmtScore;

    @JsonField(value = "cmt_dt")
    private String cmtDt;

    @JsonField(value = "insert_dt")
    private String insertDt;

    @JsonField(value = "learn_type_str")
    private String learnTypeStr;

    /**
     * insertDtYmdhi is a separate string from insertDt, and updating one does not change the
     * other.
     */
    @JsonField(value = "insert_dt_ymdhi")
    private String insertDtYmdhi;

    @JsonField(value = "student_name")
    private String studentName;

    @JsonField(value = "hospital_name")
    private String hospitalName;

    @JsonField(value = "avater_url")
    private String avaterUrl;

    /**
     * cmtAuth is an int whose codes are not defined here. An unset value reads 0.
     */
    @JsonField(value = "cmt_auth")
    private int cmtAuth;

    /**
     * The field name is teacheName, but its key "teacher_name" is the same key that TrainDaily and
     * TeacherPlanItem put on their teacherName fields. Keep the key as it is when renaming the
     * field or its accessors.
     */
    @JsonField(value = "teacher_name")
    private String teacheName;

    /**
     * Of the record types shown, only this one and TeacherPlanItem carry teacherHospital, so
     * copying an entry into TrainDaily loses this value.
     */
    @JsonField(value = "teacher_hospital")
    private String teacherHospital;

    /**
     * The list stays null until set. getFile returns the stored list object itself, so adding to
     * it changes this entry.
     */
    @JsonField(value = "file")
    private List<TrainDailyFile> file;

    /**
     * Callers must use getTeacheName and setTeacheName, since this type has no getTeacherName.
     */
    public String getTeacheName() {
        return teacheName;
    }

    public void setTeacheName(String teacheName) {
        this.teacheName = teacheName;
    }

    public String getTeacherHospital() {
        return teacherHospital;
    }

    public void setTeacherHospital(String teacherHospital) {
        this.teacherHospital = teacherHospital;
    }

    public String getLearnId() {
        return learnId;
    }

    public void setLearnId(String learnId) {
        this.learnId = learnId;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getPtId() {
        return ptId;
    }

    public void setPtId(String ptId) {
        this.ptId = ptId;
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

    public int getLearnType() {
        return learnType;
    }

    public void setLearnType(int learnType) {
        this.learnType = learnType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTeacherUid() {
        return teacherUid;
    }

    public void setTeacherUid(String teacherUid) {
        this.teacherUid = teacherUid;
    }

    public int getIsCmt() {
        return isCmt;
    }

    public void setIsCmt(int isCmt) {
        this.isCmt = isCmt;
    }

    public String getCmtDesc() {
        return cmtDesc;
    }

    public void setCmtDesc(String cmtDesc) {
        this.cmtDesc = cmtDesc;
    }

    public float getCmtScore() {
        return cmtScore;
    }

    public void setCmtScore(float cmtScore) {
        this.cmtScore = cmtScore;
    }

    public String getCmtDt() {
        return cmtDt;
    }

    public void setCmtDt(String cmtDt) {
        this.cmtDt = cmtDt;
    }

    public String getInsertDt() {
        return insertDt;
    }

    public void setInsertDt(String insertDt) {
        this.insertDt = insertDt;
    }

    public String getLearnTypeStr() {
        return learnTypeStr;
    }

    public void setLearnTypeStr(String learnTypeStr) {
        this.learnTypeStr = learnTypeStr;
    }

    public String getInsertDtYmdhi() {
        return insertDtYmdhi;
    }

    public void setInsertDtYmdhi(String insertDtYmdhi) {
        this.insertDtYmdhi = insertDtYmdhi;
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

    public int getCmtAuth() {
        return cmtAuth;
    }

    public void setCmtAuth(int cmtAuth) {
        this.cmtAuth = cmtAuth;
    }

    public List<TrainDailyFile> getFile() {
        return file;
    }

    public void setFile(List<TrainDailyFile> file) {
        this.file = file;
    }

    /**
     * Prints all twenty-two fields, with the teacher's name labelled teacheName. A null string
     * prints as 'null' in quotes, and file prints through the List's toString.
     */
    @Override
    public String toString() {
        return "TrainDailyItem{" +
                "learnId='" + learnId + '\'' +
                ", studentId='" + studentId + '\'' +
                ", ptId='" + ptId + '\'' +
                ", periodId='" + periodId + '\'' +
                ", placeId='" + placeId + '\'' +
                ", learnType=" + learnType +
                ", content='" + content + '\'' +
                ", teacherUid='" + teacherUid + '\'' +
                ", isCmt=" + isCmt +
                ", cmtDesc='" + cmtDesc + '\'' +
                ", cmtScore=" + cmtScore +
                ", cmtDt='" + cmtDt + '\'' +
                ", insertDt='" + insertDt + '\'' +
                ", learnTypeStr='" + learnTypeStr + '\'' +
                ", insertDtYmdhi='" + insertDtYmdhi + '\'' +
                ", studentName='" + studentName + '\'' +
                ", hospitalName='" + hospitalName + '\'' +
                ", avaterUrl='" + avaterUrl + '\'' +
                ", cmtAuth=" + cmtAuth +
                ", teacheName='" + teacheName + '\'' +
                ", teacherHospital='" + teacherHospital + '\'' +
                ", file=" + file +
                '}';
    }
}
