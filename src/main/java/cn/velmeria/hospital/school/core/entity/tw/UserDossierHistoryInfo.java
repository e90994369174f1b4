/*
 * Holds one past inquiry from a patient's record as a plain data bean: identifiers, three
 * timestamps, two int flags, and free-text disease and diagnosis strings, each tied to a JsonField
 * key. Getters and setters store and return values exactly as given, with no checks or
 * conversions.
 */
package cn.velmeria.hospital.school.core.entity.tw;

import cn.velmeria.doctorlibrary.util.json.JsonField;

public class UserDossierHistoryInfo {
    @JsonField(value = "doc_name")
    private String docName;
    /**
     * inquiryId is a String here while oriInquiryId below is a long, so linking an inquiry to its
     * predecessor needs a conversion between the two.
     */
    @JsonField(value = "inquiry_id")
    private String inquiryId;
    /**
     * The user and doctor ids are ints here, whereas UserDossierInfo keeps docUid as a String.
     */
    @JsonField(value = "ask_uid")
    private int askUid;
    @JsonField(value = "doc_uid")
    private int docUid;
    @JsonField(value = "patient_id")
    private int patientId;
    /**
     * The three timestamps are longs and stay at 0 when never set; this class does not fix their
     * unit.
     */
    @JsonField(value = "create_dt")
    private long createDt;
    @JsonField(value = "start_dt")
    private long startDt;
    @JsonField(value = "finish_dt")
    private long finishDt;
    //转诊标识
    @JsonField(value = "occ_referral")
    private int occReferral;
    @JsonField(value = "classic_flag")
    private int classicFlag;
    //上一次问诊ID
    @JsonField(value = "ori_inquiry_id")
    private long oriInquiryId;
    /**
     * Free text, stored without trimming or length limits.
     */
    @JsonField(value = "disease_desc")
    private String diseaseDesc;
    @JsonField(value = "diagnosis")
    private String diagnosis;

    /**
     * Leaves every field at its Java default, null for strings and 0 for numbers, until setters
     * fill them.
     */
    public UserDossierHistoryInfo() {
    }

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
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

    public int getPatientId() {
        return patientId;
    }

    public void setPatientId(int patientId) {
        this.patientId = patientId;
    }

    public long getCreateDt() {
        return createDt;
    }

    public void setCreateDt(long createDt) {
        this.createDt = createDt;
    }

    public long getStartDt() {
        return startDt;
    }

    public void setStartDt(long startDt) {
        this.startDt = startDt;
    }

    public long getFinishDt() {
        return finishDt;
    }

    public void setFinishDt(long finishDt) {
        this.finishDt = finishDt;
    }

    public int getOccReferral() {
        return occReferral;
    }

    public void setOccReferral(int occReferral) {
        this.occReferral = occReferral;
    }

    public int getClassicFlag() {
        return classicFlag;
    }

    public void setClassicFlag(int classicFlag) {
        this.classicFlag = classicFlag;
    }

    public long getOriInquiryId() {
        return oriInquiryId;
    }

    public void setOriInquiryId(long oriInquiryId) {
        this.oriInquiryId = oriInquiryId;
    }

    public String getDiseaseDesc() {
        return diseaseDesc;
    }

    public void setDiseaseDesc(String diseaseDesc) {
        this.diseaseDesc = diseaseDesc;
    }

    public String getDiagnosis() {
        return diagnosis;
    }

    public void setDiagnosis(String diagnosis) {
        this.diagnosis = diagnosis;
    }
}
