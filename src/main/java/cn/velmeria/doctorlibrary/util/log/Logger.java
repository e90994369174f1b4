/*
 * Thin static wrappers over android.util.Log at the info, debug, warn and error levels. Every
 * method passes the message through String.valueOf, so a null message is logged as the text
 * "null". The two-argument one-letter methods and the logX methods do exactly the same thing.
 */
package cn.velmeria.doctorlibrary.util.log;

import android.util.Log;

/**
 * Static log calls over android.util.Log. The one-argument forms log under the tag "Logger";
 * the others take the tag first (the app uses tags such as "tag_http", "tag_room").
 */
public final class Logger {

    /**
     * Used by the one-argument overloads only, so a logcat filter on a caller's own tag will not
     * show those lines.
     */
    private static final String DEFAULT_TAG = "Logger";

    private Logger() {
    }

    public static void I(String msg) {
        Log.i(DEFAULT_TAG, String.valueOf(msg));
    }

    public static void I(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void D(String msg) {
        Log.d(DEFAULT_TAG, String.valueOf(msg));
    }

    public static void D(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void W(String msg) {
        Log.w(DEFAULT_TAG, String.valueOf(msg));
    }

    public static void W(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void E(String msg) {
        Log.e(DEFAULT_TAG, String.valueOf(msg));
    }

    public static void E(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void logI(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void logD(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void logW(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void logE(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
