// Stand-in for the video player library's OrientationUtils (com.shuyu.gsyvideoplayer), not the library itself.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

/**
 * 横竖屏切换：resolveByClick 在竖屏和横屏之间切换页面方向；启用时（setEnable(true)）还跟随方向传感器转动，
 * releaseListener 后不再跟随。全屏按钮在横屏时为选中状态。
 */
public class OrientationUtils {

    private final Activity mActivity;
    private final GSYBaseVideoPlayer mVideoPlayer;
    private final OrientationEventListener mOrientationEventListener;
    private boolean mEnable = true;
    // 0 竖屏，1 横屏
    private int mScreenType = 0;

    public OrientationUtils(Activity activity, GSYBaseVideoPlayer gsyVideoPlayer) {
        mActivity = activity;
        mVideoPlayer = gsyVideoPlayer;
        mOrientationEventListener = new OrientationEventListener(activity.getApplicationContext()) {
            @Override
            public void onOrientationChanged(int rotation) {
                if (!mEnable || rotation == ORIENTATION_UNKNOWN) {
                    return;
                }
                // Unlike the library, this stub reads neither the system auto-rotate setting nor
                // the player's rotate-with-system option, and both side ranges ask for the same
                // landscape instead of one of them asking for reverse landscape.
                if (rotation <= 30 || rotation >= 330) {
                    setScreenType(0);
                } else if ((rotation >= 60 && rotation <= 120) || (rotation >= 240 && rotation <= 300)) {
                    setScreenType(1);
                }
            }
        };
        mOrientationEventListener.enable();
    }

    private void setScreenType(int screenType) {
        if (mScreenType == screenType) {
            return;
        }
        mScreenType = screenType;
        mActivity.setRequestedOrientation(screenType == 1
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mVideoPlayer.getFullscreenButton().setSelected(screenType == 1);
    }

    public void setEnable(boolean enable) {
        mEnable = enable;
    }

    public void resolveByClick() {
        setScreenType(mScreenType == 0 ? 1 : 0);
    }

    /**
     * 横屏时转回竖屏，返回转回需要等待的毫秒数
     */
    public int backToProtVideo() {
        if (mScreenType == 0) {
            return 0;
        }
        setScreenType(0);
        return 500;
    }

    public void releaseListener() {
        mOrientationEventListener.disable();
    }
}
