/*
 * Submits the record of a consultation material that is already uploaded, sending the appointment,
 * material id, material_dt, recure_num, the picture reference and the doctor's user id. It hands
 * back the reply's "data" field as a String.
 */
package cn.velmeria.hospital.school.core.requests.consult;

import cn.velmeria.hospital.school.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交已上传的会诊资料
 */
public class UploadMaterialRequest extends BaseClientApiRequester<String> {
    private int appointmentId;
    private int materialId;
    /**
     * materialDt is a String passed through as is; no date format is checked or applied here.
     */
    private String materialDt;
    private int recureNum;
    private String materialPic;
    private int docUserId;

    public UploadMaterialRequest(OnResultCallback<String> callback) {
        super(callback);
    }

    @Override
    protected String onDumpData(JSONObject response) throws JSONException {
        // optString returns an empty string when "data" is absent, and turns a non-string value
        // such as a number into its text form.
        return response.optString("data");
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("appointment_id", appointmentId);
        params.put("material_id", materialId);
        params.put("material_dt", materialDt);
        params.put("recure_num", recureNum);
        params.put("material_pic", materialPic);
        // docUserId is written under "doc_user_id", and an unset value is sent as 0.
        params.put("doc_user_id", docUserId);
    }

    public void setAppointmentId(int appointmentId) {
        this.appointmentId = appointmentId;
    }

    public void setMaterialId(int materialId) {
        this.materialId = materialId;
    }

    public void setMaterialDt(String materialDt) {
        this.materialDt = materialDt;
    }

    public void setRecureNum(int recureNum) {
        this.recureNum = recureNum;
    }

    public void setMaterialPic(String materialPic) {
        this.materialPic = materialPic;
    }

    public void setDocUserId(int docUserId) {
        this.docUserId = docUserId;
    }

    @Override
    protected int getOpType() {
        return 100121;
    }
}
