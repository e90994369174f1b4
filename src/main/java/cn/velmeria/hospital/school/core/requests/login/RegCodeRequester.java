/*
 * Requests an SMS verification code for an account. account and requestType are sent, and the
 * reply's integer "data" value is returned as the code id. CheckCodeRequester later sends that id
 * back together with the code.
 */
package cn.velmeria.hospital.school.core.requests.login;

import cn.velmeria.hospital.school.core.requests.BaseDuwsUrlRequester;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取短信验证码：结果为这条验证码的 id，校验时随验证码一起发送。
 */
public class RegCodeRequester extends BaseDuwsUrlRequester<Integer> {

    private String account;
    /**
     * 1:找回密码 2:短信登录
     */
    private int requestType;

    public RegCodeRequester(OnResultCallback<Integer> callback) {
        super(callback);
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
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
     * getInt throws JSONException when "data" is missing or cannot be read as a number. A numeric
     * string such as "42" is converted to 42, and the result is boxed to Integer.
     */
    @Override
    protected Integer onDumpData(JSONObject jsonObject) throws JSONException {
        return jsonObject.getInt("data");
    }

    @Override
    protected void onPutParams(Map<String, Object> map) {
        map.put("account", account);
        map.put("request_type", requestType);
    }

    private static final int OPERATE_TYPE = 6001;
}
