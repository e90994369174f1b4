/*
 * Groups the doctors of one role within a duty-clinic project, read from JSON with the role's name
 * and numeric type beside the list.
 */
package cn.velmeria.hospital.school.core.entity.dutyclinic;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.util.List;

/**
 * 值班门诊项目的一组医生：角色名称、角色类型（1 专家, 2 县域医院, 其他 社区卫生院）和医生。
 */
public class DCProjectDoctorListInfo {
    @JsonField("role_name")
    private String roleName;
    @JsonField("type")
    private int type;
    /**
     * The JSON key doctor_list fills doctorInfos; if the reader leaves it unset the getter returns
     * null, not an empty list.
     */
    @JsonField("doctor_list")
    private List<DCDoctorInfo> doctorInfos;

    public String getRoleName() {
        return roleName;
    }

    public int getType() {
        return type;
    }

    public List<DCDoctorInfo> getDoctorInfos() {
        return doctorInfos;
    }
}
