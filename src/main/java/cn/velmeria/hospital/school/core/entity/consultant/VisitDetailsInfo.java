/*
 * Maps one patient row from JSON through JsonField keys, plus one local flag for the checkbox. Age
 * and cure time arrive as text and are kept as String; gender and assistant ID are int, so a
 * missing key reads as 0, which for assistantId means no assistant.
 */
package cn.velmeria.hospital.school.core.entity.consultant;

import cn.velmeria.doctorlibrary.util.json.JsonField;

/**
 * 就诊人列表的一项，可勾选：预约号、就诊人姓名、性别（1 男, 2 女）、年龄、病情、就诊时间、
 * 预约医生，以及医生助理的用户 ID（0 为没有助理）。
 */
public class VisitDetailsInfo {
    @JsonField("appointment_id")
    private int appointmentId;
    @JsonField("patient_name")
    private String patientName;
    @JsonField("gender")
    private int gender;
    /**
     * Age is a String here, unlike DCMedicalInfo where it is an int, so it is shown as given
     * rather than computed with.
     */
    @JsonField("age")
    private String age;
    @JsonField("disease_name")
    private String diseaseName;
    @JsonField("cure_dt")
    private String cureDt;
    @JsonField("doctor_name")
    private String doctorName;
    @JsonField("assistant_id")
    private int assistantId;
    /**
     * Has no JsonField key, so it is never filled from the server: it starts false on every parsed
     * row and only setSelected changes it.
     */
    private boolean selected;

    public int getAppointmentId() {
        return appointmentId;
    }

    public String getPatientName() {
        return patientName;
    }

    public int getGender() {
        return gender;
    }

    public String getAge() {
        return age;
    }

    public String getDiseaseName() {
        return diseaseName;
    }

    public String getCureDt() {
        return cureDt;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public int getAssistantId() {
        return assistantId;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
