package cn.velmeria.hospital.school.core.entity.consult.record;

/**
 * 医生的诊断意见。
 */
public class DoctorDiagnosisInfo {
}
