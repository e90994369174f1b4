/*
 * Looks up a qualified doctor's information by doctor id. setDoctorId fills the only parameter,
 * onPutParams sends it as doctor_id, and onDumpData maps the reply's data object onto a
 * PreApproveDoctorInfo. getDoctorId lets callers read back the id this request was built for; an
 * unset id is 0.
 */
package cn.velmeria.hospital.school.core.requests.prescription;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.prescription.PreApproveDoctorInfo;
import cn.velmeria.hospital.school.core.requests.BaseEpwsApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取资质认证医生信息
 */
public class PrescriptionApproveDoctorInfoRequester extends BaseEpwsApiRequester<PreApproveDoctorInfo> {

    private int doctorId;

    public PrescriptionApproveDoctorInfoRequester(OnResultCallback<PreApproveDoctorInfo> callback) {
        super(callback);
    }

    @Override
    protected PreApproveDoctorInfo onDumpData(JSONObject object) throws JSONException {
        // Throws JSONException if data is absent or is not an object.
        return JsonHelper.toObject(object.getJSONObject("data"), PreApproveDoctorInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("doctor_id", doctorId);
    }

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }

    public int getDoctorId() {
        return doctorId;
    }

    @Override
    protected int getOpType() {
        return 301031;
    }

    @Override
    protected String getTaskId() {
        // Same number as getOpType, as a string.
        return String.valueOf(301031);
    }
}
