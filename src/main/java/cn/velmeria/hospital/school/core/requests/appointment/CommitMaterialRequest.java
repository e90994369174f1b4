/*
 * Sends a single appointment id under a fixed op code and expects no data back, since onDumpData
 * returns null. appointmentId is a public field with no setter, so callers assign it directly. If
 * it is never assigned, it goes out as 0.
 */
package cn.velmeria.hospital.school.core.requests.appointment;

import cn.velmeria.hospital.school.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommitMaterialRequest extends BaseClientApiRequester<Void> {
    public int appointmentId;

    public CommitMaterialRequest(OnResultCallback<Void> callBack) {
        super(callBack);
    }

    @Override
    protected String getTaskId() {
        return getOpType() + "";
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("appointment_id", appointmentId);
    }

    @Override
    protected int getOpType() {
        return 100154;
    }

    @Override
    protected Void onDumpData(JSONObject response) throws JSONException {
        return null;
    }

}
