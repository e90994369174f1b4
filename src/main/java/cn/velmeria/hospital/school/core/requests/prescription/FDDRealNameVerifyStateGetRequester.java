/*
 * Requests the current user's real-name verification state. onPutParams sends only the user id,
 * and onDumpData maps the "data" object onto an FDDRealNameVerifyState with JsonHelper.
 */
package cn.velmeria.hospital.school.core.requests.prescription;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.prescription.FDDRealNameVerifyState;
import cn.velmeria.hospital.school.core.requests.BaseEpwsApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取实名认证状态
 */

public class FDDRealNameVerifyStateGetRequester extends BaseEpwsApiRequester<FDDRealNameVerifyState> {
    public FDDRealNameVerifyStateGetRequester(OnResultCallback<FDDRealNameVerifyState> callback) {
        super(callback);
    }

    @Override
    protected FDDRealNameVerifyState onDumpData(JSONObject response) throws JSONException {
        // This throws JSONException if "data" is missing or is not a JSON object, so a callback
        // receives a parsed state only when the object is present.
        return JsonHelper.toObject(response.getJSONObject("data"), FDDRealNameVerifyState.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // The user id comes from the current user info each time the parameters are built.
        params.put("user_id", getUserInfoManager().getCurrentUserInfo().getUserId());
    }

    /**
     * The int op type and the string task id are the same number and must stay in step.
     */
    @Override
    protected int getOpType() {
        return 301005;
    }

    @Override
    protected String getTaskId() {
        return "301005";
    }
}
