/*
 * A loopback HTTP server held in static fields. start loads the seed records and the private key,
 * builds the operation table, the PPCP hub, the upload handler and the message socket, then serves
 * every path through one handler on a cached thread pool; it throws if the server is already
 * running. stop closes these parts and clears the server, so start can run again. The handler
 * sends upload, file, page and PPCP paths to their helpers by path. For any other path it merges
 * the query and body form fields, decrypts "rsp" and checks its signature when present, finds the
 * operation by op_type and path, and runs it under the store's lock once c_auth is known. Every
 * dispatched answer echoes op_type and task_id, and any exception becomes a BAD_REQUEST answer
 * sent with status 200.
 */
package cn.velmeria.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.interfaces.RSAPrivateKey;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * The backend stand-in: a small HTTP server on 127.0.0.1 that answers the app's requesters (the
 * form field "json", its "rsp" RSA-encrypted with assets/rsa_public_key.pem and signed in the
 * Signature header) from records held in memory, seeded from stubs/server/data/*.json, and that
 * carries the PPCP stand-in's calls (/ppcp) and pushes (/ppcp/events), the app's chunked uploads
 * (/upload) and the files they stored (/dfs/upload/...), the inquiry messages' files
 * (/inquiry/im/file/...), and the simple web pages the browser screen opens ({@link Pages}); beside
 * it runs the web socket that pushes inquiry messages ({@link MessageSocket}).
 * <p>
 * Settings (system properties): standin.port (the port; tests default to 0, a free one, the start
 * command to {@link #MAIN_PORT}), standin.data (the seed folder, default stubs/server/data) and
 * standin.key (the private key, default stubs/server/keys/rsa_private_key.pem).
 */
public final class StandInServer {

    public static final String PORT_SETTING = "standin.port";
    public static final String DATA_SETTING = "standin.data";
    public static final String KEY_SETTING = "standin.key";
    /** The port of the start command when standin.port is not set: the one AppConfig defaults to. */
    public static final int MAIN_PORT = 18080;

    private static HttpServer server;
    private static ExecutorService executor;
    private static Store store;
    private static PpcpHub ppcp;
    private static Uploads uploads;
    private static MessageSocket messages;
    private static RSAPrivateKey privateKey;
    private static Operations operations;

    private StandInServer() {
    }

    /**
     * Starts the server on the port standin.port names (0, a free port, when unset) with fresh
     * records; answers its base URL.
     */
    public static synchronized String start() {
        return start(Integer.getInteger(PORT_SETTING, 0));
    }

    public static synchronized String start(int port) {
        if (server != null) {
            throw new IllegalStateException("already started at " + baseUrl());
        }
        try {
            store = Store.load(new File(System.getProperty(DATA_SETTING, "stubs/server/data")));
            privateKey = Crypto.readPrivateKey(new File(System.getProperty(KEY_SETTING, "stubs/server/keys/rsa_private_key.pem")));
            operations = Operations.all();
            ppcp = new PpcpHub(store);
            uploads = new Uploads(store, ppcp);
            messages = new MessageSocket(store);
            messages.open();
            executor = Executors.newCachedThreadPool();
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.createContext("/", StandInServer::handle);
            server.setExecutor(executor);
            server.start();
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server failed to start", e);
        }
        return baseUrl();
    }

    public static synchronized void stop() {
        if (server == null) {
            return;
        }
        ppcp.close();
        messages.close();
        server.stop(0);
        executor.shutdownNow();
        server = null;
    }

    public static synchronized int port() {
        return server.getAddress().getPort();
    }

    /**
     * http://127.0.0.1:&lt;port&gt;/
     */
    public static synchronized String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /**
     * The records of the running server.
     */
    public static synchronized Store store() {
        return store;
    }

    /**
     * The web socket of the running server.
     */
    static synchronized MessageSocket messages() {
        return messages;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            Map<String, String> fields = new HashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), fields);
            byte[] raw = readAll(exchange.getRequestBody());
            String body = new String(raw, StandardCharsets.UTF_8);
            if (path.equals(Uploads.UPLOAD_PATH)) {
                uploads.receive(exchange, fields.get("json"), raw);
                return;
            }
            if (path.startsWith(Uploads.FILES_PATH)) {
                uploads.serve(exchange, path);
                return;
            }
            if (path.equals(Uploads.MESSAGE_UPLOAD_PATH)) {
                uploads.receiveWhole(exchange, fields.get("json"), raw);
                return;
            }
            if (path.startsWith(Uploads.MESSAGE_FILES_PATH)) {
                uploads.serveFile(exchange, fields.get("name"));
                return;
            }
            if (Pages.serve(exchange, path, store)) {
                return;
            }
            if (path.equals("/ppcp/events")) {
                ppcp.events(exchange, fields.get("client"));
                return;
            }
            if (path.equals("/ppcp")) {
                JSONObject call = new JSONObject(body);
                send(exchange, ppcp.request(call.getString("client"), call.getString("func"), call.optString("params")));
                return;
            }
            parseForm(body, fields);
            send(exchange, dispatch(path, fields, exchange.getRequestHeaders().getFirst("Signature")).toString());
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, Call.fail(Call.BAD_REQUEST, String.valueOf(e)).toString());
        }
    }

    private static JSONObject dispatch(String path, Map<String, String> fields, String signature) throws Exception {
        String json = fields.get("json");
        if (json == null) {
            return Call.fail(Call.BAD_REQUEST, "缺少参数 json");
        }
        JSONObject params = new JSONObject(json);
        if (params.has("rsp")) {
            params = new JSONObject(Crypto.decryptRsp(params.getString("rsp"), privateKey));
            if (!Crypto.signature(params).equalsIgnoreCase(signature)) {
                return Call.fail(Call.BAD_SIGNATURE, "签名错误");
            }
        }
        int opType = params.optInt("op_type");
        Operation operation = operations.find(opType, path);
        JSONObject answer;
        if (operation == null) {
            System.err.println("stand-in: unknown operation " + opType + " at " + path);
            answer = Call.fail(Call.UNKNOWN_OPERATION, "未知操作");
        } else {
            synchronized (store) {
                if (!ppcp.isAuthKnown(params.optString("c_auth"))) {
                    answer = Call.fail(Call.AUTH_CODE_ERROR, "鉴权失败");
                } else {
                    answer = operation.run(new Call(path, opType, params, store));
                }
            }
        }
        answer.put("op_type", opType);
        answer.put("task_id", params.optString("task_id"));
        return answer;
    }

    private static void parseForm(String form, Map<String, String> fields) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int length;
        while ((length = in.read(buffer)) != -1) {
            out.write(buffer, 0, length);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * The start command: runs the server on standin.port (default {@link #MAIN_PORT}) until the
     * process ends.
     */
    public static void main(String[] args) throws InterruptedException {
        String url = start(Integer.getInteger(PORT_SETTING, MAIN_PORT));
        Runtime.getRuntime().addShutdownHook(new Thread(StandInServer::stop));
        System.out.println("stand-in server at " + url);
        Thread.currentThread().join();
    }
}
