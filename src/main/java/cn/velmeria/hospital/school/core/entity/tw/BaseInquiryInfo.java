/*
 * Carries the shared details of one inquiry decoded from JSON, covering the asking user, the
 * patient, the condition text and images, price and timing, plus links to an original inquiry and
 * a VIP order. Each field has a getter and setter that store and return the value unchanged, and
 * toString prints every field on one line. inquiryType is meant to hold one of the three
 * INQUIRY_TYPE constants and is tagged with the nested InquiryType annotation.
 */
package cn.velmeria.hospital.school.core.entity.tw;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.util.List;

public class BaseInquiryInfo {
    public @interface InquiryType{
    };
    /**
     * 普通问诊
     */
    public final static int INQUIRY_TYPE_NORMAL = 1;
    /**
     * 预约挂号问诊
     */
    public final static int INQUIRY_TYPE_REGISTRATION = 2;

    /**
     * VIP 就诊人问诊
     */
    public final static int INQUIRY_TYPE_VIP = 3;

    @JsonField(value = "inquiry_id")
    private String inquiryId; //问诊Id
    @JsonField(value = "ask_user_id")
    private int askUserId; //发起问诊的用户id
    @JsonField(value = "patient_id")
    private int patientId; //就诊人id
    @JsonField(value = "patient_name")
    private String patientName; //就诊人名称
    @JsonField(value = "patient_age")
    private int patientAge; //就诊人年龄
    @JsonField(value = "patient_sex")
    private int patientSex; //就诊人性别
    @JsonField(value = "patient_condition")
    private String patientCondition; //问诊症状描述
    /**
     * inquiryPrice is kept as a String, so amounts are neither parsed nor rounded here.
     */
    @JsonField(value = "inquiry_price")
    private String inquiryPrice; //问诊价格
    /**
     * insertDt is a long here, while the training types keep their insert_dt as a String; this
     * class does not fix the unit of the value.
     */
    @JsonField(value = "insert_dt")
    private long insertDt; //代诊发起时间
    @JsonField(value = "msg_content")
    private String msgContent; //补充问题描述
    /**
     * The list is stored and returned by reference, so a caller that adds images through the
     * getter changes this object; it is null until set.
     */
    @JsonField(value = "patient_condition_img")
    private List<String> patientConditionImg; // 问诊附加图片
    @JsonField(value = "ori_inquiry_id")
    private String oriInquiryId;
    /**
     * 1 普通问诊 2 预约挂号问诊 3 VIP 就诊人问诊
     */
    @InquiryType
    @JsonField(value = "inquiry_type")
    private int inquiryType;

    @JsonField(value = "vip_order_id")
    private String vipOrderId;

    @JsonField(value = "source")
    private int source;

    public String getInquiryId() {
        return inquiryId;
    }

    public void setInquiryId(String inquiryId) {
        this.inquiryId = inquiryId;
    }

    public int getAskUserId() {
        return askUserId;
    }

    public void setAskUserId(int askUserId) {
        this.askUserId = askUserId;
    }

    public int getPatientId() {
        return patientId;
    }

    public void setPatientId(int patientId) {
        this.patientId = patientId;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public int getPatientAge() {
        return patientAge;
    }

    public void setPatientAge(int patientAge) {
        this.patientAge = patientAge;
    }

    public int getPatientSex() {
        return patientSex;
    }

    public void setPatientSex(int patientSex) {
        this.patientSex = patientSex;
    }

    public String getPatientCondition() {
        return patientCondition;
    }

    public void setPatientCondition(String patientCondition) {
        this.patientCondition = patientCondition;
    }

    public String getInquiryPrice() {
        return inquiryPrice;
    }

    public void setInquiryPrice(String inquiryPrice) {
        this.inquiryPrice = inquiryPrice;
    }

    public long getInsertDt() {
        return insertDt;
    }

    public void setInsertDt(long insertDt) {
        this.insertDt = insertDt;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public List<String> getPatientConditionImg() {
        return patientConditionImg;
    }

    public void setPatientConditionImg(List<String> patientConditionImg) {
        this.patientConditionImg = patientConditionImg;
    }

    public String getOriInquiryId() {
        return oriInquiryId;
    }

    public void setOriInquiryId(String oriInquiryId) {
        this.oriInquiryId = oriInquiryId;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    @Override
    public String toString() {
        // inquiryId and oriInquiryId print without quotes while the other strings are quoted; a
        // null image list prints as null.
        return "BaseInquiryInfo{" +
                "inquiryId=" + inquiryId +
                ", askUserId=" + askUserId +
                ", patientId=" + patientId +
                ", patientName='" + patientName + '\'' +
                ", patientAge=" + patientAge +
                ", patientSex=" + patientSex +
                ", patientCondition='" + patientCondition + '\'' +
                ", inquiryPrice='" + inquiryPrice + '\'' +
                ", insertDt=" + insertDt +
                ", msgContent='" + msgContent + '\'' +
                ", patientConditionImg=" + patientConditionImg +
                ", oriInquiryId=" + oriInquiryId +
                ", inquiryType=" + inquiryType +
                ", vipOrderId='" + vipOrderId + '\'' +
                ", source=" + source +
                '}';
    }

    @InquiryType
    public int getInquiryType() {
        return inquiryType;
    }

    /**
     * Stores the int as given, so a value such as 4 is kept even though only 1, 2 and 3 have
     * constants.
     */
    public void setInquiryType(@InquiryType int inquiryType) {
        this.inquiryType = inquiryType;
    }

    public String getVipOrderId() {
        return vipOrderId;
    }

    public void setVipOrderId(String vipOrderId) {
        this.vipOrderId = vipOrderId;
    }
}
