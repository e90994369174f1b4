/*
 * Holds one daily training record: ids, an int learn type with its display string, the entry
 * content, teacher and student details, a comment block (isCmt, cmtDesc, cmtScore, cmtDt, cmtAuth)
 * and a list of attached TrainDailyFile entries. Every field carries a @JsonField key, and the
 * accessors store and return values as given, with no checks or copies. Unlike TrainDailyItem and
 * TeacherPlanItem, it does not implement Serializable. toString prints every field in declaration
 * order.
 */
package cn.velmeria.hospital.school.core.entity.train;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.util.List;

public class TrainDaily {
    @JsonField(value = "learn_id")
    private String learnId;

    @JsonField(value = "student_id")
    private String studentId;

    @JsonField(value = "pt_id")
    private String ptId;

    @JsonField(value = "period_id")
    private String periodId;

    /**
     * ptId, periodId and placeId are ids kept as plain strings, and nothing here parses or checks
     * them.
     */
    @JsonField(value = "place_id")
    private String placeId;

    /**
     * This is an int code with no range check, and an unset value reads 0. learnTypeStr holds its
     * text form, which is set separately.
     */
    @JsonField(value = "learn_type")
    private int learnType;

    @JsonField(value = "content")
    private String content;

    /**
     * teacherUid is a String here but an int in TeacherPlanItem, so copying between the two needs
     * a conversion.
     */
    @JsonField(value = "teacher_uid")
    private String teacherUid;

    @JsonField(value = "teacher_name")
    private String teacherName;

    /**
     * isCmt is an int here, while TeacherPlanItem keeps the same is_cmt key as a String. An unset
     * value reads 0.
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

    /**
     * insertDt and insertDtYmdhi are two independent strings, and setting one leaves the other
     * unchanged.
     */
    @JsonField(value = "insert_dt")
    private String insertDt;

    @JsonField(value = "learn_type_str")
    private String learnTypeStr;

    @JsonField(value = "insert_dt_ymdhi")
    private String insertDtYmdhi;

    @JsonField(value = "student_name")
    private String studentName;

    @JsonField(value = "hospital_name")
    private String hospitalName;

    @JsonField(value = "avater_url")
    private String avaterUrl;

    /**
     * cmtAuth is an int whose codes are not given here. An unset value reads 0, so it cannot be
     * told apart from a 0 that was set.
     */
    @JsonField(value = "cmt_auth")
    private int cmtAuth;

    /**
     * The list stays null until set. getFile hands back the same list object, so a caller that
     * adds to it changes this record.
     */
    @JsonField(value = "file")
    private List<TrainDailyFile> file;

    /**
     * The teacherName accessors come first although the field follows teacherUid. Their position
     * has no effect on toString, which follows the field order.
     */
    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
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
     * Concatenates every field. A null string prints as 'null' inside the quotes, and file prints
     * through the List's own toString, one TrainDailyFile after another.
     */
    @Override
    public String toString() {
        return "TrainDaily{" +
                "learnId='" + learnId + '\'' +
                ", studentId='" + studentId + '\'' +
                ", ptId='" + ptId + '\'' +
                ", periodId='" + periodId + '\'' +
                ", placeId='" + placeId + '\'' +
                ", learnType=" + learnType +
                ", content='" + content + '\'' +
                ", teacherUid='" + teacherUid + '\'' +
                ", teacherName='" + teacherName + '\'' +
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
                ", file=" + file +
                '}';
    }
}
