/*
 * Requests real-name verification and registration details for the current user. onPutParams sends
 * the user id with the stored account type and return URL, and onDumpData maps the "data" object
 * into an FDDVerifyResult. Set both fields before onPutParams runs: accountType otherwise goes out
 * as 0 and returnUrl as null.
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
 * 获取实名认证url
 */

public class FDDRealNameVerifyAndRegisterUrlGetRequester extends BaseEpwsApiRequester<FDDVerifyResult> {
    private int accountType;
    private String returnUrl;

    public FDDRealNameVerifyAndRegisterUrlGetRequester(OnResultCallback<FDDVerifyResult> callback) {
        super(callback);
    }

    @Override
    protected FDDVerifyResult onDumpData(JSONObject response) throws JSONException {
        // getJSONObject throws JSONException unless "data" is a JSON object. The mapping itself is
        // left to JsonHelper.toObject.
        return JsonHelper.toObject(response.getJSONObject("data"), FDDVerifyResult.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // The user id is read from the current user info when the parameters are built, not stored
        // on this requester.
        params.put("user_id", getUserInfoManager().getCurrentUserInfo().getUserId());
        params.put("account_type", accountType);
        params.put("return_url", returnUrl);
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }

    /**
     * getOpType and getTaskId return one number in int and string form and must be changed
     * together.
     */
    @Override
    protected int getOpType() {
        return 301002;
    }

    @Override
    protected String getTaskId() {
        return "301002";
    }
}
