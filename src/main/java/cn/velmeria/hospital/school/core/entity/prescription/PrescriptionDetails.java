/*
 * Holds one prescription record as plain mutable state: identifiers, patient and doctor data, an
 * icd10 pair, int state codes, time strings, staff user ids with their names, file and URL
 * strings, delivery and store ids, and two typed lists. Each field carries a @JsonField annotation
 * whose string, mostly snake_case, is the key it is tagged with, independent of the Java field
 * name. Every field has a getter that returns it and a setter that replaces it, with no validation
 * or conversion. Unset int fields read as 0 and all others as null, and no call order is required.
 */
package cn.velmeria.hospital.school.core.entity.prescription;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.util.List;

public class PrescriptionDetails {
    /**
     * rpId, rpNo and hospitalRpid are three independent strings; nothing in this class links them
     * or checks one against another.
     */
    @JsonField("rp_id")
    private String rpId;
    @JsonField("rp_no")
    private String rpNo;
    @JsonField("hospital_rpid")
    private String hospitalRpid;
    @JsonField("patient_name")
    private String patientName;
    /**
     * Because age and gender are primitive ints, a record where they were never set reads back 0,
     * which cannot be told apart from a real 0; the meaning of each gender value is not defined
     * here.
     */
    @JsonField("age")
    private int age;
    @JsonField("gender")
    private int gender;
    /**
     * idCard and phoneNum are kept as Strings, so leading zeros and non-digit characters survive
     * unchanged; no format or length check happens in this class.
     */
    @JsonField("id_card")
    private String idCard;
    @JsonField("phone_num")
    private String phoneNum;
    /**
     * rpType is a bare int code whose allowed values are not defined in this class, and the setter
     * accepts any int.
     */
    @JsonField("rp_type")
    private int rpType;
    @JsonField("item_id")
    private String itemId;
    @JsonField("open_id")
    private String openId;
    @JsonField("doctor_id")
    private int doctorId;
    @JsonField("doctor_name")
    private String doctorName;
    @JsonField("doctor_department")
    private String doctorDepartment;
    @JsonField("doctor_hospital")
    private String doctorHospital;
    @JsonField("icd10_id")
    private String icd10Id;
    @JsonField("icd10_name")
    private String icd10Name;
    @JsonField("advice_desc")
    private String adviceDesc;
    /**
     * rpState and checkState are separate int codes, both 0 when unset; no transition rule between
     * values is enforced by the setters.
     */
    @JsonField("rp_state")
    private int rpState;
    @JsonField("check_state")
    private int checkState;
    /**
     * checkDt, verifyDt and insertDt are held as raw text with no parsing, so their format is
     * whatever was stored, and no ordering between them is checked.
     */
    @JsonField("check_dt")
    private String checkDt;
    @JsonField("verify_dt")
    private String verifyDt;
    @JsonField("insert_dt")
    private String insertDt;
    /**
     * rpValid is a String rather than a boolean, and this class does not interpret its value.
     */
    @JsonField("rp_valid")
    private String rpValid;
    @JsonField("check_uid")
    private String checkUid;
    @JsonField("proof_uid")
    private String proofUid;
    @JsonField("allocate_uid")
    private String allocateUid;
    @JsonField("dispensing_uid")
    private String dispensingUid;
    @JsonField("check_uid_name")
    private String checkUidName;
    @JsonField("proof_uid_name")
    private String proofUidName;
    @JsonField("allocate_uid_name")
    private String allocateUidName;
    @JsonField("dispensing_uid_name")
    private String dispensingUidName;
    @JsonField("medical_img")
    private String medicalImg;
    @JsonField("medical_pdf")
    private String medicalPdf;
    @JsonField("medicalImgUrl")
    private String medicalImgUrl;
    @JsonField("medical_pdf_url")
    private String medicalPdfUrl;
    /**
     * diseaseList and goodsList are null until set and hold whatever List object the setter
     * received.
     */
    @JsonField("disease_list")
    private List<ClinicalDiagnosisItem> diseaseList;
    @JsonField("goods_list")
    private List<PreAddMedicineItem> goodsList;
    /**
     * Although its key ends in "list", fileList is a single String; no splitting into items
     * happens here.
     */
    @JsonField("file_list")
    private String fileList;
    @JsonField("delivery_type")
    private String deliveryType;
    /**
     * dcTempId, dealerId and dstoreId are ints, so an unset id reads as 0.
     */
    @JsonField("dc_temp_id")
    private int dcTempId;
    @JsonField("dealer_id")
    private int dealerId;
    @JsonField("dstore_id")
    private int dstoreId;
    @JsonField("patient_open_id")
    private String patientOpenId;
    /**
     * payUrl and noticeUrl are stored as given, with no URL parsing or validation.
     */
    @JsonField("pay_url")
    private String payUrl;
    @JsonField("notice_url")
    private String noticeUrl;
    /**
     * Like medicalImgUrl, this key is camelCase, unlike most other keys in the class.
     */
    @JsonField("channelNo")
    private String channelNo;
    @JsonField("inquiry_id")
    private String inuqiryId;
    /**
     * No logic in this class reads reserved; it is only stored and returned.
     */
    @JsonField("reserved")
    private String reserved;

    /**
     * Each accessor below reads or overwrites exactly one field directly; String and List setters
     * accept null, and int setters accept any value, including negatives.
     */
    public String getRpId() {
        return rpId;
    }

    public void setRpId(String rpId) {
        this.rpId = rpId;
    }

    public String getRpNo() {
        return rpNo;
    }

    public void setRpNo(String rpNo) {
        this.rpNo = rpNo;
    }

    public String getHospitalRpid() {
        return hospitalRpid;
    }

    public void setHospitalRpid(String hospitalRpid) {
        this.hospitalRpid = hospitalRpid;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    /**
     * Returns 0 when age was never set, since the field is a primitive int.
     */
    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public int getRpType() {
        return rpType;
    }

    public void setRpType(int rpType) {
        this.rpType = rpType;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public int getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getDoctorDepartment() {
        return doctorDepartment;
    }

    public void setDoctorDepartment(String doctorDepartment) {
        this.doctorDepartment = doctorDepartment;
    }

    public String getDoctorHospital() {
        return doctorHospital;
    }

    public void setDoctorHospital(String doctorHospital) {
        this.doctorHospital = doctorHospital;
    }

    public String getIcd10Id() {
        return icd10Id;
    }

    public void setIcd10Id(String icd10Id) {
        this.icd10Id = icd10Id;
    }

    public String getIcd10Name() {
        return icd10Name;
    }

    public void setIcd10Name(String icd10Name) {
        this.icd10Name = icd10Name;
    }

    public String getAdviceDesc() {
        return adviceDesc;
    }

    public void setAdviceDesc(String adviceDesc) {
        this.adviceDesc = adviceDesc;
    }

    public int getRpState() {
        return rpState;
    }

    public void setRpState(int rpState) {
        this.rpState = rpState;
    }

    public int getCheckState() {
        return checkState;
    }

    public void setCheckState(int checkState) {
        this.checkState = checkState;
    }

    public String getCheckDt() {
        return checkDt;
    }

    public void setCheckDt(String checkDt) {
        this.checkDt = checkDt;
    }

    public String getVerifyDt() {
        return verifyDt;
    }

    public void setVerifyDt(String verifyDt) {
        this.verifyDt = verifyDt;
    }

    public String getInsertDt() {
        return insertDt;
    }

    public void setInsertDt(String insertDt) {
        this.insertDt = insertDt;
    }

    public String getRpValid() {
        return rpValid;
    }

    public void setRpValid(String rpValid) {
        this.rpValid = rpValid;
    }

    public String getCheckUid() {
        return checkUid;
    }

    public void setCheckUid(String checkUid) {
        this.checkUid = checkUid;
    }

    public String getProofUid() {
        return proofUid;
    }

    public void setProofUid(String proofUid) {
        this.proofUid = proofUid;
    }

    public String getAllocateUid() {
        return allocateUid;
    }

    public void setAllocateUid(String allocateUid) {
        this.allocateUid = allocateUid;
    }

    public String getDispensingUid() {
        return dispensingUid;
    }

    public void setDispensingUid(String dispensingUid) {
        this.dispensingUid = dispensingUid;
    }

    public String getCheckUidName() {
        return checkUidName;
    }

    public void setCheckUidName(String checkUidName) {
        this.checkUidName = checkUidName;
    }

    public String getProofUidName() {
        return proofUidName;
    }

    public void setProofUidName(String proofUidName) {
        this.proofUidName = proofUidName;
    }

    public String getAllocateUidName() {
        return allocateUidName;
    }

    public void setAllocateUidName(String allocateUidName) {
        this.allocateUidName = allocateUidName;
    }

    public String getDispensingUidName() {
        return dispensingUidName;
    }

    public void setDispensingUidName(String dispensingUidName) {
        this.dispensingUidName = dispensingUidName;
    }

    public String getMedicalImg() {
        return medicalImg;
    }

    public void setMedicalImg(String medicalImg) {
        this.medicalImg = medicalImg;
    }

    public String getMedicalPdf() {
        return medicalPdf;
    }

    public void setMedicalPdf(String medicalPdf) {
        this.medicalPdf = medicalPdf;
    }

    public String getMedicalImgUrl() {
        return medicalImgUrl;
    }

    public void setMedicalImgUrl(String medicalImgUrl) {
        this.medicalImgUrl = medicalImgUrl;
    }

    public String getMedicalPdfUrl() {
        return medicalPdfUrl;
    }

    public void setMedicalPdfUrl(String medicalPdfUrl) {
        this.medicalPdfUrl = medicalPdfUrl;
    }

    /**
     * Returns the stored list reference itself, which is null until setDiseaseList runs, so
     * callers that iterate it must handle null.
     */
    public List<ClinicalDiagnosisItem> getDiseaseList() {
        return diseaseList;
    }

    /**
     * Keeps the caller's list object rather than a copy, so later changes to that list show
     * through this getter and the reverse.
     */
    public void setDiseaseList(List<ClinicalDiagnosisItem> diseaseList) {
        this.diseaseList = diseaseList;
    }

    /**
     * Same contract as getDiseaseList: the stored reference or null.
     */
    public List<PreAddMedicineItem> getGoodsList() {
        return goodsList;
    }

    /**
     * Stores the given list by reference, as setDiseaseList does.
     */
    public void setGoodsList(List<PreAddMedicineItem> goodsList) {
        this.goodsList = goodsList;
    }

    /**
     * Returns the raw file_list string with no splitting.
     */
    public String getFileList() {
        return fileList;
    }

    public void setFileList(String fileList) {
        this.fileList = fileList;
    }

    public String getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(String deliveryType) {
        this.deliveryType = deliveryType;
    }

    public int getDcTempId() {
        return dcTempId;
    }

    public void setDcTempId(int dcTempId) {
        this.dcTempId = dcTempId;
    }

    public int getDealerId() {
        return dealerId;
    }

    public void setDealerId(int dealerId) {
        this.dealerId = dealerId;
    }

    public int getDstoreId() {
        return dstoreId;
    }

    public void setDstoreId(int dstoreId) {
        this.dstoreId = dstoreId;
    }

    public String getPatientOpenId() {
        return patientOpenId;
    }

    public void setPatientOpenId(String patientOpenId) {
        this.patientOpenId = patientOpenId;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public String getNoticeUrl() {
        return noticeUrl;
    }

    public void setNoticeUrl(String noticeUrl) {
        this.noticeUrl = noticeUrl;
    }

    public String getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(String channelNo) {
        this.channelNo = channelNo;
    }

    /**
     * The accessor follows the field spelling, not the "inquiry_id" key.
     */
    public String getInuqiryId() {
        return inuqiryId;
    }

    public void setInuqiryId(String inuqiryId) {
        this.inuqiryId = inuqiryId;
    }

    public String getReserved() {
        return reserved;
    }

    /**
     * Overwrites reserved with any value, null included.
     */
    public void setReserved(String reserved) {
        this.reserved = reserved;
    }
}
