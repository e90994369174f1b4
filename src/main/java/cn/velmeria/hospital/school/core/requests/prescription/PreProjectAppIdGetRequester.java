/*
 * Fetches a PreProjectAppIdInfo for one item and channel. The two setters fill itemId and
 * channelNo, onPutParams copies them into the request as item_id and channel_no, and onDumpData
 * turns the response's data object into the result. Both setters must run before the parameters
 * are built, since fields left unset go out as null.
 */
package cn.velmeria.hospital.school.core.requests.prescription;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.prescription.PreProjectAppIdInfo;
import cn.velmeria.hospital.school.core.requests.BaseEpwsApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取租户信息
 */

public class PreProjectAppIdGetRequester extends BaseEpwsApiRequester<PreProjectAppIdInfo> {
    private String itemId;
    private String channelNo;

    public PreProjectAppIdGetRequester(OnResultCallback<PreProjectAppIdInfo> callback) {
        super(callback);
    }

    @Override
    protected PreProjectAppIdInfo onDumpData(JSONObject object) throws JSONException {
        // Missing or non-object data makes getJSONObject throw JSONException rather than return
        // null.
        return JsonHelper.toObject(object.getJSONObject("data"), PreProjectAppIdInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("item_id", itemId);
        params.put("channel_no", channelNo);
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setChannelNo(String channelNo) {
        this.channelNo = channelNo;
    }

    @Override
    protected int getOpType() {
        return 301044;
    }

    @Override
    protected String getTaskId() {
        // The task id is the op type's decimal text, so the two must change together.
        return String.valueOf(301044);
    }
}
