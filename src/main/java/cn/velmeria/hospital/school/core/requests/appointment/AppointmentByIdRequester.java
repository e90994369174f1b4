/*
 * Fetches one appointment's details by id. setAppointmentId stores the id, onPutParams sends it
 * under appointment_id, and onDumpData converts the response's data object into an AppointmentInfo
 * through JsonHelper.
 */
package cn.velmeria.hospital.school.core.requests.appointment;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.consult.AppointmentInfo;
import cn.velmeria.hospital.school.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按预约ID获取预约详情
 */
public class AppointmentByIdRequester extends BaseClientApiRequester<AppointmentInfo> {
    private int appointmentId;

    public AppointmentByIdRequester(OnResultCallback<AppointmentInfo> callback) {
        super(callback);
    }

    @Override
    protected AppointmentInfo onDumpData(JSONObject response) throws JSONException {
        // optJSONObject yields null when data is absent or not an object, and that null reaches
        // JsonHelper.toObject unchanged.
        return JsonHelper.toObject(response.optJSONObject("data"), AppointmentInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // An id that was never set is sent as 0.
        params.put("appointment_id", appointmentId);
    }

    public void setAppointmentId(int appointmentId) {
        this.appointmentId = appointmentId;
    }

    @Override
    protected int getOpType() {
        return 100105;
    }
}
