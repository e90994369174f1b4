package cn.velmeria.hospital.school.core.entity.consult.record;

/**
 * 可选择的一条就诊记录。
 */
public class AppointmentItemForSelectInfo {
}
