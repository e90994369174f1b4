/*
 * Requests the electronic signing state for the current user. onPutParams sends the user id, and
 * onDumpData maps the "data" object onto an ElectronicSignState through JsonHelper.
 */
package cn.velmeria.hospital.school.core.requests.prescription;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.prescription.ElectronicSignState;
import cn.velmeria.hospital.school.core.requests.BaseEpwsApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取签署处方状态
 */

public class FDDElectronicSignGetStateRequester extends BaseEpwsApiRequester<ElectronicSignState> {
    public FDDElectronicSignGetStateRequester(OnResultCallback<ElectronicSignState> callback) {
        super(callback);
    }

    @Override
    protected ElectronicSignState onDumpData(JSONObject response) throws JSONException {
        // The "data" value must be a JSON object, or getJSONObject throws JSONException before any
        // mapping happens.
        return JsonHelper.toObject(response.getJSONObject("data"), ElectronicSignState.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("user_id", getUserInfoManager().getCurrentUserInfo().getUserId());
    }

    /**
     * getOpType and getTaskId share one number, as an int and as a string, and must be edited
     * together.
     */
    @Override
    protected int getOpType() {
        return 301001;
    }

    @Override
    protected String getTaskId() {
        return "301001";
    }
}
