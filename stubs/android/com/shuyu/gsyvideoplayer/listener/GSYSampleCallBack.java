// Stand-in for the video player library's GSYSampleCallBack (com.shuyu.gsyvideoplayer), not the library itself.
package com.shuyu.gsyvideoplayer.listener;

/**
 * 播放状态回调，默认什么都不做，使用者覆盖需要的方法。objects 依次为视频标题和播放器。
 */
public class GSYSampleCallBack {

    /**
     * 准备完成，随后开始播放
     */
    public void onPrepared(String url, Object... objects) {
    }

    /**
     * 退出全屏
     */
    public void onQuitFullscreen(String url, Object... objects) {
    }

    /**
     * 播放到结尾
     */
    public void onAutoComplete(String url, Object... objects) {
    }
}
