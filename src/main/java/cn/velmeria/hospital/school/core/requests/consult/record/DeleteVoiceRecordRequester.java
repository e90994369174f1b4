/*
 * Builds a request with op type 100129 whose parameters are an appointment id and a diagnosis
 * picture value. Whatever the response carries is discarded, and null is produced as the Void
 * result.
 */
package cn.velmeria.hospital.school.core.requests.consult.record;

import cn.velmeria.hospital.school.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 删除语音记录
 */
public class DeleteVoiceRecordRequester extends BaseClientApiRequester<Void> {

    public int appointmentId;
    /**
     * Sent under the key diagnosis_picture; if never assigned it stays null.
     */
    public String diagnosisPicture;

    public DeleteVoiceRecordRequester(OnResultCallback<Void> callback) {
        super(callback);
    }

    @Override
    protected String getTaskId() {
        // Yields "100129", the op type as a string.
        return "" + getOpType();
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("appointment_id", appointmentId);
        params.put("diagnosis_picture", diagnosisPicture);
    }

    @Override
    protected int getOpType() {
        return 100129;
    }

    @Override
    protected Void onDumpData(JSONObject rspData) throws JSONException {
        // The response data is never read, so success carries no payload.
        return null;
    }
}
