/*
 * Maps the payment_info key to a single read-only string.
 */
package cn.velmeria.hospital.school.core.entity.consultant;

import cn.velmeria.doctorlibrary.util.json.JsonField;

/**
 * 排班的缴费确认信息；没有确认单时 paymentInfo 为 null。
 */
public class SchedulePaymentInfo {
    @JsonField("payment_info")
    private String paymentInfo;

    public String getPaymentInfo() {
        return paymentInfo;
    }
}
