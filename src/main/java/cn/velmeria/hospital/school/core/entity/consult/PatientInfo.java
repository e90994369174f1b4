/*
 * Serializable wrapper whose only content is the nested PatientBaseInfo, reached through
 * getPatientBaseInfo().
 */
package cn.velmeria.hospital.school.core.entity.consult;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * 会诊的患者信息。
 */
public class PatientInfo implements Serializable {
    @JsonField("patient_base_info")
    private PatientBaseInfo patientBaseInfo;

    public PatientBaseInfo getPatientBaseInfo() {
        return patientBaseInfo;
    }
}
