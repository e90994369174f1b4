// Stand-in for the native video engine's manager LMVideoMgr (com.velmeria.video), not the engine itself: no camera,
// no network, no decoding. It keeps the session, capture and displays as state and reports each start and stop
// through LMVideoEvents on the main thread.
package com.velmeria.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * 视频引擎（单例）。结果码：0 成功。视频会话开始前启动的采集和播放不回调（还没有 LMVideoEvents）。
 */
public class LMVideoMgr {

    private static LMVideoMgr sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private LMVideoEvents mEvents;
    private boolean mSessionStarted;
    private LMVideoCaptureConfig mCaptureConfig;
    private final Map<Long, LMVideoDisplayConfig> mDisplays = new HashMap<>();

    public enum UIOrientationType {
        kUIOrientationPortrait,
        kUIOrientationLandscape
    }

    /**
     * 采集参数
     */
    public static class LMVideoCaptureConfig {
        public GLSurfaceView mVideoView;
        public VideoRendererGui mRender;
        public ViewGroup mSurfaceViewContainer;
        public int mVideoResolutionType;
        public boolean mUsingFrontCamera;
        public UIOrientationType mUIOrientation;
        public int mRTPCodecType;
        public int mMaxBitRate;
        public int mMinBitrate;
        public int mFps;
    }

    /**
     * 播放一路视频流的参数
     */
    public static class LMVideoDisplayConfig {
        public GLSurfaceView mVideoView;
        public VideoRendererGui mRender;
        public long mPlayStreamSsrc;
    }

    /**
     * 视频会话参数
     */
    public static class LMVideoSessionConfig {
        public String mRemoteIP;
        public int mRemoteVideoPort;
        public int mP2pLocalVideoPort;
        public long mVideoOutputSsrc;
    }

    /**
     * 引擎事件
     */
    public interface LMVideoEvents {
        void onVideoSessionStarted(int result);

        void onVideoSessionStopped();

        void onVideoCaptureStarted(int result);

        void onVideoCaptureStopped();

        void onVideoDisplayStarted(long ssrc, int result);

        void onVideoDisplayStopped(long ssrc);

        void onCapturePlaybackVideoSizeReset(GLSurfaceView view, int width, int height);

        void onDisplayVideoSizeReset(GLSurfaceView view, long ssrc, int width, int height);

        void onDisplayingImageCaptured(long ssrc, Bitmap bitmap);

        void onAlivePacketTimeOut();

        void onCaptureStreamStatisticGot(float lostRate, int jitter);

        void onPlayStreamStatisticGot(long ssrc, float lostRate, int jitter, float downLoadLostRate, int delay,
                                      int bitrate, boolean isCellularNetwork);

        void onVideoNetworkState(long ssrc, int netState);
    }

    public static synchronized LMVideoMgr getInstance() {
        if (sInstance == null) {
            sInstance = new LMVideoMgr();
        }
        return sInstance;
    }

    /**
     * 没有引擎日志可开
     */
    public void initLog(int logLevel, int flushLine, String logName) {
    }

    public void init(Context context) {
    }

    /**
     * 页面进入后台：没有摄像头要释放
     */
    public void pause() {
    }

    public void resume() {
    }

    public void startVideoSession(LMVideoSessionConfig config, LMVideoEvents events) {
        mEvents = events;
        mSessionStarted = true;
        post(() -> events.onVideoSessionStarted(0));
    }

    /**
     * 停止会话，同时停止采集和所有播放
     */
    public void stopVideoSession() {
        if (!mSessionStarted) {
            return;
        }
        stopVideoCapture();
        for (Long ssrc : mDisplays.keySet()) {
            post(() -> mEvents.onVideoDisplayStopped(ssrc));
        }
        mDisplays.clear();
        mSessionStarted = false;
        post(() -> mEvents.onVideoSessionStopped());
    }

    public void startVideoCapture(LMVideoCaptureConfig config) {
        mCaptureConfig = config;
        post(() -> mEvents.onVideoCaptureStarted(0));
    }

    public void stopVideoCapture() {
        if (mCaptureConfig == null) {
            return;
        }
        mCaptureConfig = null;
        post(() -> mEvents.onVideoCaptureStopped());
    }

    /**
     * 前后摄像头互换
     */
    public void toggleCamera() {
        if (mCaptureConfig != null) {
            mCaptureConfig.mUsingFrontCamera = !mCaptureConfig.mUsingFrontCamera;
        }
    }

    public void resetCaptureVideoView(GLSurfaceView view, VideoRendererGui render) {
        if (mCaptureConfig != null) {
            mCaptureConfig.mVideoView = view;
            mCaptureConfig.mRender = render;
        }
    }

    public void startVideoDisplay(LMVideoDisplayConfig config) {
        long ssrc = config.mPlayStreamSsrc;
        mDisplays.put(ssrc, config);
        post(() -> mEvents.onVideoDisplayStarted(ssrc, 0));
    }

    public void resetDisplayVideoView(long ssrc, GLSurfaceView view, VideoRendererGui render) {
        LMVideoDisplayConfig config = mDisplays.get(ssrc);
        if (config != null) {
            config.mVideoView = view;
            config.mRender = render;
        }
    }

    /**
     * 选择一路流的清晰度：没有收到的流，不起作用
     */
    public void setPlayStreamState(long ssrc, int state) {
    }

    /**
     * 会话开始前没有 LMVideoEvents，不回调
     */
    private void post(Runnable event) {
        if (mEvents != null) {
            mHandler.post(event);
        }
    }
}
