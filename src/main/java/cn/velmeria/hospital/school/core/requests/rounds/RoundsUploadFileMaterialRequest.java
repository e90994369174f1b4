/*
 * Sends a medical id and a file name under a fixed op type and returns the string found in the
 * response's data field. The two setters must be called before the params are built, because
 * onPutParams reads the fields when it runs.
 */
package cn.velmeria.hospital.school.core.requests.rounds;

import cn.velmeria.hospital.school.core.requests.BaseApiUrlRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认上传的查房病历资料
 */
public class RoundsUploadFileMaterialRequest extends BaseApiUrlRequester<String> {
    private int medicalId;
    private String fileName;

    public RoundsUploadFileMaterialRequest(OnResultCallback<String> callback) {
        super(callback);
    }

    @Override
    protected String onDumpData(JSONObject response) throws JSONException {
        // optString gives an empty string when data is missing, so the callback result is never
        // null, and a non-string data value is returned as its string form.
        return response.optString("data");
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // medicalId is an int here, so an unset id goes out as 0, not null.
        params.put("medical_id", medicalId);
        params.put("file_name", fileName);
    }

    public void setMedicalId(int medicalId) {
        this.medicalId = medicalId;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @Override
    protected int getOpType() {
        return 100517;
    }
}
