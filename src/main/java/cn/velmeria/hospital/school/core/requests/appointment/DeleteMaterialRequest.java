/*
 * Asks the server to delete one material item from an appointment. The three setters store the
 * appointment id, material id and picture text, and onPutParams sends them under appointment_id,
 * material_id and material_pic. The result is only the response's data field as text.
 */
package cn.velmeria.hospital.school.core.requests.appointment;

import cn.velmeria.hospital.school.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 删除预约的一份资料
 */
public class DeleteMaterialRequest extends BaseClientApiRequester<String> {
    private int appointmentId;
    private int materialId;
    private String materialPic;

    public DeleteMaterialRequest(OnResultCallback<String> callback) {
        super(callback);
    }

    @Override
    protected String onDumpData(JSONObject response) throws JSONException {
        // optString returns an empty string when data is missing, and the text form of any value
        // that is not a string.
        return response.optString("data");
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("appointment_id", appointmentId);
        params.put("material_id", materialId);
        // The two ids go out as 0 and materialPic as null when they were never set.
        params.put("material_pic", materialPic);
    }

    public void setAppointmentId(int appointmentId) {
        this.appointmentId = appointmentId;
    }

    public void setMaterialId(int materialId) {
        this.materialId = materialId;
    }

    public void setMaterialPic(String materialPic) {
        this.materialPic = materialPic;
    }

    @Override
    protected int getOpType() {
        return 100118;
    }
}
