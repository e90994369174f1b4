/*
 * Getter-only JSON model of one consultation on the account. state stays the raw settlement code,
 * so callers compare it against the numbers in the class comment directly.
 */
package cn.velmeria.hospital.school.core.entity.account.consultation;

import cn.velmeria.doctorlibrary.util.json.JsonField;

/**
 * 账户的一条就诊（会诊）记录：预约号、诊疗名称、发起医院、就诊时间、金额和结算状态
 * （101 未结算, 102 待提现, 103 提现中, 104 已打款）。
 */
public class AccountListInfo {
    @JsonField("appointment_id")
    private int appointmentId;
    @JsonField("cure_name")
    private String cureName;
    @JsonField("launch_hospital_name")
    private String launchHospitalName;
    @JsonField("cure_dt")
    private String cureDt;
    /**
     * A double amount as sent by the server.
     */
    @JsonField("order_value")
    private double orderValue;
    /**
     * Codes outside 101–104 pass through unchanged; nothing here checks the range.
     */
    @JsonField("state")
    private int state;

    public int getAppointmentId() {
        return appointmentId;
    }

    public String getCureName() {
        return cureName;
    }

    public String getLaunchHospitalName() {
        return launchHospitalName;
    }

    public String getCureDt() {
        return cureDt;
    }

    public double getOrderValue() {
        return orderValue;
    }

    public int getState() {
        return state;
    }
}
