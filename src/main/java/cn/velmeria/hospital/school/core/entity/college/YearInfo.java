package cn.velmeria.hospital.school.core.entity.college;

/**
 * 课程可选的一个年份。
 */
public class YearInfo {
}
