package cn.velmeria.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server end of the PPCP stand-in. Each client (one opened PpcpInterface) is a session: its
 * calls come to /ppcp as {"client", "func", "params"} and are answered at once with
 * {"_result": code}; what the server sends it later (the on... callbacks) is queued and streamed
 * to the client's /ppcp/events?client=... as one line {"func", "result", "json"} each.
 * <p>
 * Calls: setGKDomain (connects the session: onPesSessionConnected), login (checks _userID against
 * _loginAuthKey, the key the last HTTP login gave: onLogin; another session of the same user gets
 * onKickOff), keepAlive (onOffline when the session is not logged in as _userID), logout,
 * disconnect (ends the session) and getAuthenticationInfo (issues a new c_auth for the logged-in
 * user: onGetAuthenticationInfo with _auth), checkAdminInfo (the logged-in user's admin identity,
 * kept by UserCenterOperations: onCheckAdminInfo with _identity), reportCourseProgress (a net course's progress, kept by
 * CourseOperations: onReportCourseProgress with the report interval). The room calls go to
 * {@link PpcpRooms}.
 */
final class PpcpHub implements PpcpRooms.Sessions {

    private static final String END = "{}";

    private final Store store;
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final PpcpRooms rooms;

    private static final class Session {
        final BlockingQueue<String> pushes = new LinkedBlockingQueue<>();
        volatile int userId;
        volatile boolean closed;
    }

    PpcpHub(Store store) {
        this.store = store;
        this.rooms = new PpcpRooms(store, this);
    }

    String request(String client, String func, String paramsText) throws JSONException {
        Session session = sessions.computeIfAbsent(client, c -> new Session());
        JSONObject params = paramsText.isEmpty() ? new JSONObject() : new JSONObject(paramsText);
        int userId = params.optInt("_userID");
        switch (func) {
            case "setGKDomain":
                push(session, "onPesSessionConnected", Call.OK, new JSONObject()
                        .put("_gkDomain", params.optString("_gkDomain")).put("_gkPort", params.optInt("_gkPort")));
                return result(Call.OK);
            case "login": {
                JSONObject user;
                synchronized (store) {
                    user = store.first("users", "user_id", userId);
                }
                String key = user == null ? null : user.optString("login_key", null);
                int code = key != null && key.equals(params.optString("_loginAuthKey")) ? Call.OK : Call.NOT_LOGGED_IN;
                if (code == Call.OK) {
                    for (Session other : sessions.values()) {
                        if (other != session && other.userId == userId) {
                            other.userId = 0;
                            push(other, "onKickOff", Call.OK, new JSONObject().put("_userID", userId));
                        }
                    }
                    session.userId = userId;
                }
                push(session, "onLogin", code, new JSONObject().put("_userID", userId));
                return result(code);
            }
            case "keepAlive":
                if (userId == 0 || session.userId != userId) {
                    push(session, "onOffline", Call.NOT_LOGGED_IN, new JSONObject().put("_userID", userId));
                    return result(Call.NOT_LOGGED_IN);
                }
                return result(Call.OK);
            case "logout":
                if (userId != 0 && session.userId == userId) {
                    session.userId = 0;
                }
                return result(Call.OK);
            case "disconnect":
                session.userId = 0;
                close(client, session);
                return result(Call.OK);
            case "getAuthenticationInfo": {
                if (session.userId == 0) {
                    push(session, "onGetAuthenticationInfo", Call.NOT_LOGGED_IN, new JSONObject());
                    return result(Call.NOT_LOGGED_IN);
                }
                String auth = Crypto.newKey();
                synchronized (store) {
                    store.table("auths").add(new JSONObject().put("user_id", session.userId).put("c_auth", auth));
                }
                push(session, "onGetAuthenticationInfo", Call.OK, new JSONObject()
                        .put("_userID", session.userId).put("_auth", auth));
                return result(Call.OK);
            }
            case "checkAdminInfo": {
                if (session.userId == 0) {
                    push(session, "onCheckAdminInfo", Call.NOT_LOGGED_IN, new JSONObject());
                    return result(Call.NOT_LOGGED_IN);
                }
                int identity;
                synchronized (store) {
                    identity = UserCenterOperations.identity(store, session.userId);
                }
                push(session, "onCheckAdminInfo", Call.OK, new JSONObject().put("_identity", identity));
                return result(Call.OK);
            }
            case "reportCourseProgress": {
                JSONObject push = new JSONObject();
                int code;
                synchronized (store) {
                    code = CourseOperations.reportProgress(store, session.userId, params, push);
                }
                push(session, "onReportCourseProgress", code, push.put("_result", code));
                return result(code);
            }
            default:
                if (rooms.knows(func)) {
                    synchronized (store) {
                        return result(rooms.request(client, session.userId, func, params));
                    }
                }
                System.err.println("stand-in: unknown PPCP call " + func);
                return result(Call.UNKNOWN_OPERATION);
        }
    }

    /**
     * Whether an HTTP call's c_auth may pass: none sent, or one this server issued.
     */
    boolean isAuthKnown(String auth) {
        return auth.isEmpty() || store.first("auths", "c_auth", auth) != null;
    }

    /**
     * Streams the client's pushes until its session or the server ends.
     */
    void events(HttpExchange exchange, String client) throws IOException {
        Session session = sessions.computeIfAbsent(client, c -> new Session());
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(200, 0);
        try (OutputStream out = exchange.getResponseBody()) {
            out.flush();
            while (!session.closed) {
                String line = session.pushes.poll(1, TimeUnit.SECONDS);
                if (line == null) {
                    continue;
                }
                if (line == END) {
                    break;
                }
                out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Ends every session (the server stops).
     */
    void close() {
        for (Map.Entry<String, Session> entry : sessions.entrySet()) {
            close(entry.getKey(), entry.getValue());
        }
    }

    private void close(String client, Session session) {
        session.closed = true;
        session.pushes.offer(END);
        sessions.remove(client);
    }

    @Override
    public void push(String client, String func, int result, JSONObject json) throws JSONException {
        Session session = sessions.get(client);
        if (session != null) {
            push(session, func, result, json);
        }
    }

    @Override
    public List<String> clientsOf(int userId) {
        List<String> clients = new ArrayList<>();
        sessions.forEach((client, session) -> {
            if (userId != 0 && session.userId == userId) {
                clients.add(client);
            }
        });
        return clients;
    }

    private void push(Session session, String func, int result, JSONObject json) throws JSONException {
        session.pushes.offer(new JSONObject().put("func", func).put("result", result).put("json", json.toString()).toString());
    }

    private static String result(int code) {
        try {
            return new JSONObject().put("_result", code).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
