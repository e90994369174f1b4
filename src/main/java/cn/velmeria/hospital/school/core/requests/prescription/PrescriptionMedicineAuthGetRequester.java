/*
 * Asks the server for the current user's prescribing authority and passes the integer found at
 * data.auth to the callback. The only parameter is the logged-in user's id, which is read when the
 * request parameters are built.
 */
package cn.velmeria.hospital.school.core.requests.prescription;

import cn.velmeria.hospital.school.core.requests.BaseEpwsApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc: 获取处方权
 */
public class PrescriptionMedicineAuthGetRequester extends BaseEpwsApiRequester<Integer> {

    public PrescriptionMedicineAuthGetRequester(OnResultCallback<Integer> callback) {
        super(callback);
    }

    @Override
    protected Integer onDumpData(JSONObject response) throws JSONException {
        // getInt throws JSONException when data or auth is missing or not numeric, so such a reply
        // fails here instead of yielding a default value.
        return response.getJSONObject("data").getInt("auth");
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("user_id", getUserInfoManager().getCurrentUserInfo().getUserId());
    }

    @Override
    protected int getOpType() {
        return 301029;
    }

    @Override
    protected String getTaskId() {
        return "301029";
    }
}
