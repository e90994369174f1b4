/*
 * Asks the server to send a notice tied to one medical record, with an int type choosing the kind.
 * The response body is ignored.
 */
package cn.velmeria.hospital.school.core.requests.dutyclinic;

import cn.velmeria.hospital.school.core.requests.BaseApiUrlRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发出转诊单或诊疗意见的通知消息
 */
public class SendMsgForIssueAndSuggestRequester extends BaseApiUrlRequester<Void> {
    /**
     * Sent as medical_id; a skipped setter leaves 0.
     */
    private int medicalId;
    /**
     * Passed through unchecked; which notice a value selects is decided outside this class.
     */
    private int type;

    public SendMsgForIssueAndSuggestRequester(OnResultCallback<Void> callback) {
        super(callback);
    }

    @Override
    protected Void onDumpData(JSONObject response) throws JSONException {
        return null;
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("medical_id", medicalId);
        params.put("type", type);
    }

    public void setMedicalId(int medicalId) {
        this.medicalId = medicalId;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected int getOpType() {
        return 100602;
    }
}
