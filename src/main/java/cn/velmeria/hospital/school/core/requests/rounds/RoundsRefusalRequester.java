/*
 * Builds a request with no result that sends an order id together with a type code and a free-text
 * value under a fixed op type. The three setters fill the fields, onPutParams copies them into the
 * params map, and the response is discarded.
 */
package cn.velmeria.hospital.school.core.requests.rounds;

import cn.velmeria.hospital.school.core.requests.BaseApiUrlRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拒绝查房邀请
 */
public class RoundsRefusalRequester extends BaseApiUrlRequester<Void> {
    private int orderId;
    private int type;
    private String typeValue;

    public RoundsRefusalRequester(OnResultCallback<Void> callback) {
        super(callback);
    }

    @Override
    protected Void onDumpData(JSONObject response) throws JSONException {
        // Always null: the Void result means success or failure is all this request carries back.
        return null;
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("order_id", orderId);
        params.put("type", type);
        // type and typeValue are always sent together; an unset type goes out as 0 and an unset
        // typeValue as null.
        params.put("type_value", typeValue);
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTypeValue(String typeValue) {
        this.typeValue = typeValue;
    }

    @Override
    protected int getOpType() {
        return 100513;
    }
}
