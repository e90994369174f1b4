/*
 * Sends bank card details under a fixed op type and ignores the response. The five setters fill
 * the fields, onPutParams copies them under snake_case keys, and getTaskId reuses the op type so
 * that every instance shares one task id.
 */
package cn.velmeria.hospital.school.core.requests.user;

import cn.velmeria.hospital.school.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加银行卡
 */
public class AddBankAccountRequester extends BaseClientApiRequester<Void> {
    private String cardNum;
    private String realName;
    private String bankName;
    private String idNumber;
    /**
     * account is an int code sent as is; an unset value goes out as 0.
     */
    private int account;

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public void setAccount(int account) {
        this.account = account;
    }

    public AddBankAccountRequester(OnResultCallback<Void> callback) {
        super(callback);
    }

    /**
     * Turns the op type into its decimal string, so 100126 becomes "100126"; the id is the same
     * for every instance of this class.
     */
    @Override
    protected String getTaskId() {
        return getOpType() + "";
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // All five keys are always put; a String field that was never set is sent as null, not
        // left out.
        params.put("card_num", cardNum);
        params.put("real_name", realName);
        params.put("bank_name", bankName);
        params.put("id_number", idNumber);
        params.put("account", account);
    }

    @Override
    protected int getOpType() {
        return 100126;
    }

    @Override
    protected Void onDumpData(JSONObject response) throws JSONException {
        return null;
    }
}
