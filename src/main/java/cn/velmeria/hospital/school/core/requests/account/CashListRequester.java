/*
 * Fetches what the cash-collection screen shows for one account. setAccount stores the account,
 * onPutParams sends it under the key account, and onDumpData turns the response's data object into
 * a CashListInfo through JsonHelper.
 */
package cn.velmeria.hospital.school.core.requests.account;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.account.consultation.CashListInfo;
import cn.velmeria.hospital.school.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取收款界面的信息
 */
public class CashListRequester extends BaseClientApiRequester<CashListInfo> {
    private int account;

    public void setAccount(int account) {
        this.account = account;
    }

    public CashListRequester(OnResultCallback<CashListInfo> callback) {
        super(callback);
    }

    @Override
    protected String getTaskId() {
        // Comes from the op type only, so every instance, whatever its account, yields "100292".
        return getOpType() + "";
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("account", account);
    }

    @Override
    protected int getOpType() {
        return 100292;
    }

    @Override
    protected CashListInfo onDumpData(JSONObject response) throws JSONException {
        // optJSONObject gives null when data is missing or is not an object, and that null is
        // passed to JsonHelper.toObject as it is.
        return JsonHelper.toObject(response.optJSONObject("data"), CashListInfo.class);
    }
}
