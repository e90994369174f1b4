/*
 * Keeps one shared OrientationUtils for a video player. Each call releases the listener of the
 * previous instance, if there is one, then creates and returns a new instance bound to the given
 * activity and player.
 */
package cn.velmeria.hospital.school.util;

import android.app.Activity;

import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class VideoUtil {

    private OrientationUtils orientationUtils = null;

    private static VideoUtil videoUtil;

    public static synchronized OrientationUtils getInstance(Activity activity, GSYBaseVideoPlayer playerView) {
        if (videoUtil == null) {
            videoUtil = new VideoUtil();
        }
        if (videoUtil.orientationUtils != null) {
            videoUtil.orientationUtils.releaseListener();
        }
        videoUtil.orientationUtils = new OrientationUtils(activity, playerView);
        return videoUtil.orientationUtils;
    }
}
