/*
 * Sets the temporary-save state of one order from two public int fields. No data is read from the
 * response.
 */
package cn.velmeria.hospital.school.core.requests.dutyclinic;

import cn.velmeria.hospital.school.core.requests.BaseApiUrlRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置订单的暂存状态
 */
public class SetDCOrderTempStateRequester extends BaseApiUrlRequester<Void> {
    /**
     * Assigned directly by the caller; an unset field is sent as 0.
     */
    public int orderId;
    public int tempState;

    public SetDCOrderTempStateRequester(OnResultCallback<Void> callback) {
        super(callback);
    }

    @Override
    protected Void onDumpData(JSONObject response) throws JSONException {
        return null;
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("order_id", orderId);
        params.put("temp_state", tempState);
    }

    @Override
    protected int getOpType() {
        return 100579;
    }
}
