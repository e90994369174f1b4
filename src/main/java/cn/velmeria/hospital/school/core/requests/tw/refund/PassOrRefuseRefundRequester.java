/*
 * Passes or refuses a refund. toVerify stores the inquiry id, status and reason and posts,
 * onPutParams adds the reason only for a refusal, and the result is always null.
 */
package cn.velmeria.hospital.school.core.requests.tw.refund;

import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.tw.BaseInquiryRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拒绝或通过退款
 */
public class PassOrRefuseRefundRequester extends BaseInquiryRequester<String> {
    /**
     * These are the status values a caller passes to toVerify; they match the 0x05 and 0x04 used
     * by VerifyPhoneInquiryRefundApi.
     */
    public static final int VERIFY_REFUSE = 5;
    public static final int VERIFY_PASS = 4;

    private String inquiry_id;
    private int status;
    private String reason;


    public PassOrRefuseRefundRequester(OnResultCallback<String> callback) {
        super(callback);
    }

    public void toVerify(String inquiry_id, int status, String reason) {
        this.inquiry_id = inquiry_id;
        this.status = status;
        this.reason = reason;
        doPost();
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("inquiry_id", inquiry_id);
        params.put("status", status);
        // Only VERIFY_REFUSE adds a reason key; for VERIFY_PASS or any other status the reason is
        // dropped, even when it is non-null.
        switch (status) {
            case VERIFY_REFUSE:
                params.put("reason", reason);
                break;
            default:
                break;
        }
    }

    @Override
    protected String onDumpData(JSONObject responseData) throws JSONException {
        // Returns null regardless of the response.
        return null;
    }

    @Override
    public String requestMethod() {
        return "im/record/refund_verify";
    }
}
