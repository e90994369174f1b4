/*
 * Read-only link from a record to one visit. appointment_id is an int, and cure_dt stays the raw
 * string sent by the server rather than being parsed into a date.
 */
package cn.velmeria.hospital.school.core.entity.user;

import cn.velmeria.doctorlibrary.util.json.JsonField;

/**
 * 病历已关联的一次就诊：就诊（预约）单号、患者姓名和就诊时间。
 */
public class RelationMedicalInfo {
    @JsonField("appointment_id")
    private int appointmentId;
    @JsonField("patient_name")
    private String patientName;
    @JsonField("cure_dt")
    private String cureDt;

    public int getAppointmentId() {
        return appointmentId;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getCureDt() {
        return cureDt;
    }
}
