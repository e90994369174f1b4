/*
 * Fetches the detail of one order as a DCOrderDetailInfo built from the response's "data" object.
 */
package cn.velmeria.hospital.school.core.requests.dutyclinic;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCOrderDetailInfo;
import cn.velmeria.hospital.school.core.requests.BaseApiUrlRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取值班门诊订单详情
 */
public class GetDCOrderDetailRequester extends BaseApiUrlRequester<DCOrderDetailInfo> {
    /**
     * Public and without a setter; the caller assigns it directly before starting, otherwise 0 is
     * sent.
     */
    public int orderId;

    public GetDCOrderDetailRequester(OnResultCallback<DCOrderDetailInfo> callback) {
        super(callback);
    }

    @Override
    protected DCOrderDetailInfo onDumpData(JSONObject response) throws JSONException {
        // optJSONObject gives null rather than throwing when "data" is absent or not an object, so
        // toObject may be handed null.
        return JsonHelper.toObject(response.optJSONObject("data"), DCOrderDetailInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("order_id", orderId);
    }

    @Override
    protected int getOpType() {
        return 100581;
    }
}
