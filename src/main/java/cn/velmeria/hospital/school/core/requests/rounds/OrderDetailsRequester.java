/*
 * Fetches the details of one rounds order. orderId is sent as order_id, and the reply's "data"
 * object is mapped onto OrderDetailsInfo.
 */
package cn.velmeria.hospital.school.core.requests.rounds;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.rounds.OrderDetailsInfo;
import cn.velmeria.hospital.school.core.requests.BaseApiUrlRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取查房订单详情
 */
public class OrderDetailsRequester extends BaseApiUrlRequester<OrderDetailsInfo> {
    /**
     * Sent as 0 if the setter is never called.
     */
    private int orderId;

    public OrderDetailsRequester(OnResultCallback<OrderDetailsInfo> callback) {
        super(callback);
    }

    /**
     * A missing or non-object "data" reaches JsonHelper.toObject as null rather than raising
     * JSONException.
     */
    @Override
    protected OrderDetailsInfo onDumpData(JSONObject response) throws JSONException {
        return JsonHelper.toObject(response.optJSONObject("data"), OrderDetailsInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("order_id", orderId);
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    @Override
    protected int getOpType() {
        return 100503;
    }
}
