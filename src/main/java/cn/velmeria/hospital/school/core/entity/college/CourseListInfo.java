/*
 * Getter-only JSON model of a course in a list. medicalAuth stays a raw int, so a caller checks
 * for exactly 1 before requiring the permission check.
 */
package cn.velmeria.hospital.school.core.entity.college;

import cn.velmeria.doctorlibrary.util.json.JsonField;

/**
 * 专家院的一门课程：课程 ID、名称、封面，以及观看前是否要校验医生的观看权限（1 需要）。
 */
public class CourseListInfo {
    @JsonField("course_id")
    private int courseId;
    @JsonField("medical_auth")
    private int medicalAuth;
    @JsonField("course_name")
    private String courseName;
    /**
     * The cover image string, exactly as sent by the server.
     */
    @JsonField("cover_img")
    private String coverImg;

    public int getCourseId() {
        return courseId;
    }

    public int getMedicalAuth() {
        return medicalAuth;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getCoverImg() {
        return coverImg;
    }
}
