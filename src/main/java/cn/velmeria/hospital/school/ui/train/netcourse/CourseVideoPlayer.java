package cn.velmeria.hospital.school.ui.train.netcourse;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.event.ProgressEvent;

import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import moe.codeest.enviews.ENPlayView;

import org.greenrobot.eventbus.EventBus;

public class CourseVideoPlayer extends StandardGSYVideoPlayer {

    private final String TAG = "CourseVideoPlayer";
    View mTransitionView, mTransitionViewLeft;
    int number = 0;

    public CourseVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public CourseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CourseVideoPlayer(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        mTransitionView = findViewById(R.id.transition_view_right);
        mTransitionViewLeft = findViewById(R.id.transition_view_left);
        mTransitionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    public void setPlayProgress(int currentPosition) {
        int progress = currentPosition / 1000;
        mProgressBar.setProgress(progress);
        getGSYVideoManager().seekTo(currentPosition);
    }

    /**
     * 进度条滑动结束触发
     */
    @Override
    public void onStopTrackingTouch(final SeekBar seekBar) {
        try {
            int time = seekBar.getProgress() * getDuration() / 100;
            getGSYVideoManager().seekTo(time);
        } catch (Exception e) {
            Debuger.printfWarning(e.toString());
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_layout_standard;
    }

    @Override
    public CourseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        final CourseVideoPlayer gsyBaseVideoPlayer = (CourseVideoPlayer) super.startWindowFullscreen(context, actionBar, statusBar);
        if (gsyBaseVideoPlayer != null) {
            // 记住我们定义的锁定监听
            gsyBaseVideoPlayer.setLockClickListener(mLockClickListener);
            // 给全屏的状态设置状态
            gsyBaseVideoPlayer.setNeedLockFull(isNeedLockFull());
            // 设置进度条的监听
            gsyBaseVideoPlayer.setGSYVideoProgressListener(new GSYVideoProgressListener() {
                @Override
                public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
                    // 获取当前滚动的位置，显示出正确的占位和显示
                    gsyBaseVideoPlayer.setProgressWeight(currentPosition, duration - currentPosition);
                    setProgressWeight(currentPosition, duration - currentPosition);
                    EventBus.getDefault().post(new ProgressEvent(currentPosition));
                }
            });
        }
        return gsyBaseVideoPlayer;

    }

    public void setProgressWeight(int currentWeight, int remainingWeight) {
        mTransitionViewLeft.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, currentWeight));
        mTransitionView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, remainingWeight));
    }

    @Override
    protected void updateStartImage() {
        Logger.W("CourseVideoPlayer#updateStartImage");
        if (mStartButton instanceof ENPlayView) {
            ENPlayView enPlayView = (ENPlayView) mStartButton;
            enPlayView.setDuration(500);
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                enPlayView.play();
            } else if (mCurrentState == CURRENT_STATE_ERROR) {
                enPlayView.pause();
            } else {
                enPlayView.pause();
            }
        } else if (mStartButton instanceof ImageView) {
            ImageView imageView = (ImageView) mStartButton;
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                imageView.setImageResource(R.drawable.train_video_click_pause_selector);
            } else if (mCurrentState == CURRENT_STATE_ERROR) {
                imageView.setImageResource(R.drawable.train_video_click_error_selector);
            } else {
                imageView.setImageResource(R.drawable.train_video_click_play_selector);
            }
        }
    }
}
