/*
 * Holds one entry of a student's completion certificate list, each field tied to a JSON key by
 * @JsonField; the type only stores values through plain getters and setters, and toString renders
 * all thirteen fields.
 */
package cn.velmeria.hospital.school.core.entity.train.course;

import cn.velmeria.doctorlibrary.util.json.JsonField;

/**
 * 获取学员结业证书列表，返回模型
 */
public class TrainCourseCertificateItem {

    /**
     * 证书id
     */
    @JsonField("cert_id")
    private String certId;
    /**
     * 证书名称
     */
    @JsonField("cert_name")
    private String certName;
    /**
     * 证书Url
     */
    @JsonField("cert_img")
    private String certImg;
    /**
     * 培训项目id
     */
    @JsonField("pt_id")
    private String ptId;
    /**
     * 培训期id
     */
    @JsonField("period_id")
    private String periodId;
    /**
     * 学员类型
     */
    @JsonField("student_type")
    private int studentType;
    /**
     * 学员id
     */
    @JsonField("student_id")
    private String studentId;
    /**
     * 学员集团id
     */
    @JsonField("user_id")
    private int userId;
    /**
     * 添加时间
     */
    @JsonField("insert_dt")
    private String insertDt;
    /**
     * 期号
     */
    @JsonField("period_num")
    private String periodNum;
    /**
     * 项目简称
     */
    @JsonField("pt_name")
    private String ptName;
    /**
     * 证书图片地址
     */
    @JsonField("cert_img_url")
    private String certImgUrl;
    /**
     * 证书标题
     */
    @JsonField("cert_title")
    private String certTitle;

    public String getCertId() {
        return certId;
    }

    public void setCertId(String certId) {
        this.certId = certId;
    }

    public String getCertName() {
        return certName;
    }

    public void setCertName(String certName) {
        this.certName = certName;
    }

    /**
     * certImg and certImgUrl come from different keys, cert_img and cert_img_url, and are stored
     * separately; setting one does not change the other.
     */
    public String getCertImg() {
        return certImg;
    }

    public void setCertImg(String certImg) {
        this.certImg = certImg;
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

    /**
     * Student type is an int, so an unset value reads as 0 rather than null, unlike the string
     * fields.
     */
    public int getStudentType() {
        return studentType;
    }

    public void setStudentType(int studentType) {
        this.studentType = studentType;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    /**
     * userId is an int while studentId is a string; the two are separate identifiers read from
     * user_id and student_id.
     */
    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * The insert time is kept as the raw string received, with no parsing into a date type.
     */
    public String getInsertDt() {
        return insertDt;
    }

    public void setInsertDt(String insertDt) {
        this.insertDt = insertDt;
    }

    /**
     * periodNum is a separate value from periodId; both are strings and nothing here links them.
     */
    public String getPeriodNum() {
        return periodNum;
    }

    public void setPeriodNum(String periodNum) {
        this.periodNum = periodNum;
    }

    public String getPtName() {
        return ptName;
    }

    public void setPtName(String ptName) {
        this.ptName = ptName;
    }

    public String getCertImgUrl() {
        return certImgUrl;
    }

    public void setCertImgUrl(String certImgUrl) {
        this.certImgUrl = certImgUrl;
    }

    /**
     * The certificate title is stored apart from certName and read from cert_title.
     */
    public String getCertTitle() {
        return certTitle;
    }

    public void setCertTitle(String certTitle) {
        this.certTitle = certTitle;
    }

    /**
     * Every value, including the int fields studentType and userId, is wrapped in single quotes,
     * so a null string prints as 'null' and a zero int prints as '0'.
     */
    @Override
    public String toString() {
        return "TrainCourseCertificateItem{" +
                "certId='" + certId + '\'' +
                ", certName='" + certName + '\'' +
                ", certImg='" + certImg + '\'' +
                ", ptId='" + ptId + '\'' +
                ", periodId='" + periodId + '\'' +
                ", studentType='" + studentType + '\'' +
                ", studentId='" + studentId + '\'' +
                ", userId='" + userId + '\'' +
                ", insertDt='" + insertDt + '\'' +
                ", periodNum='" + periodNum + '\'' +
                ", ptName='" + ptName + '\'' +
                ", certImgUrl='" + certImgUrl + '\'' +
                ", certTitle='" + certTitle + '\'' +
                '}';
    }
}
