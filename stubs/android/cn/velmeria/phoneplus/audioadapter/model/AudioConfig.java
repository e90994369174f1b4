// Stand-in for the audio adaptation library's AudioConfig (cn.velmeria.phoneplus.audioadapter), not the library
// itself: the plain defaults of an unadapted device.
package cn.velmeria.phoneplus.audioadapter.model;

import android.media.AudioManager;
import android.media.MediaRecorder;

/**
 * 音频参数：均衡器值、采样率（空串表示不改）、录音源（通话录音）、播放流（通话流）。
 */
public class AudioConfig {

    private final String equalizerValue = "";
    private final String samplingRates = "";
    private final int recordSourceType = MediaRecorder.AudioSource.VOICE_COMMUNICATION;
    private final int streamType = AudioManager.STREAM_VOICE_CALL;

    public String getEqualizerValue() {
        return equalizerValue;
    }

    public String getSamplingRates() {
        return samplingRates;
    }

    public int getRecordSourceType() {
        return recordSourceType;
    }

    public int getStreamType() {
        return streamType;
    }
}
