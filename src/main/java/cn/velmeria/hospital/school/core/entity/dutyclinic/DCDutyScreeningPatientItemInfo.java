/*
 * Serializable record of one screened patient entry. It holds patient, application and temp ids,
 * demographic and contact details, pregnancy and referral status, an insertion time and a list of
 * attachment strings. Each field is bound by JsonField to a snake_case key and exposed through
 * plain accessors, with nothing derived or validated. gender is the only int field, so it reads 0
 * until set, while every other field is null until set.
 */
package cn.velmeria.hospital.school.core.entity.dutyclinic;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;
import java.util.List;

public class DCDutyScreeningPatientItemInfo implements Serializable {

    @JsonField(value = "patient_id")
    private String patientId; //患者id
    @JsonField(value = "item_id")
    private String itemId; //申请单ID(流水单号)
    @JsonField(value = "temp_id")
    private String tempId;
    @JsonField(value = "patient_name")
    private String patientName; //就诊人姓名
    /**
     * Age is a string, not a number, so any arithmetic on it needs parsing by the caller.
     */
    @JsonField(value = "age")
    private String age; //年龄
    /**
     * This field is separate from contactPhone below. Each is bound to its own JSON key, and
     * neither setter touches the other.
     */
    @JsonField(value = "phone_num")
    private String phoneNum; //联系电话
    @JsonField(value = "gender")
    private int gender; //性别
    @JsonField(value = "is_pregnancy")
    private String isPregnancy; //怀孕情况
    @JsonField(value = "doctor_id")
    private String doctorId; //医生id
    @JsonField(value = "is_referral")
    private String isReferral; //是否转诊
    /**
     * The JSON key is "insert_dt", while the Java name and its accessors use inserDt. Renaming the
     * field keeps the binding only as long as the annotation value stays the same.
     */
    @JsonField(value = "insert_dt")
    private String inserDt; //录入时间
    /**
     * setMetaList stores the given reference and getMetaList returns that same reference, so
     * changes made through either side affect one shared list. The list is null until set.
     */
    @JsonField(value = "meta_list")
    private List<String> metaList; // 附件集合
    @JsonField(value = "now_addr")
    private String nowAddr; //当前住址
    @JsonField(value = "contact_phone")
    private String contactPhone; //联系电话
    @JsonField(value = "card_no")
    private String cardNo; //证件号
    @JsonField(value = "source")
    private String source; //来源

    public String getNowAddr() {
        return nowAddr;
    }

    public void setNowAddr(String nowAddr) {
        this.nowAddr = nowAddr;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getTempId() {
        return tempId;
    }

    public void setTempId(String tempId) {
        this.tempId = tempId;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getIsPregnancy() {
        return isPregnancy;
    }

    public void setIsPregnancy(String isPregnancy) {
        this.isPregnancy = isPregnancy;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getIsReferral() {
        return isReferral;
    }

    public void setIsReferral(String isReferral) {
        this.isReferral = isReferral;
    }

    public String getInserDt() {
        return inserDt;
    }

    public void setInserDt(String inserDt) {
        this.inserDt = inserDt;
    }

    public List<String> getMetaList() {
        return metaList;
    }

    public void setMetaList(List<String> metaList) {
        this.metaList = metaList;
    }

    /**
     * Lists every field, including the attachment list through its toString. Phone numbers,
     * address and card number appear in the output as plain text.
     */
    @Override
    public String toString() {
        return "DCDutyScreeningPatientItemInfo{" +
                "patientId='" + patientId + '\'' +
                ", itemId='" + itemId + '\'' +
                ", tempId='" + tempId + '\'' +
                ", patientName='" + patientName + '\'' +
                ", age='" + age + '\'' +
                ", phoneNum='" + phoneNum + '\'' +
                ", gender=" + gender +
                ", isPregnancy='" + isPregnancy + '\'' +
                ", doctorId='" + doctorId + '\'' +
                ", isReferral='" + isReferral + '\'' +
                ", inserDt='" + inserDt + '\'' +
                ", metaList=" + metaList +
                ", nowAddr='" + nowAddr + '\'' +
                ", contactPhone='" + contactPhone + '\'' +
                ", cardNo='" + cardNo + '\'' +
                ", source='" + source + '\'' +
                '}';
    }
}
