/*
 * Parsed course detail for one enterprise class. Every field comes from JSON, and only the
 * schedule ID can be changed afterwards, through its setter.
 */
package cn.velmeria.hospital.school.core.entity.teach;

import cn.velmeria.doctorlibrary.util.json.JsonField;
import cn.velmeria.hospital.school.core.entity.doctor.DoctorBaseInfo;

import java.util.List;

/**
 * 一节企业课程的详情：项目名称、期数、课程名、企业 logo、上课时间、时长（分钟）、参与医生和排班 ID。
 */
public class TeachClassDetail {
    @JsonField("item_name")
    private String itemName;
    @JsonField("course_num")
    private int courseNum;
    @JsonField("course_name")
    private String courseName;
    @JsonField("enterprise_logo")
    private String enterpriseLogo;
    /**
     * Kept as the raw string sent by the server; nothing here parses it into a date.
     */
    @JsonField("course_dt")
    private String courseDt;
    @JsonField("duration")
    private int duration;
    @JsonField("doctor_list")
    private List<DoctorBaseInfo> doctorList;
    /**
     * The annotation value, not the Java field name, decides the JSON key, so scheduing_id must
     * stay spelled exactly as the incoming data spells it.
     */
    @JsonField("scheduing_id")
    private int scheduleId;

    public String getItemName() {
        return itemName;
    }

    public int getCourseNum() {
        return courseNum;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getEnterpriseLogo() {
        return enterpriseLogo;
    }

    public String getCourseDt() {
        return courseDt;
    }

    public int getDuration() {
        return duration;
    }

    public List<DoctorBaseInfo> getDoctorList() {
        return doctorList;
    }

    public int getScheduleId() {
        return scheduleId;
    }

    /**
     * This is the only setter in the class, so scheduleId is the one value that can be overwritten
     * after parsing.
     */
    public void setScheduleId(int scheduleId) {
        this.scheduleId = scheduleId;
    }
}
