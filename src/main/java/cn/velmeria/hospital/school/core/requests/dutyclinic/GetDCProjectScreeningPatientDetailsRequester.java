/*
 * Fetches one screened patient's details, keyed by patient id and medical id. setPatientId and
 * setMedicalId fill the fields, onPutParams writes them as patient_id and medical_id, and
 * onDumpData maps the data object to DCDutyScreeningPatientItemInfo. The list requester uses the
 * same type for each of its rows.
 */
package cn.velmeria.hospital.school.core.requests.dutyclinic;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCDutyScreeningPatientItemInfo;
import cn.velmeria.hospital.school.core.requests.BaseApiUrlRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetDCProjectScreeningPatientDetailsRequester extends BaseApiUrlRequester<DCDutyScreeningPatientItemInfo> {

    /**
     * Both ids are plain ints that stay 0 if their setter is not called before the params are
     * built.
     */
    private int medicalId;
    private int patientId;

    public GetDCProjectScreeningPatientDetailsRequester(OnResultCallback<DCDutyScreeningPatientItemInfo> callback) {
        super(callback);
    }

    @Override
    protected DCDutyScreeningPatientItemInfo onDumpData(JSONObject root) throws JSONException {
        // A missing or non-object data value becomes null here rather than raising a
        // JSONException.
        return JsonHelper.toObject(root.optJSONObject("data"), DCDutyScreeningPatientItemInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("patient_id", patientId);
        params.put("medical_id", medicalId);
    }

    public void setMedicalId(int medicalId) {
        this.medicalId = medicalId;
    }

    public void setPatientId(int patientId) {
        this.patientId = patientId;
    }

    @Override
    protected int getOpType() {
        return 100629;
    }

    @Override
    protected String getTaskId() {
        return "" + getOpType();
    }

}
