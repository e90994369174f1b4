/*
 * Builds a withdrawal-style request whose values are set through the setters and then copied, one
 * key each, into the parameter map by onPutParams. getOpType returns a fixed code, and getTaskId
 * reuses that code as a string. onDumpData reads nothing from the response and returns null, so
 * the result callback gets no data. The setters must run before the params are put, because any
 * field left unset goes out as its Java default: 0, 0.0f or null.
 */
package cn.velmeria.hospital.school.core.requests.account;

import cn.velmeria.hospital.school.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CashRequester extends BaseClientApiRequester<Void> {
    private float opValue;
    private String bankNo;
    private int payType;
    private int settlementType;
    private int account;
    private String incomeIds;

    public CashRequester(OnResultCallback<Void> callBack) {
        super(callBack);
    }

    @Override
    protected String getTaskId() {
        // Concatenating with an empty string gives the op code's decimal text, so 100293 becomes
        // "100293".
        return getOpType() + "";
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("op_value", opValue);
        params.put("bank_no", bankNo);
        params.put("pay_type", payType);
        params.put("settlement_type", settlementType);
        params.put("account", account);
        // incomeIds goes out as a single string value, not as an array or list.
        params.put("income_ids", incomeIds);
    }

    public void setOpValue(float opValue) {
        this.opValue = opValue;
    }

    public void setBankNo(String bankNo) {
        this.bankNo = bankNo;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setSettlementType(int settlementType) {
        this.settlementType = settlementType;
    }

    public void setAccount(int account) {
        this.account = account;
    }

    public void setIncomeIds(String incomeIds) {
        this.incomeIds = incomeIds;
    }

    @Override
    protected int getOpType() {
        return 100293;
    }

    @Override
    protected Void onDumpData(JSONObject response) throws JSONException {
        return null;
    }
}
