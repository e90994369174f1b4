/*
 * Links or unlinks a rounds order and a medical record. orderId, medicalId and actType are sent,
 * and the reply body is ignored.
 */
package cn.velmeria.hospital.school.core.requests.rounds;

import cn.velmeria.hospital.school.core.requests.BaseApiUrlRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关联（或取消关联）查房订单与病历
 */
public class CorrelationVisitRequester extends BaseApiUrlRequester<Void> {
    private int orderId;
    private int medicalId;
    /**
     * Sent as given with no check on its value, and as 0 when never set.
     */
    private int actType;

    public CorrelationVisitRequester(OnResultCallback<Void> callback) {
        super(callback);
    }

    /**
     * Ignores the reply and returns null, the only Void value.
     */
    @Override
    protected Void onDumpData(JSONObject response) throws JSONException {
        return null;
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("order_id", orderId);
        params.put("medical_id", medicalId);
        params.put("act_type", actType);
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setMedicalId(int medicalId) {
        this.medicalId = medicalId;
    }

    public void setActType(int actType) {
        this.actType = actType;
    }

    @Override
    protected int getOpType() {
        return 100510;
    }
}
