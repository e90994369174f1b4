package cn.velmeria.hospital.school.core.entity.user;

/**
 * 患者资料列表的一项。
 */
public class PatientDataItem {
}
