/*
 * Getter-only JSON model of the login lookup. loginKey is kept exactly as received and handed to
 * callers unchanged.
 */
package cn.velmeria.hospital.school.core.entity.common;

import cn.velmeria.doctorlibrary.util.json.JsonField;

/**
 * 登录（账号查询）的结果：用户 ID、登录鉴权 key（DCP 登录与请求的 sid 用它）与手机号。
 */
public class UserResultInfo {
    @JsonField("user_id")
    private int userId;
    @JsonField("login_key")
    private String loginKey;
    @JsonField("phone_num")
    private String phoneNum;

    public int getUserId() {
        return userId;
    }

    public String getLoginKey() {
        return loginKey;
    }

    public String getPhoneNum() {
        return phoneNum;
    }
}
