// Stand-in for the video player library's LockClickListener (com.shuyu.gsyvideoplayer), not the library itself.
package com.shuyu.gsyvideoplayer.listener;

import android.view.View;

/**
 * 全屏锁定按钮的点击回调，lock 为点击后的锁定状态。
 */
public interface LockClickListener {
    void onClick(View view, boolean lock);
}
