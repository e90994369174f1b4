/*
 * Sends a withdrawal amount with a bank number and two int codes under a fixed op type and returns
 * no data. The setters fill the fields, onPutParams puts them, and getTaskId is derived from the
 * op type.
 */
package cn.velmeria.hospital.school.core.requests.user;

import cn.velmeria.hospital.school.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发起银行卡提现
 */
public class BalanceWithdrawalRequester extends BaseClientApiRequester<Void> {
    /**
     * The amount is held as a float and put as one, so a value such as 0.1 carries float rounding
     * into the params.
     */
    private float opValue;
    private String bankNo;
    private int payType;
    private int settlementType;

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

    public BalanceWithdrawalRequester(OnResultCallback<Void> callback) {
        super(callback);
    }

    /**
     * Returns the op type as text, giving "100294" for every instance.
     */
    @Override
    protected String getTaskId() {
        return getOpType() + "";
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // The float is autoboxed to a Float when put, and an unset amount is sent as 0.0.
        params.put("op_value", opValue);
        params.put("bank_no", bankNo);
        params.put("pay_type", payType);
        params.put("settlement_type", settlementType);
    }

    @Override
    protected int getOpType() {
        return 100294;
    }

    @Override
    protected Void onDumpData(JSONObject response) throws JSONException {
        return null;
    }
}
