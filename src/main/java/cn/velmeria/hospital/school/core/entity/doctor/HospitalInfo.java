/*
 * Maps only hospital_id, the value used as the cache key for this record.
 */
package cn.velmeria.hospital.school.core.entity.doctor;

import cn.velmeria.doctorlibrary.util.json.JsonField;

/**
 * 一家医院的信息，按医院 ID 缓存。
 */
public class HospitalInfo {
    @JsonField("hospital_id")
    private int hospitalId;

    public int getHospitalId() {
        return hospitalId;
    }
}
