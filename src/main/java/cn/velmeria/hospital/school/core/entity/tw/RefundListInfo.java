/*
 * Holds one refund-list response: code, message, time_out and total strings plus a list of
 * RefundListContentInfo entries, each field tied to a JsonField key. The class also defines three
 * groups of int codes: apply-state values 0 to 6, pay-state values 0 to 8, and two business-type
 * values. It is Serializable, so serializing an instance also needs the list and its
 * RefundListContentInfo elements to be serializable.
 */
package cn.velmeria.hospital.school.core.entity.tw;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;
import java.util.List;

public class RefundListInfo implements Serializable {

    //--------------------- 申请状态 ---------------------------
    //用户申请
    public static final int APPLY_STATE_USER_REQUEST = 0;
    //咨医端通过申请,工具端通过,等待审核结果
    public static final int APPLY_STATE_DOCTOR_REQUEST = 1;
    //咨医端和工具端通过,申请流程结束
    public static final int APPLY_STATE_DOCTOR_AND_GJK_PASS = 2;
    //咨医端通过 工具端拒绝,等待申诉
    public static final int APPLY_STATE_DOCTOR_PASS_GJK_REFUSE = 3;
    //咨医端通过,工具端前期胡已经通过,等待申诉后的审核结果
    public static final int APPLY_STATE_DOCTOR_PASS = 4;
    //咨医端拒绝,申请流程终止
    public static final int APPLY_STATE_DOCTOR_REFUSE = 5;
    //超时未回复,直接通过
    public static final int APPLY_STATE_DOCTOR_NO_REPLY = 6;

    //---------------------- 退款状态 --------------------------
    //已支付
    public static final int PAY_STATE_ALREADY_TO_PAY = 0;
    //无需付款(使用优惠/积分/优惠券等支付时)
    public static final int PAY_STATE_NO_NEED_PAY = 1;
    //未支付
    public static final int PAY_STATE_NON_PAYMENT = 2;
    //支付中
    public static final int PAY_STATE_TO_PAY_ING = 3;
    //支付失败
    public static final int PAY_STATE_PAY_FAILED = 4;
    //退款中
    public static final int PAY_STATE_REFUND_ING = 5;
    //已退款
    public static final int PAY_STATE_ALREADY_REFUND = 6;
    //退款失败
    public static final int PAY_STATE_REFUND_FAILED = 7;
    //工具端申诉后拒绝退款
    public static final int PAY_STATE_GJK_REFUSE_REFUND = 8;


    //----------------- 图文业务 ----------------------
    //图文
    public static final int BUS_TYPE_TX_IMG = 9;
    //电话业务
    public static final int BUS_TYPE_PHONE = 11;


    /**
     * All five data fields are Strings, including total and time_out, so any numeric use needs
     * parsing by the caller; a field that is never set stays null.
     */
    @JsonField("code")
    private String code;
    @JsonField("message")
    private String message;
    @JsonField("time_out")
    private String time_out;
    @JsonField("total")
    private String total;
    @JsonField("content")
    private List<RefundListContentInfo> content;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTime_out() {
        return time_out;
    }

    public void setTime_out(String time_out) {
        this.time_out = time_out;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes made by the caller show up in
     * this object and in toString.
     */
    public List<RefundListContentInfo> getContent() {
        return content;
    }

    public void setContent(List<RefundListContentInfo> content) {
        this.content = content;
    }

    @Override
    public String toString() {
        // Content is printed through the list's own toString, so entries print however
        // RefundListContentInfo renders itself.
        return "RefundListInfo{" +
                "code='" + code + '\'' +
                ", message='" + message + '\'' +
                ", time_out='" + time_out + '\'' +
                ", total='" + total + '\'' +
                ", content=" + content +
                '}';
    }


}
