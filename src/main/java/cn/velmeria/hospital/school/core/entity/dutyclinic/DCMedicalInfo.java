/*
 * One medical record of a duty-clinic order, parsed through JsonField keys. Age is an int here,
 * not the text other patient types use, so a missing or non-numeric value cannot be shown as
 * given. cureDt is the only field with a setter, so the cure time can be edited locally while the
 * rest stay as parsed. Images are kept as plain strings in picList, and the phone number and ID
 * number stay text so leading zeros survive.
 */
package cn.velmeria.hospital.school.core.entity.dutyclinic;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.util.List;

/**
 * 值班门诊订单的一份病历：病历 ID、患者姓名、电话、性别、年龄、证件号、就诊时间、图片和登记时间。
 */
public class DCMedicalInfo {
    @JsonField("medical_id")
    private int medicalId;
    @JsonField("patient_name")
    private String patientName;
    @JsonField("phone_num")
    private String phoneNum;
    @JsonField("gender")
    private int gender;
    @JsonField("age")
    private int age;
    @JsonField("card_no")
    private String cardNo;
    @JsonField("cure_dt")
    private String cureDt;
    @JsonField("pic_list")
    private List<String> picList;
    @JsonField("insert_dt")
    private String insertDt;

    public int getMedicalId() {
        return medicalId;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public int getGender() {
        return gender;
    }

    public int getAge() {
        return age;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getCureDt() {
        return cureDt;
    }

    public void setCureDt(String cureDt) {
        this.cureDt = cureDt;
    }

    public List<String> getPicList() {
        return picList;
    }

    public String getInsertDt() {
        return insertDt;
    }
}
