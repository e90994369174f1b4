package cn.velmeria.hospital.school.core.entity.doctor;

/**
 * 地区等级配置的一项。
 */
public class AreaGradeInfo {
}
