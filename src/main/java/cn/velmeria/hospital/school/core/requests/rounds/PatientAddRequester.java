/*
 * Adds a patient to a rounds order. It shares RoundsPatientRequester's parameter building with
 * ModifyPatientInfoRequester, but appends order_id where that class appends medical_id. The
 * reply's "data" object is mapped onto WaitRoundsPatientInfo.
 */
package cn.velmeria.hospital.school.core.requests.rounds;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.rounds.WaitRoundsPatientInfo;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 为查房订单添加患者
 */
public class PatientAddRequester extends RoundsPatientRequester<WaitRoundsPatientInfo> {
    private int orderId;

    public PatientAddRequester(OnResultCallback<WaitRoundsPatientInfo> callback) {
        super(callback);
    }

    @Override
    protected WaitRoundsPatientInfo onDumpData(JSONObject response) throws JSONException {
        return JsonHelper.toObject(response.optJSONObject("data"), WaitRoundsPatientInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // The superclass writes first, so a key of the same name that it put would be replaced by
        // orderId; without this call, only order_id would be sent.
        super.onPutParams(params);
        params.put("order_id", orderId);
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    @Override
    protected int getOpType() {
        return 100504;
    }
}
