/*
 * Changes the state of a prescription identified by its rp id. It sends the open id, type, state
 * and a free-text state description, and maps the reply's data object to the same
 * PrescriptionOrderState type that order updates use.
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
 * desc: 修改处方状态
 */
public class UpdatePrescriptionStateRequester extends BaseEpwsApiRequester<PrescriptionOrderState> {

    /**
     * String fields stay null and int fields stay 0 until their setters run, and onPutParams puts
     * whatever is held at that moment.
     */
    private String rpId;
    private int type;
    private int state;
    private String stateDesc;
    private String openId;

    public UpdatePrescriptionStateRequester(OnResultCallback<PrescriptionOrderState> callback) {
        super(callback);
    }

    @Override
    protected PrescriptionOrderState onDumpData(JSONObject response) throws JSONException {
        // Throws JSONException when data is missing or is not an object.
        return JsonHelper.toObject(response.getJSONObject("data"), PrescriptionOrderState.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // Unlike the order-state requester, the target here is a string rp_id and the explanation
        // is a text state_desc, not an int reason.
        params.put("open_id", openId);
        params.put("rp_id", rpId);
        params.put("type", type);
        params.put("state", state);
        params.put("state_desc", stateDesc);
    }

    public void setRpId(String rpId) {
        this.rpId = rpId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setStateDesc(String stateDesc) {
        this.stateDesc = stateDesc;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    @Override
    protected int getOpType() {
        return 301039;
    }

    @Override
    protected String getTaskId() {
        return "301039";
    }
}
