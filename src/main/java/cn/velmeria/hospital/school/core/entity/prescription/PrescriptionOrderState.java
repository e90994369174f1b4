/*
 * Holds the state and reason codes returned after an order's state changes. Both are ints, the
 * same type AuditPreProjectItem's state setters take.
 */
package cn.velmeria.hospital.school.core.entity.prescription;

import cn.velmeria.doctorlibrary.util.json.JsonField;

/**
 * 处方订单改状态后的状态和原因。
 */
public class PrescriptionOrderState {
    @JsonField("state")
    private int state;
    @JsonField("reason")
    private int reason;

    public int getState() {
        return state;
    }

    public int getReason() {
        return reason;
    }
}
