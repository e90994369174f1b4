/*
 * Sends a doctor id and an edit_type value, ignores the reply body, and passes null to the
 * callback as Void. Which edit_type value means marking is not defined here. The caller must set
 * it before sending, because 0 is sent when it is not.
 */
package cn.velmeria.hospital.school.core.requests.consultant;

import cn.velmeria.hospital.school.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 标记（或取消标记）到院医生
 */
public class VisitDoctorStarRequester extends BaseClientApiRequester<Void> {
    private int doctorId;
    private int editType;

    public VisitDoctorStarRequester(OnResultCallback<Void> callback) {
        super(callback);
    }

    @Override
    protected Void onDumpData(JSONObject response) throws JSONException {
        return null;
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("doctor_id", doctorId);
        params.put("edit_type", editType);
    }

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }

    public void setEditType(int editType) {
        this.editType = editType;
    }

    @Override
    protected int getOpType() {
        return 100146;
    }
}
