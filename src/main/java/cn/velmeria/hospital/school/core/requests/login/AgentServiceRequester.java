/*
 * Fetches agent service information. It adds no parameters of its own, and the reply's "data"
 * object is mapped onto AgentServiceInfo. Its task id is the text form of OPERATE_TYPE.
 */
package cn.velmeria.hospital.school.core.requests.login;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.common.AgentServiceInfo;
import cn.velmeria.hospital.school.core.requests.BaseDuwsUrlRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取代理服务信息。
 */
public class AgentServiceRequester extends BaseDuwsUrlRequester<AgentServiceInfo> {

    public AgentServiceRequester(OnResultCallback<AgentServiceInfo> callback) {
        super(callback);
    }

    @Override
    protected String getTaskId() {
        return OPERATE_TYPE + "";
    }

    @Override
    protected int getOpType() {
        return OPERATE_TYPE;
    }

    /**
     * optJSONObject gives null for a missing or non-object "data", so this method does not throw.
     */
    @Override
    protected AgentServiceInfo onDumpData(JSONObject jsonObject) throws JSONException {
        return JsonHelper.toObject(jsonObject.optJSONObject("data"), AgentServiceInfo.class);
    }

    /**
     * Adds no parameters and leaves the map as it was received.
     */
    @Override
    protected void onPutParams(Map<String, Object> map) {
    }

    private static final int OPERATE_TYPE = 6010;
}
