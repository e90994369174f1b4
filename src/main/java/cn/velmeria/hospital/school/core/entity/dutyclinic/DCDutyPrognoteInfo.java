/*
 * One part of a course record, parsed through JsonField keys. Which fields are filled depends on
 * type: material parts fill dataTypeList; the patient-information part fills the medical ID,
 * patient fields and metaList; the discharge part fills name and values. Fields that do not apply
 * to a part stay null or 0, so readers must branch on type first.
 */
package cn.velmeria.hospital.school.core.entity.dutyclinic;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.util.List;

/**
 * 病程的一部分：类型（1 疾病诊断 … 5 资料图片, 100 …）及各类资料；患者信息类还带患者姓名、性别、年龄、
 * 电话和登记项；出院记录类带标题和各行内容。
 */
public class DCDutyPrognoteInfo {
    @JsonField("type")
    private int type;
    @JsonField("data_type_list")
    private List<DCDutyPrognoteTypeInfo> dataTypeList;
    @JsonField("medical_id")
    private int medicalId;
    @JsonField("patient_id")
    private int patientId;
    @JsonField("patient_name")
    private String patientName;
    @JsonField("gender")
    private int gender;
    @JsonField("age")
    private String age;
    @JsonField("phone_num")
    private String phoneNum;
    /**
     * Registration items as plain strings, shown in order as received.
     */
    @JsonField("meta_list")
    private List<String> metaList;
    @JsonField("name")
    private String name;
    /**
     * Lines of a discharge part, kept in the order the server sends them and paired with name as
     * its title.
     */
    @JsonField("values")
    private List<String> values;

    public int getType() {
        return type;
    }

    public List<DCDutyPrognoteTypeInfo> getDataTypeList() {
        return dataTypeList;
    }

    public int getMedicalId() {
        return medicalId;
    }

    public int getPatientId() {
        return patientId;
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

    public String getPhoneNum() {
        return phoneNum;
    }

    public List<String> getMetaList() {
        return metaList;
    }

    public String getName() {
        return name;
    }

    public List<String> getValues() {
        return values;
    }
}
