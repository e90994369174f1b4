/*
 * Maps the user_id, user_name and phone_num keys into read-only fields; the phone number is kept
 * as a String, so any leading zeros survive.
 */
package cn.velmeria.hospital.school.core.entity.doctor;

import cn.velmeria.doctorlibrary.util.json.JsonField;

/**
 * 医生助手：用户 ID、姓名和手机号。
 */
public class AssistantDoctorInfo {
    @JsonField("user_id")
    private int userId;
    @JsonField("user_name")
    private String userName;
    @JsonField("phone_num")
    private String phoneNum;

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getPhoneNum() {
        return phoneNum;
    }
}
