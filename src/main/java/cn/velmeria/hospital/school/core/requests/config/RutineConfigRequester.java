/*
 * Fetches the routine configuration as a single RutineConfigInfo object under op type 100008. The
 * caller's token goes into the parameters through onPutParams. onDumpData converts the reply's
 * data object for the callback.
 */
package cn.velmeria.hospital.school.core.requests.config;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.common.RutineConfigInfo;
import cn.velmeria.hospital.school.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 常规配置
 */
public class RutineConfigRequester extends BaseClientApiRequester<RutineConfigInfo> {

    /**
     * Assign before the request runs; it is sent under "token".
     */
    public String token;

    public RutineConfigRequester(OnResultCallback<RutineConfigInfo> onResultCallback) {
        super(onResultCallback);
    }

    @Override
    protected int getOpType() {
        return 100008;
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("token", token);
    }

    @Override
    protected String getTaskId() {
        // The op type as text, "100008".
        return String.valueOf(getOpType());
    }

    @Override
    protected RutineConfigInfo onDumpData(JSONObject response) throws JSONException {
        // No blank-data guard here: getJSONObject throws JSONException when data is missing or is
        // not a JSON object, such as "" or an array.
        return JsonHelper.toObject(response.getJSONObject("data"), RutineConfigInfo.class);
    }
}
