/*
 * Holds one teaching-plan record as plain fields, each tagged with a snake_case @JsonField key.
 * Besides its ids, learn type and content, it carries the comment block, the student's and
 * teacher's names and avatars, two TrainDailyFile lists and an optional list of nested Student
 * entries. The accessors store and return values with no checks or copies, so any list set here is
 * shared with whoever set it. Numeric codes sit beside separate display strings (learnType with
 * learnTypeStr, state with stateStr), and each is set on its own, so nothing keeps a pair in step.
 * toString prints every field except studentList.
 */
package cn.velmeria.hospital.school.core.entity.train;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;
import java.util.List;

/**
 * Implementing Serializable lets instances go through Java serialization, and the nested Student
 * does too, but that only succeeds if the objects inside the lists are serializable as well.
 */
public class TeacherPlanItem implements Serializable{
    @JsonField(value = "learn_id")
    private String learnId;

    @JsonField(value = "student_id")
    private String studentId;

    /**
     * ptId, periodId and placeId are ids kept as plain strings, and nothing here parses or checks
     * them.
     */
    @JsonField(value = "pt_id")
    private String ptId;

    @JsonField(value = "period_id")
    private String periodId;

    @JsonField(value = "place_id")
    private String placeId;

    /**
     * This is an int code with no range check, and an instance that never has it set reads 0. Its
     * text form lives apart in learnTypeStr.
     */
    @JsonField(value = "learn_type")
    private int learnType;

    @JsonField(value = "content")
    private String content;

    /**
     * teacherUid is an int here, while TrainDaily and TrainDailyItem keep teacher_uid as a String,
     * so copying between these types needs a conversion.
     */
    @JsonField(value = "teacher_uid")
    private int teacherUid;

    //是否被老师点评，0未点评，1已点评
    @JsonField(value = "is_cmt")
    private String isCmt;

    /**
     * cmtDesc, cmtScore and cmtDt make up the comment block. isCmt above is a String here, while
     * TrainDaily and TrainDailyItem hold is_cmt as an int, so test it as text, e.g.
     * "1".equals(getIsCmt()).
     */
    @JsonField(value = "cmt_desc")
    private String cmtDesc;

    /**
     * This float has no range check. An unset score reads 0.0, the same as a real zero score, so
     * it cannot by itself show whether a comment was made.
     */
    @JsonField(value = "cmt_score")
    private float cmtScore;

    @JsonField(value = "cmt_dt")
    private String cmtDt;

    //data_type 1：正常(无提醒) 2:无需处理 3:需要处理
    @JsonField(value = "data_type")
    private String dataType;

    /**
     * teacherContent is a string kept apart from content. dataType above stores its codes as
     * strings such as "3", not as ints, so compare it as text.
     */
    @JsonField(value = "teacher_content")
    private String teacherContent;

    /**
     * beginDt, endDt and insertDt are plain strings. Nothing parses or orders them, so an endDt
     * earlier than beginDt passes through unchanged.
     */
    @JsonField(value = "begin_dt")
    private String beginDt;
    @JsonField(value = "end_dt")
    private String endDt;
    @JsonField(value = "insert_dt")
    private String insertDt;
    @JsonField(value = "learn_type_str")
    private String learnTypeStr;

    /**
     * Each *_ymdhi field is a second string for its matching date and is set on its own. Changing
     * insertDt leaves insertDtYmdhi as it was, so callers must set both.
     */
    @JsonField(value = "insert_dt_ymdhi")
    private String insertDtYmdhi;

    @JsonField(value = "begin_dt_ymdhi")
    private String beginDtYmdhi;

    @JsonField(value = "end_dt_ymdhi")
    private String endDtYmdhi;

    /**
     * studentCmtDt is independent of cmtDt, and neither is derived from the other.
     */
    @JsonField(value = "student_cmt_dt")
    private String studentCmtDt;

    /**
     * stateStr is not derived from state, so setting state to 3 leaves stateStr unchanged until it
     * is set too. An int state that is never set reads 0, which is none of the codes listed below.
     */
    @JsonField(value = "state_str")
    private String stateStr;

    //状态: 1：教学计划比较正常，默认值 2：该学生，该学习计划，教学记录无，需要注意 3：该学生，该学习计划，超过14天没添写学习记录了，提醒下
    @JsonField(value = "state")
    private int state;

    /**
     * studentName, hospitalName and avaterUrl describe the student side, and teacherName,
     * teacherHospital and teacherAvaterUrl mirror them for the teacher.
     */
    @JsonField(value = "student_name")
    private String studentName;

    @JsonField(value = "hospital_name")
    private String hospitalName;

    @JsonField(value = "avater_url")
    private String avaterUrl;

    @JsonField(value = "teacher_name")
    private String teacherName;

    @JsonField(value = "teacher_hospital")
    private String teacherHospital;

    @JsonField(value = "teacher_avater_url")
    private String teacherAvaterUrl;

    //学生上传文件
    @JsonField(value = "file_recode")
    private List<TrainDailyFile> fileRecode;
    //老师布置文件
    @JsonField(value = "file_plan")
    private List<TrainDailyFile> filePlan;

    /**
     * The nested Student entries, which stay null until set, so callers that iterate this list
     * must check it first.
     */
    @JsonField(value = "student_list")
    private List<Student> studentList;

    /**
     * The accessors below do no validation. Passing null to a setter simply stores null, and a
     * getter hands back exactly what was stored.
     */
    public String getStudentCmtDt() {
        return studentCmtDt;
    }

    public void setStudentCmtDt(String studentCmtDt) {
        this.studentCmtDt = studentCmtDt;
    }

    /**
     * getState returns the raw code. Map it with the field notes rather than with stateStr, which
     * may not match it.
     */
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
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

    public int getTeacherUid() {
        return teacherUid;
    }

    public void setTeacherUid(int teacherUid) {
        this.teacherUid = teacherUid;
    }

    /**
     * getIsCmt returns a String, unlike getIsCmt in TrainDaily and TrainDailyItem, which returns
     * an int.
     */
    public String getIsCmt() {
        return isCmt;
    }

    public void setIsCmt(String isCmt) {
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

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getTeacherContent() {
        return teacherContent;
    }

    public void setTeacherContent(String teacherContent) {
        this.teacherContent = teacherContent;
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

    public String getBeginDtYmdhi() {
        return beginDtYmdhi;
    }

    public void setBeginDtYmdhi(String beginDtYmdhi) {
        this.beginDtYmdhi = beginDtYmdhi;
    }

    public String getEndDtYmdhi() {
        return endDtYmdhi;
    }

    public void setEndDtYmdhi(String endDtYmdhi) {
        this.endDtYmdhi = endDtYmdhi;
    }

    public String getStateStr() {
        return stateStr;
    }

    public void setStateStr(String stateStr) {
        this.stateStr = stateStr;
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

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getTeacherHospital() {
        return teacherHospital;
    }

    public void setTeacherHospital(String teacherHospital) {
        this.teacherHospital = teacherHospital;
    }

    public String getTeacherAvaterUrl() {
        return teacherAvaterUrl;
    }

    public void setTeacherAvaterUrl(String teacherAvaterUrl) {
        this.teacherAvaterUrl = teacherAvaterUrl;
    }

    public List<TrainDailyFile> getFileRecode() {
        return fileRecode;
    }

    /**
     * fileRecode and filePlan share the TrainDailyFile type, so nothing in the type stops a list
     * from being stored in the wrong field and callers must pick the right setter.
     */
    public void setFileRecode(List<TrainDailyFile> fileRecode) {
        this.fileRecode = fileRecode;
    }

    public List<TrainDailyFile> getFilePlan() {
        return filePlan;
    }

    public void setFilePlan(List<TrainDailyFile> filePlan) {
        this.filePlan = filePlan;
    }

    public List<Student> getStudentList() {
        return studentList;
    }

    public void setStudentList(List<Student> studentList) {
        this.studentList = studentList;
    }

    /**
     * Builds the text by concatenation. A null string field prints as 'null' inside the quotes,
     * and the file lists print through the List's own toString, which in turn uses each
     * TrainDailyFile's toString.
     */
    @Override
    public String toString() {
        return "TeacherPlanItem{" +
                "learnId='" + learnId + '\'' +
                ", studentId='" + studentId + '\'' +
                ", ptId='" + ptId + '\'' +
                ", periodId='" + periodId + '\'' +
                ", placeId='" + placeId + '\'' +
                ", learnType=" + learnType +
                ", content='" + content + '\'' +
                ", teacherUid=" + teacherUid +
                ", isCmt='" + isCmt + '\'' +
                ", cmtDesc='" + cmtDesc + '\'' +
                ", cmtScore=" + cmtScore +
                ", cmtDt='" + cmtDt + '\'' +
                ", dataType='" + dataType + '\'' +
                ", teacherContent='" + teacherContent + '\'' +
                ", beginDt='" + beginDt + '\'' +
                ", endDt='" + endDt + '\'' +
                ", insertDt='" + insertDt + '\'' +
                ", learnTypeStr='" + learnTypeStr + '\'' +
                ", insertDtYmdhi='" + insertDtYmdhi + '\'' +
                ", beginDtYmdhi='" + beginDtYmdhi + '\'' +
                ", endDtYmdhi='" + endDtYmdhi + '\'' +
                ", studentCmtDt='" + studentCmtDt + '\'' +
                ", stateStr='" + stateStr + '\'' +
                ", studentName='" + studentName + '\'' +
                ", hospitalName='" + hospitalName + '\'' +
                ", avaterUrl='" + avaterUrl + '\'' +
                ", teacherName='" + teacherName + '\'' +
                ", teacherHospital='" + teacherHospital + '\'' +
                ", teacherAvaterUrl='" + teacherAvaterUrl + '\'' +
                ", state=" + state +
                ", fileRecode=" + fileRecode +
                ", filePlan=" + filePlan +
                '}';
    }

    /**
     * An entry in studentList. userId is an int and studentId is a String, so the two ids differ
     * in type and cannot be compared directly.
     */
    public static class Student implements Serializable{
        @JsonField(value = "user_id")
        private int userId;
        @JsonField(value = "real_name")
        private String realName;
        @JsonField(value = "student_id")
        private String studentId;


        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getStudentId() {
            return studentId;
        }

        public void setStudentId(String studentId) {
            this.studentId = studentId;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        /**
         * Prints all three fields of the entry, with userId unquoted because it is an int.
         */
        @Override
        public String toString() {
            return "Student{" +
                    "userId=" + userId +
                    ", studentId='" + studentId + '\'' +
                    ", realName='" + realName + '\'' +
                    '}';
        }
    }
}
