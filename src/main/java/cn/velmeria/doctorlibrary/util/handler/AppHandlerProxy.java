/*
 * Keeps one Handler bound to the main looper, created when the class loads, so code on any thread
 * can queue a Runnable to the main thread.
 */
package cn.velmeria.doctorlibrary.util.handler;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts work to the main thread from anywhere.
 */
public final class AppHandlerProxy {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private AppHandlerProxy() {
    }

    /**
     * Runs r on the main thread after delayMillis.
     */
    public static boolean postDelayed(Runnable r, long delayMillis) {
        // False when the Runnable was not queued, as happens while the main looper is quitting.
        return HANDLER.postDelayed(r, delayMillis);
    }
}
