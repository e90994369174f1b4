/*
 * Builds a request with no result that sends an order id and a cure_dt string under a fixed op
 * type. The caller sets both values, onPutParams reads them when it runs, and onDumpData discards
 * the response.
 */
package cn.velmeria.hospital.school.core.requests.rounds;

import cn.velmeria.hospital.school.core.requests.BaseApiUrlRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接受查房邀请
 */
public class RoundsReceiveRequester extends BaseApiUrlRequester<Void> {
    private int orderId;
    private String cureDt;

    public RoundsReceiveRequester(OnResultCallback<Void> callback) {
        super(callback);
    }

    /**
     * Returns null for every response, because the result type is Void and no field of the
     * response is read.
     */
    @Override
    protected Void onDumpData(JSONObject response) throws JSONException {
        return null;
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("order_id", orderId);
        // cureDt is sent exactly as set; if it was never set, the key is still present with a null
        // value.
        params.put("cure_dt", cureDt);
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setCureDt(String cureDt) {
        this.cureDt = cureDt;
    }

    @Override
    protected int getOpType() {
        return 100512;
    }
}
