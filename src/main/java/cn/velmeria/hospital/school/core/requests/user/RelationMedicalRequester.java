/*
 * Links a case record to an appointment. Callers fill the three public int fields, which
 * onPutParams sends as material_id, appointment_id and act_type under operation type 100283. The
 * response carries nothing to parse, so the Void result is null.
 */
package cn.velmeria.hospital.school.core.requests.user;

import cn.velmeria.hospital.school.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//关联病例
public class RelationMedicalRequester extends BaseClientApiRequester<Void> {

    /**
     * All three fields default to 0 and are sent as 0 if left unset.
     */
    public int materialId;
    public int appointmentId; //预约id
    public int actType;

    public RelationMedicalRequester(OnResultCallback<Void> callback) {
        super(callback);
    }

    @Override
    protected String getTaskId() {
        // Yields "100283", the op type as a string.
        return getOpType() + "";
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("material_id", materialId);
        params.put("appointment_id", appointmentId);
        params.put("act_type", actType);
    }

    @Override
    protected int getOpType() {
        return 100283;
    }

    @Override
    protected Void onDumpData(JSONObject response) throws JSONException {
        return null;
    }
}
