/*
 * Asks the server for one page of an account's flow records. The setters store the account and
 * paging values, onPutParams writes them under the keys account, pageindex and pagesize, and
 * onDumpData passes the whole response to ResultParseUtils.parseList to get AccountFlowInfo items.
 * Call the setters before the parameters are put, because onPutParams reads the fields as they
 * stand at that moment.
 */
package cn.velmeria.hospital.school.core.requests.account;

import cn.velmeria.hospital.school.core.entity.account.consultation.AccountFlowInfo;
import cn.velmeria.hospital.school.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.ResultParseUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取账户流水，按页
 */
public class AccountFlowRequester extends BaseClientApiRequester<List<AccountFlowInfo>> {
    private int account;
    private int pageIndex;
    private int pageSize;

    public void setAccount(int account) {
        this.account = account;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public AccountFlowRequester(OnResultCallback<List<AccountFlowInfo>> callback) {
        super(callback);
    }

    @Override
    protected String getTaskId() {
        // Built from the op type alone, so every instance gives the task id "100290" whatever its
        // account or page.
        return getOpType() + "";
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // Any field that was never set is sent as 0.
        params.put("account", account);
        params.put("pageindex", pageIndex);
        params.put("pagesize", pageSize);
    }

    @Override
    protected int getOpType() {
        return 100290;
    }

    @Override
    protected List<AccountFlowInfo> onDumpData(JSONObject response) throws JSONException {
        return ResultParseUtils.parseList(response, AccountFlowInfo.class);
    }
}
