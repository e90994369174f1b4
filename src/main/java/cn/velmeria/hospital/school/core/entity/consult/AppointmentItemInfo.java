package cn.velmeria.hospital.school.core.entity.consult;

/**
 * 会诊预约列表的一项。
 */
public class AppointmentItemInfo {
}
