/*
 * Base for video-room screens that sets up the window, the video manager and audio parameters, and
 * routes device and room events to subclass hooks. initDatas sets a full-screen, always-on window,
 * starts the shared LMVideoMgr and passes the audio adapter's settings to ConsultRoomManager. It
 * then registers a broadcast receiver, a network listener, a phone listener and three room
 * listeners taken from abstract getters. Headset, network and call events are forwarded to
 * abstract methods. finish removes the room and message listeners, and onDestroy removes the
 * receiver, network and phone listeners and drops the video manager.
 */
package cn.velmeria.hospital.school.ui.base;

import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.baidu.TNBDLocation;
import cn.velmeria.hospital.school.core.entity.consult.video.VideoInfo;
import cn.velmeria.hospital.school.core.manager.common.LocalNotificationManager;
import cn.velmeria.hospital.school.core.manager.message.MessageManager;
import cn.velmeria.hospital.school.core.manager.message.MessageStateChangeListener;
import cn.velmeria.hospital.school.core.manager.room.AudioAdapterManager;
import cn.velmeria.hospital.school.core.manager.room.ConsultRoomManager;
import cn.velmeria.hospital.school.core.manager.room.VideoRoomInterface;
import cn.velmeria.hospital.school.core.manager.user.UserInfoManager;
import cn.velmeria.hospital.school.core.receiver.PhoneStateReceiver;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.DefaultResultCallback;
import cn.velmeria.hospital.school.data.repositories.RoomRepository;
import cn.velmeria.hospital.school.util.NetWorkUtil;
import cn.velmeria.phoneplus.audioadapter.model.AudioAdapter;
import cn.velmeria.utils.NetworkUtils;
import cn.velmeria.utils.TSnackbarUtils;

import com.velmeria.video.LMVideoMgr;

public abstract class BaseRoomActivity extends NewBaseActivity implements MessageStateChangeListener {

    protected final int SUBSTREAMSTATEADAPTIVE = 0x00;
    protected final int SUBSTREAMSTATEON = 0x01;
    protected final int SUBSTREAMSTATEOFF = 0x02;
    protected final double RATIO_DIFFERENCE = 0.01;// 1%的差异
    protected int mRoomId;
    protected boolean mFlagInRoom = false;
    protected boolean mFlagCloseUI = true;
    protected boolean mFlagJoined = false;
    protected boolean mFlagExitRoom = false;
    protected boolean mEnableVideo = true;//摄像头开关，默认打开
    protected boolean mEnableAudio = true;//麦克风开关，默认打开
    protected boolean mCamFrontNormal = true;
    protected boolean mCamBackNormal = true;
    protected boolean mFlagKickOff = false; // 被kickoff标记
    protected boolean mIsIdle = true; //能否通话

    protected boolean mInitiativeAdjust = false;
    protected boolean mIsExitForReJoin = false;
    private LMVideoMgr mLMVideoMgr;
    protected final int TIMER_TYPE_CALL_DOCTOR = 0;
    protected final int TIMER_TYPE_CALL_PATIENT = 1;
    protected final int TIMER_TYPE_CALL_CUSTOMER_SERVICE = 2;
    protected final int TIMER_TYPE_CHAT = 2;
    protected final int TIMER_TYPE_RESPOND_DOCTOR = 3;
    protected final int TIMER_TYPE_RESPOND_PATIENT = 4;
    protected final int TIMER_TYPE_CALLED = 5;

    protected final int SPEAKER_TYPE_OPEN = 1;
    protected final int SPEAKER_TYPE_CLOSE = 0;
    protected int mStateSpeaker = SPEAKER_TYPE_OPEN;
    protected boolean flagSpeaker = false;// 插入耳机前扬声器开关的状态，拔出耳机时恢复
    protected boolean mFlagUseBackCam = false;
    protected boolean mSwitchCamera = true;//摄像头切换
    protected boolean mIsMicOpen = false;
    protected int mLatestVideoNetState = -1;
    /**
     * 1 * 60 * 1000 = 60000 ms, one minute.
     */
    protected final long CALL_WAIT_DURATION = 1 * 60 * 1000;
    protected final long DOCTOR_RESPOND_DURATION = 1 * 60 * 1000;
    protected int mCurrentAvType = 0;
    protected int exitType = 0;
    protected int callingOrderId;
    protected int callingAppointmentId;
    protected int callingUserType;

    protected final int CALL_ACTION_TYPE_DEFAULT = 0;           // 默认
    protected final int CALL_ACTION_TYPE_ALL = 1;               // 同时呼叫
    protected final int CALL_ACTION_TYPE_PATIENT = 2;           // 呼叫患者
    protected final int CALL_ACTION_TYPE_DOCTOR = 3;            // 呼叫医生
    protected final int CALL_ACTION_TYPE_FINISH = 4;            // 结束通话
    protected final int CALL_ACTION_TYPE_CALLED = 5;            // 被呼叫

    /**
     * audioAdapterManager and messageManager are read inside initDatas, so both must be set before
     * it runs.
     */
    @AppApplication.Manager
    protected UserInfoManager userInfoManager;
    @AppApplication.Manager
    protected MessageManager messageManager;
    @AppApplication.Manager
    protected AudioAdapterManager audioAdapterManager;

    @Override
    protected void initDatas() {
        // requestWindowFeature only takes effect before content is added to the window, so this
        // must run ahead of any setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// 设置常亮
        setVolumeControlStream(0);

        initLMVideoMgr();
        // Reads audioAdapterManager, so it depends on that field being set first.
        setPccParam();
        // Calls the subclass's three listener getters here, so a subclass must be able to return
        // its listeners while initDatas is still running.
        regBroadcastReceiver();
        AppApplication.getInstance().getManager(LocalNotificationManager.class).cancleAllNotification();
        //标识用户正在视频房间
        AppApplication.getInstance().setIsEnterVideoRoom(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Uses the field directly, so it assumes initDatas has already run.
        mLMVideoMgr.pause();
    }

    @Override
    protected void onDestroy() {
        // The receiver, network and phone registrations from regBroadcastReceiver are undone here,
        // while the room and message listeners are removed in finish. unregisterReceiver throws if
        // the receiver was never registered.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        audioAdapterManager.setMode("reset");
        NetworkUtils.unregisterNetworkStatusChangedListener(networkStatusChangedListener);
        unregisterReceiver(broadcastReceiver);

        PhoneStateReceiver.removePhoneListener(phoneStateListener);
        // Once this is null, getLMVideoMgr builds the manager again, but methods that use the
        // field directly do not.
        mLMVideoMgr = null;
        Logger.logD("tag_room", TAG + "onDestroy()");
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        Logger.logD("tag_room", TAG + "finish()");
        // Listeners are removed as soon as finish is called rather than waiting for onDestroy, so
        // room and message callbacks stop before the activity is torn down.
        AppApplication.getInstance().setIsEnterVideoRoom(false);
        ConsultRoomManager.getInstance().unRegisterMemberChangeListener();
        ConsultRoomManager.getInstance().unRegisterSelfChangeSeatListener();
        ConsultRoomManager.getInstance().unRegisterRoomInteractiveMsgChangeListener();
        messageManager.unRegMsgStateChangeListener(this);
    }

    private void initLMVideoMgr() {
        // 初始化视频相关参数
        mLMVideoMgr = LMVideoMgr.getInstance();
        mLMVideoMgr.initLog(4, -1, null);
        mLMVideoMgr.init(getApplicationContext());
    }

    protected LMVideoMgr getLMVideoMgr() {
        // Rebuilds the manager lazily after onDestroy has set the field to null.
        if (mLMVideoMgr == null) {
            initLMVideoMgr();
        }
        return mLMVideoMgr;
    }

    protected void startCaptureVideo(VideoInfo info) {
        // The config is stored on info before capture starts, so callers can read it back from
        // info later. Capture always uses the front camera in landscape at 15 fps, with bitrate
        // limits of 0 to 800. It calls the field directly, so it needs initDatas to have run.
        LMVideoMgr.LMVideoCaptureConfig capConfig = new LMVideoMgr.LMVideoCaptureConfig();
        capConfig.mVideoView = info.getGlSurfaceView();
        capConfig.mRender = info.getRendererGui();
        capConfig.mSurfaceViewContainer = info.getParentRl();
        capConfig.mVideoResolutionType = 2;
        // 使用前置摄像头
        capConfig.mUsingFrontCamera = true;
        capConfig.mUIOrientation = LMVideoMgr.UIOrientationType.kUIOrientationLandscape;
        capConfig.mRTPCodecType = 96;
        capConfig.mMaxBitRate = 800;
        capConfig.mMinBitrate = 0;
        capConfig.mFps = 15;
        info.setCaptureConfig(capConfig);
        mLMVideoMgr.startVideoCapture(capConfig);
    }

    private void setPccParam() {
        // Copies the equalizer value, sampling rates, record source and stream type from the
        // adapter's audio config into ConsultRoomManager.
        AudioAdapter audioAdapter = audioAdapterManager.getAudioAdapter();
        String equalizerValue = audioAdapter.getAudioConfig().getEqualizerValue();
        String samplingRates = audioAdapter.getAudioConfig().getSamplingRates();
        int recordSourceType = audioAdapter.getAudioConfig().getRecordSourceType();
        int streamType = audioAdapter.getAudioConfig().getStreamType();
        ConsultRoomManager
                .getInstance()
                .setPccParam(
                        equalizerValue, samplingRates, recordSourceType, streamType);
    }

    private void regBroadcastReceiver() {
        IntentFilter filter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        filter.addAction(BluetoothProfile.EXTRA_STATE);
        filter.addAction("action_broadcast_receiver_finish_video_room");
        // From API 33 on, RECEIVER_NOT_EXPORTED keeps other apps' broadcasts out, so the
        // finish-room action only arrives when this app sends it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(broadcastReceiver, filter);
        }
        NetworkUtils.registerNetworkStatusChangedListener(networkStatusChangedListener);
        messageManager.regMsgStateChangeListener(this);
        ConsultRoomManager.getInstance().registerMemberChangeListener(getMemberChangeListener());
        ConsultRoomManager.getInstance().registerSelfChangeSeatListener(getOnSelfChangeListener());
        ConsultRoomManager.getInstance().registerRoomInteractiveMsgChangeListener(getRoomInteractiveMsgChangeListener());
        PhoneStateReceiver.addPhoneListener(phoneStateListener);
    }

    /**
     * 广播接收者
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
                // A missing state gives -1, which falls to default and is ignored along with any
                // value other than 0 or 1.
                int state = intent.getIntExtra("state", -1);
                switch (state) {
                    case 0:    //拔出耳机
                        Logger.logD("tag_room", TAG + "->拔出耳机");
                        onSpeakerOff();
                        break;
                    case 1:    //插入耳机
                        Logger.logD("tag_room", TAG + "->插入耳机");
                        onSpeakerOn();
                        break;
                    default:
                        break;
                }
            } else if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
                // 蓝牙耳机连接状态变化，不做处理
            } else if (BluetoothProfile.EXTRA_STATE.equals(action)) {
                Logger.logD("tag_room", "广播：" + BluetoothProfile.EXTRA_STATE);
            } else if ("action_broadcast_receiver_finish_video_room".equals(action)) {
                // Broadcasting this action closes the room; finish also
                // removes the room listeners.
                finish();
            }
        }
    };

    /**
     * 网络监听
     */
    private NetworkUtils.OnNetworkStatusChangedListener networkStatusChangedListener = new NetworkUtils.OnNetworkStatusChangedListener() {
        @Override
        public void onDisconnected() {
            // Forwards the network callbacks unchanged to the subclass hooks.
            onNetworkDisconnect();
        }

        @Override
        public void onConnected(NetworkUtils.NetworkType networkType) {
            onNetworkConnect(networkType);
        }
    };

    /**
     * 电话监听
     */
    private PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            // Forwards the call state to the subclass after the base handler has run.
            onPhoneStateChanged(state, incomingNumber);
        }
    };

    protected void showSnackbar(View view, String message) {
        // The background and message colors are fixed, and only the message text varies.
        Logger.logD("tag_room", TAG + "#showToastView:" + message);
        TSnackbarUtils.with(view).setBgColor(getCompatColor(R.color.color_e5ffffff)).setMessageColor(getCompatColor(R.color.color_666666)).setDuration(-1).setMessage(message).show();
    }

    protected void showHelpSnackbar(View view, String message, boolean isSuccess) {
        // A success uses color_008000 as the background and a failure uses color_ff0000, both with
        // white text.
        int bgColor = isSuccess ? getCompatColor(R.color.color_008000) : getCompatColor(R.color.color_ff0000);
        TSnackbarUtils.with(view).setBgColor(bgColor).setMessageColor(getCompatColor(R.color.color_white)).setDuration(-1).setMessage(message).show();
    }

    protected void uploadLocationNetwork(int roomId) {
        // Looks up the location first, then reads the IP and uploads it inside the callback. If
        // the lookup gives null, latitude, longitude and address are all sent as empty strings
        // rather than skipping the upload.
        new TNBDLocation.Builder()
                .init(getThisActivity())
                .addAddressLoadListener(bdLocation -> {
                    String ip = NetWorkUtil.GetNetIp();
                    RoomRepository.getInstance().uploadLocationNetwork(roomId, ip, bdLocation != null ? bdLocation.getLatitude() + "" : "", bdLocation != null ? bdLocation.getLongitude() + "" : "", bdLocation != null ? bdLocation.getAddrStr() : "", new DefaultResultCallback<Void>() {
                        // The upload result is not used.
                        @Override
                        public void onSuccess(Void aVoid, BaseResult baseResult) {

                        }
                    });
                }).build().start();
    }

    /**
     * Called by the receiver when a wired headset reports state 1 (plugged in).
     */
    protected abstract void onSpeakerOn();

    /**
     * Called by the receiver when a wired headset reports state 0 (unplugged).
     */
    protected abstract void onSpeakerOff();

    protected abstract void onNetworkConnect(NetworkUtils.NetworkType networkType);

    protected abstract void onNetworkDisconnect();

    protected abstract void onPhoneStateChanged(int state, String incomingNumber);

    /**
     * This and the two getters below are each called once, from regBroadcastReceiver during
     * initDatas.
     */
    protected abstract VideoRoomInterface.OnRoomMemberStateChangeListener getMemberChangeListener();

    protected abstract VideoRoomInterface.OnRoomSelfStateChangeListener getOnSelfChangeListener();

    protected abstract VideoRoomInterface.OnRoomStateChangeListener getRoomInteractiveMsgChangeListener();

}
