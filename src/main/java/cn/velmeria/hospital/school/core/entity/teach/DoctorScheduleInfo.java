/*
 * Mutable bean for one doctor scheduling entry that tags each field with a snake_case @JsonField
 * name and exposes a plain getter and setter for every field. Money-like values and times are held
 * as Strings, while ids, counts and is_ fields are ints. Enterprise code details sit in the nested
 * EnterpriseCodeInfoBean. No field is checked or derived from another, and every accessor only
 * reads or writes its own field.
 */
package cn.velmeria.hospital.school.core.entity.teach;

import cn.velmeria.doctorlibrary.util.json.JsonField;

public class DoctorScheduleInfo {

    /**
     * op_id, op_id_type and op_type are three separate ints, and nothing here enforces any link
     * between them.
     */
    @JsonField("op_id")
    private int opId;
    @JsonField("op_id_type")
    private int opIdType;
    @JsonField("op_type")
    private int opType;
    /**
     * Fields named is_... are plain ints, so any value, not only 0 or 1, is kept as given.
     */
    @JsonField("is_new_appointment")
    private int isNewAppointment;
    @JsonField("first_grade_id")
    private int firstGradeId;
    @JsonField("second_grade_id")
    private int secondGradeId;
    /**
     * grade_price_id is a String although the other grade ids are ints, so comparing it with them
     * needs a conversion.
     */
    @JsonField("grade_price_id")
    private String gradePriceId;
    /**
     * admission_price, first_dia_doctor_money and doctor_pay are Strings. Arithmetic on them needs
     * parsing first, and a null or non-numeric value will fail at that parsing step, not here.
     */
    @JsonField("admission_price")
    private String admissionPrice;
    @JsonField("first_dia_doctor_money")
    private String firstDiaDoctorMoney;
    /**
     * insert_dt, begin_dt and end_dt are Strings here, whereas RoomPptInfo stores insert_dt as an
     * int.
     */
    @JsonField("insert_dt")
    private String insertDt;
    @JsonField("state")
    private int state;
    /**
     * The tag is spelled scheduing_id, the same spelling TeachClassItem uses, and the Java names
     * copy it.
     */
    @JsonField("scheduing_id")
    private int scheduingId;
    @JsonField("scheduing_type")
    private int scheduingType;
    @JsonField("doctor_id")
    private int doctorId;
    @JsonField("enterprise_id")
    private int enterpriseId;
    @JsonField("begin_dt")
    private String beginDt;
    @JsonField("end_dt")
    private String endDt;
    /**
     * video_src is an int while info_src and banner_src are Strings, despite the shared _src
     * ending.
     */
    @JsonField("video_src")
    private int videoSrc;
    @JsonField("info_src")
    private String infoSrc;
    @JsonField("banner_src")
    private String bannerSrc;
    @JsonField("package_id")
    private int packageId;
    /**
     * admission_num and now_num are independent ints; nothing here keeps now_num at or below
     * admission_num.
     */
    @JsonField("admission_num")
    private int admissionNum;
    @JsonField("now_num")
    private int nowNum;
    @JsonField("doctor_pay")
    private String doctorPay;
    @JsonField("is_enterprise_show")
    private int isEnterpriseShow;
    @JsonField("enterprise_icon")
    private String enterpriseIcon;
    @JsonField("enterprise_logo")
    private String enterpriseLogo;
    /**
     * Null until set, like every object field here, so callers reading code details must check it
     * first.
     */
    @JsonField("enterprise_code_info")
    private EnterpriseCodeInfoBean enterpriseCodeInfo;

    /**
     * Accessors follow a different order from the field declarations, so find them by name rather
     * than by position when adding one.
     */
    public int getEnterpriseId() {
        return enterpriseId;
    }

    public void setEnterpriseId(int enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public String getBannerSrc() {
        return bannerSrc;
    }

    public void setBannerSrc(String bannerSrc) {
        this.bannerSrc = bannerSrc;
    }

    public String getInfoSrc() {
        return infoSrc;
    }

    public void setInfoSrc(String infoSrc) {
        this.infoSrc = infoSrc;
    }

    public int getVideoSrc() {
        return videoSrc;
    }

    public void setVideoSrc(int videoSrc) {
        this.videoSrc = videoSrc;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getScheduingId() {
        return scheduingId;
    }

    public void setScheduingId(int scheduingId) {
        this.scheduingId = scheduingId;
    }

    public int getScheduingType() {
        return scheduingType;
    }

    public void setScheduingType(int scheduingType) {
        this.scheduingType = scheduingType;
    }

    public int getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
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

    public int getIsEnterpriseShow() {
        return isEnterpriseShow;
    }

    public void setIsEnterpriseShow(int isEnterpriseShow) {
        this.isEnterpriseShow = isEnterpriseShow;
    }

    public String getAdmissionPrice() {
        return admissionPrice;
    }

    public void setAdmissionPrice(String admissionPrice) {
        this.admissionPrice = admissionPrice;
    }

    public int getAdmissionNum() {
        return admissionNum;
    }

    public void setAdmissionNum(int admissionNum) {
        this.admissionNum = admissionNum;
    }

    public int getNowNum() {
        return nowNum;
    }

    public void setNowNum(int nowNum) {
        this.nowNum = nowNum;
    }

    public int getPackageId() {
        return packageId;
    }

    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }

    public String getDoctorPay() {
        return doctorPay;
    }

    public void setDoctorPay(String doctorPay) {
        this.doctorPay = doctorPay;
    }

    public int getOpId() {
        return opId;
    }

    public void setOpId(int opId) {
        this.opId = opId;
    }

    public int getOpIdType() {
        return opIdType;
    }

    public void setOpIdType(int opIdType) {
        this.opIdType = opIdType;
    }

    public int getOpType() {
        return opType;
    }

    public void setOpType(int opType) {
        this.opType = opType;
    }

    public int getIsNewAppointment() {
        return isNewAppointment;
    }

    public void setIsNewAppointment(int isNewAppointment) {
        this.isNewAppointment = isNewAppointment;
    }

    public int getFirstGradeId() {
        return firstGradeId;
    }

    public void setFirstGradeId(int firstGradeId) {
        this.firstGradeId = firstGradeId;
    }

    public int getSecondGradeId() {
        return secondGradeId;
    }

    public void setSecondGradeId(int secondGradeId) {
        this.secondGradeId = secondGradeId;
    }

    public String getGradePriceId() {
        return gradePriceId;
    }

    public void setGradePriceId(String gradePriceId) {
        this.gradePriceId = gradePriceId;
    }

    public String getFirstDiaDoctorMoney() {
        return firstDiaDoctorMoney;
    }

    public void setFirstDiaDoctorMoney(String firstDiaDoctorMoney) {
        this.firstDiaDoctorMoney = firstDiaDoctorMoney;
    }

    public String getInsertDt() {
        return insertDt;
    }

    public void setInsertDt(String insertDt) {
        this.insertDt = insertDt;
    }

    public String getEnterpriseIcon() {
        return enterpriseIcon;
    }

    public void setEnterpriseIcon(String enterpriseIcon) {
        this.enterpriseIcon = enterpriseIcon;
    }

    public String getEnterpriseLogo() {
        return enterpriseLogo;
    }

    public void setEnterpriseLogo(String enterpriseLogo) {
        this.enterpriseLogo = enterpriseLogo;
    }

    public EnterpriseCodeInfoBean getEnterpriseCodeInfo() {
        return enterpriseCodeInfo;
    }

    public void setEnterpriseCodeInfo(EnterpriseCodeInfoBean enterpriseCodeInfo) {
        this.enterpriseCodeInfo = enterpriseCodeInfo;
    }

    /**
     * Static nested bean, so it can be built without an outer DoctorScheduleInfo; it holds three
     * String values under code_open, code_title and code_url.
     */
    public static class EnterpriseCodeInfoBean {
        /**
         * code_open is kept as a String, not a boolean or int, so any check on it compares text.
         */
        @JsonField("code_open")
        private String codeOpen;
        @JsonField("code_title")
        private String codeTitle;
        @JsonField("code_url")
        private String codeUrl;

        public String getCodeOpen() {
            return codeOpen;
        }

        public void setCodeOpen(String codeOpen) {
            this.codeOpen = codeOpen;
        }

        public String getCodeTitle() {
            return codeTitle;
        }

        public void setCodeTitle(String codeTitle) {
            this.codeTitle = codeTitle;
        }

        public String getCodeUrl() {
            return codeUrl;
        }

        public void setCodeUrl(String codeUrl) {
            this.codeUrl = codeUrl;
        }
    }
}
