/*
 * Ends a rounds order. The order id and statNum are sent as order_id and stat_num, and the reply
 * body is discarded.
 */
package cn.velmeria.hospital.school.core.requests.rounds;

import cn.velmeria.hospital.school.core.requests.BaseApiUrlRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 结束查房订单
 */
public class FinishOrderVisitRequester extends BaseApiUrlRequester<Void> {
    private int orderId;
    /**
     * Passed through with no range check; it is 0 if the setter is not called.
     */
    private int statNum;

    public FinishOrderVisitRequester(OnResultCallback<Void> callback) {
        super(callback);
    }

    /**
     * Returns null whatever the reply contains.
     */
    @Override
    protected Void onDumpData(JSONObject response) throws JSONException {
        return null;
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("order_id", orderId);
        params.put("stat_num", statNum);
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setStatNum(int statNum) {
        this.statNum = statNum;
    }

    @Override
    protected int getOpType() {
        return 100511;
    }
}
