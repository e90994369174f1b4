package cn.velmeria.server;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the doctor's user centre reads besides the doctor's profile (UserOperations'
 * base info, table users): table doctor_rights (user_id; identity, the bits of the admin identity
 * that add menus: 1 live video, 4 meeting room, 0x20 represent; audit_auth, 1 when the doctor
 * audits prescriptions). A user without a record has neither.
 */
final class UserCenterOperations {

    static final int AUDIT_AUTH = 301029;

    private UserCenterOperations() {
    }

    static void register(Operations operations) {
        operations.op(AUDIT_AUTH, UserCenterOperations::auditAuth);
    }

    /**
     * Whether the caller audits prescriptions: data.auth 1 or 0.
     */
    private static JSONObject auditAuth(Call call) throws JSONException {
        if (call.user() == null) {
            return Call.fail(Call.NOT_LOGGED_IN, "请先登录");
        }
        JSONObject rights = call.store.first("doctor_rights", "user_id", call.userId());
        return Call.ok().put("data", new JSONObject().put("auth", rights == null ? 0 : rights.optInt("audit_auth")));
    }

    /**
     * The admin identity bits of a user (the PPCP call checkAdminInfo); 0 without a record.
     */
    static int identity(Store store, int userId) {
        JSONObject rights = store.first("doctor_rights", "user_id", userId);
        return rights == null ? 0 : rights.optInt("identity");
    }
}
