/*
 * Sends a token and maps the reply's "data" object into a RepresentFunctionList. The token is the
 * only parameter and is read in onPutParams, so setToken must be called before sending; without
 * it, the key is put with a null value.
 */
package cn.velmeria.hospital.school.core.requests.consultant;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.consultant.RepresentFunctionList;
import cn.velmeria.hospital.school.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取代表（顾问）可用的功能列表
 */
public class RepresentFunctionRequester extends BaseClientApiRequester<RepresentFunctionList> {
    private String token;

    public RepresentFunctionRequester(OnResultCallback<RepresentFunctionList> callback) {
        super(callback);
    }

    @Override
    protected RepresentFunctionList onDumpData(JSONObject response) throws JSONException {
        return JsonHelper.toObject(response.optJSONObject("data"), RepresentFunctionList.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("token", token);
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    protected int getOpType() {
        // Fixed operation code; each requester in this set returns a different one.
        return 100147;
    }
}
