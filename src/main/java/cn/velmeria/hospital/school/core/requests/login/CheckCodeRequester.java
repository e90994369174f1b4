/*
 * Checks an SMS verification code. The caller fills the public fields with the code id returned by
 * RegCodeRequester, the account, the code and the same request type used when the code was
 * requested. The whole reply, not a "data" member, is mapped onto UserResultInfo.
 */
package cn.velmeria.hospital.school.core.requests.login;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.entity.common.UserResultInfo;
import cn.velmeria.hospital.school.core.requests.BaseDuwsUrlRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 校验短信验证码：短信登录时登录并返回帐号，找回密码时把密码改为 password 并返回帐号。
 */
public class CheckCodeRequester extends BaseDuwsUrlRequester<UserResultInfo> {

    /**
     * 获取验证码时返回的验证码 id
     */
    public int userId;
    public String account;
    public String verifyCode;
    /**
     * 与获取验证码时相同：1:找回密码 2:短信登录
     */
    public int requestType;
    /**
     * 新密码的 MD5，找回密码时使用
     */
    public String password;

    public CheckCodeRequester(OnResultCallback<UserResultInfo> callback) {
        super(callback);
    }

    @Override
    protected String getTaskId() {
        return OPERATE_TYPE + "";
    }

    @Override
    protected int getOpType() {
        return OPERATE_TYPE;
    }

    @Override
    protected UserResultInfo onDumpData(JSONObject jsonObject) throws JSONException {
        return JsonHelper.toObject(jsonObject, UserResultInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> map) {
        // The field userId goes out under the key code_id; the Integer result of RegCodeRequester
        // is the value that belongs here.
        map.put("code_id", userId);
        map.put("account", account);
        map.put("verify_code", verifyCode);
        map.put("request_type", requestType);
        // Sent unchanged, with no hashing here, unlike AccountActiveRequester, which hashes pwd
        // itself. When it is never set, for example during SMS login, null is put in the map.
        map.put("password", password);
    }

    private static final int OPERATE_TYPE = 6002;
}
