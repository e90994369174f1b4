/*
 * Builds a request carrying an order id and an att_doc_id, and maps the reply's "data" object onto
 * an AssessInfo. The ids are stored by setters and read only while the params are assembled, so
 * they must be set before the request is sent.
 */
package cn.velmeria.hospital.school.core.requests.appointment;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.consult.AssessInfo;
import cn.velmeria.hospital.school.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取订单的评价信息
 */
public class GetAssessInfoRequester extends BaseClientApiRequester<AssessInfo> {
    private int orderId;
    private int attDocId;

    public GetAssessInfoRequester(OnResultCallback<AssessInfo> callback) {
        super(callback);
    }

    @Override
    protected AssessInfo onDumpData(JSONObject response) throws JSONException {
        // optJSONObject gives null when "data" is missing or is not a JSON object, and that null
        // goes straight into JsonHelper.toObject.
        return JsonHelper.toObject(response.optJSONObject("data"), AssessInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("order_id", orderId);
        params.put("att_doc_id", attDocId);
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setAttDocId(int attDocId) {
        this.attDocId = attDocId;
    }

    @Override
    protected int getOpType() {
        return 100114;
    }
}
