/*
 * Holds one duty-clinic doctor, filled either from the project's JSON through JsonField keys or
 * from a DoctorBaseInfo through initWithDoctorSessionInfo. Both paths set the same five identity
 * fields; only the JSON path can set dutyState and isReserve. DCDoctorSectionInfo wraps instances
 * of this class to show them in a grouped list.
 */
package cn.velmeria.hospital.school.core.entity.dutyclinic;

import cn.velmeria.doctorlibrary.util.json.JsonField;
import cn.velmeria.hospital.school.core.entity.doctor.DoctorBaseInfo;

import java.io.Serializable;

/**
 * 值班门诊项目里的一位医生：用户 ID、姓名、职称、医院、科室、值班状态（0 不在班）和是否可预约（0 否）。
 * 放进 Intent 传给开单/转诊页，所以是 Serializable。
 */
public class DCDoctorInfo implements Serializable {
    @JsonField("user_id")
    private int userId;
    @JsonField("real_name")
    private String realName;
    @JsonField("doctor_level")
    private String doctorLevel;
    @JsonField("hospital_name")
    private String hospitalName;
    @JsonField("department_name")
    private String departmentName;
    @JsonField("duty_state")
    private int dutyState;
    @JsonField("is_reserve")
    private int isReserve;

    public int getUserId() {
        return userId;
    }

    public String getRealName() {
        return realName;
    }

    public String getDoctorLevel() {
        return doctorLevel;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public int getDutyState() {
        return dutyState;
    }

    public int getIsReserve() {
        return isReserve;
    }

    /**
     * 用医生基本信息填充（进入值班门诊房间时用）。
     */
    public DCDoctorInfo initWithDoctorSessionInfo(DoctorBaseInfo doctorBaseInfo) {
        // Copies only the five shared fields and leaves dutyState and isReserve as they were,
        // which on a new object is 0, meaning not on duty and not bookable. It returns this so
        // that creation and filling fit in one expression, and a null argument throws
        // NullPointerException.
        userId = doctorBaseInfo.getUserId();
        realName = doctorBaseInfo.getRealName();
        doctorLevel = doctorBaseInfo.getDoctorLevel();
        hospitalName = doctorBaseInfo.getHospitalName();
        departmentName = doctorBaseInfo.getDepartmentName();
        return this;
    }
}
