package cn.velmeria.hospital.school.core.entity.rounds;

/**
 * 医院和科室信息。
 */
public class HospitalAndDepartmentInfo {
}
