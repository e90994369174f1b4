// Stand-in for the audio record library's MsgAudioRecord (com.lmmedia), not the library itself: there is no
// microphone; it records silence.
package com.lmmedia;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * AMR 录音。start 建文件并写入 AMR 文件头，录音期间按经过的时间每 20 毫秒写一个静音帧（NO_DATA），
 * 每个周期回调 onRecording（本周期写入的帧）和最大振幅 0；stop 写完剩下的帧后回调文件路径和时长（毫秒），
 * cancle 删除文件。回调都在主线程。
 */
public class MsgAudioRecord {

    private static final byte[] AMR_HEADER = "#!AMR\n".getBytes();
    // AMR 帧头：FT=15（NO_DATA），Q=1
    private static final byte NO_DATA_FRAME = 0x7C;
    private static final int FRAME_MILLIS = 20;
    private static final int DEFAULT_PERIOD = 100;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private MaxAmplitudeChangeListener mAmplitudeListener;
    private int mPeriod = DEFAULT_PERIOD;
    private MediaInterface.OnRecordListener mRecordListener;
    private File mFile;
    private FileOutputStream mOutput;
    private long mStartTime;
    private int mFramesWritten;
    private boolean mRecording;

    private final Runnable mRecordTask = new Runnable() {
        @Override
        public void run() {
            if (!mRecording) {
                return;
            }
            mHandler.postDelayed(this, mPeriod);
            byte[] frames = writeFrames();
            if (frames == null) {
                return;
            }
            mRecordListener.onRecording(mFile.getAbsolutePath(), frames, frames.length);
            if (mAmplitudeListener != null) {
                // Always reports 0 because only silence is written, where the library reports the
                // microphone's loudest level for the period.
                mAmplitudeListener.onMaxAmplitudeChanged(0);
            }
        }
    };

    /**
     * @param audioSource MediaRecorder.AudioSource 的值；没有麦克风，不起作用
     */
    public MsgAudioRecord(int audioSource) {
    }

    /**
     * @param period 振幅回调的周期，毫秒
     */
    public void setListener(MaxAmplitudeChangeListener listener, int period) {
        mAmplitudeListener = listener;
        mPeriod = period > 0 ? period : DEFAULT_PERIOD;
    }

    public boolean isRecording() {
        return mRecording;
    }

    public void start(String path, String fileName, MediaInterface.OnRecordListener listener) {
        if (mRecording) {
            return;
        }
        mRecordListener = listener;
        mFile = new File(path, fileName);
        try {
            File dir = mFile.getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            mOutput = new FileOutputStream(mFile);
            mOutput.write(AMR_HEADER);
        } catch (IOException e) {
            closeOutput();
            listener.onRecordCancle(mFile.getAbsolutePath());
            return;
        }
        mRecording = true;
        mStartTime = SystemClock.uptimeMillis();
        mFramesWritten = 0;
        if (mAmplitudeListener != null) {
            mAmplitudeListener.onPrepare();
        }
        listener.onRecordStart(mFile.getAbsolutePath());
        mHandler.postDelayed(mRecordTask, mPeriod);
    }

    public void stop() {
        if (!mRecording) {
            return;
        }
        int duration = (int) (SystemClock.uptimeMillis() - mStartTime);
        boolean written = writeFrames() != null;
        finish();
        if (written) {
            mRecordListener.onRecordStop(mFile.getAbsolutePath(), duration);
        } else {
            mFile.delete();
            mRecordListener.onRecordCancle(mFile.getAbsolutePath());
        }
    }

    public void cancle() {
        if (!mRecording) {
            return;
        }
        finish();
        mFile.delete();
        mRecordListener.onRecordCancle(mFile.getAbsolutePath());
    }

    private void finish() {
        mRecording = false;
        mHandler.removeCallbacks(mRecordTask);
        closeOutput();
    }

    /**
     * 补齐到当前时刻应有的帧数，返回本次写入的帧；写文件失败返回 null
     */
    private byte[] writeFrames() {
        int frames = (int) ((SystemClock.uptimeMillis() - mStartTime) / FRAME_MILLIS) - mFramesWritten;
        byte[] data = new byte[Math.max(0, frames)];
        Arrays.fill(data, NO_DATA_FRAME);
        try {
            mOutput.write(data);
        } catch (IOException e) {
            return null;
        }
        mFramesWritten += data.length;
        return data;
    }

    private void closeOutput() {
        if (mOutput != null) {
            try {
                mOutput.close();
            } catch (IOException ignored) {
            }
            mOutput = null;
        }
    }
}
