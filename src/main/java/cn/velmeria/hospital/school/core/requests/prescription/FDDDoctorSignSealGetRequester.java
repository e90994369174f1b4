/*
 * Requests the current user's signature image, sending only the user id and returning the base64
 * text found under data.signature_img_base64.
 */
package cn.velmeria.hospital.school.core.requests.prescription;

import cn.velmeria.hospital.school.core.requests.BaseEpwsApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取签名图片
 */

public class FDDDoctorSignSealGetRequester extends BaseEpwsApiRequester<String> {
    public FDDDoctorSignSealGetRequester(OnResultCallback<String> callback) {
        super(callback);
    }

    @Override
    protected String onDumpData(JSONObject response) throws JSONException {
        // This throws JSONException if "data" is not an object or has no "signature_img_base64"
        // key. The string is returned still encoded.
        return response.getJSONObject("data").getString("signature_img_base64");
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("user_id", getUserInfoManager().getCurrentUserInfo().getUserId());
    }

    /**
     * The op type and task id are the same number in int and text form and must stay equal.
     */
    @Override
    protected int getOpType() {
        return 301007;
    }

    @Override
    protected String getTaskId() {
        return "301007";
    }
}
