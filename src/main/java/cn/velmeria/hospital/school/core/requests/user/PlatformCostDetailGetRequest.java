/*
 * Fetches platform cost details for a single id. Callers set the id with setId before the request
 * is issued, and onPutParams sends it as the only parameter under operation type 100564 with a
 * fixed task id. The "data" object of the response is converted into the PlatformInfo result.
 */
package cn.velmeria.hospital.school.core.requests.user;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.user.PlatformInfo;
import cn.velmeria.hospital.school.core.requests.BaseApiUrlRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取平台费用信息
 */

public class PlatformCostDetailGetRequest extends BaseApiUrlRequester<PlatformInfo> {

    /**
     * Stays null until setId is called, and onPutParams then puts that null under "id".
     */
    private String id;

    public PlatformCostDetailGetRequest(OnResultCallback<PlatformInfo> callback) {
        super(callback);
    }

    @Override
    protected PlatformInfo onDumpData(JSONObject response) throws JSONException {
        // org.json's getJSONObject throws JSONException if "data" is missing or is not an object.
        return JsonHelper.toObject(response.getJSONObject("data"), PlatformInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("id",id);
    }

    public void setId (String id){
        this.id = id;
    }

    @Override
    protected int getOpType() {
        return 100564;
    }

    @Override
    protected String getTaskId() {
        // A fixed task id, unlike the sibling requesters that derive theirs from the op type.
        return "123";
    }
}
