/*
 * Sets the edit state of an order's advice and returns the resulting DCAdviceEditorInfo. Unlike
 * the other requesters it extends SimpleHttpRequester, takes an OnResultListener and supplies its
 * own URL. The caller assigns the public fields and then starts the request.
 */
package cn.velmeria.hospital.school.core.requests.dutyclinic;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.AppConfig;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCAdviceEditorInfo;
import cn.velmeria.hospital.school.core.requests.OnResultListener;
import cn.velmeria.hospital.school.core.requests.SimpleHttpRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置诊疗意见的编辑状态
 */
public class SetDCAdviceEditStateRequester extends SimpleHttpRequester<DCAdviceEditorInfo> {
    /**
     * Public, with no setters, and both fields are sent as they stand; unset, they go out as 0.
     */
    public int orderId;
    public int editState;

    public SetDCAdviceEditStateRequester(OnResultListener<DCAdviceEditorInfo> callback) {
        super(callback);
    }

    @Override
    protected String getUrl() {
        // Read from AppConfig on every call, so a changed API URL is picked up without rebuilding
        // the requester.
        return AppConfig.getApiUrl();
    }

    @Override
    protected DCAdviceEditorInfo onDumpData(JSONObject response) throws JSONException {
        // optJSONObject returns null when "data" is absent or is not an object, so toObject may be
        // passed null.
        return JsonHelper.toObject(response.optJSONObject("data"), DCAdviceEditorInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("order_id", orderId);
        params.put("edit_state", editState);
    }

    @Override
    protected int getOpType() {
        return 100578;
    }
}
