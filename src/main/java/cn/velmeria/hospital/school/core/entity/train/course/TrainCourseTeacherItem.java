/*
 * Declares seven private JSON-mapped text fields describing a course teacher; with no constructor
 * or accessors declared, the fields can only be set or read through reflection, such as
 * annotation-driven JSON mapping.
 */
package cn.velmeria.hospital.school.core.entity.train.course;

import cn.velmeria.doctorlibrary.util.json.JsonField;

public class TrainCourseTeacherItem {
    @JsonField(value = "user_id")
    private String userId;
    @JsonField(value = "doctor_name")
    private String doctorName;
    @JsonField(value = "hospital_name")
    private String hospitalName;
    @JsonField(value = "department_name")
    private String departmentName;
    @JsonField(value = "doctor_level")
    private String doctorLevel;
    @JsonField(value = "avater_url")
    private String avaterUrl;
    @JsonField(value = "introduce")
    private String introduce;
}
