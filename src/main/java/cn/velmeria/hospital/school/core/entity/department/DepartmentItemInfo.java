package cn.velmeria.hospital.school.core.entity.department;

/**
 * 科室列表的一项。
 */
public class DepartmentItemInfo {
}
