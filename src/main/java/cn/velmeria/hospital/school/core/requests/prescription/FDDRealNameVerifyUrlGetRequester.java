/*
 * Requests real-name verification details for the current user, sending the user id and a stored
 * return URL. onDumpData maps "data" into the same FDDVerifyResult type used by the
 * verify-and-register request, which differs by also sending an account type.
 */
package cn.velmeria.hospital.school.core.requests.prescription;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.prescription.FDDVerifyResult;
import cn.velmeria.hospital.school.core.requests.BaseEpwsApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取实名认证
 */

public class FDDRealNameVerifyUrlGetRequester extends BaseEpwsApiRequester<FDDVerifyResult> {
    /**
     * This is sent as "return_url" and is null unless setReturnUrl was called before the
     * parameters are built.
     */
    private String returnUrl;

    public FDDRealNameVerifyUrlGetRequester(OnResultCallback<FDDVerifyResult> callback) {
        super(callback);
    }

    @Override
    protected FDDVerifyResult onDumpData(JSONObject response) throws JSONException {
        // getJSONObject throws JSONException unless "data" is a JSON object.
        return JsonHelper.toObject(response.getJSONObject("data"), FDDVerifyResult.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("user_id", getUserInfoManager().getCurrentUserInfo().getUserId());
        params.put("return_url", returnUrl);
    }

    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }

    /**
     * getOpType and getTaskId return the same number as an int and as text, so edit both together.
     */
    @Override
    protected int getOpType() {
        return 301003;
    }

    @Override
    protected String getTaskId() {
        return "301003";
    }
}
