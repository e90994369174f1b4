/*
 * Fetches the doctor's bill list: reqType is the only parameter, and the response is parsed into a
 * list of UserBillInfo.
 */
package cn.velmeria.hospital.school.core.requests.user;

import cn.velmeria.hospital.school.core.entity.user.UserBillInfo;
import cn.velmeria.hospital.school.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.ResultParseUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取医生账单列表
 */
public class UserBillRequester extends BaseClientApiRequester<List<UserBillInfo>> {
    /**
     * Stays 0 until setReqType is called; the value is passed through without any check.
     */
    private int reqType;

    public void setReqType(int reqType) {
        this.reqType = reqType;
    }

    public UserBillRequester(OnResultCallback<List<UserBillInfo>> callback) {
        super(callback);
    }

    @Override
    protected String getTaskId() {
        // The operation number as text, so every bill request uses the task id "100132".
        return getOpType() + "";
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("req_type", reqType);
    }

    @Override
    protected int getOpType() {
        return 100132;
    }

    @Override
    protected List<UserBillInfo> onDumpData(JSONObject response) throws JSONException {
        // Parsed from the whole response through ResultParseUtils, the same way as the other list
        // requests.
        return ResultParseUtils.parseList(response, UserBillInfo.class);
    }
}
