/*
 * Holds the state of one conversation session in a mutable bean: target and inquiry ids, inquiry
 * state and business type, creation and last-received times, unread count, last message, cost and
 * referral flags, and patient details. Callers set fields one at a time and read them back
 * unchanged, except that getLastMsgInfo substitutes an empty MsgInfo. No setter validates its
 * input or ties fields together, so the state and type codes declared at the top are conventions
 * callers must keep.
 */
package cn.velmeria.hospital.school.core.entity.tw;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MsgSessionInfo {

    /**
     * Several of these numbers mean something else in PhoneInquiryInfo: 2 is
     * INQUIRY_STATE_WAIT_CONFIRM here but INQUIRY_STATE_ING there. A state value must be read
     * against the set it came from.
     */
    public static final int INQUIRY_STATE_ING = 0;              //咨询状态:咨询中
    public static final int INQUIRY_STATE_CLOSED = 1;           //咨询状态:已取消
    public static final int INQUIRY_STATE_WAIT_CONFIRM = 2;     //咨询状态:等待确认
    public static final int INQUIRY_STATE_NOT_CALL_IN = 3;      //咨询状态:未进线
    public static final int INQUIRY_STATE_WAIT_CALL = 4;        //咨询状态:等待接入
    public static final int INQUIRY_STATE_CALL_ING = 5;         //咨询状态:接入中

    /**
     * Codes for busType; setBusType accepts any int, not just these three.
     */
    public static final int BUS_TYPE_TX_IMG = 0;    //图文
    public static final int BUS_TYPE_PHONE = 1;     //电话
    public static final int BUS_TYPE_VIDEO = 2;     //视频

    private int targetId;
    private String inquiryId;
    private int isClassic;
    private long createDt;
    private long lastMsgReceiveDt;
    private int unreadCount;
    private MsgInfo lastMsgInfo;
    private boolean isCost;
    private String referralInquiryId;
    private boolean isReferral;
    /**
     * Because of these defaults, an instance whose setters were never called reports state 0 and
     * type 0 rather than an unknown value.
     */
    private int inquiryState = INQUIRY_STATE_ING;
    private int busType = BUS_TYPE_TX_IMG;
    private String patientName;
    private int patientAge;
    private String patientGender;
    private String patientAddress;
    private String patientId; //沟通id

    public int getBusType() {
        return busType;
    }

    public void setBusType(int busType) {
        this.busType = busType;
    }

    public int getInquiryState() {
        return inquiryState;
    }

    public void setInquiryState(int inquiryState) {
        this.inquiryState = inquiryState;
    }

    /**
     * Source-only marker with no members; nothing is checked through it at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface InquiryState {
    }


    @Override
    public String toString() {
        // String fields are wrapped in quotes, so an unset patientName prints as
        // patientName='null'. lastMsgInfo is rendered from the field itself, so it prints null
        // when unset rather than going through getLastMsgInfo's fallback.
        return "MsgSessionInfo{" +
                "targetId=" + targetId +
                ", inquiryId='" + inquiryId + '\'' +
                ", isClassic=" + isClassic +
                ", inquiryState=" + inquiryState +
                ", createDt=" + createDt +
                ", lastMsgReceiveDt=" + lastMsgReceiveDt +
                ", unreadCount=" + unreadCount +
                ", lastMsgInfo=" + lastMsgInfo +
                ", isCost=" + isCost +
                ", referralInquiryId='" + referralInquiryId + '\'' +
                ", isReferral=" + isReferral +
                ", busType=" + busType +
                ", patientName='" + patientName + '\'' +
                ", patientAge=" + patientAge +
                ", patientGender='" + patientGender + '\'' +
                ", patientAddress='" + patientAddress + '\'' +
                '}';
    }

    public String getInquiryId() {
        return inquiryId;
    }

    public void setInquiryId(String inquiryId) {
        this.inquiryId = inquiryId;
    }

    public int getIsClassic() {
        return isClassic;
    }

    public void setIsClassic(int isClassic) {
        this.isClassic = isClassic;
    }

    public long getCreateDt() {
        return createDt;
    }

    public void setCreateDt(long createDt) {
        this.createDt = createDt;
    }

    public long getLastMsgReceiveDt() {
        return lastMsgReceiveDt;
    }

    public void setLastMsgReceiveDt(long lastMsgReceiveDt) {
        this.lastMsgReceiveDt = lastMsgReceiveDt;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    /**
     * While the field is unset, each call builds a new empty MsgInfo that is not stored. Changes
     * made to it are lost, and the next call returns another fresh one.
     */
    public MsgInfo getLastMsgInfo() {
        return lastMsgInfo == null ? new MsgInfo() : lastMsgInfo;
    }

    public void setLastMsgInfo(MsgInfo lastMsgInfo) {
        this.lastMsgInfo = lastMsgInfo;
    }

    public int getTargetId() {
        return targetId;
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    public boolean getCost() {
        return isCost;
    }

    public void setCost(boolean cost) {
        isCost = cost;
    }

    public String getReferralInquiryId() {
        return referralInquiryId;
    }

    public void setReferralInquiryId(String referralInquiryId) {
        this.referralInquiryId = referralInquiryId;
    }

    /**
     * isReferral and referralInquiryId are set independently, and nothing here keeps them
     * consistent with each other.
     */
    public boolean isReferral() {
        return isReferral;
    }

    public void setReferral(boolean referral) {
        isReferral = referral;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public int getPatientAge() {
        return patientAge;
    }

    public void setPatientAge(int patientAge) {
        this.patientAge = patientAge;
    }

    public String getPatientGender() {
        return patientGender;
    }

    public void setPatientGender(String patientGender) {
        this.patientGender = patientGender;
    }

    public String getPatientAddress() {
        return patientAddress;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public void setPatientAddress(String patientAddress) {
        this.patientAddress = patientAddress;
    }
}
