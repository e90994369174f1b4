/*
 * Carries a student ID and optional course details to the certificate page as one event object,
 * fixed at construction.
 */
package cn.velmeria.hospital.school.core.entity.event;

import cn.velmeria.hospital.school.core.entity.train.course.TrainCourseDetails;

/**
 * 打开学习证明页时粘性发送：学员 ID 和课程详情（可为 null，由证明页自己加载）。
 */
public class MyCertificateOfStudyEvent {
    private String studentId;
    /**
     * Neither field has a setter, so both keep the constructor's values. Readers must handle a
     * null course.
     */
    private TrainCourseDetails trainCourseDetails;

    public MyCertificateOfStudyEvent(String studentId, TrainCourseDetails trainCourseDetails) {
        this.studentId = studentId;
        this.trainCourseDetails = trainCourseDetails;
    }

    public String getStudentId() {
        return studentId;
    }

    public TrainCourseDetails getTrainCourseDetails() {
        return trainCourseDetails;
    }
}
