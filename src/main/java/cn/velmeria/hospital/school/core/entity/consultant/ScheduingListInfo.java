/*
 * Carries one schedule parsed from JSON, whose att_doctor_list becomes a list of the nested
 * AttDoctor type. The outer object is passed whole through Java serialization, so every object it
 * reaches must also be Serializable.
 */
package cn.velmeria.hospital.school.core.entity.consultant;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;
import java.util.List;

/**
 * 一个排班：排班 ID 和协诊医生。作为 Fragment 参数传递，所以是 Serializable。
 */
public class ScheduingListInfo implements Serializable {
    @JsonField("scheduing_id")
    private int scheduingId;
    @JsonField("att_doctor_list")
    private List<AttDoctor> attDoctorList;

    public int getScheduingId() {
        return scheduingId;
    }

    public List<AttDoctor> getAttDoctorList() {
        return attDoctorList;
    }

    /**
     * 一位协诊医生。
     */
    public static class AttDoctor implements Serializable {
        /**
         * AttDoctor implements Serializable as well; without it, serializing a ScheduingListInfo
         * with a non-empty list would fail with NotSerializableException.
         */
        @JsonField("att_doctor_name")
        private String attDoctorName;

        public String getAttDoctorName() {
            return attDoctorName;
        }
    }
}
