// Stand-in for the video player library's GSYBaseVideoPlayer (com.shuyu.gsyvideoplayer), not the library itself:
// shows no picture; its controls follow the position clock of GSYVideoManager.
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import java.util.Locale;

/**
 * 播放器控件。init 先加载 getLayoutId() 的布局，再按 id 名取控件：start（开始/暂停）、progress（SeekBar，
 * 0~100）、current、total（时间文字）、title、back、fullscreen、lock_screen；布局里没有的 start、progress、
 * title、back、fullscreen、lock_screen 由这里补上一个普通控件。
 * startPlayLogic 准备后开始走时，每 300 毫秒把位置报给进度条、GSYVideoProgressListener；走到结尾回调
 * onAutoComplete。全屏是在页面内容上再盖一个同类的播放器（构造参数 (Context, Boolean)），位置共用。
 */
public abstract class GSYBaseVideoPlayer extends FrameLayout implements SeekBar.OnSeekBarChangeListener {

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    // 进度回调的间隔，毫秒
    private static final int PROGRESS_INTERVAL = 300;

    protected int mCurrentState = CURRENT_STATE_NORMAL;
    protected View mStartButton;
    protected SeekBar mProgressBar;
    protected TextView mCurrentTimeTextView;
    protected TextView mTotalTimeTextView;
    protected TextView mTitleTextView;
    protected ImageView mBackButton;
    protected ImageView mFullscreenButton;
    protected ImageView mLockScreen;

    protected String mUrl;
    protected String mTitle;
    protected boolean mStartAfterPrepared = true;
    protected boolean mRotateWithSystem = true;
    protected boolean mNeedLockFull;
    protected boolean mLockCurScreen;
    protected boolean mIfCurrentIsFullscreen;
    protected LockClickListener mLockClickListener;
    protected GSYVideoProgressListener mGSYVideoProgressListener;
    protected GSYSampleCallBack mVideoAllCallBack;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mTouchingProgressBar;
    // 正在显示的全屏播放器
    private GSYBaseVideoPlayer mFullPlayer;
    // 全屏播放器：进入全屏前的播放器，以及进入时隐藏的栏
    private GSYBaseVideoPlayer mSmallPlayer;
    private boolean mHideActionBar;
    private boolean mHideStatusBar;

    private final Runnable mProgressTask = new Runnable() {
        @Override
        public void run() {
            if (mCurrentState != CURRENT_STATE_PLAYING || mFullPlayer != null) {
                return;
            }
            int duration = (int) getGSYVideoManager().getDuration();
            int position = (int) getGSYVideoManager().getCurrentPosition();
            // The library learns that playback has ended from the player's completion callback;
            // this stub instead compares the position with the duration on each tick, so the end
            // is noticed up to one interval late.
            if (position >= duration) {
                onAutoCompletion();
                return;
            }
            // 先排下一次，回调里 release 会把它撤掉
            mHandler.postDelayed(this, PROGRESS_INTERVAL);
            setTextAndProgress(position, duration);
        }
    };

    public GSYBaseVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag;
        init(context);
    }

    public GSYBaseVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * 布局 id，0 表示控件全部由代码补上
     */
    public abstract int getLayoutId();

    protected void init(Context context) {
        if (getLayoutId() != 0) {
            View.inflate(context, getLayoutId(), this);
        }
        mStartButton = findPart("start");
        mProgressBar = findPart("progress");
        mCurrentTimeTextView = findPart("current");
        mTotalTimeTextView = findPart("total");
        mTitleTextView = findPart("title");
        mBackButton = findPart("back");
        mFullscreenButton = findPart("fullscreen");
        mLockScreen = findPart("lock_screen");
        if (mStartButton == null) {
            mStartButton = addPart(new ImageView(context), Gravity.CENTER);
        }
        if (mProgressBar == null) {
            mProgressBar = addPart(new SeekBar(context), Gravity.BOTTOM);
        }
        if (mTitleTextView == null) {
            mTitleTextView = addPart(new TextView(context), Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        }
        if (mBackButton == null) {
            mBackButton = addPart(new ImageView(context), Gravity.TOP | Gravity.START);
        }
        if (mFullscreenButton == null) {
            mFullscreenButton = addPart(new ImageView(context), Gravity.BOTTOM | Gravity.END);
        }
        if (mLockScreen == null) {
            mLockScreen = addPart(new ImageView(context), Gravity.CENTER_VERTICAL | Gravity.START);
        }
        mProgressBar.setMax(100);
        mProgressBar.setOnSeekBarChangeListener(this);
        mStartButton.setOnClickListener(v -> clickStartIcon());
        mLockScreen.setOnClickListener(v -> lockTouchLogic());
        mLockScreen.setVisibility(GONE);
        if (mIfCurrentIsFullscreen) {
            mBackButton.setOnClickListener(v -> onBackFullscreen());
            mFullscreenButton.setOnClickListener(v -> onBackFullscreen());
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T findPart(String idName) {
        int id = getResources().getIdentifier(idName, "id", getContext().getPackageName());
        return id == 0 ? null : (T) findViewById(id);
    }

    private <T extends View> T addPart(T view, int gravity) {
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }

    public void setUp(String url, String title) {
        mUrl = url;
        mTitle = title;
        mTitleTextView.setText(title);
    }

    /**
     * 准备并播放（setStartAfterPrepared(false) 时准备后停在暂停）
     */
    public void startPlayLogic() {
        if (TextUtils.isEmpty(mUrl)) {
            setStateAndUi(CURRENT_STATE_ERROR);
            return;
        }
        getGSYVideoManager().prepare(mUrl);
        setStateAndUi(CURRENT_STATE_PREPAREING);
        mHandler.post(this::onPrepared);
    }

    private void onPrepared() {
        if (mCurrentState != CURRENT_STATE_PREPAREING) {
            return;
        }
        setTime(mTotalTimeTextView, getDuration());
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onPrepared(mUrl, mTitle, this);
        }
        if (mStartAfterPrepared) {
            getGSYVideoManager().start();
            setStateAndUi(CURRENT_STATE_PLAYING);
        } else {
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    private void onAutoCompletion() {
        getGSYVideoManager().pause();
        int duration = (int) getGSYVideoManager().getDuration();
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
        mProgressBar.setProgress(100);
        setTime(mCurrentTimeTextView, duration);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onAutoComplete(mUrl, mTitle, this);
        }
    }

    protected void clickStartIcon() {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            onVideoPause();
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            onVideoResume(false);
        } else if (mCurrentState != CURRENT_STATE_PREPAREING) {
            startPlayLogic();
        }
    }

    public void onVideoPause() {
        // A pause while still preparing does nothing here, so playback starts anyway once
        // preparing is done; the library remembers such a pause and stays paused after preparing.
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            getGSYVideoManager().pause();
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    /**
     * @param seek 这里位置一直保留在内核里，恢复时不用再跳转
     */
    public void onVideoResume(boolean seek) {
        if (mCurrentState == CURRENT_STATE_PAUSE) {
            getGSYVideoManager().start();
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }

    public void release() {
        mHandler.removeCallbacks(mProgressTask);
        getGSYVideoManager().releaseMediaPlayer();
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    protected void setStateAndUi(int state) {
        mCurrentState = state;
        mHandler.removeCallbacks(mProgressTask);
        if (state == CURRENT_STATE_PLAYING && mFullPlayer == null) {
            mHandler.postDelayed(mProgressTask, PROGRESS_INTERVAL);
        }
        updateStartImage();
    }

    protected void updateStartImage() {
    }

    private void setTextAndProgress(int position, int duration) {
        int progress = duration > 0 ? (int) (position * 100L / duration) : 0;
        if (!mTouchingProgressBar) {
            mProgressBar.setProgress(progress);
        }
        setTime(mCurrentTimeTextView, position);
        setTime(mTotalTimeTextView, duration);
        if (mGSYVideoProgressListener != null) {
            // 没有下载，整段都算已缓冲
            mGSYVideoProgressListener.onProgress(progress, 100, position, duration);
        }
    }

    private static void setTime(TextView textView, int millis) {
        if (textView != null) {
            int seconds = millis / 1000;
            // Always minutes and seconds, so 3725000 ms shows as 62:05, whereas the library's time
            // text adds an hours field from one hour up (1:02:05).
            textView.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
        }
    }

    public GSYVideoManager getGSYVideoManager() {
        return GSYVideoManager.instance();
    }

    public int getDuration() {
        return (int) getGSYVideoManager().getDuration();
    }

    /**
     * 全屏时返回全屏播放器
     */
    public GSYBaseVideoPlayer getCurrentPlayer() {
        return mFullPlayer != null ? mFullPlayer : this;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mTouchingProgressBar = true;
    }

    /**
     * 拖动结束，跳到进度条对应的位置
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mTouchingProgressBar = false;
        getGSYVideoManager().seekTo((long) seekBar.getProgress() * getDuration() / 100);
    }

    /**
     * 在页面内容上盖一个同类的全屏播放器并返回它，失败返回 null
     */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        Activity activity = (Activity) context;
        GSYBaseVideoPlayer fullPlayer;
        try {
            fullPlayer = getClass().getConstructor(Context.class, Boolean.class).newInstance(context, true);
        } catch (ReflectiveOperationException e) {
            return null;
        }
        fullPlayer.mSmallPlayer = this;
        fullPlayer.mHideActionBar = actionBar;
        fullPlayer.mHideStatusBar = statusBar;
        fullPlayer.setUp(mUrl, mTitle);
        fullPlayer.mStartAfterPrepared = mStartAfterPrepared;
        fullPlayer.mRotateWithSystem = mRotateWithSystem;
        fullPlayer.mNeedLockFull = mNeedLockFull;
        fullPlayer.mLockClickListener = mLockClickListener;
        fullPlayer.mGSYVideoProgressListener = mGSYVideoProgressListener;
        fullPlayer.mVideoAllCallBack = mVideoAllCallBack;
        fullPlayer.mLockScreen.setVisibility(mNeedLockFull ? VISIBLE : GONE);
        showSupportActionBar(activity, !actionBar);
        if (statusBar) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(fullPlayer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mFullPlayer = fullPlayer;
        mHandler.removeCallbacks(mProgressTask);
        fullPlayer.setStateAndUi(mCurrentState);
        return fullPlayer;
    }

    /**
     * 全屏播放器退出全屏，原播放器接着走
     */
    public void onBackFullscreen() {
        // Leaving full screen here does not turn the page back to portrait and removes this player
        // at once, whereas the library's full-screen player turns back through its own
        // OrientationUtils and waits for that before it is removed.
        if (!mIfCurrentIsFullscreen || mSmallPlayer == null) {
            return;
        }
        mHandler.removeCallbacks(mProgressTask);
        Activity activity = (Activity) getContext();
        ((ViewGroup) getParent()).removeView(this);
        showSupportActionBar(activity, mHideActionBar);
        if (mHideStatusBar) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        GSYBaseVideoPlayer smallPlayer = mSmallPlayer;
        mSmallPlayer = null;
        smallPlayer.mFullPlayer = null;
        smallPlayer.setStateAndUi(mCurrentState);
        if (smallPlayer.mVideoAllCallBack != null) {
            smallPlayer.mVideoAllCallBack.onQuitFullscreen(mUrl, mTitle, smallPlayer);
        }
    }

    private static void showSupportActionBar(Activity activity, boolean show) {
        if (activity instanceof AppCompatActivity) {
            ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
            if (actionBar != null) {
                if (show) {
                    actionBar.show();
                } else {
                    actionBar.hide();
                }
            }
        }
    }

    /**
     * 横屏时进入全屏，竖屏时退出全屏
     */
    public void onConfigurationChanged(Activity activity, Configuration newConfig, OrientationUtils orientationUtils,
                                       boolean hideActionBar, boolean hideStatusBar) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (!mIfCurrentIsFullscreen && mFullPlayer == null) {
                startWindowFullscreen(activity, hideActionBar, hideStatusBar);
            }
        } else if (mFullPlayer != null) {
            mFullPlayer.onBackFullscreen();
        }
    }

    private void lockTouchLogic() {
        mLockCurScreen = !mLockCurScreen;
        mLockScreen.setSelected(mLockCurScreen);
        // 锁定时其它控件不响应
        mStartButton.setEnabled(!mLockCurScreen);
        mProgressBar.setEnabled(!mLockCurScreen);
        mBackButton.setEnabled(!mLockCurScreen);
        mFullscreenButton.setEnabled(!mLockCurScreen);
        if (mLockClickListener != null) {
            mLockClickListener.onClick(mLockScreen, mLockCurScreen);
        }
    }

    public boolean isIfCurrentIsFullscreen() {
        return mIfCurrentIsFullscreen;
    }

    public void setStartAfterPrepared(boolean startAfterPrepared) {
        mStartAfterPrepared = startAfterPrepared;
    }

    public boolean isRotateWithSystem() {
        return mRotateWithSystem;
    }

    public void setRotateWithSystem(boolean rotateWithSystem) {
        mRotateWithSystem = rotateWithSystem;
    }

    public boolean isNeedLockFull() {
        return mNeedLockFull;
    }

    public void setNeedLockFull(boolean needLockFull) {
        mNeedLockFull = needLockFull;
        if (mIfCurrentIsFullscreen) {
            mLockScreen.setVisibility(needLockFull ? VISIBLE : GONE);
        }
    }

    public void setLockClickListener(LockClickListener lockClickListener) {
        mLockClickListener = lockClickListener;
    }

    public void setGSYVideoProgressListener(GSYVideoProgressListener videoProgressListener) {
        mGSYVideoProgressListener = videoProgressListener;
    }

    public void setVideoAllCallBack(GSYSampleCallBack videoAllCallBack) {
        mVideoAllCallBack = videoAllCallBack;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }
}
