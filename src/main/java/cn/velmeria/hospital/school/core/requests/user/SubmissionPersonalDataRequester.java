/*
 * Submits or edits one personal qualification file: the four public fields become file_name,
 * material_name, file_type and doctor_id, and the reply is ignored, so the result is always null.
 */
package cn.velmeria.hospital.school.core.requests.user;

import cn.velmeria.hospital.school.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交/修改个人资质
 */
public class SubmissionPersonalDataRequester extends BaseClientApiRequester<Void> {
    public String fileName;
    public String materialName;
    public int fileType;
    public int doctorId;

    public SubmissionPersonalDataRequester(OnResultCallback<Void> callback) {
        super(callback);
    }

    @Override
    protected String getTaskId() {
        // Returns the operation number as text, "100102", so every instance shares the same task
        // id.
        return getOpType() + "";
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("file_name", fileName);
        params.put("material_name", materialName);
        params.put("file_type", fileType);
        params.put("doctor_id", doctorId);
    }

    @Override
    protected int getOpType() {
        return 100102;
    }

    @Override
    protected Void onDumpData(JSONObject response) throws JSONException {
        // The reply carries nothing the caller needs, so the result is always null.
        return null;
    }
}
