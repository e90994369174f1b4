/*
 * Sends whether the doctor takes part in a reconsultation for an appointment. The two public
 * fields are copied into the parameters, and nothing is read from the response.
 */
package cn.velmeria.hospital.school.core.requests.doctor;

import cn.velmeria.hospital.school.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SetParticipateReconsultRequester extends BaseClientApiRequester<Void> {

    /**
     * No setters exist, so callers assign both fields directly before the request is sent; an
     * unset field goes out as 0.
     */
    public int appointmentId;
    public int doctorIsRecure;

    public SetParticipateReconsultRequester(OnResultCallback<Void> onResultCallback) {
        super(onResultCallback);
    }

    @Override
    protected String getTaskId() {
        return getOpType() + "";
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("appointment_id", appointmentId);
        params.put("doctor_is_recure", doctorIsRecure);
    }

    @Override
    protected Void onDumpData(JSONObject jsonObject) throws JSONException {
        // Returns null whatever the body holds, so the callback's Void result carries no data.
        return null;
    }

    @Override
    protected int getOpType() {
        return 100131;
    }
}
