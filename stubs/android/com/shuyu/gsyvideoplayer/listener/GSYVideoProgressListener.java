// Stand-in for the video player library's GSYVideoProgressListener (com.shuyu.gsyvideoplayer), not the library itself.
package com.shuyu.gsyvideoplayer.listener;

/**
 * 播放进度回调：progress、secProgress 为百分比，currentPosition、duration 为毫秒。
 */
public interface GSYVideoProgressListener {
    void onProgress(int progress, int secProgress, int currentPosition, int duration);
}
