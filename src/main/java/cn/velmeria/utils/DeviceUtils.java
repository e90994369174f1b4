/*
 * Static helpers that read device state through the app's system services; the private constructor
 * prevents instances.
 */
package cn.velmeria.utils;

import android.content.Context;
import android.media.AudioManager;

/**
 * Device state the rooms need.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * Whether a wired headset or headphones are plugged in.
     */
    @SuppressWarnings("deprecation")
    public static boolean isWiredHeadsetOn() {
        AudioManager audioManager = (AudioManager) Utils.getApp().getSystemService(Context.AUDIO_SERVICE);
        // Returns false when no audio service is available.
        return audioManager != null && audioManager.isWiredHeadsetOn();
    }
}
