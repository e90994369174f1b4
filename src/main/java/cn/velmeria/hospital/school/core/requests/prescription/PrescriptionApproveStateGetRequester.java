/*
 * Fetches the qualification review state of the signed-in doctor. There are no setters:
 * onPutParams takes doctor_id from the current user at the moment the parameters are built.
 * onDumpData maps the reply's data object onto a PrescriptionApproveState. A current user must be
 * available when the request runs.
 */
package cn.velmeria.hospital.school.core.requests.prescription;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.prescription.PrescriptionApproveState;
import cn.velmeria.hospital.school.core.requests.BaseEpwsApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取处方资质审核状态
 */
public class PrescriptionApproveStateGetRequester extends BaseEpwsApiRequester<PrescriptionApproveState> {
    public PrescriptionApproveStateGetRequester(OnResultCallback<PrescriptionApproveState> callback) {
        super(callback);
    }

    @Override
    protected PrescriptionApproveState onDumpData(JSONObject object) throws JSONException {
        // JSONException if data is missing or is not an object.
        return JsonHelper.toObject(object.getJSONObject("data"), PrescriptionApproveState.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("doctor_id", getUserInfoManager().getCurrentUserInfo().getUserId());
    }

    @Override
    protected int getOpType() {
        return 301030;
    }

    @Override
    protected String getTaskId() {
        return String.valueOf(301030);
    }
}
