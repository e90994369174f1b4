/*
 * Fetches the basic patient details linked to one appointment, sending the caller's token and the
 * appointment id, and maps the reply's "data" object onto PatientInfo.
 */
package cn.velmeria.hospital.school.core.requests.config;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.consult.PatientInfo;
import cn.velmeria.hospital.school.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取预约的患者基本信息
 */
public class PatientBaseRequester extends BaseClientApiRequester<PatientInfo> {
    private String token;
    private int appointmentId;

    public PatientBaseRequester(OnResultCallback<PatientInfo> callback) {
        super(callback);
    }

    @Override
    protected PatientInfo onDumpData(JSONObject response) throws JSONException {
        // A reply without a "data" object gives null from optJSONObject before conversion.
        return JsonHelper.toObject(response.optJSONObject("data"), PatientInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("token", token);
        // The appointment id is read when the params are built, so if the instance is reused the
        // last value set wins.
        params.put("appointment_id", appointmentId);
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setAppointmentId(int appointmentId) {
        this.appointmentId = appointmentId;
    }

    @Override
    protected int getOpType() {
        return 100014;
    }
}
