/*
 * Plays AMR voice-message audio for a chat bubble, downloading the file first when the local copy
 * is missing or too small, and switches output between loudspeaker, earpiece and wired headset
 * while it plays. play records the context, path and bubble. playAudio then registers a proximity
 * sensor listener, a headset-plug receiver and a phone-state listener before starting the player.
 * Player stop or error, and a phone-state change during playback, all lead to listenerStop, which
 * undoes those registrations and notifies listener. The receiver, sensor objects and wake lock are
 * static, so every instance shares them.
 */
package cn.velmeria.hospital.school.core.manager.tw;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.PowerManager;

import cn.velmeria.executor.AppExecutors;
import cn.velmeria.hospital.school.core.AppConfig;
import cn.velmeria.hospital.school.ui.tw.common.util.FileDownloader;
import cn.velmeria.hospital.school.ui.tw.msg.bubble.AudioBubble;

import com.lmmedia.PPAmrPlayer;

import java.io.File;

public class MsgAudioManager {
    private static final String TAG = "MsgAudioManager";
    public AudioBubble curBubble;
    public String dataSource;
    PPAmrPlayer ppAmrPlayer = new PPAmrPlayer();
    /**
     * mContext is set only by play, and audioManager only by registerProximitySensorListener, so
     * stop and listenerStop depend on an earlier play call.
     */
    private Context mContext;
    private AudioManager audioManager;
    /**
     * Must be assigned before any clip ends or fails, because listenerStop calls onAudioStop on it
     * directly.
     */
    public OnAudioPlayListener listener;
    /**
     * True while the sensor reports something near and the screen-off lock is held;
     * HeadsetPlugReceiver uses it to choose the route on unplug.
     */
    private boolean isEarphone;
    private MyPhoneStateService mPhoneStateService = new MyPhoneStateService();
    private static PowerManager powerManager = null;
    private static PowerManager.WakeLock wakeLock = null;
    private static HeadsetPlugReceiver headsetPlugReceiver;
    private static Sensor sensor;
    private static SensorManager sensorManager;
    private static SensorEventListener eventListener;
    /**
     * Keeps the receiver from being unregistered twice, which the platform rejects with
     * IllegalArgumentException; both stop and listenerStop check it.
     */
    private boolean isUnregister = false;

    private MyPhoneStateService.OnPhoneStateListener mPhoneStateListener = () -> {
        if (isPlaying()) {
            stop();
            listenerStop();
        }
    };

    /**
     * Starting the player registers the proximity listener again, replacing the earlier one; stop
     * and error both run the shared cleanup.
     */
    public MsgAudioManager() {
        PPAmrPlayer.OnStateListener stateListener = new PPAmrPlayer.OnStateListener() {
            @Override
            public void onStart(String src) {
                registerProximitySensorListener();
            }

            @Override
            public void onStop(String src) {
                listenerStop();
            }

            @Override
            public void onError(String src) {
                listenerStop();
            }
        };

        ppAmrPlayer.setOnStateListener(stateListener);
    }

    private void registerHeadsetPlugReceiver() {
        if (headsetPlugReceiver == null) {
            headsetPlugReceiver = new HeadsetPlugReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_HEADSET_PLUG);
            mContext.registerReceiver(headsetPlugReceiver, filter);
            isUnregister = false;
        }
    }

    private void listenerStop() {
        listener.onAudioStop(curBubble, dataSource);
        ppAmrPlayer.setDataSource("");
        // Repeated near readings may have acquired the lock several times; turning reference
        // counting off lets this single release free it.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.setReferenceCounted(false);
            wakeLock.release();
            wakeLock = null;
        }
        if (!audioManager.isSpeakerphoneOn()) {
            audioManager.setSpeakerphoneOn(true);
        }
        //取消电话状态监听
        mPhoneStateService.setStateListerNone();
        if (headsetPlugReceiver != null && !isUnregister) {
            mContext.unregisterReceiver(headsetPlugReceiver);
            headsetPlugReceiver = null;
            isUnregister = true;
        }
    }

    /**
     * Builds the URL from audioKey and voiceTime and downloads to dataSrc on the network I/O
     * executor; only SUCCESSFUL reports true, and every other result reports false with the same
     * path.
     */
    public void getAudioFromWeb(final String audioKey, final String dataSrc, final int voiceTime, final OnAudioListener listener) {
        FileDownloader.DownloadListener downloadListener = new FileDownloader.DownloadListener() {
            @Override
            public void onDownloadFinish(String filePath, FileDownloader.DownloadResult downloadResult) {
                if (downloadResult == FileDownloader.DownloadResult.SUCCESSFUL) {
                    listener.onAudioResult(true, filePath);
                } else {
                    listener.onAudioResult(false, filePath);
                }
            }

            @Override
            public void onProgressChange(String filePath, int paramInt1, int paramInt2) {

            }
        };
        FileDownloader downloader = new FileDownloader(dataSrc, AppConfig.getMsgAudioUrl(audioKey, voiceTime), downloadListener);
        AppExecutors.getInstance().networkIO().execute(downloader);

    }

    public boolean isPlaying() {
        return ppAmrPlayer.isPlaying();
    }

    /**
     * A local file that is absent, or six bytes or shorter, is downloaded again. l is called only
     * on the download path, after playAudio when the download succeeded; it is not called when the
     * local file plays directly.
     */
    public void play(Context context, AudioBubble bubble, final String audioKey, final String dataSrc, final int time, final OnAudioListener l) {
        this.mContext = context;
        this.dataSource = dataSrc;
        this.curBubble = bubble;
        File audioFile = new File(dataSource);
        if (!audioFile.exists() || audioFile.length() <= 6) {
            getAudioFromWeb(audioKey, dataSrc, time, (success, filePath) -> {
                if (success) {
                    playAudio(filePath);
                }
                l.onAudioResult(success, filePath);
            });
        } else {
            playAudio(dataSource);
        }
    }

    /**
     * The proximity listener is registered first because it obtains audioManager, which
     * setSpeakerphoneOn below uses.
     */
    private void playAudio(String audioFilePath) {
        if (ppAmrPlayer.isPlaying()) {
            ppAmrPlayer.stop();
        }
        registerProximitySensorListener();
        registerHeadsetPlugReceiver();
        mPhoneStateService.setStateLister(mContext, mPhoneStateListener);
        ppAmrPlayer.setDataSource(audioFilePath);
        ppAmrPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
        audioManager.setSpeakerphoneOn(true);
        ppAmrPlayer.start();
    }

    public void stop() {
        if (ppAmrPlayer.isPlaying()) {
            if (headsetPlugReceiver != null && !isUnregister) {
                mContext.unregisterReceiver(headsetPlugReceiver);
                headsetPlugReceiver = null;
                isUnregister = true;
            }
            ppAmrPlayer.stop();
        }
    }

    /**
     * Unregisters any earlier static listener before registering a new one. A plugged headset
     * turns the loudspeaker off at once.
     */
    private void registerProximitySensorListener() {
        audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        sensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        if (eventListener != null) {
            sensorManager.unregisterListener(eventListener, sensor);
        }
        if (isHeadphonesPlugged()) {
            audioManager.setSpeakerphoneOn(false);
        }
        eventListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent sensorEvent) {
                if (isHeadphonesPlugged()) {
                    audioManager.setSpeakerphoneOn(false);
                } else {
                    if (isPlaying()) {
                        // A reading at the sensor's maximum range means nothing is near, so the
                        // lock is released and the loudspeaker restored. A closer reading, e.g. 0
                        // on a sensor with range 5, takes the screen-off lock and turns the
                        // loudspeaker off.
                        if (sensorEvent.values[0] >= sensor.getMaximumRange()) {
                            setScreenOn();
                            if (!audioManager.isSpeakerphoneOn()) {
                                audioManager.setSpeakerphoneOn(true);
                            }
                        } else {
                            setScreenOff(mContext);
                            if (audioManager.isSpeakerphoneOn()) {
                                audioManager.setSpeakerphoneOn(false);
                            }
                        }
                    } else {
                        // After playback ends, the listener removes itself on its next reading and
                        // releases the screen lock.
                        sensorManager.unregisterListener(eventListener, sensor);
                        setScreenOn();
                    }
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int i) {

            }
        };
        sensorManager.registerListener(eventListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * On API 23 and later, only wired headphones or wired headsets in the device list count, so
     * Bluetooth output does not. Older releases use isWiredHeadsetOn.
     */
    private boolean isHeadphonesPlugged() {
        if (audioManager == null)
            return false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AudioDeviceInfo[] audioDevices = audioManager.getDevices(AudioManager.GET_DEVICES_ALL);
            for (AudioDeviceInfo deviceInfo : audioDevices) {
                if (deviceInfo.getType() == AudioDeviceInfo.TYPE_WIRED_HEADPHONES || deviceInfo.getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET) {
                    return true;
                }
            }
            return false;
        } else
            return audioManager.isWiredHeadsetOn();

    }

    private void setScreenOff(Context context) {
        isEarphone = true;
        if (wakeLock == null) {
            powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "MsgAudioManager");
        }
        wakeLock.acquire();
    }


    private void setScreenOn() {
        isEarphone = false;
        if (wakeLock != null) {
            wakeLock.setReferenceCounted(false);
            wakeLock.release();
            wakeLock = null;
        }
    }

    /**
     * The state extra is 0 when unplugged and 1 when plugged. On unplug, the loudspeaker stays off
     * while the phone is at the ear and turns on otherwise. On plug, it is turned off.
     */
    class HeadsetPlugReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra("state")) {
                if (intent.getIntExtra("state", 0) == 0) {

                    if (isEarphone) {
                        audioManager.setSpeakerphoneOn(false);
                    } else {
                        audioManager.setSpeakerphoneOn(true);
                    }
                } else if (intent.getIntExtra("state", 0) == 1) {
                    audioManager.setSpeakerphoneOn(false);

                }
            }

        }
    }

    public interface OnAudioListener {
        void onAudioResult(boolean success, String dataSource);
    }

    public interface OnAudioPlayListener {
        void onAudioStop(AudioBubble curbubble, String dataSource);
    }

}
