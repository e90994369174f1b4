/*
 * Updates the state of a prescription order. The caller fills in the order id, type, state, reason
 * and open id through setters, onPutParams copies them into the request, and the reply's data
 * object is mapped to a PrescriptionOrderState for the callback.
 */
package cn.velmeria.hospital.school.core.requests.prescription;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.prescription.PrescriptionOrderState;
import cn.velmeria.hospital.school.core.requests.BaseEpwsApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc: 更新处方订单状态
 */
public class UpdatePrescriptionOrderStateRequester extends BaseEpwsApiRequester<PrescriptionOrderState> {
    private String openId;
    /**
     * The int fields default to 0, so each setter left uncalled sends 0 for its key.
     */
    private int oderId;
    private int type;
    private int state;
    private int reason;

    public UpdatePrescriptionOrderStateRequester(OnResultCallback<PrescriptionOrderState> callback) {
        super(callback);
    }

    @Override
    protected PrescriptionOrderState onDumpData(JSONObject response) throws JSONException {
        // getJSONObject throws JSONException when data is absent or is not an object.
        return JsonHelper.toObject(response.getJSONObject("data"), PrescriptionOrderState.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // All five keys are put on every call, including any left at their defaults.
        params.put("order_id", oderId);
        params.put("type", type);
        params.put("state", state);
        params.put("reason", reason);
        params.put("open_id", openId);
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setOderId(int oderId) {
        this.oderId = oderId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }

    @Override
    protected int getOpType() {
        return 301038;
    }

    @Override
    protected String getTaskId() {
        return "301038";
    }
}
