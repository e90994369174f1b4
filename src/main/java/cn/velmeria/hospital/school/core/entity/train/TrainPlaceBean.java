/*
 * Holds a student id and an int member type read from the student_id and member_type JSON keys. It
 * is Serializable, which lets it be serialized as part of TrainItem and parcelled by TrainDetails
 * through writeValue.
 */
package cn.velmeria.hospital.school.core.entity.train;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

public class TrainPlaceBean implements Serializable {
    @JsonField("student_id")
    private String studentId;
    @JsonField("member_type")
    private int memberType;

    public int getMemberType() {
        return memberType;
    }

    public void setMemberType(int memberType) {
        this.memberType = memberType;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }
}
