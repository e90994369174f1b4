// Stand-in for the video player library's Debuger (com.shuyu.gsyvideoplayer), not the library itself.
package com.shuyu.gsyvideoplayer.utils;

import android.util.Log;

/**
 * 播放器日志
 */
public class Debuger {

    private static final String TAG = "GSYVideoPlayer";

    public static void printfWarning(String log) {
        // Every warning is logged here, while the library's Debuger logs only after debugging has
        // been turned on with enable().
        Log.w(TAG, log);
    }
}
