package cn.velmeria.hospital.school.core.entity.rounds;

/**
 * 搜索到的医生。
 */
public class SearchDoctorInfo {
}
