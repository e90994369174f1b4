/*
 * Plain holder for the logged-in user, mapped to and from JSON by the @JsonField keys.
 * UserInfoManager persists it in that form.
 */
package cn.velmeria.hospital.school.core.manager.user;

import cn.velmeria.doctorlibrary.util.json.JsonField;

/**
 * 当前登录用户：用户 id 为 0 表示未登录。
 */
public class UserInfo {

    /**
     * Serialized as user_id. UserInfoManager compares it against 0 to decide whether to log into
     * DCP or reconnect.
     */
    @JsonField("user_id")
    private int userId;

    /**
     * 登录鉴权 key，随请求作为 sid 上报
     */
    @JsonField("login_auth_key")
    private String loginAuthKey;

    @JsonField("phone_num")
    private String phoneNum;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getLoginAuthKey() {
        return loginAuthKey;
    }

    public void setLoginAuthKey(String loginAuthKey) {
        this.loginAuthKey = loginAuthKey;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    @Override
    public String toString() {
        // Leaves out loginAuthKey, so printing a UserInfo never shows the key.
        return "UserInfo{userId=" + userId + ", phoneNum=" + phoneNum + "}";
    }
}
