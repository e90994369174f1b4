/*
 * Asks the server to send a patient a reminder to complete their information. The two setters
 * store the inquiry and patient ids, onPutParams sends them with the current user's id, and the
 * result is always null.
 */
package cn.velmeria.hospital.school.core.requests.tw.refund;

import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.tw.BaseInquiryRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送完善患者信息提醒信息
 */
public class SendPatientCompleteInfoNotice extends BaseInquiryRequester<Void> {
    /**
     * Neither setter posts, and patientId stays 0 if setPatientId is not called.
     */
    private String inquiryId;
    private int patientId;

    public SendPatientCompleteInfoNotice(OnResultCallback<Void> callback) {
        super(callback);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("inquiry_id", inquiryId);
        params.put("patient_id", patientId);
        // The user id comes from the inherited user info manager's current user, not from
        // MsgManager.
        params.put("user_id", getUserInfoManager().getCurrentUserInfo().getUserId());
    }

    public void setInquiryId(String inquiryId) {
        this.inquiryId = inquiryId;
    }

    public void setPatientId(int patientId) {
        this.patientId = patientId;
    }

    @Override
    protected Void onDumpData(JSONObject responseData) throws JSONException {
        return null;
    }

    @Override
    public String requestMethod() {
        return "notice/patient/complete";
    }
}
