/*
 * Fetches details of one doctor's assistant by id and maps the reply's "data" object into an
 * AssistantDoctorInfo. There is no setter. Callers write the public assistantId field directly and
 * must do so before the base class calls onPutParams, or 0 is sent.
 */
package cn.velmeria.hospital.school.core.requests.doctor;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.doctor.AssistantDoctorInfo;
import cn.velmeria.hospital.school.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取医生助理信息
 */
public class AssistantDoctorRequester extends BaseClientApiRequester<AssistantDoctorInfo> {
    /**
     * Read only when parameters are built, so a later write affects only requests built after it.
     */
    public int assistantId;

    public AssistantDoctorRequester(OnResultCallback<AssistantDoctorInfo> callback) {
        super(callback);
    }

    @Override
    protected AssistantDoctorInfo onDumpData(JSONObject response) throws JSONException {
        return JsonHelper.toObject(response.optJSONObject("data"), AssistantDoctorInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("assistant_id", assistantId);
    }

    @Override
    protected int getOpType() {
        return 100017;
    }
}
