package cn.velmeria.hospital.school.core.requests;

import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.utils.Utils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;

public class AsyncHttpClientUtils {

    private AsyncHttpClientUtils() {
    }

    /**
     * Returns a new client on every call; cookies carry over between clients through a persistent
     * store bound to the application context.
     */
    public static AsyncHttpClient getAsyncHttpClient() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.setCookieStore(new PersistentCookieStore(AppApplication.getInstance()));
        // 60 * 1000 ms gives a 60-second timeout.
        client.setTimeout(60 * 1000);
        if (Utils.isApkInDebug()) {
            client.setLoggingEnabled(true);
            client.setLoggingLevel(2);
        }
        return client;
    }
}
