/*
 * Collects the doctor details sent with a real-name approval request, read from JSON with no
 * setters. The text fields are shown as sent, and the picture list links to the documents already
 * on file.
 */
package cn.velmeria.hospital.school.core.entity.prescription;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.util.List;

/**
 * 实名认证申请里的医生信息：姓名、电话、科室、医院、职称和已提交的证件图片。
 */
public class PreApproveDoctorInfo {
    @JsonField("real_name")
    private String realName;
    @JsonField("phone_num")
    private String phoneNum;
    @JsonField("department_name")
    private String departmentName;
    @JsonField("hospital_name")
    private String hospitalName;
    /**
     * Title kept as text rather than a code.
     */
    @JsonField("doctor_level")
    private String doctorLevel;
    /**
     * Null when picture_list is not set, so check before iterating or counting pictures.
     */
    @JsonField("picture_list")
    private List<PreDoctorPictureListInfo> pictureList;

    public String getRealName() {
        return realName;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getDoctorLevel() {
        return doctorLevel;
    }

    public List<PreDoctorPictureListInfo> getPictureList() {
        return pictureList;
    }
}
