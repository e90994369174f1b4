/*
 * Sends an appointment id together with a string of record ids, and returns the reply's "data"
 * field as text to the callback. Both setters must run before the base class asks onPutParams for
 * parameters. An id that is never set goes out as 0, and an id string that is never set goes out
 * as null.
 */
package cn.velmeria.hospital.school.core.requests.consult.record;

import cn.velmeria.hospital.school.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 为预约关联就诊记录（ID以逗号分隔）
 */
public class BindRecordRequest extends BaseClientApiRequester<String> {
    private int appointmentId;
    private String relationIds;

    public BindRecordRequest(OnResultCallback<String> callback) {
        super(callback);
    }

    @Override
    protected String onDumpData(JSONObject response) throws JSONException {
        // optString gives an empty string, not null, when "data" is missing, so this method never
        // returns null.
        return response.optString("data");
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("appointment_id", appointmentId);
        params.put("relation_ids", relationIds);
    }

    public void setAppointmentId(int appointmentId) {
        this.appointmentId = appointmentId;
    }

    public void setRelationIds(String relationIds) {
        this.relationIds = relationIds;
    }

    @Override
    protected int getOpType() {
        return 100134;
    }
}
