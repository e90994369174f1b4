/*
 * Logs in with a phone number and password. The caller fills the public account, pwd and
 * accountType fields. onPutParams hashes the password with MD5 and adds fixed device and client
 * details. onDumpData maps the entire reply, not just a "data" member, onto UserResultInfo.
 * getTaskId and getOpType both come from the single OPERATE_TYPE constant.
 */
package cn.velmeria.hospital.school.core.requests.login;

import cn.velmeria.doctorlibrary.util.common.OsUtil;
import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.AppConfig;
import cn.velmeria.hospital.school.core.entity.common.UserResultInfo;
import cn.velmeria.hospital.school.core.requests.BaseDuwsUrlRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.utils.EncryptUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录（激活帐号）：手机号与密码（以 MD5 发送）换取用户 ID 与登录鉴权 key。
 */
public class AccountActiveRequester extends BaseDuwsUrlRequester<UserResultInfo> {

    public String account;
    /**
     * Kept as plain text and hashed only inside onPutParams, so each time the parameters are built
     * the hash is taken from the current value.
     */
    public String pwd;
    /**
     * Declared as a byte, so the map receives a boxed Byte rather than an Integer.
     */
    public byte accountType;

    public AccountActiveRequester(OnResultCallback<UserResultInfo> callback) {
        super(callback);
    }

    /**
     * Returns the decimal text of OPERATE_TYPE; for example, 6005 becomes "6005".
     */
    @Override
    protected String getTaskId() {
        return OPERATE_TYPE + "";
    }

    @Override
    protected int getOpType() {
        return OPERATE_TYPE;
    }

    /**
     * Unlike most requesters here, this maps the top-level object, so UserResultInfo must match
     * the reply's outer fields.
     */
    @Override
    protected UserResultInfo onDumpData(JSONObject jsonObject) throws JSONException {
        return JsonHelper.toObject(jsonObject, UserResultInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> map) {
        // 用户名（手机号）
        map.put("user_name", account);
        //登陆方式 2:手机号+密码
        map.put("accounttype", accountType);
        // 密码
        map.put("user_pwd", EncryptUtils.encryptMD5ToString(pwd));
        // 手机操作系统
        map.put("phoneos", 1);
        // 手机型号
        map.put("phonetype", OsUtil.getPhoneType());
        // 手机版本号
        map.put("phoneosversion", OsUtil.getPhoneOSVersion());
        // 客户端版本号
        map.put("clientversion", AppConfig.CLIENT_VERSION);
    }

    /**
     * A compile-time constant, so the methods above can use it even though it is declared after
     * them.
     */
    private static final int OPERATE_TYPE = 6005;
}
