package cn.velmeria.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The simple web pages the app opens in its browser screen (the help page, the account protocol,
 * the privacy policy): table pages (path, as the app's address has it under the server, title,
 * paragraphs), answered to a GET of that path as a small HTML page; and the pages of the diseases
 * and of the doctors' events, from their tables.
 */
final class Pages {

    private Pages() {
    }

    /**
     * Answers the page of path; false when the server holds none (the request goes on).
     */
    static boolean serve(HttpExchange exchange, String path, Store store) throws IOException {
        if (!"GET".equals(exchange.getRequestMethod())) {
            return false;
        }
        JSONObject page;
        synchronized (store) {
            page = store.first("pages", "path", path);
            if (page == null) {
                page = DiagnosisOperations.page(store, path);
            }
            if (page == null) {
                page = RecommendOperations.page(store, path);
            }
        }
        if (page == null) {
            return false;
        }
        String title = escape(page.optString("title"));
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3>");
        JSONArray paragraphs = page.optJSONArray("paragraphs");
        for (int i = 0; paragraphs != null && i < paragraphs.length(); i++) {
            html.append("<p>").append(escape(paragraphs.optString(i))).append("</p>");
        }
        byte[] bytes = html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        return true;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
