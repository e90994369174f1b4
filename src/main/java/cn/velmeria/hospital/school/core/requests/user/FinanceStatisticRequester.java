/*
 * Fetches a FinanceStatisticInfo for a request type and an account code under a fixed op type. The
 * two setters fill the int fields, onPutParams sends them, onDumpData maps the response's data
 * object, and getTaskId is derived from the op type.
 */
package cn.velmeria.hospital.school.core.requests.user;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.doctor.FinanceStatisticInfo;
import cn.velmeria.hospital.school.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取财务统计
 */
public class FinanceStatisticRequester extends BaseClientApiRequester<FinanceStatisticInfo> {
    private int reqType;
    private int account;

    public void setReqType(int reqType) {
        this.reqType = reqType;
    }

    public void setAccount(int account) {
        this.account = account;
    }

    public FinanceStatisticRequester(OnResultCallback<FinanceStatisticInfo> callback) {
        super(callback);
    }

    @Override
    protected String getTaskId() {
        // Produces "100133" from the op type, the same for every instance.
        return getOpType() + "";
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // Both ints are always sent, with 0 for any field whose setter was not called.
        params.put("req_type", reqType);
        params.put("account", account);
    }

    @Override
    protected int getOpType() {
        return 100133;
    }

    @Override
    protected FinanceStatisticInfo onDumpData(JSONObject response) throws JSONException {
        // If data is missing or not an object, optJSONObject returns null, and JsonHelper.toObject
        // receives null rather than an empty object.
        return JsonHelper.toObject(response.optJSONObject("data"), FinanceStatisticInfo.class);
    }
}
