/*
 * Sets the duty state of a project from two public int fields. The response body is not read.
 */
package cn.velmeria.hospital.school.core.requests.dutyclinic;

import cn.velmeria.hospital.school.core.requests.BaseApiUrlRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置项目的值班状态
 */
public class SetDCProjectDutyStateRequester extends BaseApiUrlRequester<Void> {
    /**
     * Sent under item_id; both fields default to 0 if not assigned.
     */
    public int itemId;
    public int dutyState;

    public SetDCProjectDutyStateRequester(OnResultCallback<Void> callback) {
        super(callback);
    }

    @Override
    protected Void onDumpData(JSONObject response) throws JSONException {
        return null;
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("item_id", itemId);
        params.put("duty_state", dutyState);
    }

    @Override
    protected int getOpType() {
        return 100592;
    }
}
