package cn.velmeria.hospital.school.core.requests;

import android.content.Context;

import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.utils.Utils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.ResponseHandlerInterface;

import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.protocol.BasicHttpContext;
import cz.msebera.android.httpclient.protocol.HttpContext;

public class AsyncHttpClientUtils {

    private AsyncHttpClientUtils() {
    }

    /**
     * Returns a new client on every call; cookies carry over between clients through a persistent
     * store bound to the application context.
     */
    public static AsyncHttpClient getAsyncHttpClient() {
        AsyncHttpClient client = new AsyncHttpClient() {
            // The client's one HttpContext would be shared by the requests that run at once, and
            // one would read the connection another has released: each request runs in a context
            // of its own, which takes the cookie store from the shared one.
            @Override
            protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
                                                           String contentType, ResponseHandlerInterface responseHandler, Context context) {
                return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType, responseHandler, context);
            }
        };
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
