/*
 * Builds a login query under operation type 6007. Callers set the account, password and account
 * type first. onPutParams then combines them with device details from OsUtil, the channel code and
 * a sign hash. The response JSON is mapped onto a UserResultInfo by JsonHelper.
 */
package cn.velmeria.hospital.school.core.requests.login;

import cn.velmeria.doctorlibrary.util.common.OsUtil;
import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.core.AppConfig;
import cn.velmeria.hospital.school.core.entity.common.UserResultInfo;
import cn.velmeria.hospital.school.core.requests.BaseDuwsUrlRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.util.PackUtils;
import cn.velmeria.utils.EncryptUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryAccountRequester extends BaseDuwsUrlRequester<UserResultInfo> {

    public String account;
    public String pwd;
    /**
     * This is sent as accounttype. Because it is a byte, it is 0 if never set.
     */
    public byte accountType;

    public QueryAccountRequester(OnResultCallback<UserResultInfo> callback) {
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
        // 用户名
        map.put("user_name", account);
        //登陆方式
        map.put("accounttype", accountType);
        // 密码
        map.put("user_pwd", pwd);
        // 手机操作系统
        map.put("phoneos", 1);
        // 手机型号
        map.put("phonetype", OsUtil.getPhoneType());
        // 手机版本号
        map.put("phoneosversion", OsUtil.getPhoneOSVersion());
        // ROM版本号
        map.put("romversion", OsUtil.getRomVersion());
        // 客户端版本号
        map.put("clientversion", AppConfig.CLIENT_VERSION);
        // 用户端类别  1 医生端   0 患者端
        map.put("isdoctor", 0);
        // 用户来源
        map.put("userorigin", 2);
        map.put("devtoken", "");
        // 渠道号
        map.put("userfrom", PackUtils.getChannelCode());
        // mac
        map.put("mac", OsUtil.getMacAddress());
        // imei
        map.put("imei", OsUtil.getIMEI());
        //验签
        map.put("sign", EncryptUtils.encryptMD5ToString(account + "_" + pwd + "_SIGN_SALT_PLACEHOLDER"));
    }

    /**
     * The setters only assign the public fields. Either route must happen before onPutParams reads
     * them.
     */
    public void setAccount(String account) {
        this.account = account;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setAccountType(byte accountType) {
        this.accountType = accountType;
    }

    private static final int OPERATE_TYPE = 6007;
}
