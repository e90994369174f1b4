/*
 * Looks up a rounds medical record by hospital name, type, patient name and medical id. The four
 * fields go into the parameter map. The reply's "data" object is mapped onto
 * RoundsMedicalDetailsInfo, the same type RoundsMedicalDetailsRequester returns.
 */
package cn.velmeria.hospital.school.core.requests.rounds;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.rounds.RoundsMedicalDetailsInfo;
import cn.velmeria.hospital.school.core.requests.BaseApiUrlRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按病历号、姓名和医院查找病历
 */
public class CheckRoundsMedicalRequester extends BaseApiUrlRequester<RoundsMedicalDetailsInfo> {
    private String hospitalName;
    /**
     * Sent as given with no check on its value, and as 0 if the setter is not called.
     */
    private int type;
    private String patientName;
    /**
     * A String here, while RoundsMedicalDetailsRequester sends medical_id as an int under the same
     * key.
     */
    private String medicalId;

    public CheckRoundsMedicalRequester(OnResultCallback<RoundsMedicalDetailsInfo> callback) {
        super(callback);
    }

    /**
     * A missing or non-object "data" becomes null through optJSONObject before it reaches
     * JsonHelper.toObject.
     */
    @Override
    protected RoundsMedicalDetailsInfo onDumpData(JSONObject response) throws JSONException {
        return JsonHelper.toObject(response.optJSONObject("data"), RoundsMedicalDetailsInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("hospital_name", hospitalName);
        params.put("type", type);
        params.put("patient_name", patientName);
        params.put("medical_id", medicalId);
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public void setMedicalId(String medicalId) {
        this.medicalId = medicalId;
    }

    @Override
    protected int getOpType() {
        return 100509;
    }
}
