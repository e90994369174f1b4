/*
 * Wraps a single medical record ID read from the medical_id key. It is Serializable so it can
 * travel inside RoundsAppointmentInfo.
 */
package cn.velmeria.hospital.school.core.entity.rounds;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * 查房的一份患者病历：病历 ID。
 */
public class RoundsMedicalDetailsInfo implements Serializable {
    @JsonField("medical_id")
    private int medicalId;

    public int getMedicalId() {
        return medicalId;
    }
}
