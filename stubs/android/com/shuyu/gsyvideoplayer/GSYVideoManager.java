// Stand-in for the video player library's GSYVideoManager (com.shuyu.gsyvideoplayer), not the library itself:
// a player with no picture and no sound, whose position is a clock.
//
// Setting: Java system property "stub.video.duration" = length in milliseconds of every video that is
// prepared (default 60000). Tests and the start command set it, e.g. -Dstub.video.duration=5000.
package com.shuyu.gsyvideoplayer;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import java.util.List;

/**
 * 播放内核（单例）。prepare 后视频长度取自设置 stub.video.duration；播放时位置随
 * SystemClock.uptimeMillis 前进，暂停时停住，seekTo 直接跳到指定位置。
 */
public class GSYVideoManager {

    public static final String DURATION_PROPERTY = "stub.video.duration";
    private static final long DEFAULT_DURATION = 60 * 1000;

    private static GSYVideoManager videoManager;

    // 内核选项：这里没有解码内核，只保存下来
    private List<VideoOptionModel> optionModelList;
    private long duration;
    // 最近一次暂停或跳转时的位置
    private long position;
    // 开始走时的时刻，未在播放时为 -1
    private long startedAt = -1;

    public static synchronized GSYVideoManager instance() {
        if (videoManager == null) {
            videoManager = new GSYVideoManager();
        }
        return videoManager;
    }

    public void setOptionModelList(List<VideoOptionModel> optionModelList) {
        this.optionModelList = optionModelList;
    }

    /**
     * 当前页面有全屏播放器时退出全屏并返回 true
     */
    public static boolean backFromWindowFull(Context context) {
        if (!(context instanceof Activity)) {
            return false;
        }
        ViewGroup content = ((Activity) context).findViewById(android.R.id.content);
        for (int i = content.getChildCount() - 1; i >= 0; i--) {
            View child = content.getChildAt(i);
            if (child instanceof GSYBaseVideoPlayer && ((GSYBaseVideoPlayer) child).isIfCurrentIsFullscreen()) {
                ((GSYBaseVideoPlayer) child).onBackFullscreen();
                return true;
            }
        }
        return false;
    }

    /**
     * 不打开 url 指向的媒体，只按设置定下长度、回到开头
     */
    public void prepare(String url) {
        this.duration = Long.getLong(DURATION_PROPERTY, DEFAULT_DURATION);
        this.position = 0;
        this.startedAt = -1;
    }

    public void start() {
        if (startedAt < 0) {
            startedAt = SystemClock.uptimeMillis();
        }
    }

    public void pause() {
        position = getCurrentPosition();
        startedAt = -1;
    }

    public void seekTo(long time) {
        position = Math.max(0, Math.min(time, duration));
        if (startedAt >= 0) {
            startedAt = SystemClock.uptimeMillis();
        }
    }

    public long getCurrentPosition() {
        if (startedAt < 0) {
            return position;
        }
        return Math.min(duration, position + SystemClock.uptimeMillis() - startedAt);
    }

    public long getDuration() {
        return duration;
    }

    public void releaseMediaPlayer() {
        duration = 0;
        position = 0;
        startedAt = -1;
    }
}
