package cn.velmeria.hospital.school.core.entity.doctor;

/**
 * 医生的反馈关怀信息。
 */
public class DoctorFeedBackInfo {
}
