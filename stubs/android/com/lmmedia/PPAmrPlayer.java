// Stand-in for the audio play library's PPAmrPlayer (com.lmmedia), not the library itself: there is no
// speaker; playing a file takes as long as its AMR frames last.
package com.lmmedia;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * AMR 播放。start 读出文件的帧数算出时长（每帧 20 毫秒），回调 onStart，时长到后回调 onStop；
 * 中途 stop 也回调 onStop；文件读不到或不是 AMR 时回调 onError。回调都在主线程。
 */
public class PPAmrPlayer {

    private static final byte[] AMR_HEADER = "#!AMR\n".getBytes();
    // AMR-NB 各帧类型（FT 0~15）含帧头的字节数
    private static final int[] FRAME_SIZES = {13, 14, 16, 18, 20, 21, 27, 32, 6, 1, 1, 1, 1, 1, 1, 1};
    private static final int FRAME_MILLIS = 20;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnStateListener mOnStateListener;
    private String mDataSource;
    private boolean mPlaying;
    private String mPlayingSource;

    private final Runnable mCompleteTask = new Runnable() {
        @Override
        public void run() {
            stopPlaying();
        }
    };

    public interface OnStateListener {
        void onStart(String src);

        void onStop(String src);

        void onError(String src);
    }

    public void setOnStateListener(OnStateListener listener) {
        mOnStateListener = listener;
    }

    public void setDataSource(String dataSource) {
        mDataSource = dataSource;
    }

    /**
     * 没有扬声器，音频流类型不起作用
     */
    public void setAudioStreamType(int streamType) {
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    public void start() {
        if (mPlaying) {
            return;
        }
        String src = mDataSource;
        long duration = readDuration(src);
        if (duration < 0) {
            if (mOnStateListener != null) {
                mOnStateListener.onError(src);
            }
            return;
        }
        mPlaying = true;
        mPlayingSource = src;
        if (mOnStateListener != null) {
            mOnStateListener.onStart(src);
        }
        mHandler.postDelayed(mCompleteTask, duration);
    }

    public void stop() {
        if (mPlaying) {
            stopPlaying();
        }
    }

    private void stopPlaying() {
        mHandler.removeCallbacks(mCompleteTask);
        mPlaying = false;
        if (mOnStateListener != null) {
            mOnStateListener.onStop(mPlayingSource);
        }
    }

    /**
     * AMR 文件的时长，毫秒；读不到或不是 AMR 返回 -1
     */
    private static long readDuration(String path) {
        if (path == null || !new File(path).isFile()) {
            return -1;
        }
        try (InputStream in = new BufferedInputStream(new FileInputStream(path))) {
            byte[] header = new byte[AMR_HEADER.length];
            int read = 0;
            while (read < header.length) {
                int n = in.read(header, read, header.length - read);
                if (n < 0) {
                    return -1;
                }
                read += n;
            }
            for (int i = 0; i < header.length; i++) {
                if (header[i] != AMR_HEADER[i]) {
                    return -1;
                }
            }
            long frames = 0;
            int b;
            while ((b = in.read()) >= 0) {
                int size = FRAME_SIZES[(b >> 3) & 0x0F];
                in.skip(size - 1);
                frames++;
            }
            return frames * FRAME_MILLIS;
        } catch (IOException e) {
            return -1;
        }
    }
}
