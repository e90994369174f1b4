/*
 * A second PPCP client, for another user in the same tests. It writes a login key for that user
 * into the StandInServer store, opens a client whose callback records every push the server sends,
 * and logs in, asserting a result of 0. Tests then make calls through call() and read the latest
 * push of a given kind through last().
 */
package cn.velmeria.hospital.school.ui.teach;

import static org.junit.Assert.assertEquals;

import cn.velmeria.server.StandInServer;
import cn.velmeria.server.Store;

import com.ppcp.manger.CallbackInterface;
import com.ppcp.manger.PpcpInterface;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Another user's PPCP client (as on another device or the host's console), logged in to the
 * running stand-in: it makes room calls and keeps what the server pushes to it.
 */
public final class OtherDevice {

    /** Each push: {"func", "result", "json"}. */
    public final List<JSONObject> pushes = new CopyOnWriteArrayList<>();
    private final PpcpInterface client = new PpcpInterface();

    /**
     * Logs userId in, with a login key given to the user as a login of theirs would.
     */
    public OtherDevice(int userId) throws JSONException {
        Store store = StandInServer.store();
        // The key is written while holding the store's lock, so other code that locks the store
        // does not read it half changed.
        synchronized (store) {
            // This is the key that the login call below presents, so the server accepts this
            // client.
            store.first("users", "user_id", userId).put("login_key", "key-" + userId);
        }
        CallbackInterface callback = new CallbackInterface();
        // Pushes can arrive while a test is reading the list; the copy-on-write list lets tests
        // iterate it while new pushes are added.
        callback.setCallBackListener((result, func, json) -> {
            try {
                pushes.add(new JSONObject().put("func", func).put("result", result).put("json", json));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        });
        client.openClient(callback, "", 1);
        assertEquals(0, call("login", new JSONObject().put("_userID", userId).put("_loginAuthKey", "key-" + userId)));
    }

    /**
     * Makes a call; answers its result code.
     */
    public int call(String func, JSONObject params) throws JSONException {
        // Request answers a JSON string, and only its _result code is returned; 0 is what the
        // constructor's login must give.
        return new JSONObject(client.Request(func, params.toString())).getInt("_result");
    }

    /**
     * The JSON of the last push of func, or null.
     */
    public JSONObject last(String func) {
        JSONObject found = null;
        try {
            // The whole list is scanned, so the last matching push wins; its json is parsed again
            // from its string form.
            for (JSONObject push : pushes) {
                if (push.getString("func").equals(func)) {
                    found = new JSONObject(push.getString("json"));
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return found;
    }
}
