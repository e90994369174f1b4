package cn.velmeria.hospital.school.core.entity.doctor;

/**
 * 医生列表的一项。
 */
public class DoctorItemInfo {
}
