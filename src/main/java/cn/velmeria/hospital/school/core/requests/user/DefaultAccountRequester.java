/*
 * Sets a card account as the default through the client API. It sends card_num, account and a
 * fixed card_type. The values come from the public fields or their setters, which must be used
 * before the parameters are built. No result is parsed.
 */
package cn.velmeria.hospital.school.core.requests.user;

import cn.velmeria.hospital.school.core.requests.BaseClientApiRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DefaultAccountRequester extends BaseClientApiRequester<Void> {

    public String cardNum;
    /**
     * account is an int, so an unset value goes out as 0.
     */
    public int account;

    public DefaultAccountRequester(OnResultCallback<Void> callback ) {
        super(callback );
    }

    @Override
    protected String getTaskId() {
        return getOpType() + "";
    }

    @Override
    protected void onPutParams(Map<String, Object> paramsMap) {
        paramsMap.put("card_num", cardNum);
        // card_type is hard-coded to 1 for every request of this class.
        paramsMap.put("card_type", 1);
        paramsMap.put("account", account);
    }

    /**
     * The setters only assign and do the same job as writing the public fields directly.
     */
    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public void setAccount(int account) {
        this.account = account;
    }

    @Override
    protected int getOpType() {
        return 100127;
    }

    @Override
    protected Void onDumpData(JSONObject jsonObject) throws JSONException {
        // Success yields null because the result type is Void.
        return null;
    }
}
