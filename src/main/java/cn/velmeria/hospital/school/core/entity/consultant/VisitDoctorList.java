package cn.velmeria.hospital.school.core.entity.consultant;

/**
 * 就诊医生列表。
 */
public class VisitDoctorList {
}
