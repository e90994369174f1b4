/*
 * Looks up the hospitals that match a patient name and an admission number under a fixed op type
 * and parses the reply into a list of HospitalInfo. The two setters fill the fields, onPutParams
 * sends both, and onDumpData hands the response to ResultParseUtils.parseList.
 */
package cn.velmeria.hospital.school.core.requests.user;

import cn.velmeria.hospital.school.core.entity.doctor.HospitalInfo;
import cn.velmeria.hospital.school.core.requests.BaseApiUrlRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.ResultParseUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按患者姓名和住院号获取其就诊医院
 */
public class PatientHospitalListGetRequest extends BaseApiUrlRequester<List<HospitalInfo>> {
    /**
     * Both fields are Strings with no default, so a field left unset is sent as null under its
     * key.
     */
    private String patientName;
    private String hospitalizaId;

    public PatientHospitalListGetRequest(OnResultCallback<List<HospitalInfo>> callback) {
        super(callback);
    }

    @Override
    protected List<HospitalInfo> onDumpData(JSONObject response) throws JSONException {
        // Passes the full response, so ResultParseUtils decides where the list comes from and how
        // each HospitalInfo is filled.
        return ResultParseUtils.parseList(response, HospitalInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("patient_name", patientName);
        // Both keys are always present; the code does not require either one to be set before the
        // request is built.
        params.put("hospitaliza_id", hospitalizaId);
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public void setHospitalizaId(String hospitalizaId) {
        this.hospitalizaId = hospitalizaId;
    }

    @Override
    protected int getOpType() {
        return 100524;
    }
}
