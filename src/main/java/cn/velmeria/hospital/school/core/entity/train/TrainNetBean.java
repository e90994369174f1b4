/*
 * Single-field wrapper around student_id. Because an int defaults to 0, a missing key reads the
 * same as having no online course.
 */
package cn.velmeria.hospital.school.core.entity.train;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * TrainDetails / TrainItem 的 "net" 对象：网络课程的学员 ID，0 表示没有网络课程。
 */
public class TrainNetBean implements Serializable {
    @JsonField("student_id")
    private int studentId;

    public int getStudentId() {
        return studentId;
    }
}
