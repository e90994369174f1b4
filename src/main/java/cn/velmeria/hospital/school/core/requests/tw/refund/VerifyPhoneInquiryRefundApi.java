/*
 * Submits a doctor's decision on a phone inquiry refund. verifyRefundRequest maps the yes/no
 * choice to a status code, stores it with the id and reason, and posts; onPutParams sends all of
 * them with the MsgManager user id, and the reply is discarded.
 */
package cn.velmeria.hospital.school.core.requests.tw.refund;

import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.manager.tw.MsgManager;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.tw.BaseInquiryRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 审核电话会诊退款
 */
public class VerifyPhoneInquiryRefundApi extends BaseInquiryRequester<String> {
    private String inquiryId;
    private String reason;
    private int status;

    public VerifyPhoneInquiryRefundApi(OnResultCallback<String> callback) {
        super(callback);
    }

    public void verifyRefundRequest(String inquiryId, boolean passed, String reason) {
        this.inquiryId = inquiryId;
        // A pass becomes 0x04 and a refusal 0x05, the same values as VERIFY_PASS and VERIFY_REFUSE
        // in PassOrRefuseRefundRequester.
        this.status = passed ? 0x04 : 0x05;
        this.reason = reason;
        doPost();
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("inquiry_id", inquiryId);
        params.put("status", status);
        params.put("doc_uid", AppApplication.getInstance().getManager(MsgManager.class).getUid());
        // Unlike PassOrRefuseRefundRequester, this sends the reason for both outcomes, even when
        // it is null.
        params.put("reason", reason);
    }

    @Override
    protected String onDumpData(JSONObject responseData) throws JSONException {
        return "";
    }

    @Override
    public String requestMethod() {
        return "order/refund/verify";
    }
}
