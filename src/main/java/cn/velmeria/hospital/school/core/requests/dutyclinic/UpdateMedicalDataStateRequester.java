/*
 * Updates the read state of one medical record by sending only its id as medical_id. No data is
 * read back.
 */
package cn.velmeria.hospital.school.core.requests.dutyclinic;

import cn.velmeria.hospital.school.core.requests.BaseApiUrlRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更新病历资料的已读状态
 */
public class UpdateMedicalDataStateRequester extends BaseApiUrlRequester<Void> {
    /**
     * Left at 0 if setMedicalId is skipped, and 0 is then sent.
     */
    private int medicalId;

    public UpdateMedicalDataStateRequester(OnResultCallback<Void> callback) {
        super(callback);
    }

    @Override
    protected Void onDumpData(JSONObject response) throws JSONException {
        return null;
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("medical_id", medicalId);
    }

    public void setMedicalId(int medicalId) {
        this.medicalId = medicalId;
    }

    @Override
    protected int getOpType() {
        return 100593;
    }
}
