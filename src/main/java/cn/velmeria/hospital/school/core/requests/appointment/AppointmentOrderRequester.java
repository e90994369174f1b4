/*
 * Fetches the order linked to one appointment. setAppointmentId stores the id, onPutParams sends
 * it under appointment_id, and onDumpData converts the response's data object into an
 * AppointmentOrderInfo through JsonHelper.
 */
package cn.velmeria.hospital.school.core.requests.appointment;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.consult.AppointmentOrderInfo;
import cn.velmeria.hospital.school.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取预约的订单信息
 */
public class AppointmentOrderRequester extends BaseClientApiRequester<AppointmentOrderInfo> {
    private int appointmentId;

    public AppointmentOrderRequester(OnResultCallback<AppointmentOrderInfo> callback) {
        super(callback);
    }

    @Override
    protected AppointmentOrderInfo onDumpData(JSONObject response) throws JSONException {
        // optJSONObject returns null for a missing or non-object data field, and
        // JsonHelper.toObject is handed that null as it is.
        return JsonHelper.toObject(response.optJSONObject("data"), AppointmentOrderInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // Sent as 0 if setAppointmentId was never called.
        params.put("appointment_id", appointmentId);
    }

    public void setAppointmentId(int appointmentId) {
        this.appointmentId = appointmentId;
    }

    @Override
    protected int getOpType() {
        return 100111;
    }
}
