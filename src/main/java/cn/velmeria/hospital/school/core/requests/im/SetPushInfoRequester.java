/*
 * Builds a request under operation type 100620 that reports a push token together with a numeric
 * code for the device's vendor ROM. onDumpData returns null, so the response body is never parsed.
 */
package cn.velmeria.hospital.school.core.requests.im;

import cn.velmeria.hospital.school.core.requests.BaseApiUrlRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.util.OSUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SetPushInfoRequester extends BaseApiUrlRequester<Void> {
    public String token;

    public SetPushInfoRequester(OnResultCallback<Void> callback) {
        super(callback);
    }

    @Override
    protected String getTaskId() {
        return OPERATE_TYPE + "";
    }

    @Override
    protected void onPutParams(Map<String, Object> map) {
        // Later checks take precedence over earlier ones
        int os_type = 0;
        if (OSUtils.isEmui()) {
            os_type = 1;
        }
        if (OSUtils.isMiui()) {
            os_type = 2;
        }
        if (OSUtils.isOppo()) {
            os_type = 3;
        }
        if (OSUtils.isVivo()) {
            os_type = 4;
        }
        if (OSUtils.isFlyme()) {
            os_type = 5;
        }
        map.put("os_type", os_type);
        // token is a public field with no setter, so callers must assign it before the parameters
        // are gathered. A null token is put into the map as is.
        map.put("token", token);

    }

    @Override
    protected int getOpType() {
        return OPERATE_TYPE;
    }

    @Override
    protected Void onDumpData(JSONObject jsonObject) throws JSONException {
        return null;
    }

    private static final int OPERATE_TYPE = 100620;
}
