package cn.velmeria.server;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One decoded request: the path it came to, its operation number (op_type, 0 for the calls named
 * by their path) and its parameters, with the store it works on.
 */
public final class Call {
    /** Success. */
    public static final int OK = 0;
    /** A parameter is missing or wrong. */
    public static final int BAD_PARAMS = 1001;
    /** No record matches. */
    public static final int NOT_FOUND = 1002;
    /** The request could not be decoded. */
    public static final int BAD_REQUEST = 1003;
    /** The operation is unknown to the server. */
    public static final int UNKNOWN_OPERATION = 1004;
    /** The Signature header does not match the parameters. */
    public static final int BAD_SIGNATURE = 1005;
    /** The caller must be logged in. */
    public static final int NOT_LOGGED_IN = 1006;
    /** The password does not match the account. */
    public static final int WRONG_PASSWORD = 1007;
    /** The verification code is wrong, used or of another phone. */
    public static final int WRONG_CODE = 1008;
    /** The c_auth sent was not issued by this server: the app fetches a new one and retries. */
    public static final int AUTH_CODE_ERROR = 1030056;

    public final String path;
    public final int opType;
    public final JSONObject params;
    public final Store store;

    Call(String path, int opType, JSONObject params, Store store) {
        this.path = path;
        this.opType = opType;
        this.params = params;
        this.store = store;
    }

    /**
     * The id of the calling user (0 when none is logged in).
     */
    public int userId() {
        return params.optInt("user_id");
    }

    /**
     * The calling user's record, or null when no user is logged in.
     */
    public JSONObject user() {
        return userId() == 0 ? null : store.first("users", "user_id", userId());
    }

    public static JSONObject ok() {
        return answer(OK, "成功");
    }

    public static JSONObject fail(int code, String msg) {
        return answer(code, msg);
    }

    private static JSONObject answer(int code, String msg) {
        try {
            return new JSONObject().put("code", code).put("msg", msg);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
