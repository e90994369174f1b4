/*
 * Deletes a card account through the client API. The request sends the same three fields as the
 * default-account request: card_num, account and a fixed card_type of 1. Only the op type differs.
 * The response body is not read.
 */
package cn.velmeria.hospital.school.core.requests.user;

import cn.velmeria.hospital.school.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteAccountRequester extends BaseClientApiRequester<Void> {
    public String cardNum;
    /**
     * An account that is never set stays 0 and is sent as 0.
     */
    public int account;

    public DeleteAccountRequester(OnResultCallback<Void> callback ) {
        super(callback );
    }

    @Override
    protected String getTaskId() {
        return getOpType() + "";
    }

    @Override
    protected void onPutParams(Map<String, Object> paramsMap) {
        paramsMap.put("card_num", cardNum);
        // card_type is fixed at 1; only cardNum and account vary per call.
        paramsMap.put("card_type", 1);
        paramsMap.put("account", account);
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    /**
     * Setting the field directly and calling the setter have the same effect.
     */
    public void setAccount(int account) {
        this.account = account;
    }

    @Override
    protected int getOpType() {
        return 100156;
    }

    @Override
    protected Void onDumpData(JSONObject jsonObject) throws JSONException {
        return null;
    }
}
