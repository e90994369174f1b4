/*
 * Fetches version information with no request parameters under operation type 100229, using
 * "100229" as its task id. The response's "data" object is mapped into the VersionInfo result.
 */
package cn.velmeria.hospital.school.core.requests.user;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.user.VersionInfo;
import cn.velmeria.hospital.school.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取版本信息
 */

public class VersionRequester extends BaseClientApiRequester<VersionInfo> {

    public VersionRequester(OnResultCallback<VersionInfo> callback) {
        super(callback);
    }

    @Override
    protected String getTaskId() {
        return getOpType() + "";
    }

    @Override
    protected VersionInfo onDumpData(JSONObject response) throws JSONException {
        // Throws JSONException if "data" is absent or is not a JSON object.
        return JsonHelper.toObject(response.getJSONObject("data"), VersionInfo.class);
    }

    @Override
    protected int getOpType() {
        return 100229;
    }

    /**
     * Adds nothing, so the request carries only what the base requester supplies.
     */
    @Override
    protected void onPutParams(Map<String, Object> params) {

    }
}
