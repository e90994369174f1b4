package cn.velmeria.hospital.school.core.entity.tw;

/**
 * 电话咨询信息
 */
public class PhoneInquiryInfo extends InquiryInfo {

    /**
     * 等待医生拨打电话
     */
    public static final int INQUIRY_STATE_WAIT_CALL = 0;

    /**
     * 本次通话结束
     */
    public static final int INQUIRY_STATE_END_CALL = 1;

    /**
     * 诊疗中
     */
    public static final int INQUIRY_STATE_ING = 2;

    /**
     * 等待医生确认
     */
    public static final int INQUIRY_STATE_WAIT_DOCTOR_CONFIRM = 3;

    /**
     * 医生未接入
     */
    public static final int INQUIRY_STATE_NOT_CALL_IN = 4;

    /**
     * 已关闭
     */
    public static final int INQUIRY_STATE_CLOSE = 5;

    /**
     * 等待医生确认,超时自动关闭
     */
    public static final int INQUIRY_STATE_WAIT_CONFIRM_OUT_TIME = 6;


}
