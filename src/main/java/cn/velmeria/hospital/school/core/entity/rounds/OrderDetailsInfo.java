/*
 * Read-only view of an order-detail JSON object. Only the three integer IDs under order_id,
 * doctor_id and launch_doctor_id are mapped here.
 */
package cn.velmeria.hospital.school.core.entity.rounds;

import cn.velmeria.doctorlibrary.util.json.JsonField;

/**
 * 查房订单详情：订单 ID、查房医生和发起医生。
 */
public class OrderDetailsInfo {
    @JsonField("order_id")
    private int orderId;
    @JsonField("doctor_id")
    private int doctorId;
    @JsonField("launch_doctor_id")
    private int launchDoctorId;

    public int getOrderId() {
        return orderId;
    }

    public int getDoctorId() {
        return doctorId;
    }

    public int getLaunchDoctorId() {
        return launchDoctorId;
    }
}
