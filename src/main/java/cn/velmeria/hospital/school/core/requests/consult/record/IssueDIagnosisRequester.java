/*
 * Submits a diagnosis for one appointment: the appointment and doctor ids, a recure_dt string, and
 * a list of UploadDiagnosisInfo entries turned into a JSON array. The reply body is not read; the
 * callback gets only a null Void. All four fields are read only inside onPutParams, so their
 * setters must be called before the request is sent.
 */
package cn.velmeria.hospital.school.core.requests.consult.record;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.consult.record.UploadDiagnosisInfo;
import cn.velmeria.hospital.school.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 出具诊断意见
 */
public class IssueDIagnosisRequester extends BaseClientApiRequester<Void> {
    private int appointmentId;
    private int doctorId;
    private String recureDt;
    private List<UploadDiagnosisInfo> diagnosisInfoList;

    public IssueDIagnosisRequester(OnResultCallback<Void> callback) {
        super(callback);
    }

    @Override
    protected Void onDumpData(JSONObject response) throws JSONException {
        return null;
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("appointment_id", appointmentId);
        params.put("doctor_id", doctorId);
        params.put("recure_dt", recureDt);
        // The list is converted only when parameters are built, so changes made to it after
        // setDiagnosisInfoList but before sending are included.
        params.put("diagnosis_list", JsonHelper.toJSONArray(diagnosisInfoList));
    }

    public void setAppointmentId(int appointmentId) {
        this.appointmentId = appointmentId;
    }

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }

    public void setRecureDt(String recureDt) {
        this.recureDt = recureDt;
    }

    public void setDiagnosisInfoList(List<UploadDiagnosisInfo> diagnosisInfoList) {
        this.diagnosisInfoList = diagnosisInfoList;
    }

    @Override
    protected int getOpType() {
        return 100135;
    }
}
