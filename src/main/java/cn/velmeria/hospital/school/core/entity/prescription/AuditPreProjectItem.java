/*
 * One prescription row parsed from JSON and shared by several lists. The IDs, state codes, patient
 * fields, payment and delivery text, diagnosis, image URL and a list of drug names are all read
 * from the keys in the JsonField annotations. Only the order state and its reason have setters, so
 * every other field keeps the value the JSON gave.
 */
package cn.velmeria.hospital.school.core.entity.prescription;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.util.List;

/**
 * 一张处方（审核列表、问诊处方记录、首页列表共用）：处方 ID、项目 ID、渠道号、订单 ID 和状态、
 * 患者信息、支付和配送方式、诊断、药品和原始处方图片。
 */
public class AuditPreProjectItem {
    /**
     * The prescription, project and channel IDs are Strings while the order ID is an int, so
     * compare the Strings with equals.
     */
    @JsonField("rp_id")
    private String rpId;
    @JsonField("item_id")
    private String itemId;
    @JsonField("channel_no")
    private String channelNo;
    @JsonField("order_id")
    private int orderId;
    /**
     * State and reason codes are raw ints with no constants here. Their setters take the ints that
     * PrescriptionOrderState carries.
     */
    @JsonField("order_state")
    private int orderState;
    @JsonField("state_reason")
    private int stateReason;
    @JsonField("rp_type")
    private int rpType;
    @JsonField("check_state")
    private int checkState;
    @JsonField("patient_name")
    private String patientName;
    @JsonField("gender")
    private int gender;
    @JsonField("age")
    private int age;
    /**
     * Payment flag as an int, while the payment time, type and delivery type below stay as server
     * text.
     */
    @JsonField("is_pay")
    private int isPay;
    @JsonField("pay_dt")
    private String payDt;
    @JsonField("pay_type")
    private String payType;
    @JsonField("delivery_type")
    private String deliveryType;
    /**
     * Diagnosis text shown as sent; nothing here looks up or checks the code it names.
     */
    @JsonField("icd10_name")
    private String icd10Name;
    @JsonField("insert_dt")
    private String insertDt;
    @JsonField("medical_img_url")
    private String medicalImgUrl;
    /**
     * Each entry keeps only a drug name. The list is null when goods_list is not set.
     */
    @JsonField("goods_list")
    private List<PreMedicineInfo> goodsList;

    public String getRpId() {
        return rpId;
    }

    public String getItemId() {
        return itemId;
    }

    public String getChannelNo() {
        return channelNo;
    }

    public int getOrderId() {
        return orderId;
    }

    public int getOrderState() {
        return orderState;
    }

    public void setOrderState(int orderState) {
        this.orderState = orderState;
    }

    public int getStateReason() {
        return stateReason;
    }

    public void setStateReason(int stateReason) {
        this.stateReason = stateReason;
    }

    public int getRpType() {
        return rpType;
    }

    public int getCheckState() {
        return checkState;
    }

    public String getPatientName() {
        return patientName;
    }

    public int getGender() {
        return gender;
    }

    public int getAge() {
        return age;
    }

    public int getIsPay() {
        return isPay;
    }

    public String getPayDt() {
        return payDt;
    }

    public String getPayType() {
        return payType;
    }

    public String getDeliveryType() {
        return deliveryType;
    }

    public String getIcd10Name() {
        return icd10Name;
    }

    public String getInsertDt() {
        return insertDt;
    }

    public String getMedicalImgUrl() {
        return medicalImgUrl;
    }

    public List<PreMedicineInfo> getGoodsList() {
        return goodsList;
    }
}
