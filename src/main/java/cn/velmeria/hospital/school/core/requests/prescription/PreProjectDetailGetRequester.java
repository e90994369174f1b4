/*
 * Requests the detail of one project. setAppId and setOpenId fill the two fields, onPutParams
 * sends them as item_id and open_id, and onDumpData maps the data object of the reply onto a
 * PreProjectDetail. Set both before the request parameters are built, because unset ones are sent
 * as null.
 */
package cn.velmeria.hospital.school.core.requests.prescription;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.prescription.PreProjectDetail;
import cn.velmeria.hospital.school.core.requests.BaseEpwsApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取项目详细内容
 */
public class PreProjectDetailGetRequester extends BaseEpwsApiRequester<PreProjectDetail> {
    private String appId;
    private String openId;

    public PreProjectDetailGetRequester(OnResultCallback<PreProjectDetail> callback) {
        super(callback);
    }

    @Override
    protected PreProjectDetail onDumpData(JSONObject object) throws JSONException {
        // Throws JSONException when data is missing or is not an object.
        return JsonHelper.toObject(object.getJSONObject("data"), PreProjectDetail.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("item_id", appId);
        params.put("open_id", openId);
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    @Override
    protected int getOpType() {
        return 301022;
    }

    @Override
    protected String getTaskId() {
        // Kept equal to getOpType's value, written as a string.
        return String.valueOf(301022);
    }
}
