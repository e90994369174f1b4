/*
 * Holds the device's AudioAdapter result and switches the AudioManager mode and speakerphone for
 * the video room by scene name. The first non-reset scene snapshots the current system mode and
 * speaker state. Later scenes reuse that snapshot, so reset restores what was set before the room,
 * not what the previous scene set. The call mode used by every scene comes from the adapter's
 * stream type.
 */
package cn.velmeria.hospital.school.core.manager.room;

import android.content.Context;
import android.media.AudioManager;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.manager.BaseManager;
import cn.velmeria.phoneplus.audioadapter.model.AudioAdapter;

/**
 * 视频房间的声音设置：本机的音频适配结果（{@link AudioAdapter}），以及按场景切换系统的音频模式和扬声器。
 * <p>
 * 场景：
 * "processIncall" 进入房间前、"afterVoice" 进入房间后：按适配的播放流选通话模式；
 * "speakerOn" / "speakerOff"：外放 / 听筒（或耳机）；
 * "reset"：恢复第一次切换场景前的系统设置。
 */
public class AudioAdapterManager extends BaseManager {

    private static final String TAG = AudioAdapterManager.class.getSimpleName();

    private AudioManager audioManager;
    private AudioAdapter audioAdapter;

    /**
     * 第一次切换场景前的系统设置，reset 时恢复；hasSavedConfig 为 false 时没有保存
     */
    private boolean hasSavedConfig = false;
    private int savedMode;
    private boolean savedSpeakerphoneOn;

    @Override
    public void onManagerCreate(AppApplication application) {
        audioManager = (AudioManager) application.getSystemService(Context.AUDIO_SERVICE);
        audioAdapter = new AudioAdapter();
    }

    public AudioAdapter getAudioAdapter() {
        return audioAdapter;
    }

    /**
     * 重新取本机的音频适配结果；force 为 false 时已有结果就不再取
     */
    public void refreshData(boolean force) {
        // The null branch only matters before onManagerCreate has run; after that, force alone
        // decides.
        if (force || audioAdapter == null) {
            audioAdapter = new AudioAdapter();
        }
    }

    /**
     * 丢弃保存的系统设置（换了用户之后，不再恢复上一个用户房间前的设置）
     */
    public void clearModeConfig() {
        hasSavedConfig = false;
    }

    public void setMode(String mode) {
        Logger.logD("tag_room", TAG + "#setMode:" + mode);
        if ("reset".equals(mode)) {
            if (hasSavedConfig) {
                audioManager.setMode(savedMode);
                audioManager.setSpeakerphoneOn(savedSpeakerphoneOn);
                hasSavedConfig = false;
            }
            return;
        }
        // Even an unknown scene name reaches this snapshot. Example: starting from MODE_NORMAL
        // with the speaker off, speakerOn saves those two values, speakerOff leaves them alone,
        // and reset puts back MODE_NORMAL with the speaker off.
        if (!hasSavedConfig) {
            savedMode = audioManager.getMode();
            savedSpeakerphoneOn = audioManager.isSpeakerphoneOn();
            hasSavedConfig = true;
        }
        switch (mode) {
            case "processIncall":
            case "afterVoice":
                audioManager.setMode(getCallMode());
                break;
            case "speakerOn":
                audioManager.setMode(getCallMode());
                audioManager.setSpeakerphoneOn(true);
                break;
            case "speakerOff":
                audioManager.setMode(getCallMode());
                audioManager.setSpeakerphoneOn(false);
                break;
            default:
                Logger.logW("tag_room", TAG + "#setMode unknown mode:" + mode);
                break;
        }
    }

    /**
     * 通话流时用通信模式，否则用普通模式
     */
    private int getCallMode() {
        // The adapter is read at call time, so refreshData(true) changes the mode chosen by the
        // next scene switch.
        return audioAdapter.getAudioConfig().getStreamType() == AudioManager.STREAM_VOICE_CALL
                ? AudioManager.MODE_IN_COMMUNICATION : AudioManager.MODE_NORMAL;
    }
}
