/*
 * Sends a medical id and a file name under a fixed op type to remove one summary file, and ignores
 * the response. Both setters should be called first, since onPutParams reads the fields when it
 * runs.
 */
package cn.velmeria.hospital.school.core.requests.user;

import cn.velmeria.hospital.school.core.requests.BaseApiUrlRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 删除一份出院小结
 */
public class DischargedSummaryDeleteRequest extends BaseApiUrlRequester<Void> {
    /**
     * medicalId is a String here, so an unset id is sent as null rather than 0.
     */
    private String medicalId;
    private String fileName;

    public DischargedSummaryDeleteRequest(OnResultCallback<Void> callback) {
        super(callback);
    }

    @Override
    protected Void onDumpData(JSONObject response) throws JSONException {
        // Returns null for every reply, because the Void result type carries nothing back.
        return null;
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("medical_id", medicalId);
        params.put("file_name", fileName);
    }

    public void setMedicalId(String medicalId) {
        this.medicalId = medicalId;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @Override
    protected int getOpType() {
        return 100523;
    }
}
