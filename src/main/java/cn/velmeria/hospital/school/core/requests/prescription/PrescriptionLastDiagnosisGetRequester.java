/*
 * Fetches the last diagnosis for an open id. setOpenId fills the only parameter, onPutParams sends
 * it as open_id, and onDumpData maps the data object of the reply onto a
 * PrescriptionDiagnosisState. Call setOpenId before the parameters are built, or open_id goes out
 * as null.
 */
package cn.velmeria.hospital.school.core.requests.prescription;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.prescription.PrescriptionDiagnosisState;
import cn.velmeria.hospital.school.core.requests.BaseEpwsApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取上次诊断
 */
public class PrescriptionLastDiagnosisGetRequester extends BaseEpwsApiRequester<PrescriptionDiagnosisState> {
    private String openId;

    public PrescriptionLastDiagnosisGetRequester(OnResultCallback<PrescriptionDiagnosisState> callback) {
        super(callback);
    }

    @Override
    protected PrescriptionDiagnosisState onDumpData(JSONObject object) throws JSONException {
        // getJSONObject throws JSONException when data is missing or is not an object.
        return JsonHelper.toObject(object.getJSONObject("data"), PrescriptionDiagnosisState.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("open_id", openId);
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    @Override
    protected int getOpType() {
        return 301033;
    }

    @Override
    protected String getTaskId() {
        // Kept equal to getOpType's value in string form.
        return String.valueOf(301033);
    }
}
