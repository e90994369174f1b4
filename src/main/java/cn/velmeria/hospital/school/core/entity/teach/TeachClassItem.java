/*
 * Mutable bean for one teaching course entry, with snake_case @JsonField tags, plain getters and
 * setters, and a list of DoctorBaseInfo for the doctors tied to it. It carries the same
 * enterprise_id, state and scheduing_id tags as DoctorScheduleInfo, so both types hold those ints
 * under matching names.
 */
package cn.velmeria.hospital.school.core.entity.teach;

import cn.velmeria.doctorlibrary.util.json.JsonField;
import cn.velmeria.hospital.school.core.entity.doctor.DoctorBaseInfo;

import java.util.List;

public class TeachClassItem {

    @JsonField("enterprise_id")
    private int enterpriseId;
    @JsonField("state")
    private int state;
    @JsonField("scheduing_id")
    private int scheduingId;
    /**
     * etp_course_id and course_num are separate ints, and neither is derived from the other.
     */
    @JsonField("etp_course_id")
    private int etpCourseId; //关联ID
    @JsonField("course_name")
    private String courseName;  //课程名称
    @JsonField("course_num")
    private int courseNum; //课程标识
    /**
     * course_dt is a String, while duration is an int with no unit fixed here, so any end time has
     * to be worked out by the caller.
     */
    @JsonField("course_dt")
    private String courseDt; //课程时间
    @JsonField("duration")
    private int duration; //课程时长
    @JsonField("item_id")
    private int itemId; //类别ID
    @JsonField("item_name")
    private String itemName;    //类别名称
    /**
     * Null until set, so for callers an empty list and a missing one are different states.
     */
    @JsonField("doctor_list")
    private List<DoctorBaseInfo> doctorList;

    public int getEnterpriseId() {
        return enterpriseId;
    }

    public void setEnterpriseId(int enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public int getScheduingId() {
        return scheduingId;
    }

    public void setScheduingId(int scheduingId) {
        this.scheduingId = scheduingId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getEtpCourseId() {
        return etpCourseId;
    }

    public void setEtpCourseId(int etpCourseId) {
        this.etpCourseId = etpCourseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public int getCourseNum() {
        return courseNum;
    }

    public void setCourseNum(int courseNum) {
        this.courseNum = courseNum;
    }

    public String getCourseDt() {
        return courseDt;
    }

    public void setCourseDt(String courseDt) {
        this.courseDt = courseDt;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this item.
     */
    public List<DoctorBaseInfo> getDoctorList() {
        return doctorList;
    }

    public void setDoctorList(List<DoctorBaseInfo> doctorList) {
        this.doctorList = doctorList;
    }
}
