package cn.velmeria.hospital.school.core.entity.doctor;

/**
 * 全部科室列表的一项。
 */
public class DepartmentListInfo {
}
