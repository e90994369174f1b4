/*
 * Asks whether an account exists. userName and accountType are sent as user_name and account_type,
 * and the reply's "data" object becomes a CheckAccountInfo.
 */
package cn.velmeria.hospital.school.core.requests.login;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.user.CheckAccountInfo;
import cn.velmeria.hospital.school.core.requests.BaseDuwsUrlRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检测帐号是否存在。
 */
public class CheckAccountExistRequester extends BaseDuwsUrlRequester<CheckAccountInfo> {

    private String userName;
    /**
     * An int here, whereas AccountActiveRequester holds its account type as a byte; each is sent
     * in its own type.
     */
    private int accountType;

    public CheckAccountExistRequester(OnResultCallback<CheckAccountInfo> callback) {
        super(callback);
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    @Override
    protected String getTaskId() {
        return OPERATE_TYPE + "";
    }

    @Override
    protected int getOpType() {
        return OPERATE_TYPE;
    }

    /**
     * getJSONObject throws JSONException when "data" is missing or is not an object. The
     * optJSONObject calls in the other requesters pass null on instead.
     */
    @Override
    protected CheckAccountInfo onDumpData(JSONObject jsonObject) throws JSONException {
        return JsonHelper.toObject(jsonObject.getJSONObject("data"), CheckAccountInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> map) {
        map.put("user_name", userName);
        map.put("account_type", accountType);
    }

    private static final int OPERATE_TYPE = 6003;
}
