/*
 * Sends a medical id and a patient name under a fixed op type and returns no data; the outcome
 * comes only from whether the call succeeds. The setters fill the two fields before onPutParams
 * reads them.
 */
package cn.velmeria.hospital.school.core.requests.user;

import cn.velmeria.hospital.school.core.requests.BaseApiUrlRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 核对病历号与患者姓名
 */
public class PatientVerifyRequester extends BaseApiUrlRequester<Void> {
    private String medicalId;
    private String patientName;

    public PatientVerifyRequester(OnResultCallback<Void> callback) {
        super(callback);
    }

    @Override
    protected Void onDumpData(JSONObject response) throws JSONException {
        // Returns null because the Void result reads nothing from the response.
        return null;
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("medical_id", medicalId);
        // Both values are sent as they are; an unset name or id goes out as null.
        params.put("patient_name", patientName);
    }

    public void setMedicalId(String medicalId) {
        this.medicalId = medicalId;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    @Override
    protected int getOpType() {
        return 100525;
    }
}
