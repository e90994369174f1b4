package cn.velmeria.hospital.school.core.entity.doctor;

/**
 * 医生风采。
 */
public class DoctorStyleInfo {
}
