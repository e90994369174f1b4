package cn.velmeria.hospital.school.core.entity.doctor;

/**
 * 预约统计数据。
 */
public class AppointmentStatisticDataInfo {
}
