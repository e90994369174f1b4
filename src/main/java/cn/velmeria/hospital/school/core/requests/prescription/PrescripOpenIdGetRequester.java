/*
 * Fetches an open_id for the current user. setRole and setAppId fill the request, onPutParams adds
 * the current user's id from the user info manager, and onDumpData returns just the open_id string
 * from the reply. Role and app id must be set first, and role is 0 if setRole is never called.
 */
package cn.velmeria.hospital.school.core.requests.prescription;

import cn.velmeria.hospital.school.core.requests.BaseEpwsApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取唯一标识open_id
 */
public class PrescripOpenIdGetRequester extends BaseEpwsApiRequester<String> {
    private int role;
    private String appId;

    public PrescripOpenIdGetRequester(OnResultCallback<String> callback) {
        super(callback);
    }

    @Override
    protected String onDumpData(JSONObject object) throws JSONException {
        // A missing data key, data text that is not an object, or a missing open_id throws
        // JSONException.
        JSONObject data = new JSONObject(object.getString("data"));
        return data.getString("open_id");
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("role", role);
        params.put("app_id", appId);
        // With role 1 the same current user id is also sent as doctor_id; any other role sends it
        // only as user_id.
        if (role == 1)
            params.put("doctor_id", getUserInfoManager().getCurrentUserInfo().getUserId());
        params.put("user_id", getUserInfoManager().getCurrentUserInfo().getUserId());
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    @Override
    protected int getOpType() {
        return 301000;
    }

    @Override
    protected String getTaskId() {
        return String.valueOf(301000);
    }
}
