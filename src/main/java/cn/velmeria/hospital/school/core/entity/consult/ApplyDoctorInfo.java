/*
 * Serializable so it can travel inside AppointmentInfo's applying-doctor list; only the doctor's
 * user ID is parsed.
 */
package cn.velmeria.hospital.school.core.entity.consult;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * 会诊申请里的一位申请医生：医生用户 ID。
 */
public class ApplyDoctorInfo implements Serializable {
    @JsonField("doctor_user_id")
    private int doctorUserId;

    public int getDoctorUserId() {
        return doctorUserId;
    }
}
