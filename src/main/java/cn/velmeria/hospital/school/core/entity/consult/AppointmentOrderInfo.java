package cn.velmeria.hospital.school.core.entity.consult;

/**
 * 会诊预约的订单信息。
 */
public class AppointmentOrderInfo {
}
