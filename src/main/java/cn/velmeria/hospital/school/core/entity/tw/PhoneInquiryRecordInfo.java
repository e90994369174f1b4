/*
 * Carries one phone consultation record as plain fields, each tagged with a JsonField annotation
 * naming the snake_case key it corresponds to. The class has no logic of its own: every getter
 * returns its field unchanged, every setter overwrites it, and toString renders the values for
 * logging. The field types follow the record data rather than one convention, mixing int ids,
 * String timestamps and a String price with one long timestamp.
 */
package cn.velmeria.hospital.school.core.entity.tw;

import cn.velmeria.doctorlibrary.util.json.JsonField;

public class PhoneInquiryRecordInfo {

    /**
     * The annotation string, not the Java field name, carries the key: askUid, for example, is
     * tagged ask_uid.
     */
    @JsonField("age")
    private int age;
    @JsonField("ask_uid")
    private int askUid;
    /**
     * callStatus and inquiryState are separate int codes. No constants for either are defined
     * here, and their setters accept any int.
     */
    @JsonField("call_status")
    private int callStatus;
    /**
     * createDt, finishDt and updateDt are Strings, while insertDt is a long. Comparing or sorting
     * by time needs different handling per field.
     */
    @JsonField("create_dt")
    private String createDt;
    @JsonField("doc_uid")
    private int docUid;
    @JsonField("doctor_name")
    private String doctorName;
    @JsonField("finish_dt")
    private String finishDt;
    /**
     * inquiryId and imInquiryId are two identifiers stored side by side; this class derives
     * neither from the other.
     */
    @JsonField("inquiry_id")
    private String inquiryId;
    @JsonField("inquiry_state")
    private int inquiryState;
    @JsonField("patient_name")
    private String patientName;
    @JsonField("pay_state")
    private int payState;
    /**
     * The price is kept as text, so any arithmetic must parse it first, and a non-numeric string
     * would fail there.
     */
    @JsonField("pc_price")
    private String pcPrice;
    @JsonField("trade_type")
    private int tradeType;
    @JsonField("insert_dt")
    private long insertDt;
    @JsonField("im_inquiry_id")
    private String imInquiryId;
    @JsonField("update_dt")
    private String updateDt;
    @JsonField("hospital_id")
    private int hospitalId;
    @JsonField("hospital_name")
    private String hospitalName;
    @JsonField("patient_sex")
    private String patientSex;

    @JsonField("refund_state")
    private int refundState;//是否退款

    public int getRefundState() {
        return refundState;
    }

    public void setRefundState(int refundState) {
        this.refundState = refundState;
    }

    public long getInsertDt() {
        return insertDt;
    }

    public void setInsertDt(long insertDt) {
        this.insertDt = insertDt;
    }

    public String getImInquiryId() {
        return imInquiryId;
    }

    public void setImInquiryId(String imInquiryId) {
        this.imInquiryId = imInquiryId;
    }

    public String getUpdateDt() {
        return updateDt;
    }

    public void setUpdateDt(String updateDt) {
        this.updateDt = updateDt;
    }

    public String getInquiryId() {
        return inquiryId;
    }

    public void setInquiryId(String inquiryId) {
        this.inquiryId = inquiryId;
    }

    public int getAskUid() {
        return askUid;
    }

    public void setAskUid(int askUid) {
        this.askUid = askUid;
    }

    public int getDocUid() {
        return docUid;
    }

    public void setDocUid(int docUid) {
        this.docUid = docUid;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public int getInquiryState() {
        return inquiryState;
    }

    public void setInquiryState(int inquiryState) {
        this.inquiryState = inquiryState;
    }

    public int getCallStatus() {
        return callStatus;
    }

    public void setCallStatus(int callStatus) {
        this.callStatus = callStatus;
    }

    public String getCreateDt() {
        return createDt;
    }

    public void setCreateDt(String createDt) {
        this.createDt = createDt;
    }

    public String getFinishDt() {
        return finishDt;
    }

    public void setFinishDt(String finishDt) {
        this.finishDt = finishDt;
    }

    public int getPayState() {
        return payState;
    }

    public void setPayState(int payState) {
        this.payState = payState;
    }

    public int getTradeType() {
        return tradeType;
    }

    public void setTradeType(int tradeType) {
        this.tradeType = tradeType;
    }

    public String getPcPrice() {
        return pcPrice;
    }

    public void setPcPrice(String pcPrice) {
        this.pcPrice = pcPrice;
    }

    public int getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(int hospitalId) {
        this.hospitalId = hospitalId;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getPatientSex() {
        return patientSex;
    }

    public void setPatientSex(String patientSex) {
        this.patientSex = patientSex;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    /**
     * String fields are quoted, so a null doctorName prints as doctorName='null', which reads like
     * a literal name in logs.
     */
    @Override
    public String toString() {
        return "PhoneInquiryRecordInfo{" +
                "inquiryId='" + inquiryId + '\'' +
                ", askUid=" + askUid +
                ", docUid=" + docUid +
                ", doctorName='" + doctorName + '\'' +
                ", patientName='" + patientName + '\'' +
                ", inquiryState=" + inquiryState +
                ", callStatus=" + callStatus +
                ", createDt='" + createDt + '\'' +
                ", finishDt='" + finishDt + '\'' +
                ", payState=" + payState +
                ", tradeType=" + tradeType +
                ", pcPrice='" + pcPrice + '\'' +
                ", hospitalId=" + hospitalId +
                ", hospitalName='" + hospitalName + '\'' +
                ", patientSex='" + patientSex + '\'' +
                ", age=" + age +
                ", refundState=" + refundState +
                '}';
    }
}
