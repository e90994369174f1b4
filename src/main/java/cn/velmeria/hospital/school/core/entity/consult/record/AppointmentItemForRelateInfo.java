package cn.velmeria.hospital.school.core.entity.consult.record;

/**
 * 可关联的一条就诊记录。
 */
public class AppointmentItemForRelateInfo {
}
