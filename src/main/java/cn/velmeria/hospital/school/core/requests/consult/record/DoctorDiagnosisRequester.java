/*
 * Requests the diagnosis report of one appointment under op type 100110 and converts the
 * response's data object into a DoctorDiagnosisInfo through JsonHelper. The appointment id is
 * supplied through setAppointmentId and is placed in the parameter map when parameters are built.
 */
package cn.velmeria.hospital.school.core.requests.consult.record;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.consult.record.DoctorDiagnosisInfo;
import cn.velmeria.hospital.school.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取医生诊疗报告
 */

public class DoctorDiagnosisRequester extends BaseClientApiRequester<DoctorDiagnosisInfo> {

    /**
     * Stays 0 until setAppointmentId is called; it is sent under appointment_id.
     */
    private int appointmentId;

    public DoctorDiagnosisRequester(OnResultCallback<DoctorDiagnosisInfo> callback) {
        super(callback);
    }

    public void setAppointmentId(int appointmentId) {
        this.appointmentId = appointmentId;
    }

    @Override
    protected String getTaskId() {
        // Task id is "100110", the op type as text.
        return getOpType() + "";
    }

    @Override
    protected DoctorDiagnosisInfo onDumpData(JSONObject rspData) throws JSONException {
        // getJSONObject throws JSONException when data is missing or is not an object, so an empty
        // or array payload fails here rather than yielding null.
        return JsonHelper.toObject(rspData.getJSONObject("data"), DoctorDiagnosisInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("appointment_id", appointmentId);
    }

    @Override
    protected int getOpType() {
        return 100110;
    }
}
