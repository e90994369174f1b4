/*
 * One patient row of a duty-clinic project, parsed through JsonField keys into read-only fields.
 * It keeps two identifiers: medicalId for the medical record and regPatientId for the registered
 * patient. The follow-up template is kept as an ID and name pair, and handled state is kept twice,
 * as the readed boolean and as the readType label. Age, avatar and insert time are text; gender is
 * an int where a missing key reads as 0.
 */
package cn.velmeria.hospital.school.core.entity.dutyclinic;

import cn.velmeria.doctorlibrary.util.json.JsonField;

/**
 * 值班门诊项目的一位患者：病历 ID、登记患者 ID、姓名、性别（1 男）、年龄、头像、医院、登记时间、
 * 随访模板，以及是否已处理（readType 是未处理时显示的文字）。
 */
public class DCDutyPatientItemInfo {
    @JsonField("medical_id")
    private int medicalId;
    @JsonField("reg_patient_id")
    private int regPatientId;
    @JsonField("patient_name")
    private String patientName;
    @JsonField("gender")
    private int gender;
    @JsonField("age")
    private String age;
    @JsonField("avatar")
    private String avatar;
    @JsonField("hospital_name")
    private String hospitalName;
    @JsonField("insert_dt")
    private String insertDt;
    /**
     * A missing temp_id reads as 0, which callers can take as no follow-up template.
     */
    @JsonField("temp_id")
    private int tempId;
    @JsonField("temp_name")
    private String tempName;
    @JsonField("read_type")
    private String readType;
    /**
     * Read from is_readed; readType is kept apart from it, so the label is shown as the server
     * sent it rather than worked out from this flag.
     */
    @JsonField("is_readed")
    private boolean readed;

    public int getMedicalId() {
        return medicalId;
    }

    public int getRegPatientId() {
        return regPatientId;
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

    public String getAvatar() {
        return avatar;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getInsertDt() {
        return insertDt;
    }

    public int getTempId() {
        return tempId;
    }

    public String getTempName() {
        return tempName;
    }

    public String getReadType() {
        return readType;
    }

    public boolean isReaded() {
        return readed;
    }
}
