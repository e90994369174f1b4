/*
 * Carries a referral form's patient, visit and hospital data, filled either from JSON or field by
 * field through setters. Almost every field has a setter so an instance can be assembled from
 * other records. The picture list has no setter, so an instance built that way keeps a null
 * picList, and readers must allow for that.
 */
package cn.velmeria.hospital.school.core.entity.dutyclinic;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.util.List;

/**
 * 转诊单详情：患者姓名、证件号、电话、性别、年龄、就诊时间、转出和接收医院、登记患者 ID 和图片。
 * 没有转诊单时由病历和订单拼出一份。
 */
public class DCReferralDetailInfo {
    @JsonField("patient_name")
    private String patientName;
    /**
     * Identity document number kept as text, so any leading zeros or letters survive.
     */
    @JsonField("card_no")
    private String cardNo;
    @JsonField("phone_num")
    private String phoneNum;
    @JsonField("gender")
    private int gender;
    @JsonField("age")
    private int age;
    /**
     * Visit time as the server's or caller's text; nothing here parses it or checks its format.
     */
    @JsonField("cure_dt")
    private String cureDt;
    @JsonField("referral_name")
    private String referralName;
    @JsonField("receive_name")
    private String receiveName;
    @JsonField("reg_patient_id")
    private int regPatientId;
    /**
     * Filled only from the pic_list key. It stays null when the reader does not set it or when the
     * object is built through setters.
     */
    @JsonField("pic_list")
    private List<String> picList;

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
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

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getCureDt() {
        return cureDt;
    }

    public void setCureDt(String cureDt) {
        this.cureDt = cureDt;
    }

    public String getReferralName() {
        return referralName;
    }

    public void setReferralName(String referralName) {
        this.referralName = referralName;
    }

    public String getReceiveName() {
        return receiveName;
    }

    public void setReceiveName(String receiveName) {
        this.receiveName = receiveName;
    }

    public void setRegPatientId(int regPatientId) {
        this.regPatientId = regPatientId;
    }

    public List<String> getPicList() {
        return picList;
    }
}
