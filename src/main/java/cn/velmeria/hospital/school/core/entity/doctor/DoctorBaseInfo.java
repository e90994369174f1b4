/*
 * Maps the doctor's profile JSON into read-only fields with getters only. Status and permission
 * values are plain ints compared against the codes listed above, and the two web addresses are
 * kept as given for opening in a page. DCDoctorInfo copies five of these fields when a doctor
 * enters a duty-clinic room.
 */
package cn.velmeria.hospital.school.core.entity.doctor;

import cn.velmeria.doctorlibrary.util.json.JsonField;

/**
 * 医生的基本信息：用户 ID、姓名、头像 token、医院、科室、职称、手机号、实名认证状态
 * （0 未认证, 1 已认证, 2 未通过, 3 审核中）、专家院视频观看权限（1 有）以及网页上的医生主页和资料修改地址。
 */
public class DoctorBaseInfo {
    @JsonField("user_id")
    private int userId;
    @JsonField("real_name")
    private String realName;
    /**
     * The key is spelled avater_token and must stay that way to match the server's field; the Java
     * names follow the same spelling.
     */
    @JsonField("avater_token")
    private String avaterToken;
    @JsonField("hospital_name")
    private String hospitalName;
    @JsonField("department_name")
    private String departmentName;
    @JsonField("doctor_level")
    private String doctorLevel;
    @JsonField("phone_num")
    private String phoneNum;
    /**
     * A missing key leaves 0, which reads as not verified.
     */
    @JsonField("real_stat")
    private int realStat;
    /**
     * Only the value 1 grants viewing; 0, from a missing key or the server, means no permission.
     */
    @JsonField("viewing_auth")
    private int viewingAuth;
    @JsonField("web_doctor_url")
    private String webDoctorUrl;
    @JsonField("upd_netcourse_url")
    private String updNetcourseUrl;

    public int getUserId() {
        return userId;
    }

    public String getRealName() {
        return realName;
    }

    public String getAvaterToken() {
        return avaterToken;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public String getDoctorLevel() {
        return doctorLevel;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public int getRealStat() {
        return realStat;
    }

    public int getViewingAuth() {
        return viewingAuth;
    }

    public String getWebDoctorUrl() {
        return webDoctorUrl;
    }

    public String getUpdNetcourseUrl() {
        return updNetcourseUrl;
    }
}
