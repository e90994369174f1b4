package cn.velmeria.hospital.school.core.entity.rounds;

import java.io.Serializable;

/**
 * 查房订单的一个就诊时间。
 */
public class OrderCureDtInfo implements Serializable {
}
