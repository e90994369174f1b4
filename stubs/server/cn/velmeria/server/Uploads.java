package cn.velmeria.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Chunked uploads from the app's NginxUploadTask, in the manner of a resumable nginx upload: each
 * POST to /upload carries one byte range of a file as an octet-stream body, with the headers
 * Session-ID and Content-Range ("bytes start-end/total", end inclusive) and the query field json
 * (op_type = task_id, ext, file_name, user_id, sid, c_auth). The caller must be logged in (sid is
 * the user's login key). Until the file is whole the answer is 201 with the ranges held, e.g.
 * "0-1023/5000,2048-4095/5000"; the range that completes it answers 200 with {"file_name": the
 * name the server stored it under}. Stored files (table uploads: file_name, task_id, user_id,
 * ext, size, local_name; the bytes are held here) are served back at {@link #url(String)}.
 * <p>
 * The inquiry messages' files (FileUploader: a picture, a voice clip, a long text) come whole: one
 * POST to {@link #MESSAGE_UPLOAD_PATH} with the file's bytes as the body and the query field json
 * (op_type = task_id, user_id, ext, file_name, buss_type: 2 picture, 3 long text, 4 voice); the
 * answer is {"code": 0, "file_name": the stored name}, kept in uploads as above (with buss_type).
 * They are served back at {@link #MESSAGE_FILES_PATH}image, audio or text ?name=&lt;file_name&gt;.
 */
final class Uploads {

    static final String UPLOAD_PATH = "/upload";
    /** Where stored files are served: AppConfig's file service (dfs) under the folder "upload". */
    static final String FILES_PATH = "/dfs/upload/";
    static final String MESSAGE_UPLOAD_PATH = "/inquiry/im/file/upload";
    static final String MESSAGE_FILES_PATH = "/inquiry/im/file/";

    private static final Pattern CONTENT_RANGE = Pattern.compile("bytes (\\d+)-(\\d+)/(\\d+)");

    private final Store store;
    private final PpcpHub ppcp;
    private final Map<String, Upload> sessions = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();

    /** One file on its way: its bytes and the ranges held, sorted and merged. */
    private static final class Upload {
        final byte[] data;
        final List<long[]> ranges = new ArrayList<>();

        Upload(int total) {
            data = new byte[total];
        }

        void hold(long start, long end) {
            ranges.add(new long[]{start, end});
            ranges.sort((a, b) -> Long.compare(a[0], b[0]));
            List<long[]> merged = new ArrayList<>();
            for (long[] range : ranges) {
                long[] last = merged.isEmpty() ? null : merged.get(merged.size() - 1);
                if (last != null && range[0] <= last[1] + 1) {
                    last[1] = Math.max(last[1], range[1]);
                } else {
                    merged.add(range);
                }
            }
            ranges.clear();
            ranges.addAll(merged);
        }

        boolean whole() {
            return data.length == 0 || ranges.size() == 1 && ranges.get(0)[0] == 0 && ranges.get(0)[1] == data.length - 1;
        }

        String held() {
            StringBuilder text = new StringBuilder();
            for (long[] range : ranges) {
                if (text.length() > 0) {
                    text.append(',');
                }
                text.append(range[0]).append('-').append(range[1]).append('/').append(data.length);
            }
            return text.toString();
        }
    }

    Uploads(Store store, PpcpHub ppcp) {
        this.store = store;
        this.ppcp = ppcp;
    }

    /**
     * The address a stored file is served at.
     */
    static String url(String fileName) {
        return StandInServer.baseUrl() + FILES_PATH.substring(1) + fileName;
    }

    /**
     * Takes one range of an upload (see the class comment).
     */
    void receive(HttpExchange exchange, String json, byte[] body) throws IOException, JSONException {
        JSONObject params = json == null ? null : new JSONObject(json);
        String sessionId = exchange.getRequestHeaders().getFirst("Session-ID");
        String contentRange = exchange.getRequestHeaders().getFirst("Content-Range");
        Matcher range = contentRange == null ? null : CONTENT_RANGE.matcher(contentRange.trim());
        if (params == null || sessionId == null || sessionId.isEmpty() || range == null || !range.matches()) {
            send(exchange, 400, Call.fail(Call.BAD_REQUEST, "缺少上传参数").toString());
            return;
        }
        long start = Long.parseLong(range.group(1));
        long total = Long.parseLong(range.group(3));
        // The last range may be asked longer than the file (a one-byte file is sent as 0-1/1).
        long end = Math.min(Long.parseLong(range.group(2)), total - 1);
        synchronized (store) {
            JSONObject user = store.first("users", "user_id", params.optInt("user_id"));
            if (user == null || !params.optString("sid").equals(user.optString("login_key", null))
                    || !ppcp.isAuthKnown(params.optString("c_auth"))) {
                send(exchange, 403, Call.fail(Call.NOT_LOGGED_IN, "请先登录").toString());
                return;
            }
            if (total > Integer.MAX_VALUE || start > end && total > 0 || body.length != end - start + 1 && total > 0) {
                send(exchange, 400, Call.fail(Call.BAD_REQUEST, "上传范围错误").toString());
                return;
            }
            Upload upload = sessions.get(sessionId);
            if (upload == null || upload.data.length != total) {
                upload = new Upload((int) total);
                sessions.put(sessionId, upload);
            }
            if (total > 0) {
                System.arraycopy(body, 0, upload.data, (int) start, body.length);
                upload.hold(start, end);
            }
            if (!upload.whole()) {
                send(exchange, 201, upload.held());
                return;
            }
            sessions.remove(sessionId);
            String ext = params.optString("ext").replaceAll("[^A-Za-z0-9]", "").toLowerCase(Locale.ROOT);
            String fileName = sessionId.replaceAll("[^A-Za-z0-9]", "").toLowerCase(Locale.ROOT) + (ext.isEmpty() ? "" : "." + ext);
            files.put(fileName, upload.data);
            store.delete("uploads", record -> fileName.equals(record.optString("file_name")));
            store.table("uploads").add(new JSONObject().put("file_name", fileName)
                    .put("task_id", params.optInt("task_id", params.optInt("op_type")))
                    .put("user_id", user.getInt("user_id")).put("ext", ext).put("size", total)
                    .put("local_name", params.optString("file_name")));
            send(exchange, 200, new JSONObject().put("file_name", fileName).toString());
        }
    }

    /**
     * Takes a whole inquiry message file (see the class comment). The sender must be a known user.
     */
    void receiveWhole(HttpExchange exchange, String json, byte[] body) throws IOException, JSONException {
        JSONObject params = json == null ? new JSONObject() : new JSONObject(json);
        synchronized (store) {
            JSONObject user = store.first("users", "user_id", params.optInt("user_id"));
            if (user == null) {
                send(exchange, 403, Call.fail(Call.NOT_LOGGED_IN, "请先登录").toString());
                return;
            }
            String ext = params.optString("ext").replaceAll("[^A-Za-z0-9]", "").toLowerCase(Locale.ROOT);
            String fileName = "msg" + Crypto.newKey() + (ext.isEmpty() ? "" : "." + ext);
            files.put(fileName, body);
            store.table("uploads").add(new JSONObject().put("file_name", fileName)
                    .put("task_id", params.optInt("op_type")).put("user_id", user.getInt("user_id")).put("ext", ext)
                    .put("size", body.length).put("local_name", params.optString("file_name"))
                    .put("buss_type", params.optInt("buss_type")));
            send(exchange, 200, Call.ok().put("file_name", fileName).toString());
        }
    }

    /**
     * Serves a stored file (GET /dfs/upload/&lt;file_name&gt;), 404 when none is held.
     */
    void serve(HttpExchange exchange, String path) throws IOException {
        serveFile(exchange, path.substring(FILES_PATH.length()));
    }

    /**
     * Serves the stored file of a name, 404 when none is held.
     */
    void serveFile(HttpExchange exchange, String fileName) throws IOException {
        byte[] data;
        synchronized (store) {
            data = fileName == null ? null : files.get(fileName);
        }
        if (data == null) {
            send(exchange, 404, Call.fail(Call.NOT_FOUND, "文件不存在").toString());
            return;
        }
        String ext = fileName.substring(fileName.lastIndexOf('.') + 1);
        exchange.getResponseHeaders().set("Content-Type", ext.equals("png") ? "image/png"
                : ext.equals("jpg") || ext.equals("jpeg") ? "image/jpeg" : "application/octet-stream");
        exchange.sendResponseHeaders(200, data.length == 0 ? -1 : data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }

    private static void send(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
