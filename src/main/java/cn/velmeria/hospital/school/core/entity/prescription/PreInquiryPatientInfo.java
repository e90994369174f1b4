/*
 * Gathers what a prescription made during an online consultation needs about the project, doctor
 * and patient, read once from JSON. Every field is read-only. The IDs are Strings except the
 * doctor's int ID, and the payment and notice URLs are kept unvalidated.
 */
package cn.velmeria.hospital.school.core.entity.prescription;

import cn.velmeria.doctorlibrary.util.json.JsonField;

/**
 * 问诊开处方用的患者和项目信息：项目 ID、渠道号、问诊 ID、开方医生、患者 openId、身份证号、
 * 姓名、性别（1 男）、年龄，以及支付、须知地址和附加信息。
 */
public class PreInquiryPatientInfo {
    @JsonField("item_id")
    private String itemId;
    @JsonField("channel_no")
    private String channelNo;
    /**
     * Both openId and patientOpenId are mapped from separate keys and are kept apart here.
     */
    @JsonField("open_id")
    private String openId;
    @JsonField("inquiry_id")
    private String inquiryId;
    @JsonField("doctor_id")
    private int doctorId;
    @JsonField("patient_open_id")
    private String patientOpenId;
    @JsonField("id_card")
    private String idCard;
    @JsonField("patient_name")
    private String patientName;
    /**
     * Sex is an int code while age is text, so the two need different handling when displayed or
     * compared.
     */
    @JsonField("patient_sex")
    private int patientSex;
    @JsonField("patient_age")
    private String patientAge;
    /**
     * Both URLs are stored as sent; nothing here checks that they are well formed.
     */
    @JsonField("pay_url")
    private String payUrl;
    @JsonField("notice_url")
    private String noticeUrl;
    /**
     * Extra information kept as one raw string, with no parsing here.
     */
    @JsonField("reserved")
    private String reserved;

    public String getItemId() {
        return itemId;
    }

    public String getChannelNo() {
        return channelNo;
    }

    public String getOpenId() {
        return openId;
    }

    public String getInquiryId() {
        return inquiryId;
    }

    public int getDoctorId() {
        return doctorId;
    }

    public String getPatientOpenId() {
        return patientOpenId;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getPatientName() {
        return patientName;
    }

    public int getPatientSex() {
        return patientSex;
    }

    public String getPatientAge() {
        return patientAge;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public String getNoticeUrl() {
        return noticeUrl;
    }

    public String getReserved() {
        return reserved;
    }
}
