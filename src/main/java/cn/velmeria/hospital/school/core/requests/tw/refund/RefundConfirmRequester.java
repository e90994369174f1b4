/*
 * Builds a refund request for an inquiry. setRequeatParams stores the inquiry id and reason,
 * onPutParams sends them with the MsgManager user id, and onDumpData returns null. The setter does
 * not post, so it must be called before the request is sent for these fields to be filled.
 */
package cn.velmeria.hospital.school.core.requests.tw.refund;

import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.manager.tw.MsgManager;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.tw.BaseInquiryRequester;
import cn.velmeria.hospital.school.core.requests.tw.ResultList;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 电话会诊订单退单
 */
public class RefundConfirmRequester extends BaseInquiryRequester<ResultList<String>> {
    private String inquiryId;
    private String reason;

    public RefundConfirmRequester(OnResultCallback<ResultList<String>> callback) {
        super(callback);
    }

    public void setRequeatParams(String inquiryId, String reason) {
        this.inquiryId = inquiryId;
        this.reason = reason;
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("inquiry_id", inquiryId);
        params.put("reason", reason);
        params.put("doc_id", AppApplication.getInstance().getManager(MsgManager.class).getUid());
    }

    @Override
    protected ResultList<String> onDumpData(JSONObject responseData) throws JSONException {
        // The declared ResultList is never filled; the result is always null.
        return null;
    }

    @Override
    public String requestMethod() {
        return "im/record/refund";
    }
}
