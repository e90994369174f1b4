/*
 * Holds the details of one refund request as plain strings, most bound to snake_case JSON keys
 * through JsonField. They cover the inquiry, doctor, user and patient it concerns, the amount, the
 * apply and pay states, and two sets of approval dates and reasons. No value is parsed, so
 * amounts, ages, states and dates stay in whatever text form they were set with. Unlike
 * RefundListContentInfo it is not Serializable and has no busi_type, but it carries an extra
 * time_out value outside the JSON mapping.
 */
package cn.velmeria.hospital.school.core.entity.tw;

import cn.velmeria.doctorlibrary.util.json.JsonField;

public class RefundDetailInfo {

    /**
     * Carries no JsonField annotation, unlike every other field, and toString leaves it out.
     * Inside this class only its own getter and setter touch it.
     */
    private String time_out ;
    public String getTime_out() {
        return time_out;
    }

    public void setTime_out(String time_out) {
        this.time_out = time_out;
    }

    /**
     * Field names mirror the JSON keys, which is why the accessors keep underscores, as in
     * getInquiry_id.
     */
    @JsonField("inquiry_id")
    private String inquiry_id;

    @JsonField("reason")
    private String reason;

    @JsonField("doc_uid")
    private String doc_uid;

    @JsonField("doc_name")
    private String doc_name;

    @JsonField("user_id")
    private String user_id;

    @JsonField("patient_name")
    private String patient_name;

    @JsonField("patient_phone_num")
    private String patient_phone_num;

    /**
     * Both apply_state and pay_state are strings, so any check on them works on text, such as "1"
     * rather than 1. No constants for their values are defined here.
     */
    @JsonField("apply_state")
    private String apply_state;

    @JsonField("insert_dt")
    private String insert_dt;

    /**
     * Kept as text; turning it into a number for display or sums is left to the caller, and an
     * empty or non-numeric value is stored unchanged.
     */
    @JsonField("refund_amount")
    private String refund_amount;

    /**
     * A string like every other field here, so an age such as "35" needs parsing before any
     * arithmetic.
     */
    @JsonField("age")
    private String age;

    @JsonField("patient_sex")
    private String patient_sex;

    @JsonField("patient_id")
    private String patient_id;

    @JsonField("pay_state")
    private String pay_state;

    /**
     * The doc_approve pair and the busi_approve trio below record two separate approval steps,
     * each with its own date and reason. Only the busi_approve step also has a user field.
     */
    @JsonField("doc_approve_dt")
    private String doc_approve_dt;

    @JsonField("doc_approve_reason")
    private String doc_approve_reason;

    @JsonField("busi_approve_reason")
    private String busi_approve_reason;

    @JsonField("busi_approve_dt")
    private String busi_approve_dt;

    @JsonField("busi_approve_user")
    private String busi_approve_user;

    public String getInquiry_id() {
        return inquiry_id;
    }

    public void setInquiry_id(String inquiry_id) {
        this.inquiry_id = inquiry_id;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getDoc_uid() {
        return doc_uid;
    }

    public void setDoc_uid(String doc_uid) {
        this.doc_uid = doc_uid;
    }

    public String getDoc_name() {
        return doc_name;
    }

    public void setDoc_name(String doc_name) {
        this.doc_name = doc_name;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getPatient_name() {
        return patient_name;
    }

    public void setPatient_name(String patient_name) {
        this.patient_name = patient_name;
    }

    public String getPatient_phone_num() {
        return patient_phone_num;
    }

    public void setPatient_phone_num(String patient_phone_num) {
        this.patient_phone_num = patient_phone_num;
    }

    public String getApply_state() {
        return apply_state;
    }

    public void setApply_state(String apply_state) {
        this.apply_state = apply_state;
    }

    public String getInsert_dt() {
        return insert_dt;
    }

    public void setInsert_dt(String insert_dt) {
        this.insert_dt = insert_dt;
    }

    public String getRefund_amount() {
        return refund_amount;
    }

    public void setRefund_amount(String refund_amount) {
        this.refund_amount = refund_amount;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getPatient_sex() {
        return patient_sex;
    }

    public void setPatient_sex(String patient_sex) {
        this.patient_sex = patient_sex;
    }

    public String getPatient_id() {
        return patient_id;
    }

    public void setPatient_id(String patient_id) {
        this.patient_id = patient_id;
    }

    public String getPay_state() {
        return pay_state;
    }

    public void setPay_state(String pay_state) {
        this.pay_state = pay_state;
    }

    public String getDoc_approve_dt() {
        return doc_approve_dt;
    }

    public void setDoc_approve_dt(String doc_approve_dt) {
        this.doc_approve_dt = doc_approve_dt;
    }

    public String getDoc_approve_reason() {
        return doc_approve_reason;
    }

    public void setDoc_approve_reason(String doc_approve_reason) {
        this.doc_approve_reason = doc_approve_reason;
    }

    public String getBusi_approve_reason() {
        return busi_approve_reason;
    }

    public void setBusi_approve_reason(String busi_approve_reason) {
        this.busi_approve_reason = busi_approve_reason;
    }

    public String getBusi_approve_dt() {
        return busi_approve_dt;
    }

    public void setBusi_approve_dt(String busi_approve_dt) {
        this.busi_approve_dt = busi_approve_dt;
    }

    public String getBusi_approve_user() {
        return busi_approve_user;
    }

    public void setBusi_approve_user(String busi_approve_user) {
        this.busi_approve_user = busi_approve_user;
    }

    /**
     * Lists the 19 JSON-mapped fields in declaration order, each in single quotes, so null appears
     * as 'null'. time_out is not part of the output, and patient name and phone number are printed
     * as stored.
     */
    @Override
    public String toString() {
        return "RefundDetailInfo{" +
                "inquiry_id='" + inquiry_id + '\'' +
                ", reason='" + reason + '\'' +
                ", doc_uid='" + doc_uid + '\'' +
                ", doc_name='" + doc_name + '\'' +
                ", user_id='" + user_id + '\'' +
                ", patient_name='" + patient_name + '\'' +
                ", patient_phone_num='" + patient_phone_num + '\'' +
                ", apply_state='" + apply_state + '\'' +
                ", insert_dt='" + insert_dt + '\'' +
                ", refund_amount='" + refund_amount + '\'' +
                ", age='" + age + '\'' +
                ", patient_sex='" + patient_sex + '\'' +
                ", patient_id='" + patient_id + '\'' +
                ", pay_state='" + pay_state + '\'' +
                ", doc_approve_dt='" + doc_approve_dt + '\'' +
                ", doc_approve_reason='" + doc_approve_reason + '\'' +
                ", busi_approve_reason='" + busi_approve_reason + '\'' +
                ", busi_approve_dt='" + busi_approve_dt + '\'' +
                ", busi_approve_user='" + busi_approve_user + '\'' +
                '}';
    }
}
