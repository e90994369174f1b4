/*
 * Reports the server address in use: ipAddress and type are sent as ip_address and type, and the
 * reply is discarded, so the result is always null.
 */
package cn.velmeria.hospital.school.core.requests.user;

import cn.velmeria.hospital.school.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报当前使用的服务器地址
 */
public class SubmitDomainNameRequester extends BaseClientApiRequester<Void> {
    /**
     * Sent unchanged; if it is never set, a null goes into the parameter map.
     */
    public String ipAddress;
    public int type;

    public SubmitDomainNameRequester(OnResultCallback<Void> callback) {
        super(callback);
    }

    @Override
    protected Void onDumpData(JSONObject response) throws JSONException {
        return null;
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("ip_address", ipAddress);
        params.put("type", type);
    }

    @Override
    protected int getOpType() {
        return 100150;
    }
}
