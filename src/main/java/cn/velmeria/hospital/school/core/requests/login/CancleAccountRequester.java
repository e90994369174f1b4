/*
 * Builds an account-cancellation request under operation type 6018 on the Duws base requester.
 * onDumpData returns null, so the callback receives a Void result.
 */
package cn.velmeria.hospital.school.core.requests.login;

import cn.velmeria.hospital.school.core.requests.BaseDuwsUrlRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CancleAccountRequester extends BaseDuwsUrlRequester<Void> {

    public CancleAccountRequester(OnResultCallback<Void> callback) {
        super(callback);
    }


    @Override
    protected String getTaskId() {
        return OPERATE_TYPE + "";
    }

    @Override
    protected void onPutParams(Map<String, Object> map) {
        // The only parameter is an empty sign. The login query, by contrast, derives its sign from
        // the credentials.
        map.put("sign","");
    }

    @Override
    protected int getOpType() {
        return OPERATE_TYPE;
    }

    @Override
    protected Void onDumpData(JSONObject jsonObject) throws JSONException {
        return null;
    }
    private static final int OPERATE_TYPE = 6018;
}
