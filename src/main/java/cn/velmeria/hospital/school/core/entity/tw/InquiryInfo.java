/*
 * Describes one inquiry on top of BaseInquiryInfo: the doctor, timing, state, payment, refund,
 * source and referral details. Most values are int codes. The public constants give the meanings
 * callers compare them against: referral types, yes/no flags, call order, source, inquiry state,
 * refund state and a refunded pay state. The accessors only read and write fields, with no range
 * checks, so any int handed to a setter is stored as is.
 */
package cn.velmeria.hospital.school.core.entity.tw;

import cn.velmeria.doctorlibrary.util.json.JsonField;

public class InquiryInfo extends BaseInquiryInfo {
    //非首诊关联下拉选框全部传0值
    public static final int REFERRAL_TYPE_ALL = 0;
    //指定医生回复
    public static final int REFERRAL_TYPE_DOCTOR = 1;
    //科室抢答
    public static final int REFERRAL_TYPE_DEPARTMENT = 2;
    /**
     * Annotation type with no elements. VALUE_NO and VALUE_YES below are plain int constants
     * matching the 0/1 encoding described for flags such as isDiagnosis and isReferral.
     */
    public @interface InquiryInfoValue{}

    public static final int VALUE_NO = 0;
    public static final int VALUE_YES = 1;

    /**
     * Possible values of callSequence, which is read from call_sequence. Nothing in this class
     * checks that the field holds one of them.
     */
    public static final int CALL_SEQUENCE_USER = 1;
    public static final int CALL_SEQUENCE_DOCTOR = 2;

    //问诊来源：app
    public static final int SOURCE_APP = 1;
    //问诊来源:WX
    public static final int SOURCE_WX = 2;
    //问诊来源:39分诊
    public static final int SOURCE_39 = 3;

    /**
     * Both constant groups below use the same codes 0 to 5 that inquiryState holds. A constant
     * from either group therefore matches the same stored number, whatever its name says.
     */
    public @interface InquiryState{}
    //待开始
    public static final int INQUIRY_STATE_BEFORE_START = 0;
    //进行中
    public static final int INQUIRY_STATE_START = 1;
    //超时回复
    public static final int INQUIRY_STATE_REPLY_AFTER_OVERTIME = 2;
    //在规定时间内回复
    public static final int INQUIRY_STATE_REPLY_BEFORE_OVERTIME = 3;
    //待支付
    public static final int INQUIRY_STATE_NOT_PAY = 4;
    //已完成(问诊结束)
    public static final int INQUIRY_STATE_END = 5;


    //待开始
    public static final int INQUIRY_STATE_NOBEGIN = 0;
    //问诊开始
    public static final int INQUIRY_STATE_BEGIN = 1;
    //在规定时间内回复
    public static final int INQUIRY_STATE_REPLYTIMEOUT = 2;
    //超时未回复
    public static final int INQUIRY_STATE_NOREPLYTIMEOUT = 3;
    //待支付
    public static final int INQUIRY_STATE_NOPAY = 4;
    //医生结束问诊
    public static final int INQUIRY_STATE_DOCTOREND = 5;

    //问诊标记：1经典问诊，2视频问诊
    @JsonField("is_classic")
    private int classic;
    //医生用户Id
    @JsonField("doc_user_id")
    private int doctorId;
    //医生头像
    @JsonField("avatar_url")
    private String doctorAvatar;
    //医生姓名
    @JsonField("doc_name")
    private String doctorName;
    /**
     * Expected to hold CALL_SEQUENCE_USER or CALL_SEQUENCE_DOCTOR. The setter accepts any int.
     */
    @JsonField("call_sequence")
    private int callSequence;

    //问诊状态：0（等待回复）, 1（进行中）, 2（回复超时）,4 待支付,5 已完成
    @JsonField("inquiry_state")
    private int inquiryState;
    //医生首次回复时间，无则为0。单位s。
    @JsonField("doc_first_reply_dt")
    private int docFirstReplyDt;
    //开始时间 unix时间，单位s
    @JsonField("begin_dt")
    private long beginDt;
    //结束时间 unix时间，单位s
    @JsonField("end_dt")
    private long finishDt;
    //医生是否出具诊断：否（0），是（1）
    @JsonField("inquiry_remark")
    private int isDiagnosis;
    //是否为关联问诊：是(1)，否(0)
    @JsonField("occ_referral")
    private int isReferral;
    /**
     * Raw payment code. PAY_STATE_REFUND (6) is the only pay-state constant declared in this
     * class.
     */
    @JsonField("pay_state")
    private int pay_state;

    /**
     * An object whose refund_state was never set reads as 0 under Java defaults. That is
     * REFUND_USER_REQUEST, not REFUND_NO_REQUEST (-1), so "no refund" has to be set explicitly.
     */
    @JsonField("refund_state")
    private int refund_state;
    //退款类型：-1、未申请 0、用户退款 1、医生退款 2、管理员审核成功 3、管理员审核拒绝
    public static final int REFUND_NO_REQUEST = -1;
    public static final int REFUND_USER_REQUEST = 0;
    public static final int REFUND_DOCTOR_REQUEST = 1;
    public static final int REFUND_GJK_VERIFY_PASS = 2;
    public static final int REFUND_GJK_VERIFY_REFUSE = 3;
    //来源问诊方式：app（1），微信(2），39(3)
    @JsonField("source")
    private int source;
    //首诊用户选择指定医生回复、科室抢答
    @JsonField("ref_type")
    private int referralType;
    //支付状态：已退款
    public static final int PAY_STATE_REFUND = 6;

    public int getCallSequence() {
        return callSequence;
    }

    public void setCallSequence(int callSequence) {
        this.callSequence = callSequence;
    }

    public String getDoctorAvatar() {
        return doctorAvatar;
    }

    public void setDoctorAvatar(String doctorAvatar) {
        this.doctorAvatar = doctorAvatar;
    }

    public int getRefund_state() {
        return refund_state;
    }

    public void setRefund_state(int refund_state) {
        this.refund_state = refund_state;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public int getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }

    public int getDocFirstReplyDt() {
        return docFirstReplyDt;
    }

    public void setDocFirstReplyDt(int docFirstReplyDt) {
        this.docFirstReplyDt = docFirstReplyDt;
    }

    public long getBeginDt() {
        return beginDt;
    }

    public void setBeginDt(long beginDt) {
        this.beginDt = beginDt;
    }

    public long getFinishDt() {
        return finishDt;
    }

    public void setFinishDt(long finishDt) {
        this.finishDt = finishDt;
    }

    public int getIsDiagnosis() {
        return isDiagnosis;
    }

    public void setIsDiagnosis(int isDiagnosis) {
        this.isDiagnosis = isDiagnosis;
    }

    public int getIsReferral() {
        return isReferral;
    }

    public void setIsReferral(int isReferral) {
        this.isReferral = isReferral;
    }

    public int getInquiryState() {
        return inquiryState;
    }

    public void setInquiryState(int inquiryState) {
        this.inquiryState = inquiryState;
    }

    public int getClassic() {
        return classic;
    }

    public void setClassic(int classic) {
        this.classic = classic;
    }

    public int getPay_state() {
        return pay_state;
    }

    public void setPay_state(int pay_state) {
        this.pay_state = pay_state;
    }

    /**
     * Overrides the BaseInquiryInfo accessor and returns this class's own source field, expected
     * to be SOURCE_APP, SOURCE_WX or SOURCE_39.
     */
    @Override
    public int getSource() {
        return source;
    }

    @Override
    public void setSource(int source) {
        this.source = source;
    }

    public int getReferralType() {
        return referralType;
    }

    public void setReferralType(int referralType) {
        this.referralType = referralType;
    }

    /**
     * Prints only the ids, times, flags, state and classic marker. Doctor name, avatar, call
     * sequence, payment, refund, source and referral type are left out.
     */
    @Override
    public String toString() {
        return "InquiryInfo{" +
                "doctorId=" + doctorId +
                ", docFirstReplyDt=" + docFirstReplyDt +
                ", beginDt=" + beginDt +
                ", finishDt=" + finishDt +
                ", isDiagnosis=" + isDiagnosis +
                ", isReferral=" + isReferral +
                ", inquiryState=" + inquiryState +
                ", classic=" + classic +
                '}';
    }
}
