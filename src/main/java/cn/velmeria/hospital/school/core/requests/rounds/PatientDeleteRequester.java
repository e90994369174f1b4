/*
 * Deletes a rounds patient by medical id and ignores the reply body.
 */
package cn.velmeria.hospital.school.core.requests.rounds;

import cn.velmeria.hospital.school.core.requests.BaseApiUrlRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 删除查房患者
 */
public class PatientDeleteRequester extends BaseApiUrlRequester<Void> {
    /**
     * A String, unlike the int medicalId in ModifyPatientInfoRequester; sent unchanged, and null
     * if it is unset.
     */
    private String medicalId;

    public PatientDeleteRequester(OnResultCallback<Void> callback) {
        super(callback);
    }

    /**
     * Returns null whatever the reply holds.
     */
    @Override
    protected Void onDumpData(JSONObject response) throws JSONException {
        return null;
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
        return 100506;
    }
}
