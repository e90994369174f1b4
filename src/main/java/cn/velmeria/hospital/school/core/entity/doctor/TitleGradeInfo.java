package cn.velmeria.hospital.school.core.entity.doctor;

/**
 * 职称等级配置的一项。
 */
public class TitleGradeInfo {
}
