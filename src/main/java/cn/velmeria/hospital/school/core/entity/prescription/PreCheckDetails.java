/*
 * Holds one prescription review record as a mutable bean: patient and doctor details, diagnosis,
 * review and dispensing user ids with their display names, attached image and PDF references,
 * payment and channel strings, and three nested lists for diseases, medicine items and files. Each
 * field carries a @JsonField key, mostly in snake case, that differs from its Java name, so
 * renaming a field leaves its key unchanged. Getters and setters only read and assign, with no
 * checks, copies or conversions. Numeric codes are int and read as 0 when never set, while strings
 * and lists read as null.
 */
package cn.velmeria.hospital.school.core.entity.prescription;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.util.List;

/**
 * 学院处方审核详情信息
 */
public class PreCheckDetails {
    /**
     * rpId, rpNo and hospitalRpid are three separate String values under their own keys; nothing
     * here links them or checks their format, so code that needs one must read that exact field.
     */
    @JsonField("rp_id")
    private String rpId;

    @JsonField("rp_no")
    private String rpNo;

    //医院处方号
    @JsonField("hospital_rpid")
    private String hospitalRpid;

    //患者姓名
    @JsonField("patient_name")
    private String patientName;

    //患者年龄
    @JsonField("age")
    private int age;

    //患者性别
    @JsonField("gender")
    private int gender;

    //患者身份证
    @JsonField("id_card")
    private String idCard;

    //患者手机号
    @JsonField("phone_num")
    private String phoneNum;
    //处方类型
    @JsonField("rp_type")
    private int rpType;
    //项目id
    @JsonField("item_id")
    private String itemId;

    //医生id
    @JsonField("doctor_id")
    private int doctorId;
    //医生姓名
    @JsonField("doctor_name")
    private String doctorName;
    //科室
    @JsonField("doctor_department")
    private String doctorDepartment;

    //所属医院
    @JsonField("doctor_hospital")
    private String doctorHospital;
    //ICD10诊断id
    @JsonField("icd10_id")
    private String icd10Id;

    //ICD10诊断名称
    @JsonField("icd10_name")
    private String icd10Name;
    //医嘱
    @JsonField("advice_desc")
    private String adviceDesc;

    //处方状态
    @JsonField("rp_state")
    private int rpState;

    //处方校验状态
    @JsonField("check_state")
    private int checkState;
    //审核备注
    @JsonField("check_desc")
    private String checkDesc;
    //流转审核时间
    @JsonField("check_dt")
    private String checkDt;
    //审核时间
    @JsonField("verify_dt")
    private String verifyDt;
    /**
     * insertDt, like checkDt and verifyDt, is kept as a raw String; no parsing, formatting or
     * ordering happens in this class, so any comparison of these times must first convert them.
     */
    @JsonField("insert_dt")
    private String insertDt;

    /**
     * rpValid is an int, so a record that never set it reads as 0, and from this field alone that
     * cannot be told apart from an explicit 0.
     */
    @JsonField("rp_valid")
    private int rpValid;
    //流转审核用户id
    @JsonField("check_uid")
    private String checkUid;

    //处方审核用户id
    @JsonField("proof_uid")
    private String proofUid;

    //流转调配用户id
    @JsonField("allocate_uid")
    private String allocateUid;

    //调配用户id
    @JsonField("dispensing_uid")
    private String dispensingUid;

    //流转处方审核人
    @JsonField("check_uid_name")
    private String checkUidName;

    /**
     * proofUidName is stored apart from proofUid; setting either one leaves the other unchanged,
     * so callers that change the user must set both.
     */
    @JsonField("proof_uid_name")
    private String proofUidName;

    //流转处方发放人
    @JsonField("allocate_uid_name")
    private String allocateUidName;

    /**
     * dispensingUidName pairs with dispensingUid in the same loose way; the class never derives a
     * name from an id.
     */
    @JsonField("dispensing_uid_name")
    private String dispensingUidName;

    /**
     * medicalImg and medicalImgUrl, and likewise medicalPdf and medicalPdfUrl, are independent
     * fields; setting one of a pair does not fill in the other.
     */
    @JsonField("medical_img")
    private String medicalImg;

    @JsonField("medical_pdf")
    private String medicalPdf;

    /**
     * The key here is the camelCase string medicalImgUrl rather than snake case like the
     * neighbouring keys, so any mapping for this field must use exactly that spelling.
     */
    @JsonField("medicalImgUrl")
    private String medicalImgUrl;

    @JsonField("medical_pdf_url")
    private String medicalPdfUrl;

    /**
     * diseaseList is null until set; its getter returns the held list itself, so adding to or
     * removing from the returned list changes this record.
     */
    @JsonField("disease_list")
    private List<PreCheckDiseaseInfo> diseaseList;

    /**
     * goodsList behaves the same way: no copy is made on get or set, so two records given the same
     * list share every change to it.
     */
    @JsonField("goods_list")
    private List<PreAddMedicineItem> goodsList;


    /**
     * fileList holds entries of the nested FileInfo type, each pairing an rp_file value with an
     * rp_file_url value.
     */
    @JsonField("file_list")
    private List<FileInfo> fileList;

    /**
     * deliveryType is a String here, and PreProjectDetail also keeps delivery_type as a String, so
     * the value can pass between them without conversion.
     */
    @JsonField("delivery_type")
    private String deliveryType;

    @JsonField("dc_temp_id")
    private String dcTempId;

    @JsonField("dealer_id")
    private String dealerId;

    @JsonField("dstore_id")
    private String dstoreId;

    @JsonField("patient_open_id")
    private String patientOpenId;

    /**
     * payUrl and noticeUrl are stored exactly as given; this class does not build, encode or
     * validate them.
     */
    @JsonField("pay_url")
    private String payUrl;

    @JsonField("notice_url")
    private String noticeUrl;

    /**
     * channelSource, channel and channelNo are three separate strings under three keys; none is
     * derived from another.
     */
    @JsonField("channel_source")
    private String channelSource;
    @JsonField("channel")
    private String channel;
    @JsonField("channel_no")
    private String channelNo;
    @JsonField("inquiry_id")
    private String inquiryId;
    @JsonField("reserved")
    private String reserved;
    /**
     * hospitalSign is only held and returned here; this class neither computes nor checks it
     * against the other fields.
     */
    @JsonField("hospital_sign")
    private String hospitalSign;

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

    public String getCheckDesc() {
        return checkDesc;
    }

    public void setCheckDesc(String checkDesc) {
        this.checkDesc = checkDesc;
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

    public int getRpValid() {
        return rpValid;
    }

    public void setRpValid(int rpValid) {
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
     * Returns the stored reference, which may be null when no disease list was set, so callers
     * should check before iterating.
     */
    public List<PreCheckDiseaseInfo> getDiseaseList() {
        return diseaseList;
    }

    public void setDiseaseList(List<PreCheckDiseaseInfo> diseaseList) {
        this.diseaseList = diseaseList;
    }

    public List<PreAddMedicineItem> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<PreAddMedicineItem> goodsList) {
        this.goodsList = goodsList;
    }

    public List<FileInfo> getFileList() {
        return fileList;
    }

    public void setFileList(List<FileInfo> fileList) {
        this.fileList = fileList;
    }

    public String getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(String deliveryType) {
        this.deliveryType = deliveryType;
    }

    public String getDcTempId() {
        return dcTempId;
    }

    public void setDcTempId(String dcTempId) {
        this.dcTempId = dcTempId;
    }

    public String getDealerId() {
        return dealerId;
    }

    public void setDealerId(String dealerId) {
        this.dealerId = dealerId;
    }

    public String getDstoreId() {
        return dstoreId;
    }

    public void setDstoreId(String dstoreId) {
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

    public String getChannelSource() {
        return channelSource;
    }

    public void setChannelSource(String channelSource) {
        this.channelSource = channelSource;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(String channelNo) {
        this.channelNo = channelNo;
    }

    public String getInquiryId() {
        return inquiryId;
    }

    public void setInquiryId(String inquiryId) {
        this.inquiryId = inquiryId;
    }

    public String getReserved() {
        return reserved;
    }

    public void setReserved(String reserved) {
        this.reserved = reserved;
    }

    public String getHospitalSign() {
        return hospitalSign;
    }

    public void setHospitalSign(String hospitalSign) {
        this.hospitalSign = hospitalSign;
    }

    /**
     * FileInfo is a static nested class, so instances can be created without a PreCheckDetails
     * instance, as list elements need.
     */
    public static class FileInfo{
        @JsonField("rp_file")
        private String rpFile;
        @JsonField("rp_file_url")
        private String rpFileUrl;

        public String getRpFile() {
            return rpFile;
        }

        public void setRpFile(String rpFile) {
            this.rpFile = rpFile;
        }

        public String getRpFileUrl() {
            return rpFileUrl;
        }

        public void setRpFileUrl(String rpFileUrl) {
            this.rpFileUrl = rpFileUrl;
        }
    }

}
