package cn.velmeria.server;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's own data: the newest client version (table versions: version_code, version_name,
 * limit_version, url, content), the doctor's base info and the offline push token (table users).
 */
final class UserOperations {

    static final int DOCTOR_BASE = 100009;
    static final int VERSION = 100229;
    static final int PUSH_INFO = 100620;

    private UserOperations() {
    }

    static void register(Operations operations) {
        operations.op(VERSION, UserOperations::version);
        operations.op(DOCTOR_BASE, UserOperations::doctorBase);
        operations.op(PUSH_INFO, UserOperations::pushInfo);
    }

    /**
     * The newest version the server holds.
     */
    private static JSONObject version(Call call) throws JSONException {
        JSONObject newest = null;
        for (JSONObject version : call.store.table("versions")) {
            if (newest == null || version.optInt("version_code") > newest.optInt("version_code")) {
                newest = version;
            }
        }
        if (newest == null) {
            return Call.fail(Call.NOT_FOUND, "暂无版本信息");
        }
        return Call.ok().put("data", new JSONObject(newest.toString()));
    }

    /**
     * A doctor's base info: doctor_id.
     */
    private static JSONObject doctorBase(Call call) throws JSONException {
        JSONObject user = call.store.first("users", "user_id", call.params.optInt("doctor_id"));
        if (user == null) {
            return Call.fail(Call.NOT_FOUND, "医生不存在");
        }
        JSONObject data = new JSONObject(user.toString());
        data.remove("pwd");
        data.remove("login_key");
        return Call.ok().put("data", data);
    }

    /**
     * Registers the caller's offline push token (os_type, token; "" cancels the push).
     */
    private static JSONObject pushInfo(Call call) throws JSONException {
        JSONObject user = call.user();
        if (user == null) {
            return Call.fail(Call.NOT_LOGGED_IN, "请先登录");
        }
        user.put("push_token", call.params.optString("token"));
        user.put("push_os_type", call.params.optInt("os_type"));
        return Call.ok();
    }
}
