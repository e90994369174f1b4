/*
 * Maps one patient in a duty-clinic room; check_list becomes DCDutyRoomPatientMedical images,
 * read-only here.
 */
package cn.velmeria.hospital.school.core.entity.dutyclinic;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.util.List;

/**
 * 值班门诊房间里的一位患者：姓名和资料图片。
 */
public class DCDutyRoomPatientItem {
    @JsonField("patient_name")
    private String patientName;
    @JsonField("check_list")
    private List<DCDutyRoomPatientMedical> checkList;

    public String getPatientName() {
        return patientName;
    }

    public List<DCDutyRoomPatientMedical> getCheckList() {
        return checkList;
    }
}
