/*
 * Fetches the account entries that were merged under one serial id. setSerialId stores the id,
 * onPutParams sends it under serial_id, and onDumpData hands the whole response to
 * ResultParseUtils.parseList to get AccountListInfo items, the same item type AccountListRequester
 * returns.
 */
package cn.velmeria.hospital.school.core.requests.account;

import cn.velmeria.hospital.school.core.entity.account.consultation.AccountListInfo;
import cn.velmeria.hospital.school.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.ResultParseUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获得合并的帐号信息
 */
public class MergerListRequester extends BaseClientApiRequester<List<AccountListInfo>> {
    private String serialId;

    public void setSerialId(String serialId) {
        this.serialId = serialId;
    }

    public MergerListRequester(OnResultCallback<List<AccountListInfo>> callback) {
        super(callback);
    }

    @Override
    protected String getTaskId() {
        // Built from the op type, so every instance, whatever its serial id, gives "100295".
        return getOpType() + "";
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // An unset serialId is put into the map as null.
        params.put("serial_id", serialId);
    }

    @Override
    protected int getOpType() {
        return 100295;
    }

    @Override
    protected List<AccountListInfo> onDumpData(JSONObject response) throws JSONException {
        return ResultParseUtils.parseList(response, AccountListInfo.class);
    }
}
