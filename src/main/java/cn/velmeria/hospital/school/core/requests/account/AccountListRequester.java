/*
 * Asks the server for one page of an account's income and expense entries, filtered by state. The
 * setters store account, state, page index and page size, and onPutParams writes them under
 * account, state, pageindex and pagesize. onDumpData hands the whole response to
 * ResultParseUtils.parseList to get AccountListInfo items. Set every value before the parameters
 * are put, since onPutParams reads the fields at that moment.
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
 * 获取账户收支列表，按状态与页
 */
public class AccountListRequester extends BaseClientApiRequester<List<AccountListInfo>> {
    private int account;
    private int state;
    private int pageindex;
    private int pageSize;

    public void setAccount(int account) {
        this.account = account;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setPageindex(int pageindex) {
        this.pageindex = pageindex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public AccountListRequester(OnResultCallback<List<AccountListInfo>> callback) {
        super(callback);
    }

    @Override
    protected String getTaskId() {
        // Derived from the op type only, so every instance yields "100291", whatever its filter or
        // page.
        return getOpType() + "";
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // Fields that were never set go out as 0, so an unset state is sent as state 0.
        params.put("account", account);
        params.put("state", state);
        params.put("pageindex", pageindex);
        params.put("pagesize", pageSize);
    }

    @Override
    protected int getOpType() {
        return 100291;
    }

    @Override
    protected List<AccountListInfo> onDumpData(JSONObject response) throws JSONException {
        return ResultParseUtils.parseList(response, AccountListInfo.class);
    }
}
