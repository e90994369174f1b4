package cn.velmeria.hospital.school.core.entity.college;

/**
 * 专家院的一个科室。
 */
public class DepartmentInfo {
}
