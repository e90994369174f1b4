package cn.velmeria.hospital.school.core.entity.user;

/**
 * 医院下的一个科室。
 */
public class DepartmentItem {
}
