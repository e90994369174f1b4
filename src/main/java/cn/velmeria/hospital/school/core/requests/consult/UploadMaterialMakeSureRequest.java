/*
 * Confirms or checks an uploaded consultation material for an appointment, sending the picture
 * reference, a user id, an upload type and a check state. It returns the integer in the reply's
 * "data" field.
 */
package cn.velmeria.hospital.school.core.requests.consult;

import cn.velmeria.hospital.school.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认（审核）上传的会诊资料，返回资料ID
 */
public class UploadMaterialMakeSureRequest extends BaseClientApiRequester<Integer> {
    private int appointmentId;
    /**
     * materialPic is a String sent as given; this class uploads no file itself.
     */
    private String materialPic;
    private int userId;
    private int uploadType;
    /**
     * checkState and uploadType are plain ints passed through; no allowed values are enforced
     * here.
     */
    private int checkState;

    public UploadMaterialMakeSureRequest(OnResultCallback<Integer> callback) {
        super(callback);
    }

    @Override
    protected Integer onDumpData(JSONObject response) throws JSONException {
        // optInt gives 0 when "data" is missing or not numeric, so callers cannot tell that apart
        // from a real id of 0.
        return response.optInt("data");
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("appointment_id", appointmentId);
        params.put("material_pic", materialPic);
        params.put("user_id", userId);
        params.put("upload_type", uploadType);
        params.put("check_state", checkState);
    }

    public void setAppointmentId(int appointmentId) {
        this.appointmentId = appointmentId;
    }

    public void setMaterialPic(String materialPic) {
        this.materialPic = materialPic;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUploadType(int uploadType) {
        this.uploadType = uploadType;
    }

    public void setCheckState(int checkState) {
        this.checkState = checkState;
    }

    @Override
    protected int getOpType() {
        return 100123;
    }
}
