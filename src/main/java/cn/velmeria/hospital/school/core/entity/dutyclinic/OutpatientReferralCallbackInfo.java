/*
 * Holds the two IDs the server returns after an order or referral is created, read from JSON with
 * no setters, so an absent key leaves 0.
 */
package cn.velmeria.hospital.school.core.entity.dutyclinic;

import cn.velmeria.doctorlibrary.util.json.JsonField;

/**
 * 开单或转诊后返回的订单 ID 和病历 ID。
 */
public class OutpatientReferralCallbackInfo {
    @JsonField("order_id")
    private int orderId;
    @JsonField("medical_id")
    private int medicalId;

    public int getOrderId() {
        return orderId;
    }

    public int getMedicalId() {
        return medicalId;
    }
}
