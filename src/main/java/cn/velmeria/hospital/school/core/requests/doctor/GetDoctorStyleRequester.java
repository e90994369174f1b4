/*
 * Fetches the style information of one doctor and maps the reply's "data" object into a
 * DoctorStyleInfo for the callback. setDoctorId must be called before the base class asks
 * onPutParams for parameters, since the id is read only there; otherwise 0 is sent.
 */
package cn.velmeria.hospital.school.core.requests.doctor;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.doctor.DoctorStyleInfo;
import cn.velmeria.hospital.school.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取医生风采
 */
public class GetDoctorStyleRequester extends BaseClientApiRequester<DoctorStyleInfo> {
    private int doctorId;

    public GetDoctorStyleRequester(OnResultCallback<DoctorStyleInfo> callback) {
        super(callback);
    }

    @Override
    protected DoctorStyleInfo onDumpData(JSONObject response) throws JSONException {
        return JsonHelper.toObject(response.optJSONObject("data"), DoctorStyleInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("doctor_id", doctorId);
    }

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }

    @Override
    protected int getOpType() {
        // Fixed operation code, distinct from every other requester here.
        return 100023;
    }
}
