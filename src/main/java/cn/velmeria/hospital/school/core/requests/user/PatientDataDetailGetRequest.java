/*
 * Fetches the detail of one medical record under a fixed op type and maps the response's data
 * object onto a PatientDataInfo. The caller sets the medical id, and onPutParams sends it under
 * medical_id.
 */
package cn.velmeria.hospital.school.core.requests.user;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.user.PatientDataInfo;
import cn.velmeria.hospital.school.core.requests.BaseApiUrlRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取患者资料详情
 */
public class PatientDataDetailGetRequest extends BaseApiUrlRequester<PatientDataInfo> {
    /**
     * Kept as a String, so an id that was never set is sent as a null value.
     */
    private String medicalId;

    public PatientDataDetailGetRequest(OnResultCallback<PatientDataInfo> callback) {
        super(callback);
    }

    @Override
    protected PatientDataInfo onDumpData(JSONObject response) throws JSONException {
        // optJSONObject returns null when data is absent or not an object, and that null is passed
        // on to JsonHelper.toObject.
        return JsonHelper.toObject(response.optJSONObject("data"), PatientDataInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("medical_id", medicalId);
    }

    public void setMedicalId(String medicalId) {
        this.medicalId = medicalId;
    }

    @Override
    protected int getOpType() {
        return 100521;
    }
}
