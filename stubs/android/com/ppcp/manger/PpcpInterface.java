// Stand-in for the PPCP client library (com.ppcp.manger, a native library), not the library itself:
// it talks to the backend stand-in (stubs/server) over HTTP instead of the PPCP protocol.
//
// Setting: Java system property "app.server" (as AppConfig reads it, default http://127.0.0.1:18080)
// gives the server until a setGKDomain call names another host and port (_gkDomain, _gkPort).
// Request(funcName, params) posts {"client", "func", "params"} to <server>/ppcp and answers the
// server's reply ({"_result": code}); the callbacks the server sends (onLogin, onKickOff, ...) are
// read from <server>/ppcp/events?client=... on a background thread and handed to the
// CallbackInterface's listener on that thread.
package com.ppcp.manger;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * The PPCP client: open it once with {@link #openClient}, then make calls with {@link #Request}.
 */
public class PpcpInterface {

    private final String client = UUID.randomUUID().toString();
    private CallbackInterface callback;
    private volatile String server;
    private Thread events;
    private String eventsUrl;
    private HttpURLConnection eventsConnection;

    /**
     * Opens the client; what the server sends goes to callback. libPath and openType are not used
     * by the stand-in.
     */
    public synchronized boolean openClient(CallbackInterface callback, String libPath, int openType) {
        this.callback = callback;
        String setting = System.getProperty("app.server", "http://127.0.0.1:18080").trim();
        while (setting.endsWith("/")) {
            setting = setting.substring(0, setting.length() - 1);
        }
        server = setting;
        return true;
    }

    /**
     * Sends one call to the server and answers its reply, or {"_result": -1} when the server
     * cannot be reached.
     */
    public String Request(String funcName, String params) {
        if ("setGKDomain".equals(funcName)) {
            try {
                JSONObject gk = new JSONObject(params);
                server = "http://" + gk.getString("_gkDomain") + ":" + gk.getInt("_gkPort");
            } catch (JSONException e) {
                return "{\"_result\":-1}";
            }
        }
        try {
            String answer = post(server + "/ppcp", new JSONObject().put("client", client)
                    .put("func", funcName).put("params", params).toString());
            listen();
            return answer;
        } catch (IOException | JSONException e) {
            return "{\"_result\":-1}";
        }
    }

    /**
     * Starts reading the server's callbacks unless a reader of the current server is running; a
     * reader of another server (before setGKDomain named this one) is closed.
     */
    private synchronized void listen() {
        String url = server + "/ppcp/events?client=" + client;
        if (events != null && events.isAlive() && url.equals(eventsUrl)) {
            return;
        }
        if (eventsConnection != null) {
            eventsConnection.disconnect();
        }
        try {
            eventsConnection = (HttpURLConnection) new URL(url).openConnection();
        } catch (IOException e) {
            return;
        }
        eventsUrl = url;
        final HttpURLConnection connection = eventsConnection;
        events = new Thread(() -> read(connection), "ppcp-events");
        events.setDaemon(true);
        events.start();
    }

    /**
     * Reads callbacks until the server ends the stream (disconnect, or the server stops); the next
     * call starts a new reader.
     */
    private void read(HttpURLConnection connection) {
        try {
            connection.setReadTimeout(0);
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.isEmpty()) {
                        continue;
                    }
                    JSONObject push = new JSONObject(line);
                    callback.onRecvData(push.getInt("result"), push.getString("func"), push.getString("json"));
                }
            }
        } catch (IOException | JSONException e) {
            // the stream ended: the next call reconnects
        }
    }

    private static String post(String url, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int length;
            while ((length = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, length);
            }
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
