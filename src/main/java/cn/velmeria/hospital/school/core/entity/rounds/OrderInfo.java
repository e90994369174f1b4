package cn.velmeria.hospital.school.core.entity.rounds;

/**
 * 提交查房订单的结果。
 */
public class OrderInfo {
}
