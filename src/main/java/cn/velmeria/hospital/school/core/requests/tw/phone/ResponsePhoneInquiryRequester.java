/*
 * Accepts or declines a phone inquiry. responsePhoneInquiry stores the id and the choice and
 * posts, onPutParams sends both with the MsgManager user id, and onDumpData echoes the choice back
 * as the result.
 */
package cn.velmeria.hospital.school.core.requests.tw.phone;

import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.manager.tw.MsgManager;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.tw.BaseInquiryRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * INFO 接诊电话会诊
 */
public class ResponsePhoneInquiryRequester extends BaseInquiryRequester<Integer> {

    private String inquiryId;
    /**
     * Defaults to true; this only matters if the request is sent without calling
     * responsePhoneInquiry.
     */
    private boolean isConfirm = true;

    public ResponsePhoneInquiryRequester(OnResultCallback<Integer> callback) {
        super(callback);
    }

    public void responsePhoneInquiry(String inquiryId, boolean isConfirm) {
        this.inquiryId = inquiryId;
        this.isConfirm = isConfirm;
        doPost();
    }

    @Override
    protected Integer onDumpData(JSONObject response) throws JSONException {
        // Mirrors the is_confirm value that was sent, whatever the response says. For example,
        // responsePhoneInquiry("x", false) sends 0 and passes 0 to the callback.
        return isConfirm ? 1 : 0;
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("inquiry_id", inquiryId);
        params.put("is_confirm", isConfirm ? 1 : 0);
        params.put("doc_id", AppApplication.getInstance().getManager(MsgManager.class).getUid());
    }

    @Override
    public String requestMethod() {
        return "phone/doctor/confirm";
    }

}
