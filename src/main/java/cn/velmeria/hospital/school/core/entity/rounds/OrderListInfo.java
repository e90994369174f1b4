package cn.velmeria.hospital.school.core.entity.rounds;

/**
 * 查房订单列表。
 */
public class OrderListInfo {
}
