package cn.velmeria.server;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.java_websocket.WebSocket;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.protocols.Protocol;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The web socket that pushes new inquiry messages to the doctor's app (WSMamager): the served
 * Java-WebSocket server on 127.0.0.1, on a free port, speaking the subprotocol "text" that the app
 * asks for. The app connects to the address the offline sync answers as ws_url ({@link #url}):
 * ws://127.0.0.1:&lt;port&gt;/im?uid=&lt;user id&gt;&amp;key=&lt;login key&gt;; a connection whose key is not the
 * user's current login key is closed. A message reaches every open connection of its receiver as
 * one text frame {_senderID, _msgType, _msgID, _sendDT, _msgContent}; what the app sends (its "{}"
 * heartbeats) is ignored.
 */
final class MessageSocket extends WebSocketServer {

    private final Store store;
    private final CountDownLatch started = new CountDownLatch(1);
    private final Map<WebSocket, Integer> users = new ConcurrentHashMap<>();

    MessageSocket(Store store) {
        super(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), Collections.singletonList(
                new Draft_6455(Collections.emptyList(), Collections.singletonList(new Protocol("text")))));
        this.store = store;
    }

    /**
     * Starts the socket and waits until it listens.
     */
    void open() throws InterruptedException {
        start();
        if (!started.await(10, TimeUnit.SECONDS)) {
            throw new IllegalStateException("message socket did not start");
        }
    }

    void close() {
        try {
            stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * The address a logged-in user's app connects to.
     */
    String url(JSONObject user) {
        return "ws://127.0.0.1:" + getPort() + "/im?uid=" + user.optInt("user_id") + "&key=" + user.optString("login_key");
    }

    /**
     * Whether the user's app holds an open connection.
     */
    boolean isOnline(int userId) {
        return users.containsValue(userId);
    }

    /**
     * Sends a message record of inquiry_messages to every open connection of its receiver.
     */
    void push(JSONObject message) throws JSONException {
        String frame = new JSONObject().put("_senderID", message.optInt("sender_id")).put("_msgType", message.optInt("msg_type"))
                .put("_msgID", message.optLong("msg_id")).put("_sendDT", message.optLong("send_dt"))
                .put("_msgContent", message.optString("msg_content")).toString();
        for (Map.Entry<WebSocket, Integer> entry : users.entrySet()) {
            if (entry.getValue() == message.optInt("receiver_id") && entry.getKey().isOpen()) {
                entry.getKey().send(frame);
            }
        }
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        Map<String, String> query = new HashMap<>();
        String raw = URI.create(handshake.getResourceDescriptor()).getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                query.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        JSONObject user;
        synchronized (store) {
            user = store.first("users", "user_id", query.getOrDefault("uid", ""));
        }
        if (user == null || !query.getOrDefault("key", "").equals(user.optString("login_key", null))) {
            conn.close(CloseFrame.POLICY_VALIDATION, "请先登录");
            return;
        }
        users.put(conn, user.optInt("user_id"));
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        users.remove(conn);
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        started.countDown();
    }
}
