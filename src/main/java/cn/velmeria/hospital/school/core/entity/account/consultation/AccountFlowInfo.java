/*
 * Getter-only JSON model of one ledger entry. JsonField maps each snake_case key onto a private
 * field, so values come only from parsing. Codes such as reason, role and isMerge are kept as raw
 * ints, and reasonDesc carries the server's own text for the reason.
 */
package cn.velmeria.hospital.school.core.entity.account.consultation;

import cn.velmeria.doctorlibrary.util.json.JsonField;

/**
 * 账户的一条流水：金额（负数为支出）、时间、流水原因及其说明、是否合并提现，
 * 以及对应业务的医院、医生、诊疗名称、就诊时间和预约号。
 */
public class AccountFlowInfo {
    @JsonField("serial_id")
    private String serialId;
    /**
     * Held as a double and signed exactly as received, so the sign alone tells income from
     * expense.
     */
    @JsonField("order_value")
    private double orderValue;
    @JsonField("insert_dt")
    private String insertDt;
    /**
     * A flag kept as an int rather than a boolean, and read through getIsMerge.
     */
    @JsonField("is_merge")
    private int isMerge;
    @JsonField("reason")
    private int reason;
    @JsonField("reason_desc")
    private String reasonDesc;
    @JsonField("remark")
    private String remark;
    @JsonField("cure_dt")
    private String cureDt;
    @JsonField("cure_name")
    private String cureName;
    @JsonField("launch_hospital_name")
    private String launchHospitalName;
    @JsonField("doctor_name")
    private String doctorName;
    /**
     * A raw code; its values are not defined in this class.
     */
    @JsonField("role")
    private int role;
    /**
     * Ties the entry back to its appointment, the same ID that the consultation records carry.
     */
    @JsonField("appointment_id")
    private int appointmentId;

    public String getSerialId() {
        return serialId;
    }

    public double getOrderValue() {
        return orderValue;
    }

    public String getInsertDt() {
        return insertDt;
    }

    public int getIsMerge() {
        return isMerge;
    }

    public int getReason() {
        return reason;
    }

    public String getReasonDesc() {
        return reasonDesc;
    }

    public String getRemark() {
        return remark;
    }

    public String getCureDt() {
        return cureDt;
    }

    public String getCureName() {
        return cureName;
    }

    public String getLaunchHospitalName() {
        return launchHospitalName;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public int getRole() {
        return role;
    }

    public int getAppointmentId() {
        return appointmentId;
    }
}
