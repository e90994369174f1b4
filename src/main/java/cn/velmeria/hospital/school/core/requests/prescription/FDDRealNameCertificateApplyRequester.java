/*
 * Applies for a real-name certificate for the current user, sending only the user id and returning
 * the integer under data.code.
 */
package cn.velmeria.hospital.school.core.requests.prescription;

import cn.velmeria.hospital.school.core.requests.BaseEpwsApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实名认证证书申请
 */

public class FDDRealNameCertificateApplyRequester extends BaseEpwsApiRequester<Integer> {
    public FDDRealNameCertificateApplyRequester(OnResultCallback<Integer> callback) {
        super(callback);
    }

    @Override
    protected Integer onDumpData(JSONObject response) throws JSONException {
        // getInt throws JSONException if "code" is absent or not numeric, and the result is boxed
        // into the Integer handed back as the result.
        return response.getJSONObject("data").getInt("code");
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("user_id", getUserInfoManager().getCurrentUserInfo().getUserId());
    }

    /**
     * The same number appears in getOpType as an int and in getTaskId as text, and the two must
     * match.
     */
    @Override
    protected int getOpType() {
        return 301004;
    }

    @Override
    protected String getTaskId() {
        return "301004";
    }
}
