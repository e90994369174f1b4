/*
 * Fetches the auxiliary examination material attached to one appointment. setAppointmentId stores
 * the id, onPutParams sends it under appointment_id, and onDumpData converts the response's data
 * object into an AuxiliaryMaterialResult through JsonHelper.
 */
package cn.velmeria.hospital.school.core.requests.appointment;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.consult.AuxiliaryMaterialResult;
import cn.velmeria.hospital.school.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取预约的辅助检查资料
 */
public class AuxiliaryMaterialRequester extends BaseClientApiRequester<AuxiliaryMaterialResult> {
    private int appointmentId;

    public AuxiliaryMaterialRequester(OnResultCallback<AuxiliaryMaterialResult> callback) {
        super(callback);
    }

    @Override
    protected AuxiliaryMaterialResult onDumpData(JSONObject response) throws JSONException {
        // A data field that is missing or not an object becomes null through optJSONObject, and
        // that null goes on to JsonHelper.toObject.
        return JsonHelper.toObject(response.optJSONObject("data"), AuxiliaryMaterialResult.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // Goes out as 0 if no id was set.
        params.put("appointment_id", appointmentId);
    }

    public void setAppointmentId(int appointmentId) {
        this.appointmentId = appointmentId;
    }

    @Override
    protected int getOpType() {
        return 100112;
    }
}
