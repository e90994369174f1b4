/*
 * Holds a doctor's id, name, online state and a referral-only flag decoded from JSON, along with
 * int constants naming online and business states.
 */
package cn.velmeria.hospital.school.core.entity.tw;

import cn.velmeria.doctorlibrary.util.json.JsonField;

public class DoctorInfo {
    /**
     * 问诊停止
     */
    public static final int DOCTOR_STATE_STOP_INQUIRY = -1;

    /**
     * 离线
     */
    public static final int DOCTOR_STATE_OFFLINE = 0;

    /**
     * 问诊中
     */
    public static final int DOCTOR_STATE_INQUIRYING = 2;

    /**
     * 在线可进线
     */
    public static final int DOCTOR_STATE_ONLINE = 3;

    /**
     * 业务状态：正常、预约问诊、转诊、休息
     */
    public static final int BUSINESS_STATE_NORMAL = 0;
    /**
     * The business-state constants use 0 and 101 to 103, a range apart from the online states, and
     * no field of this class is declared to hold them.
     */
    public static final int BUSINESS_STATE_APPOINT_INQUIRY = 101;
    public static final int BUSINESS_STATE_DIRECT_REFERRALS = 102;
    public static final int BUSINESS_STATE_REST = 103;

    @JsonField(value = "doc_id")
    private int doctorId;
    @JsonField(value = "doc_name")
    private String doctorName;
    /**
     * onLineState is a plain int; nothing here limits it to the DOCTOR_STATE constants.
     */
    @JsonField(value = "online_state")
    private int onLineState;

    @JsonField(value = "referral_only")
    private int referralOnly;

    public int getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public int getOnLineState() {
        return onLineState;
    }

    public void setOnLineState(int onLineState) {
        this.onLineState = onLineState;
    }

    public int getReferralOnly() {
        return referralOnly;
    }

    public void setReferralOnly(int referralOnly) {
        this.referralOnly = referralOnly;
    }
}
