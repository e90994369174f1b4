package cn.velmeria.server;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Accounts (table users: user_id, phone_num, pwd as the upper-case MD5 the app sends, login_key, the
 * profile): password login, verification codes by SMS (table reg_codes; the stand-in prints the
 * code instead of sending it) for message login and a forgotten password, and the account check.
 */
final class AccountOperations {

    static final int REG_CODE = 6001;
    static final int CHECK_CODE = 6002;
    static final int CHECK_ACCOUNT_EXIST = 6003;
    static final int ACTIVE_ACCOUNT = 6005;

    /** accounttype of a login by phone and password. */
    static final int LOGIN_BY_PASSWORD = 2;
    /** request_type of a code that sets a new password. */
    static final int CODE_FOR_PASSWORD = 1;
    /** request_type of a code that logs in. */
    static final int CODE_FOR_LOGIN = 2;

    private static final Random RANDOM = new Random();

    private AccountOperations() {
    }

    static void register(Operations operations) {
        operations.op(ACTIVE_ACCOUNT, AccountOperations::activeAccount);
        operations.op(REG_CODE, AccountOperations::regCode);
        operations.op(CHECK_CODE, AccountOperations::checkCode);
        operations.op(CHECK_ACCOUNT_EXIST, AccountOperations::checkAccountExist);
    }

    /**
     * Login: user_name (the phone), accounttype, user_pwd (MD5 of the password).
     */
    private static JSONObject activeAccount(Call call) throws JSONException {
        JSONObject user = userOfPhone(call, call.params.optString("user_name"));
        if (user == null) {
            return Call.fail(Call.NOT_FOUND, "账号不存在");
        }
        if (call.params.optInt("accounttype") != LOGIN_BY_PASSWORD) {
            return Call.fail(Call.BAD_PARAMS, "不支持的登录方式");
        }
        if (!user.optString("pwd").equalsIgnoreCase(call.params.optString("user_pwd"))) {
            return Call.fail(Call.WRONG_PASSWORD, "密码错误");
        }
        return loggedIn(user);
    }

    /**
     * Sends a verification code: account (the phone), request_type. The account must exist. The
     * answer's data is the code's id.
     */
    private static JSONObject regCode(Call call) throws JSONException {
        String phone = call.params.optString("account");
        int type = call.params.optInt("request_type");
        if (type != CODE_FOR_PASSWORD && type != CODE_FOR_LOGIN) {
            return Call.fail(Call.BAD_PARAMS, "验证码类型错误");
        }
        if (userOfPhone(call, phone) == null) {
            return Call.fail(Call.NOT_FOUND, "该手机号未注册");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        JSONObject record = call.store.insert("reg_codes", "code_id", new JSONObject()
                .put("phone", phone).put("code", code).put("request_type", type).put("used", false));
        System.out.println("stand-in SMS to " + phone + ": verification code " + code);
        return Call.ok().put("data", record.getInt("code_id"));
    }

    /**
     * Checks a verification code: code_id, account, verify_code, request_type and, for a new
     * password, password (its MD5). A code serves once. A login code logs in; a password code sets
     * the new password. Both answer the account.
     */
    private static JSONObject checkCode(Call call) throws JSONException {
        String phone = call.params.optString("account");
        int type = call.params.optInt("request_type");
        JSONObject record = call.store.first("reg_codes", "code_id", call.params.optInt("code_id"));
        if (record == null || record.optBoolean("used") || !record.optString("phone").equals(phone)
                || record.optInt("request_type") != type
                || !record.optString("code").equals(call.params.optString("verify_code"))) {
            return Call.fail(Call.WRONG_CODE, "验证码错误");
        }
        JSONObject user = userOfPhone(call, phone);
        if (user == null) {
            return Call.fail(Call.NOT_FOUND, "账号不存在");
        }
        String password = call.params.optString("password");
        if (type == CODE_FOR_PASSWORD && (password.isEmpty() || password.equalsIgnoreCase(Crypto.md5("")))) {
            return Call.fail(Call.BAD_PARAMS, "密码不能为空");
        }
        record.put("used", true);
        if (type == CODE_FOR_PASSWORD) {
            user.put("pwd", password.toUpperCase());
            return account(Call.ok(), user);
        }
        return loggedIn(user);
    }

    /**
     * Whether an account exists: user_name, account_type.
     */
    private static JSONObject checkAccountExist(Call call) throws JSONException {
        JSONObject user = userOfPhone(call, call.params.optString("user_name"));
        return Call.ok().put("data", new JSONObject()
                .put("exist", user != null).put("user_id", user == null ? 0 : user.getInt("user_id")));
    }

    private static JSONObject userOfPhone(Call call, String phone) {
        return phone.isEmpty() ? null : call.store.first("users", "phone_num", phone);
    }

    /**
     * Gives the user a new login key (the DCP login checks it) and answers the account with it.
     */
    private static JSONObject loggedIn(JSONObject user) throws JSONException {
        user.put("login_key", Crypto.newKey());
        return account(Call.ok(), user).put("login_key", user.getString("login_key"));
    }

    private static JSONObject account(JSONObject answer, JSONObject user) throws JSONException {
        return answer.put("user_id", user.getInt("user_id"))
                .put("phone_num", user.optString("phone_num"))
                .put("real_name", user.optString("real_name"));
    }
}
