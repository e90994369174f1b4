/*
 * Student pick-list entry that can be parsed or built through setters. studentId is a String so
 * that an aggregate entry can hold several IDs, such as "12,15,20", which must be split on commas
 * before use.
 */
package cn.velmeria.hospital.school.core.entity.train;

import cn.velmeria.doctorlibrary.util.json.JsonField;

/**
 * 教学计划的学员：学员 ID 和姓名。"全部" 一项把多个 ID 用逗号连起来。
 */
public class TrainTeachPlanStudentItem {
    @JsonField("student_id")
    private String studentId;
    @JsonField("real_name")
    private String realName;

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }
}
