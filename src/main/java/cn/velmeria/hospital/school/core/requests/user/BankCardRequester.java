/*
 * Fetches the bank cards for an account code under a fixed op type and parses the reply into a
 * list of BankCardInfo through ResultParseUtils.parseList. The caller sets the account, and
 * onPutParams sends it as the only parameter.
 */
package cn.velmeria.hospital.school.core.requests.user;

import cn.velmeria.hospital.school.core.entity.user.BankCardInfo;
import cn.velmeria.hospital.school.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.ResultParseUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取银行卡列表
 */
public class BankCardRequester extends BaseClientApiRequester<List<BankCardInfo>> {
    private int account;

    public void setAccount(int account) {
        this.account = account;
    }

    public BankCardRequester(OnResultCallback<List<BankCardInfo>> callback) {
        super(callback);
    }

    @Override
    protected String getTaskId() {
        // The task id is the op type rendered as a string, "100125", so it is shared by all
        // instances.
        return getOpType() + "";
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // The only parameter; if setAccount is never called, account goes out as 0.
        params.put("account", account);
    }

    @Override
    protected int getOpType() {
        return 100125;
    }

    @Override
    protected List<BankCardInfo> onDumpData(JSONObject response) throws JSONException {
        // The whole response goes to ResultParseUtils.parseList, which decides where the list is
        // read from.
        return ResultParseUtils.parseList(response, BankCardInfo.class);
    }
}
