// Stand-in for the video player library's StandardGSYVideoPlayer (com.shuyu.gsyvideoplayer), not the library itself.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

/**
 * 标准播放器：没有自带布局（getLayoutId 为 0，控件由基类补上），开始按钮播放时为选中状态。
 */
public class StandardGSYVideoPlayer extends GSYBaseVideoPlayer {

    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public StandardGSYVideoPlayer(Context context) {
        super(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        // Returns 0 where the library's player returns its standard layout resource.
        return 0;
    }

    @Override
    protected void updateStartImage() {
        mStartButton.setSelected(mCurrentState == CURRENT_STATE_PLAYING);
    }
}
