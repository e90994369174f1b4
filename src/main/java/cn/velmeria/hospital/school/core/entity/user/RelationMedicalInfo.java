package cn.velmeria.hospital.school.core.entity.user;

import cn.velmeria.doctorlibrary.util.json.JsonField;

/**
 * 病历已关联的一次就诊：就诊（预约）单号。
 */
public class RelationMedicalInfo {
    @JsonField("appointment_id")
    private int appointmentId;

    public int getAppointmentId() {
        return appointmentId;
    }
}
