/*
 * Holds one trainee record as read from or written to JSON, where each field's @JsonField value
 * gives the key it binds to. The getters and setters only store and return values, with no checks
 * or conversions. Besides the trainee and rotation identifiers, dates and display text, the record
 * carries an int date-permission flag and a nested TrainDailyScore under the key "stat". toString
 * flattens everything, nested score included, into one line for logging.
 */
package cn.velmeria.hospital.school.core.entity.train;

import cn.velmeria.doctorlibrary.util.json.JsonField;

public class TrainStudent {

    /**
     * Identifiers are kept as text exactly as received, except userId, which is an int. Until a
     * field is set, the int fields read 0 and the String and object fields read null, the Java
     * defaults.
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
    @JsonField(value = "user_id")
    private int    userId;

    /**
     * Dates stay as strings in whatever format arrives. Nothing here parses or compares them, and
     * no check ties beginDt to endDt.
     */
    @JsonField(value = "begin_dt")
    private String beginDt;//开始时日期
    @JsonField(value = "end_dt")
    private String endDt;//结束日期
    /**
     * setState stores any int without a range check, so values other than the two named alongside
     * pass through as they are.
     */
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

    /**
     * Score, streak length and progress ratio are held as text, so a caller must parse them before
     * doing arithmetic. A null or non-numeric value is stored and returned untouched.
     */
    @JsonField(value = "avg_score")
    private String avgScore;//当前综合测评得分

    @JsonField(value = "clock_day")
    private String clockDay;//连续打卡天数


    @JsonField(value = "finish_ratio")
    private String finishRatio;//完成比率，学习进度
    /**
     * This is a separate key from insertDt and is set on its own, so nothing here keeps the two
     * dates in step.
     */
    @JsonField(value = "insert_dt_md")
    private String insertDtMd;//格式化入科时日期 02-03
    /**
     * This is a plain int. The class gives no particular value any meaning, and it reads 0 when
     * unset.
     */
    @JsonField(value = "date_set_auth")
    private int    dateSetAuth;//添加学员时的日期权限问题

    /**
     * Bound from the key "stat", so the Java name differs from the JSON name. It is null until
     * set, and toString then prints null in its place.
     */
    @JsonField(value = "stat")
    private TrainDailyScore trainDailyScore;//评分详情


    /**
     * Every accessor from here down only reads or assigns its backing field, with no validation or
     * copying.
     */
    public int getDateSetAuth() {
        return dateSetAuth;
    }

    public void setDateSetAuth(int dateSetAuth) {
        this.dateSetAuth = dateSetAuth;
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

    public String getClockDay() {
        return clockDay;
    }

    public void setClockDay(String clockDay) {
        this.clockDay = clockDay;
    }

    public String getInsertDtMd() {
        return insertDtMd;
    }

    public void setInsertDtMd(String insertDtMd) {
        this.insertDtMd = insertDtMd;
    }

    public TrainDailyScore getTrainDailyScore() {
        return trainDailyScore;
    }

    public void setTrainDailyScore(TrainDailyScore trainDailyScore) {
        this.trainDailyScore = trainDailyScore;
    }

    /**
     * Builds the log line by concatenation. String fields are wrapped in single quotes, and the
     * nested score contributes its own toString output.
     */
    @Override
    public String toString() {
        return "TrainStudent{" +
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
                ", clockDay='" + clockDay + '\'' +
                ", insertDtMd='" + insertDtMd + '\'' +
                ", dateSetAuth='" + dateSetAuth + '\'' +
                ", trainDailyScore=" + trainDailyScore +
                '}';
    }
}
