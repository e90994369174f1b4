/*
 * Runs the screen of a teaching video room. Once permissions are granted, it loads the
 * appointment, joins its room and, in onSelfJoinRoom, builds one video entry per user and video
 * type in mVideoInfoMap. It then starts the video session, subscribes to every stream and places
 * one of them in the big container and the rest in the small column. Room callbacks from the two
 * listener fields move streams between big and small, track seats for the microphone and handle
 * screen sharing, video files and page turning. InnerLMVideoEvents returns stream ids, sizes and
 * loss figures that resize surfaces and set signal icons. Most requests set mIsIdle false until
 * their reply arrives. Leaving goes through exitVideoRoom and onSelfExitRoom, which either rejoins
 * or finishes.
 */
package cn.velmeria.hospital.school.ui.teach;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.CountDownTimer;
import android.support.v4.util.LongSparseArray;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.util.common.CommonUtils;
import cn.velmeria.doctorlibrary.util.handler.AppHandlerProxy;
import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.executor.AppExecutors;
import cn.velmeria.hospital.school.Display;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.entity.common.BaseMessageInfo;
import cn.velmeria.hospital.school.core.entity.consult.AppointmentInfo;
import cn.velmeria.hospital.school.core.entity.consult.video.VideoInfo;
import cn.velmeria.hospital.school.core.entity.consult.video.VideoRoomMember;
import cn.velmeria.hospital.school.core.entity.consult.video.VideoRoomResultInfo;
import cn.velmeria.hospital.school.core.entity.consult.video.VideoTagInfo;
import cn.velmeria.hospital.school.core.entity.doctor.DoctorBaseInfo;
import cn.velmeria.hospital.school.core.entity.room.InteractiveMsgResult;
import cn.velmeria.hospital.school.core.entity.room.RoomInteractiveMsgItem;
import cn.velmeria.hospital.school.core.entity.room.RoomPptInfo;
import cn.velmeria.hospital.school.core.entity.room.RoomResultReserved;
import cn.velmeria.hospital.school.core.entity.room.RoomSceneChangeResult;
import cn.velmeria.hospital.school.core.entity.room.RoomSeatChangeResult;
import cn.velmeria.hospital.school.core.entity.room.RoomSeatState;
import cn.velmeria.hospital.school.core.entity.teach.DoctorScheduleInfo;
import cn.velmeria.hospital.school.core.entity.teach.TeachOnlineItem;
import cn.velmeria.hospital.school.core.manager.HTTPDNSManager;
import cn.velmeria.hospital.school.core.manager.room.AudioAdapterManager;
import cn.velmeria.hospital.school.core.manager.room.ConsultRoomManager;
import cn.velmeria.hospital.school.core.manager.room.VideoRoomInterface;
import cn.velmeria.hospital.school.core.manager.user.LoginStateChangeListener;
import cn.velmeria.hospital.school.core.receiver.NetStateReceiver;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.DefaultResultCallback;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.data.DoctorDataSource;
import cn.velmeria.hospital.school.data.TeachDataSource;
import cn.velmeria.hospital.school.data.repositories.CommonRepository;
import cn.velmeria.hospital.school.data.repositories.ConsultRepository;
import cn.velmeria.hospital.school.data.repositories.DoctorRepository;
import cn.velmeria.hospital.school.data.repositories.RoomRepository;
import cn.velmeria.hospital.school.data.repositories.TeachRepository;
import cn.velmeria.hospital.school.data.utils.TeachUtils;
import cn.velmeria.hospital.school.ui.base.BaseRoomActivity;
import cn.velmeria.hospital.school.ui.consult.video.ConsultRoomUtils;
import cn.velmeria.hospital.school.ui.consult.video.KickOffActivity;
import cn.velmeria.hospital.school.ui.teach.adapter.InteractiveMessageAdapter;
import cn.velmeria.hospital.school.ui.teach.dialog.SwitchLinkDialog;
import cn.velmeria.hospital.school.util.GlideUtils;
import cn.velmeria.hospital.school.util.NetWorkUtil;
import cn.velmeria.hospital.school.util.RoomCallingDialogHelper;
import cn.velmeria.hospital.school.view.MarqueeView;
import cn.velmeria.hospital.school.view.SlideMenu;
import cn.velmeria.hospital.school.view.SmallTeachVideoView;
import cn.velmeria.hospital.school.view.dialog.CommonDialog;
import cn.velmeria.utils.DeviceUtils;
import cn.velmeria.utils.DisplayUtil;
import cn.velmeria.utils.LibCollections;
import cn.velmeria.utils.NetworkUtils;
import cn.velmeria.utils.RecyclerViewUtils;
import cn.velmeria.utils.StringUtils;
import cn.velmeria.utils.Utils;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.velmeria.video.LMVideoMgr;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for a teaching room. The view fields below are looked up through the FindViewById
 * annotation using the layout ids given.
 */
public class TeachRoomActivity extends BaseRoomActivity {
    /**
     * Bottom control bar. toggleBottom slides it in and out, and mHideBottomTimeCdt hides it five
     * seconds after the page starts unless the user touches the screen first.
     */
    @FindViewById(R.id.act_teach_room_bottom_sm)
    private SlideMenu actTeachRoomBottomSm;

    @FindViewById(R.id.act_teach_room_bottom_ll)
    private LinearLayout actTeachRoomBottomLl;

    /**
     * Microphone toggle. Checked means pauseMic(true) and seat 0, that is no speaking seat.
     * Unchecked asks for the first free seat from getSeat.
     */
    @FindViewById(R.id.act_teach_room_mic_cb)
    private CheckBox actTeachRoomMicCb;

    @FindViewById(R.id.act_teach_room_cam_cb)
    private CheckBox actTeachRoomCamCb;

    /**
     * Speaker toggle. Checked selects audio mode "speakerOff" and unchecked selects "speakerOn".
     * It is locked checked while a wired headset is plugged in.
     */
    @FindViewById(R.id.act_teach_room_speaker_cb)
    private CheckBox actTeachRoomSpeakerCb;

    @FindViewById(R.id.act_teach_room_link_iv)
    private ImageView actTeachRoomLinkIv;

    @FindViewById(R.id.act_teach_room_exit_iv)
    private ImageView actTeachRoomExitIv;

    /**
     * Overlay with the name, hospital and user type of the stream in the big container. It is
     * shown when a big video is set and hidden when the big video is removed.
     */
    @FindViewById(R.id.act_teach_room_big_video_info_rl)
    private RelativeLayout actTeachRoomBigVideoInfoRl;

    /**
     * Column of small tiles. Each child is a SmallTeachVideoView whose tag is the VideoTagInfo key
     * of the stream it shows.
     */
    @FindViewById(R.id.act_teach_room_small_video_ll)
    private LinearLayout actTeachRoomSmallVideoLl;

    /**
     * Slide menu around the small column. setSmallVideoVisibility slides it out while a shared
     * screen, type 3 video or video file fills the screen.
     */
    @FindViewById(R.id.act_teach_room_small_video_parent_sm)
    private SlideMenu actTeachRoomSmallVideoParentSm;

    /**
     * Note shown while the network is disconnected.
     */
    @FindViewById(R.id.act_teach_room_net_state_note_tv)
    private TextView actTeachRoomNetStateNoteTv;

    @FindViewById(R.id.act_teach_room_screen_rl)
    private RelativeLayout actTeachRoomScreenRl;

    @FindViewById(R.id.act_teach_room_small_video_nsv)
    private NestedScrollView actTeachRoomSmallVideoNsv;

    /**
     * The four page-turn controls. The big previous/next areas are sized by adjustRoundsLayout to
     * the bands left and right of the shared video.
     */
    @FindViewById(R.id.next_img)
    private Button nextImg;

    @FindViewById(R.id.next_ppt)
    private RelativeLayout nextPpt;

    @FindViewById(R.id.previous_img)
    private Button previousImg;

    @FindViewById(R.id.previous_ppt)
    private RelativeLayout previousPpt;

    /**
     * Row of page-turn arrows. It is visible only to the user whose id equals the op uid of the
     * current slide info.
     */
    @FindViewById(R.id.act_previous_ppt)
    private RelativeLayout previousPptRl;

    @FindViewById(R.id.act_teach_room_small_video_parent_v)
    private View actTeachRoomSmallVideoParentV;

    /**
     * Holder of the big video. Its tag is the VideoTagInfo of the stream shown big, or null when
     * there is none. Most of the class reads this tag to tell the big stream from the small ones.
     */
    @FindViewById(R.id.act_teach_room_big_video_rl)
    private FrameLayout actTeachRoomBigVideoRl;

    /**
     * Viewer count, refreshed every three seconds by getOnlineCount.
     */
    @FindViewById(R.id.act_teach_room_title_viewer_count_tv)
    private TextView actTeachRoomTitleViewerCountTv;

    @FindViewById(R.id.act_teach_room_title_logo_iv)
    private ImageView actTeachRoomTitleLogoIv;

    @FindViewById(R.id.act_teach_room_title_desc_mv)
    private MarqueeView actTeachRoomTitleDescMv;

    @FindViewById(R.id.act_teach_room_title_ll)
    private LinearLayout actTeachRoomTitleLl;

    /**
     * Chat messages. The list is scrolled to its last item after each update so the newest entry
     * stays in view.
     */
    @FindViewById(R.id.act_teach_room_interactive_msg_rv)
    private RecyclerView actTeachRoomInteractiveMsgRv;

    /**
     * Chat panel. It is 44dp high when collapsed and nearly the full screen height when expanded.
     */
    @FindViewById(R.id.act_teach_room_interactive_msg_ll)
    private LinearLayout actTeachRoomInteractiveMsgLl;

    @FindViewById(R.id.act_teach_room_interactive_msg_iv)
    private ImageView actTeachRoomInteractiveMsgIv;

    @FindViewById(R.id.act_teach_room_user_name_tv)
    private TextView actTeachRoomUserNameTv;

    @FindViewById(R.id.act_teach_room_user_hospital_tv)
    private TextView actTeachRoomUserHospitalTv;

    @FindViewById(R.id.act_teach_room_user_type_tv)
    private TextView actTeachRoomUserTypeTv;

    @FindViewById(R.id.act_teach_room_voice_state_iv)
    private ImageView actTeachRoomVoiceStateIv;

    @FindViewById(R.id.act_teach_room_network_state_iv)
    private ImageView actTeachRoomNetworkStateIv;

    @FindViewById(R.id.act_teach_room_members_leave_tv)
    private TextView actTeachRoomMembersLeaveTv;

    /**
     * Repositories are singletons taken once at construction. Their callbacks update the views of
     * this activity.
     */
    private TeachDataSource teachDataSource = TeachRepository.getInstance();
    private DoctorDataSource doctorDataSource = DoctorRepository.getInstance();
    /**
     * Progress dialog of a join request. It is created on first use and reused for later joins.
     */
    private ProgressDialog joinRoomDialog;
    private ConsultRoomManager consultRoomManager = ConsultRoomManager.getInstance();
    /**
     * 就诊Id
     */
    private int mAppointmentId;
    /**
     * 当前用户id
     */
    private int mCurrentUserId;
    /**
     * Appointment loaded in initPage or handed over by reJoinCurrentRoom. The room id comes from
     * its extends info and is 0 when that info is missing.
     */
    private AppointmentInfo mAppointmentInfo;
    /**
     * Own user type from the intent, default 1. It is sent with the join request, and type 7 makes
     * addSelfVideo label the own tile as a patient family member.
     */
    private int mUserType;
    /**
     * Thread that polls the viewer count. onDestroy interrupts it, and the interrupt ends its
     * loop.
     */
    private Thread getOnlineCountThread;
    private int mCourseId;
    private int mScheduleId;
    /**
     * One entry per user id and video type: type 0 is the camera and types 1 to 3 are the extra
     * streams chosen from status bits. Lookups scan the entries and compare the user id and type
     * of each key. The map is cleared on exit, kick-off and reset.
     */
    private Map<VideoTagInfo, VideoInfo> mVideoInfoMap = new HashMap<>();
    /**
     * User ids hidden by a hide operation. A user is removed from it on rejoining, and the display
     * and hide operations read it to pick their toast.
     */
    private Map<Integer, Integer> mCompereMap = new HashMap<>();
    /**
     * Timers addressed by index through ConsultRoomUtils. Indexes 0 to 3 are cleared at various
     * points, and clearAllTimer clears them all on exit and reset.
     */
    private SparseArray<Timer> mTimers = new SparseArray<>();
    /**
     * Seat number per user id, where 0 means no seat. getSeat looks here for a free seat, and
     * onMemberSpeaking turns each seat into a bit of the speaking mask.
     */
    private SparseArray<Byte> mUserSeats = new SparseArray<>();
    /**
     * Audio manager injected through the AppApplication.Manager annotation. Only the phone state
     * handler uses this field.
     */
    @AppApplication.Manager
    private AudioAdapterManager mAudioAdapterManager;
    /**
     * 客服人员ID
     */
    private int mCustomerServiceId = -100;
    /**
     * 小视频是否显示
     */
    private boolean mIsSmallVideoShown = true;
    /**
     * 是否允许自适应视频大小
     */
    private boolean mEnableAutoAdjust = true;
    /**
     * 当前用户的医生信息
     */
    private DoctorBaseInfo currentBaseInfo;

    /**
     * Remote address, port and outgoing stream id taken from a successful join. startVideoSession
     * reads them, so it has to run after onSelfJoinRoom stores them.
     */
    private int mRemotePort;

    private String mRemoteIP;

    private int mVideoSsrc;

    private ProgressDialog exitProgress;

    /**
     * True while no join, exit, seat or mode request is pending. The request methods return early
     * when it is false, and each self-state reply sets it back to true.
     */
    private boolean mIsIdle = true;

    /**
     * Latest download loss rate reported for the stream in the big container. When someone else is
     * big, it feeds the signal icon of the own stream.
     */
    private float mDownLoadLostRate;

    /**
     * Set when a seat change comes from a room operation and not from the user.
     * onSelfChangeSeatState then skips its failure toast and resets the flag after every reply.
     */
    private boolean mRoomOperationChangeSeat = false;

    /**
     * Doctor details cached by user id. getCurrentDoctorInfo, getMemberInfo and initVideoInfo fill
     * it, so each doctor is fetched at most once after the first reply.
     */
    private SparseArray<DoctorBaseInfo> memberDoctorList = new SparseArray<>();

    /**
     * True from the start of switchVideoView until setBigVideo finishes. judgeSwitchVideoView
     * parks any request made meanwhile in mBackgroundSwitchVideoInfo.
     */
    private boolean mIsSwitchIngVideo = false;

    /**
     * Width/height ratio of each stream, rounded to 4 digits and keyed by stream id. A surface is
     * resized only when this ratio changes, so entries are dropped whenever a stream changes size
     * class or is removed.
     */
    private LongSparseArray<Double> mRatioMap = new LongSparseArray<>();

    /**
     * Stream waiting to become big, kept while the activity is in the background or a switch is
     * running. onResume and the end of setBigVideo replay it.
     */
    private VideoInfo mBackgroundSwitchVideoInfo;

    /**
     * Forces the next display size callback to resize the surface even when its ratio has not
     * changed. Set after a join, a display operation and each remote big switch.
     */
    private boolean mInitiativeAdjust = false;

    /**
     * Width the latest remote stream takes when scaled to the screen height. adjustRoundsLayout
     * uses it to size the page-turn bands and returns early while it is 0.
     */
    private int mCurrentVideoWidth;

    private InteractiveMessageAdapter interactiveMessageAdapter;

    private boolean mOutsideSwitch = true;

    /**
     * Five-second timer that hides the bottom bar. It is cancelled when the user toggles the bar
     * or opens the chat panel.
     */
    private CountDownTimer mHideBottomTimeCdt;

    /**
     * 500 ms lockouts after a page turn. They re-enable the previous (timer 1) and next (timer 2)
     * controls when they finish.
     */
    private CountDownTimer mCountDownTimer1;
    private CountDownTimer mCountDownTimer2;
    /**
     * User id of the member whose shared screen or type 3 video is showing, or 0. When that member
     * leaves, the page-turn layout and the small column are reset. Marked volatile.
     */
    private volatile int mCurrentPptId;
    private final int TIMER = 99;

    @Override
    protected int getContentViewId() {
        return R.layout.act_teach_room;
    }

    /**
     * Reads the ids from the intent and falls back to 0, or to user type 1, when an extra is
     * missing. An appointment id of 0 later makes exitVideoRoom return without sending an exit
     * request.
     */
    @Override
    protected void handleIntent(Intent intent, Display display) {
        mAppointmentId = intent.getIntExtra("extra_data_key_appointment_id", 0);
        mUserType = intent.getIntExtra("extra_data_key_user_type", 1);
        mCourseId = intent.getIntExtra("extra_data_key_course_id", 0);
        mScheduleId = intent.getIntExtra("extra_data_key_schedule_id", 0);
        mCurrentUserId = userInfoManager.getCurrentUserInfo().getUserId();
        Logger.logI("tag_common", TAG + "#mAppointmentId:" + mAppointmentId + ",mUserType:" + mUserType);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Chat adapter starts with an empty list. Tapping an item expands the panel and cancels the
     * auto-hide timer so the bottom bar stays in place.
     */
    @Override
    protected void initDatas() {
        super.initDatas();
        interactiveMessageAdapter = new InteractiveMessageAdapter(R.layout.item_teach_room_interactive_msg, new ArrayList<>(0));
        interactiveMessageAdapter.setOnItemClickListener((adapter, view, position) -> {
            expandsInteractiveMsg();
            if (mHideBottomTimeCdt != null) {
                mHideBottomTimeCdt.cancel();
            }
        });

    }

    /**
     * A null tag on the big holder means no big video yet. The first stream added then takes the
     * big slot. checkPermission starts the join flow.
     */
    @Override
    protected void initViews() {
        actTeachRoomSmallVideoParentSm.setDirection(0);
        actTeachRoomBottomSm.setDirection(1);

        actTeachRoomInteractiveMsgRv.setLayoutManager(RecyclerViewUtils.getVerLinearLayoutManager(getThisActivity()));
        actTeachRoomInteractiveMsgRv.setAdapter(interactiveMessageAdapter);

        actTeachRoomBigVideoRl.setTag(null);
        initListener();
        checkPermission();
    }

    /**
     * Resumes the video module and applies a big-video switch that arrived while the activity was
     * in the background.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getLMVideoMgr().resume();

        if (mBackgroundSwitchVideoInfo != null) {
            judgeSwitchVideoView(mBackgroundSwitchVideoInfo.getUseId(), mBackgroundSwitchVideoInfo.getType());
        }
    }

    /**
     * Cancels all three countdowns so none of them fires on destroyed views. Interrupting the
     * polling thread wakes it from sleep and ends its loop.
     */
    @Override
    protected void onDestroy() {
        if (mHideBottomTimeCdt != null) {
            mHideBottomTimeCdt.cancel();
        }
        mHideBottomTimeCdt = null;
        if (mCountDownTimer1 != null) {
            mCountDownTimer1.cancel();
        }
        if (mCountDownTimer2 != null) {
            mCountDownTimer2.cancel();
        }
        mCountDownTimer2 = null;
        if (getOnlineCountThread != null) {
            getOnlineCountThread.interrupt();
        }
        Logger.I(TAG + "#onDestroy" + "#removeCallbacksAndMessages");
        super.onDestroy();
    }

    /**
     * Back asks for confirmation through the exit dialog and does not finish at once.
     */
    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    /**
     * The back key opens the same exit dialog before the event is passed on to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected VideoRoomInterface.OnRoomSelfStateChangeListener getOnSelfChangeListener() {
        return mSelfStateChangeListener;
    }

    @Override
    protected VideoRoomInterface.OnRoomMemberStateChangeListener getMemberChangeListener() {
        return onRoomMemberStateChangeListener;
    }

    /**
     * Returns a new listener for chat, scene and seat messages on each call. Chat updates are
     * posted to the main thread before they touch the adapter.
     */
    @Override
    protected VideoRoomInterface.OnRoomStateChangeListener getRoomInteractiveMsgChangeListener() {
        return new VideoRoomInterface.OnRoomStateChangeListener() {
            @Override
            public void onInteractiveListMsgGet(int result, InteractiveMsgResult msgResult) {
                // Reverses the received list in place, replaces the adapter data and scrolls to
                // the last item.
                if (msgResult != null) {
                    AppExecutors.getInstance().mainThread().execute(() -> {
                        Collections.reverse(msgResult.getMsgList());
                        interactiveMessageAdapter.setNewData(msgResult.getMsgList());
                        actTeachRoomInteractiveMsgRv.scrollToPosition(interactiveMessageAdapter.getItemCount() - 1);
                    });
                } else {
                    interactiveMessageAdapter.setNewData(null);
                }
            }

            @Override
            public void onInteractiveMsgGet(int result, RoomInteractiveMsgItem msgItem) {
                if (msgItem != null) {
                    AppExecutors.getInstance().mainThread().execute(() -> {
                        interactiveMessageAdapter.addData(msgItem);
                        actTeachRoomInteractiveMsgRv.scrollToPosition(interactiveMessageAdapter.getItemCount() - 1);
                    });
                    Logger.logI("tag_common", TAG + "#onInteractiveListMsgGet" + msgItem.toString());
                }
            }

            // Shows the rolling text and logo of the new scene. The logo is hidden when its url is
            // empty, and a missing scene clears both.
            @Override
            public void onSceneChange(int result, RoomSceneChangeResult sceneChangeResult) {
                if (sceneChangeResult != null && sceneChangeResult.getMsgContent() != null) {
                    actTeachRoomTitleDescMv.setContent(sceneChangeResult.getMsgContent().getRollingText());
                    actTeachRoomTitleLogoIv.setVisibility(StringUtils.isEmpty(sceneChangeResult.getMsgContent().getLogoUrl()) ? View.GONE : View.VISIBLE);
                    GlideUtils.showImage(actTeachRoomTitleLogoIv, getThisActivity(), sceneChangeResult.getMsgContent().getLogoUrl());
                } else {
                    actTeachRoomTitleDescMv.setContent("");
                    actTeachRoomTitleLogoIv.setImageResource(0);
                }
            }

            // Only the entry for the current user counts, and the loop stops at the first one.
            // Seat 0 checks the mic box (no seat) and lock 0 enables the box.
            @Override
            public void onSeatStateChange(int result, RoomSeatChangeResult seatChangeResult) {
                Logger.logI("tag_room", TAG + "#onSeatStateChange#result:" + result);
                if (seatChangeResult != null && seatChangeResult.getMsgContent() != null) {
                    for (RoomSeatState seatState : seatChangeResult.getMsgContent()) {
                        if (seatState.getUserID() == mCurrentUserId) {
                            changeMicState(seatState.getSeat() == 0, seatState.getLock() == 0, true);
                            break;
                        }
                    }
                }
            }
        };
    }

    /**
     * Headset removed: restores the speaker choice saved in flagSpeaker and unlocks the toggle.
     */
    @Override
    protected void onSpeakerOff() {
        Logger.logD("tag_room", TAG + "->拔出耳机");
        mOutsideSwitch = true;
        actTeachRoomSpeakerCb.setChecked(flagSpeaker);
        actTeachRoomSpeakerCb.setEnabled(true);
    }

    /**
     * Headset plugged in: saves the current choice, then forces the box checked. Its listener then
     * selects "speakerOff", and disabling the box keeps the user from changing it while the
     * headset stays in.
     */
    @Override
    protected void onSpeakerOn() {
        Logger.logD("tag_room", TAG + "->插耳机");
        mOutsideSwitch = false;
        flagSpeaker = actTeachRoomSpeakerCb.isChecked();
        actTeachRoomSpeakerCb.setChecked(true);
        actTeachRoomSpeakerCb.setEnabled(false);
    }

    /**
     * Clearing mFlagInRoom lets restartVideo rejoin once the network is back.
     */
    @Override
    protected void onNetworkDisconnect() {
        stopVideo();
        mFlagInRoom = false;
        actTeachRoomNetStateNoteTv.setVisibility(View.VISIBLE);
    }

    /**
     * restartVideo does nothing if the room is still joined, so a reconnect without a prior
     * disconnect keeps the session.
     */
    @Override
    protected void onNetworkConnect(NetworkUtils.NetworkType type) {
        actTeachRoomNetStateNoteTv.setVisibility(View.GONE);
        restartVideo();
    }

    /**
     * Ringing or off-hook reports interruption 1 to the room. Idle reports 2 and restores the
     * audio route: speaker off with a wired headset, speaker on without one.
     */
    @Override
    protected void onPhoneStateChanged(int state, String number) {
        Logger.logD("tag_room", "regBroadcastReceiver->state:" + state);
        switch (state) {
            case TelephonyManager.CALL_STATE_OFFHOOK:
            case TelephonyManager.CALL_STATE_RINGING:
                consultRoomManager.selfInterrupted(1);
                break;
            case TelephonyManager.CALL_STATE_IDLE:
                consultRoomManager.selfInterrupted(2);
                if (DeviceUtils.isWiredHeadsetOn()) {
                    mAudioAdapterManager.setMode("speakerOff");
                } else {
                    mAudioAdapterManager.setMode("speakerOn");
                }
                break;
        }
    }

    /**
     * Stores the calling appointment and the "ut" field of the message JSON as the calling user
     * type. A parse error leaves -1, and a missing field gives 0 through optInt.
     */
    @Override
    public void onNewMessage(BaseMessageInfo baseMessageInfo) {
        Logger.logD("tag_room", "onNewMessage()->baseMessageInfo:" + baseMessageInfo.toString());
        int msgType = baseMessageInfo.getMsgType();
        callingAppointmentId = baseMessageInfo.getAppointmentId();
        int userType = -1;
        try {
            JSONObject jsonObject = new JSONObject(baseMessageInfo.getMsgContent());
            userType = jsonObject.optInt("ut");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callingUserType = userType;
        // 103 and 109 go to assistantDoctorCall. 106 returns for another appointment and otherwise
        // does nothing. 104, 110 and 114 are handled only for this appointment and only when the
        // sender is not in the room.
        switch (msgType) {
            case 103:
            case 109:
                assistantDoctorCall(baseMessageInfo);
                break;
            case 106:
                if (callingAppointmentId != mAppointmentId) {
                    return;
                }
                break;
            case 104:
            case 110:
            case 114:
                Logger.logD("tag_room", "onNewMessage()->getAppointmentId:" + callingAppointmentId + ",mAppointmentId:" + mAppointmentId);
                if (callingAppointmentId != mAppointmentId) {
                    return;
                }
                if (isMemberInRoom(baseMessageInfo.getSenderID())) {
                    return;
                }
                // Sender is the customer service user: clears timer 2, marks their type 0 video
                // state 4 and shows the no-service toast. Any other sender marks the attending
                // doctor state 4 and shows the doctor-busy toast.
                if (baseMessageInfo.getSenderID() == mCustomerServiceId) {
                    ConsultRoomUtils.clearTimer(mTimers, 2);
                    setVideoState(mCustomerServiceId, 4);
                    VideoInfo videoInfo = getVideoInfo(mCustomerServiceId, 0);
                    if (videoInfo != null) {
                        videoInfo.setVideoState(4);
                    }
                    showHelpToastView(R.string.video_room_no_customer_service, false);
                } else {
                    ConsultRoomUtils.clearTimer(mTimers, 0);
                    setVideoState(mAppointmentInfo.getBaseInfo().getAttendingDoctorUserId(), 4);
                    VideoInfo videoInfo = getVideoInfo(mAppointmentInfo.getBaseInfo().getAttendingDoctorUserId(), 0);
                    if (videoInfo != null) {
                        videoInfo.setVideoState(4);
                    }
                    showToastView(getString(R.string.video_room_state_first_doctor_busy));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Requests the microphone, camera and phone permission groups, and the rationale handler
     * always asks again. Only full grant starts the page, the hide timer, the own doctor lookup
     * and the viewer polling. Anything else opens the permission dialog.
     */
    private void checkPermission() {
        PermissionUtils.permission("MICROPHONE", "CAMERA", "PHONE")
                .rationale((activity1, shouldRequest) -> shouldRequest.again(true)).callback((isAllGranted, granted, deniedForever, denied) -> {
                    if (isAllGranted) {
                        initPage();
                        initHideBottomTimer();
                        getCurrentDoctorInfo();
                        startGetOnlineCount();
                    } else {
                        showPermissionDialog();
                    }
                }).request();
    }

    /**
     * Both buttons finish the activity, and the confirm button then opens the app settings page.
     * The dialog cannot be dismissed any other way.
     */
    private void showPermissionDialog() {
        new CommonDialog.Builder(getThisActivity())
                .setTitle("权限授予")
                .setCanceledOnTouchOutside(false)
                .setMessage("在设置-应用管理-权限中开启相机和录音权限，才能正常使用视频就诊")
                .setPositiveButton("取消", () -> {
                    finish();
                })
                .setCancelable(false)
                .setNegativeButton("确定", () -> {
                    finish();
                    Utils.gotoAppDetailSetting();
                })
                .show();
    }

    /**
     * Caches the own doctor details. addSelfVideo names the own tile from currentBaseInfo only if
     * this reply has already arrived.
     */
    private void getCurrentDoctorInfo() {
        doctorDataSource.getDoctorInfo(mCurrentUserId, new DefaultResultCallback<DoctorBaseInfo>() {
            @Override
            public void onSuccess(DoctorBaseInfo result, BaseResult baseResult) {
                currentBaseInfo = result;
                memberDoctorList.put(mCurrentUserId, result);
            }
        });
    }

    /**
     * Wires the controls. A checkbox listener fires on every state change, including ones made
     * from code through setChecked.
     */
    private void initListener() {
        actTeachRoomSpeakerCb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            audioAdapterManager.setMode(isChecked ? "speakerOff" : "speakerOn");
            if (isChecked) {
                showToastView(R.string.video_room_state_close_speaker);
            } else {
                showToastView(R.string.video_room_state_open_speaker);
            }
        });
        // pauseMic runs before the room check, so the local mic follows the box even outside a
        // room. Inside a room, checked gives up the seat with seat 0, and unchecked takes the
        // lowest free seat or shows a toast when seats 1 to 9 are all held.
        actTeachRoomMicCb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            consultRoomManager.pauseMic(isChecked);
            if (!mFlagInRoom) {
                return;
            }
            if (isChecked) {
                changeSeatState((byte) 0);
            } else {
                if (getSeat() != 0) {
                    changeSeatState(getSeat());
                } else {
                    showToastView(R.string.video_room_state_no_seat_tips);
                }
            }
        });
        // Voice mode (av type 1) refuses to switch cameras. Otherwise mSwitchCamera flips with a
        // toast, and the video module toggles the camera. The checked state itself is not read.
        actTeachRoomCamCb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (mCurrentAvType == 1) {
                showToastView(R.string.video_room_state_using_voice_mode);
                return;
            }
            if (mSwitchCamera) {
                showToastView(R.string.video_room_state_rear_camera);
                mSwitchCamera = false;
            } else {
                showToastView(R.string.video_room_state_before_camera);
                mSwitchCamera = true;
            }
            getLMVideoMgr().toggleCamera();
        });
        // Opens the link switch dialog and passes the appointment id for both arguments.
        actTeachRoomLinkIv.setOnClickListener(v -> {
            SwitchLinkDialog.getInstance(mAppointmentId, mAppointmentId).show(getSupportFragmentManager(), "SwitchLinkDialog");
        });
        actTeachRoomExitIv.setOnClickListener(v -> {
            showExitDialog();
        });
        // Taps on the screen and on the small-video areas all toggle the bottom bar.
        actTeachRoomScreenRl.setOnClickListener(v -> {
            toggleBottom();
        });
        actTeachRoomSmallVideoParentV.setOnClickListener(view -> {
            toggleBottom();
        });
        actTeachRoomSmallVideoNsv.setOnClickListener(view -> {
            toggleBottom();
        });
        actTeachRoomSmallVideoLl.setOnClickListener(view -> {
            toggleBottom();
        });
        actTeachRoomInteractiveMsgLl.setOnClickListener(v -> expandsInteractiveMsg());
        actTeachRoomInteractiveMsgIv.setOnClickListener(v -> hideInteractiveMsg());

        // Previous page: both previous controls are disabled, fresh timers are built, page command
        // 35 is sent and timer 1 re-enables the controls after 500 ms, which prevents repeated
        // turns.
        previousPpt.setOnClickListener(view -> {
            previousImg.setEnabled(false);
            previousPpt.setEnabled(false);
            initCountDownTimer();
            consultRoomManager.sendTurnPPTPage(35);
            mCountDownTimer1.start();
        });
        previousImg.setOnClickListener(view -> {
            previousImg.setEnabled(false);
            previousPpt.setEnabled(false);
            initCountDownTimer();
            consultRoomManager.sendTurnPPTPage(35);
            mCountDownTimer1.start();
        });

        // Next page mirrors the previous controls, with command 36 and timer 2.
        nextPpt.setOnClickListener(view -> {
            nextPpt.setEnabled(false);
            nextImg.setEnabled(false);
            initCountDownTimer();
            consultRoomManager.sendTurnPPTPage(36);
            mCountDownTimer2.start();
        });
        nextImg.setOnClickListener(view -> {
            nextImg.setEnabled(false);
            nextPpt.setEnabled(false);
            initCountDownTimer();
            consultRoomManager.sendTurnPPTPage(36);
            mCountDownTimer2.start();
        });

        actTeachRoomInteractiveMsgRv.setOnClickListener(v -> {
            expandsInteractiveMsg();
            if (mHideBottomTimeCdt != null) {
                mHideBottomTimeCdt.cancel();
            }
        });
        // The collapsed chat panel is shown only while the bottom menu reports its border as
        // visible.
        actTeachRoomBottomSm.setOnSlidePercentListener(borderVisible -> actTeachRoomInteractiveMsgLl.setVisibility(borderVisible ? View.VISIBLE : View.GONE));
    }

    /**
     * Builds both lockout timers anew on each page turn. Each lasts 500 ms with ignored 100 ms
     * ticks and re-enables its pair of controls on finish.
     */
    private void initCountDownTimer() {
        mCountDownTimer1 = new CountDownTimer(500, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                previousImg.setEnabled(true);
                previousPpt.setEnabled(true);
            }
        };
        mCountDownTimer2 = new CountDownTimer(500, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                nextImg.setEnabled(true);
                nextPpt.setEnabled(true);
            }
        };

    }

    /**
     * Expands the chat panel to the screen height minus 32dp. With 32dp at 96 px, a 1920 px high
     * screen gives 1824 px, on a dark translucent background with the collapse icon shown.
     */
    private void expandsInteractiveMsg() {
        actTeachRoomInteractiveMsgLl.setBackgroundColor(getCompatColor(R.color.color_80333333));
        actTeachRoomInteractiveMsgIv.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) actTeachRoomInteractiveMsgLl.getLayoutParams();
        layoutParams.height = DisplayUtil.getDisplayMetrics().heightPixels - DisplayUtil.dp2px(32);
        actTeachRoomInteractiveMsgLl.setLayoutParams(layoutParams);
    }

    /**
     * Collapses the panel to 44dp on a transparent background and scrolls to the newest message.
     */
    private void hideInteractiveMsg() {
        actTeachRoomInteractiveMsgIv.setVisibility(View.GONE);
        actTeachRoomInteractiveMsgRv.scrollToPosition(interactiveMessageAdapter.getItemCount() - 1);
        actTeachRoomInteractiveMsgLl.setBackgroundColor(getCompatColor(R.color.transparent));
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) actTeachRoomInteractiveMsgLl.getLayoutParams();
        layoutParams.height = DisplayUtil.dp2px(44);
        actTeachRoomInteractiveMsgLl.setLayoutParams(layoutParams);
    }


    /**
     * The scroll length is the negative bar height, so the bar slides by its full height. The
     * message list is visible only while the bar shows.
     */
    private void toggleBottom() {
        actTeachRoomBottomSm.setScrollLength(-actTeachRoomBottomSm.getHeight());
        mHideBottomTimeCdt.cancel();
        actTeachRoomBottomSm.toggle();
        actTeachRoomInteractiveMsgRv.setVisibility(actTeachRoomBottomSm.isShown() ? View.VISIBLE : View.GONE);
    }

    /**
     * True shows the small column and false slides it out by its own width. mIsSmallVideoShown
     * makes repeated calls do nothing until the state changes. adjustSurfaceSize reads the flag to
     * choose between filling and fitting the big video.
     */
    private void setSmallVideoVisibility(boolean isBig) {
        actTeachRoomInteractiveMsgRv.scrollToPosition(interactiveMessageAdapter.getItemCount() - 1);
        actTeachRoomSmallVideoParentSm.setScrollLength(actTeachRoomSmallVideoParentSm.getWidth());
        if (isBig) {
            if (!mIsSmallVideoShown) {
                actTeachRoomSmallVideoParentSm.slideBack();
                mIsSmallVideoShown = true;
            }
        } else {
            if (mIsSmallVideoShown) {
                actTeachRoomSmallVideoParentSm.slide();
                mIsSmallVideoShown = false;
            }
        }
        actTeachRoomSmallVideoParentV.setVisibility(actTeachRoomSmallVideoParentSm.isShown() ? View.VISIBLE : View.GONE);
    }

    /**
     * Joins at once when the appointment is already loaded, otherwise loads it first. A null reply
     * leaves the page without a join attempt or a dialog.
     */
    private void initPage() {
        mFlagJoined = false;
        actTeachRoomBottomLl.setVisibility(View.VISIBLE);
        if (mAppointmentInfo != null) {
            mRoomId = getRoomId(mAppointmentInfo);
            joinRoom(mRoomId);
        } else {
            ConsultRepository.getInstance().getAppointmentInfo(mAppointmentId, new DefaultResultCallback<AppointmentInfo>() {
                @Override
                public void onSuccess(AppointmentInfo result, BaseResult baseResult) {
                    if (result != null) {
                        mAppointmentInfo = result;
                        mRoomId = getRoomId(result);
                        joinRoom(mRoomId);
                    }
                }
            });
        }
    }

    private int getRoomId(AppointmentInfo appointmentInfo) {
        return appointmentInfo.getExtendsInfo() == null ? 0 : appointmentInfo.getExtendsInfo().getRoomId();
    }

    /**
     * Only user types 1, 3, 4 and 6 get doctor details. A cached entry refreshes the labels at
     * once, and a fetched one is cached before it refreshes them.
     */
    private void getMemberInfo(int userType, int userId) {
        if (userType == 1 ||
                userType == 3 ||
                userType == 4 ||
                userType == 6) {

            if (memberDoctorList.get(userId) != null) {
                updateVideoInfo(memberDoctorList.get(userId));
            } else {
                doctorDataSource.getDoctorInfo(userId, new DefaultResultCallback<DoctorBaseInfo>() {
                    @Override
                    public void onSuccess(DoctorBaseInfo result, BaseResult baseResult) {
                        Logger.logD("tag_room", TAG + "->getDoctorInfo()->onGetDoctor()->doctorBaseInfo:" + result);
                        if (result != null) {
                            memberDoctorList.put(result.getUserId(), result);
                            updateVideoInfo(result);
                        }
                    }
                });
            }
        }
    }

    /**
     * Works only when the user has at least one video entry. The big labels change only when the
     * big stream is this user's camera (type 0), while every small tile of this user is
     * relabelled.
     */
    private void updateVideoInfo(DoctorBaseInfo doctorBaseInfo) {
        int attendingDoctorId = doctorBaseInfo.getUserId();
        String doctorName = doctorBaseInfo.getRealName();
        String hospital = doctorBaseInfo.getHospitalName();
        if (LibCollections.isNotEmpty(getVideoInfos(attendingDoctorId))) {
            VideoTagInfo videoTagInfo = (VideoTagInfo) actTeachRoomBigVideoRl.getTag();
            if (videoTagInfo != null && attendingDoctorId == videoTagInfo.getUserId() && videoTagInfo.getType() == 0) {
                actTeachRoomUserNameTv.setText(doctorName);
                actTeachRoomUserHospitalTv.setText(hospital);
            }
            for (int i = 0; i < actTeachRoomSmallVideoLl.getChildCount(); i++) {
                SmallTeachVideoView smallTeachVideoView = (SmallTeachVideoView) actTeachRoomSmallVideoLl.getChildAt(i);
                VideoTagInfo smallVideoTagInfo = (VideoTagInfo) smallTeachVideoView.getTag();
                if (smallVideoTagInfo != null && attendingDoctorId == smallVideoTagInfo.getUserId()) {
                    smallTeachVideoView.setName(doctorName);
                    smallTeachVideoView.setHospitalName(hospital);
                }
            }
        }
    }

    /**
     * 重新加入视频房间（退房间后再进入）
     */
    private void reJoinRoom() {
        // The flag makes onSelfExitRoom call joinRoom instead of exitRoomDeal once the exit
        // succeeds.
        mIsExitForReJoin = true;
        exitVideoRoom();
    }

    /**
     * Checks only the camera entry (type 0). No entry, or video state 1 or 4, counts as not in the
     * room.
     */
    private boolean isMemberInRoom(int userId) {
        VideoInfo videoInfo = getVideoInfo(userId, 0);
        if (videoInfo == null) {
            return false;
        }
        return videoInfo.getVideoState() != 1 && videoInfo.getVideoState() != 4;
    }

    /**
     * Receives the replies to this activity's own room requests. It is also passed to the
     * subscribe, member list and exit calls, so their results come back here too.
     */
    private VideoRoomInterface.OnRoomSelfStateChangeListener mSelfStateChangeListener = new VideoRoomInterface.OnRoomSelfStateChangeListener() {

        @Override
        public void onSelfJoinRoom(int result, VideoRoomResultInfo resultInfo) {
            Logger.logD("tag_room", TAG + "->onSelfJoinRoom()->>result:" + result + ", resultInfo:" + resultInfo);
            // Busy flag and join dialog are cleared for success and failure alike.
            mIsIdle = true;
            dismissJoinRoomDialog();
            if (result == 0) {
                consultRoomManager.getRoomMessage(0, 301);
                // Forces the first size callback to resize the big surface, since mRatioMap has no
                // ratio for a new stream.
                mInitiativeAdjust = true;
                mFlagInRoom = true;
                mFlagJoined = true;
                mRoomId = resultInfo.getRoomID();
                showToastView(R.string.video_room_state_appoint_going);
                // setChecked runs the speaker listener only when the state changes, so the mode is
                // set again explicitly to cover an unchanged box. With a wired headset the box is
                // checked and the mode is "speakerOff".
                audioAdapterManager.setMode("afterVoice");
                actTeachRoomSpeakerCb.setChecked(DeviceUtils.isWiredHeadsetOn());
                audioAdapterManager.setMode(actTeachRoomSpeakerCb.isChecked() ? "speakerOff" : "speakerOn");
                // Resolves the stream server host through HTTPDNS and reports the address. An
                // empty result falls back to the address in the join reply.
                String ip = HTTPDNSManager.getInstance().getStringDnsIp(resultInfo.getPvsUrl());
                submitDomainNameRequester(ip);
                mRemoteIP = StringUtils.isEmpty(ip) ? resultInfo.getPvsIP() : ip;
                mRemotePort = resultInfo.getVideoPort();
                mVideoSsrc = resultInfo.getVideoSsrc();
                // A missing member list becomes empty, so the loops below simply do nothing.
                List<VideoRoomMember> videoRoomMembers = resultInfo.getMemberList() != null ? resultInfo.getMemberList() : new ArrayList<>();
                if (videoRoomMembers != null) {
                    for (VideoRoomMember videoRoomMember : videoRoomMembers) {
                        getMemberInfo(videoRoomMember.getUserType(), videoRoomMember.getUserId());
                    }
                }
                // Others are placed before the own video so that addSelfVideo goes small when any
                // other visible stream exists. The session starts before capture, and capture uses
                // the own entry that addSelfVideo has just created.
                addVideos(videoRoomMembers);
                addSelfVideo();
                startVideoSession();
                startCaptureVideo(getVideoInfo(mCurrentUserId, 0));
                if (mCurrentAvType == 1) {
                    changeSelfAvType(1);
                }
                // Subscription list: each member's camera (type 0) plus at most one extra stream
                // chosen by the first matching bit, 1 for type 1, then 16 for type 2, then 64 for
                // type 3. Status 17 (1|16) yields types 0 and 1 only.
                List<VideoRoomMember> videoRoomMembers1 = new ArrayList<>();
                for (VideoRoomMember videoRoomMember : videoRoomMembers) {
                    Logger.logD("tag_room", TAG + "->onSelfJoinRoom()->>videoRoomMember:" + videoRoomMember);
                    videoRoomMember.setVideoType(0);
                    videoRoomMembers1.add(videoRoomMember);
                    if (isSameStatus(videoRoomMember.getStatus(), 1)) {
                        VideoRoomMember videoRoomMember1 = new VideoRoomMember();
                        videoRoomMember1.setUserType(videoRoomMember.getUserType());
                        videoRoomMember1.setUserId(videoRoomMember.getUserId());
                        videoRoomMember1.setVideoType(1);
                        videoRoomMembers1.add(videoRoomMember1);
                    } else if (isSameStatus(videoRoomMember.getStatus(), 16)) {
                        VideoRoomMember videoRoomMember1 = new VideoRoomMember();
                        videoRoomMember1.setUserType(videoRoomMember.getUserType());
                        videoRoomMember1.setUserId(videoRoomMember.getUserId());
                        videoRoomMember1.setVideoType(2);
                        videoRoomMembers1.add(videoRoomMember1);
                    } else if (isSameStatus(videoRoomMember.getStatus(), 64)) {
                        VideoRoomMember videoRoomMember1 = new VideoRoomMember();
                        videoRoomMember1.setUserType(videoRoomMember.getUserType());
                        videoRoomMember1.setUserId(videoRoomMember.getUserId());
                        videoRoomMember1.setVideoType(3);
                        videoRoomMembers1.add(videoRoomMember1);
                    }
                }
                // Subscription replies arrive in onSelfVideoSubscribe, which fills in stream ids
                // and starts display.
                consultRoomManager.videoSubscribe(videoRoomMembers1, mSelfStateChangeListener);
                setCamState();
                // Own user type 6 starts with the mic box checked (no seat). isShowBtn false
                // leaves the button look and enabled state unchanged.
                if (resultInfo.getUserType() == 6) {
                    changeMicState(true, true, false);
                }
                uploadLocationNetwork(mAppointmentId);
                // Switches to the back camera only in video mode, when the back camera is marked
                // usable and chosen.
                if (mCamBackNormal && mFlagUseBackCam && mCurrentAvType == 0) {
                    getLMVideoMgr().toggleCamera();
                }
                // Applies the scene and the own seat state carried in the join reply.
                displayCurrentLink(resultInfo.getResultReserved());
            } else {
                // A failed join offers close or retry through a dialog.
                showCreateRoomFailedDialog();
            }
        }

        // Sets the title from the reserved scene info and the mic box from the own seat entry, in
        // the same way as onSceneChange and onSeatStateChange.
        private void displayCurrentLink(RoomResultReserved resultReserved) {
            if (resultReserved != null) {
                if (resultReserved.getSceneInfo() != null) {
                    actTeachRoomTitleDescMv.setContent(resultReserved.getSceneInfo().getRollingText());
                    GlideUtils.showImage(actTeachRoomTitleLogoIv, getThisActivity(), resultReserved.getSceneInfo().getLogoUrl());
                }
                if (resultReserved.getSeatInfo() != null) {
                    for (RoomSeatState seatState : resultReserved.getSeatInfo()) {
                        if (seatState.getUserID() == mCurrentUserId) {
                            changeMicState(seatState.getSeat() == 0, seatState.getLock() == 0, true);
                            break;
                        }
                    }

                }
            }
        }

        // On success a seat above 0 means speaking, so the box is unchecked with the open-mic
        // toast and the seat is stored. Seat 3 stores 3 for the own id. On failure the member list
        // is refreshed so getSeat works from current seats.
        @Override
        public void onSelfChangeSeatState(int result, VideoRoomResultInfo resultInfo) {
            Logger.logD("tag_room", "onSelfChangeSeatState->result:" + result + "->resultInfo:" + resultInfo);
            mIsIdle = true;
            if (result == 0) {
                changeMicState(resultInfo.getUserSeat() > 0 ? false : true, false, false);
                if (resultInfo.getUserSeat() > 0) {
                    showToastView(R.string.video_room_state_open_mic);
                } else {
                    showToastView(R.string.video_room_state_close_mic);
                }
                mUserSeats.put(mCurrentUserId, resultInfo.getUserSeat());
            } else {
                if (!mRoomOperationChangeSeat) {
                    showToastView(mIsMicOpen ? R.string.video_room_state_close_mic_error : R.string.video_room_state_open_mic_error);
                }
                consultRoomManager.getRoomMember(mRoomId, mSelfStateChangeListener);
            }
            mRoomOperationChangeSeat = false;
        }

        // A kick-off has already torn the room down, so its exit reply is ignored. Otherwise the
        // title is cleared and a successful exit removes every view and entry before rejoining or
        // leaving.
        @Override
        public void onSelfExitRoom(int result, VideoRoomResultInfo resultInfo) {
            Logger.logD("tag_room", "onSelfExitRoom->result:" + result + "->resultInfo:" + resultInfo);
            mIsIdle = true;
            if (mFlagKickOff) {
                return;
            }
            actTeachRoomTitleLogoIv.setImageResource(0);
            actTeachRoomTitleDescMv.setContent("");
            dismissExitProgress();
            if (result == 0) {
                actTeachRoomSmallVideoLl.removeAllViews();
                mVideoInfoMap.clear();
                // Removes the surfaces from the inner holder first, then the holder itself.
                if (actTeachRoomBigVideoRl.getChildAt(0) != null) {
                    ((FrameLayout) actTeachRoomBigVideoRl.getChildAt(0)).removeAllViews();
                }
                actTeachRoomBigVideoRl.removeAllViews();
                actTeachRoomBigVideoRl.setTag(null);
                mFlagInRoom = false;
                if (mIsExitForReJoin) {
                    joinRoom(mAppointmentInfo.getExtendsInfo().getRoomId());
                } else {
                    exitRoomDeal();
                }
            } else {
                // Failure shows the exit error toast with the result code and leaves the room
                // state as it was.
                ToastUtils.showShort(getString(R.string.video_room_state_exist_room_failed, result));
            }
        }

        // Success stores the new av type and refreshes capture and tile states. Failure shows the
        // code padded to three digits, so 7 shows as "007".
        @Override
        public void onSelfChangeAVType(int result, VideoRoomResultInfo resultInfo) {
            mIsIdle = true;
            Logger.logD("tag_room", "onSelfChangeAVType-->resultInfo:" + resultInfo);
            if (result == 0) {
                mCurrentAvType = resultInfo.getAvType();
                switchAvModeView();
            } else {
                showToastView(String.format("%03d", result) + getString(R.string.video_room_exception_change_av_mode));
            }
        }

        // Member list replies only refresh seats. They are requested after a failed seat change.
        @Override
        public void onSelfGetRoomMember(int result, VideoRoomResultInfo resultInfo) {
            Logger.logD("tag_room", "onSelfGetRoomMember-->result:" + result + "-->resultInfo:" + resultInfo);
            if (result == 0 && resultInfo != null) {
                updateMemberSeat(resultInfo.getMemberList());
            }
        }

        // For each stream id, the local entry of that user and type is found. Unknown streams are
        // skipped, and a zero id or the own id is not displayed.
        @Override
        public void onSelfVideoSubscribe(int result, VideoRoomResultInfo resultInfo) {
            Logger.logD("tag_room", TAG + "->onSelfVideoSubscribe()->resultInfo:" + resultInfo);
            if (resultInfo == null) return;
            if (result == 0) {
                if (resultInfo.getSsrcList() != null) {
                    for (VideoInfo videoInfo : resultInfo.getSsrcList()) {
                        int userId = videoInfo.getUseId();
                        // 三方视频的用户id带有前缀，取余还原
                        if (videoInfo.getType() == 3) {
                            userId = videoInfo.getUseId() % 10000000;
                        }
                        VideoInfo tempVideoInfo = getVideoInfo(userId, videoInfo.getType());
                        Logger.logD("tag_room", TAG + "->onSelfVideoSubscribe()->videoInfo:" + videoInfo + ", tempVideoInfo:" + tempVideoInfo);
                        if (tempVideoInfo == null) {
                            continue;
                        }
                        // The own-id check uses the raw id from the reply, before the modulo
                        // applied to type 3.
                        if (videoInfo.getSsrc() != 0L && videoInfo.getUseId() != mCurrentUserId) {
                            tempVideoInfo.setSsrc(videoInfo.getSsrc());
                            setVideoDisPlay(tempVideoInfo);
                        }
                    }
                }
            }
        }

        // Success with an earlier customer service user (id not -100) first removes that user's
        // first small tile and its map entry, then stores the new id. Result 22 shows the
        // no-service toast.
        @Override
        public void onSelfSeekHelp(int result, VideoRoomResultInfo roomResultInfo) {
            Logger.logD("tag_room", TAG + "->onSelfSeekHelp()->：result:" + result + " ,roomResultInfo:" + roomResultInfo);
            if (result == 0 && roomResultInfo != null) {
                if (mCustomerServiceId != -100) {
                    for (int i = 0; i < actTeachRoomSmallVideoLl.getChildCount(); i++) {
                        VideoTagInfo navideoTagInfo = (VideoTagInfo) actTeachRoomSmallVideoLl.getChildAt(i).getTag();
                        Logger.logD("tag_room", "callServicePersonnel->navideoTagInfo.getType()me:" + navideoTagInfo.getUserId() + ",videoTagInfo.getType() :" + navideoTagInfo.getType());
                        if (navideoTagInfo.getUserId() == mCustomerServiceId) {
                            actTeachRoomSmallVideoLl.removeView(actTeachRoomSmallVideoLl.getChildAt(i));
                            mVideoInfoMap.remove(navideoTagInfo);
                            break;
                        }
                    }
                }
                mCustomerServiceId = roomResultInfo.getUserID();
            }
            if (result == 22) {
                showHelpToastView(R.string.video_room_no_customer_service, false);
            }
        }

        // Only success shows the thanks toast.
        @Override
        public void onSelfEvaluatesSeekHelp(int result, VideoRoomResultInfo roomResultInfo) {
            Logger.logD("tag_room", TAG + "->onSelfEvaluatesSeekHelp()->：result:" + result + " ,roomResultInfo:" + roomResultInfo);
            if (result == 0) {
                showHelpToastView(R.string.consult_help_thanks_evaluation, true);
            }
        }
    };

    /**
     * Receives changes made by other members or by the room.
     */
    private VideoRoomInterface.OnRoomMemberStateChangeListener onRoomMemberStateChangeListener = new VideoRoomInterface.OnRoomMemberStateChangeListener() {

        // Ignores user types 11 and 12. The rest are subscribed for their camera and given a seat
        // entry. Type 4 only gets a map entry with no view, and other types get a tile, a toast
        // and a video state.
        @Override
        public void onMemberJoinRoom(VideoRoomResultInfo roomResultInfo) {
            Logger.logD("tag_room", TAG + "->onMemberJoinRoom-->roomResultInfo:" + roomResultInfo);
            if (roomResultInfo == null) {
                return;
            }
            int userId = roomResultInfo.getUserID();
            byte userType = roomResultInfo.getUserType();
            if (userType == 11 || userType == 12) {
                return;
            }
            if (userType == 2) {
                // Type 2 joins count only when the appointment has no apply doctor list (size 0)
                // or the user is on it.
                boolean isApplyDoctor = LibCollections.size(mAppointmentInfo.getApplyDoctorInfoList()) == 0;
                for (int i = 0; i < LibCollections.size(mAppointmentInfo.getApplyDoctorInfoList()); i++) {
                    if (userId == mAppointmentInfo.getApplyDoctorInfoList().get(i).getDoctorUserId()) {
                        isApplyDoctor = true;
                        break;
                    }
                }
                if (!isApplyDoctor) {
                    return;
                }
            }
            // A rejoining user is no longer treated as hidden.
            mCompereMap.remove(userId);
            getMemberInfo(userType, userId);
            mUserSeats.put(userId, roomResultInfo.getUserSeat());
            VideoRoomMember videoRoomMember = new VideoRoomMember();
            videoRoomMember.setUserId(userId);
            videoRoomMember.setUserName(roomResultInfo.getUserName());
            videoRoomMember.setUserType(userType);
            videoRoomMember.setVideoType(0);
            consultRoomManager.videoSubscribe(videoRoomMember, mSelfStateChangeListener);
            if (userType == 4) {
                initVideoInfo(videoRoomMember, 0);
            } else {
                setMemberVideo(videoRoomMember);
                showMemberJoinRoomToast(roomResultInfo, videoRoomMember);
                // av type 1 gives state 3 and any other av type gives state 2.
                int videoState = roomResultInfo.getAvType() == 1 ? 3 : 2;
                setVideoState(userId, videoState);
                VideoInfo videoInfo = getVideoInfo(userId, 0);
                if (videoInfo != null) {
                    videoInfo.setVideoState(videoState);
                }
            }
        }

        // Replaces the tile of the same user and type, or a customer service tile of that type,
        // removing at most one before adding the new one. If the column was empty on entry, its
        // first tile then moves to the big container.
        private void setMemberVideo(VideoRoomMember videoRoomMember) {
            int childCount = actTeachRoomSmallVideoLl.getChildCount();
            for (int i = 0; i < childCount; i++) {
                VideoTagInfo smallTag = (VideoTagInfo) actTeachRoomSmallVideoLl.getChildAt(i).getTag();
                if ((smallTag.getUserId() == videoRoomMember.getUserId() && videoRoomMember.getVideoType() == smallTag.getType())
                        || (smallTag.getUserId() == mCustomerServiceId && videoRoomMember.getVideoType() == smallTag.getType())) {
                    actTeachRoomSmallVideoLl.removeView(actTeachRoomSmallVideoLl.getChildAt(i));
                    mVideoInfoMap.remove(smallTag);
                    break;
                }
            }
            addOtherVideo(videoRoomMember, videoRoomMember.getVideoType());
            if (childCount == 0) {
                switchVideoView(actTeachRoomSmallVideoLl.getChildAt(0));
            }
        }

        // If the leaver was presenting, the page-turn bands and the small column are reset. A
        // matching big stream also brings the column back. Seat and video cleanup happen only when
        // the user has entries and the room is joined.
        @Override
        public void onMemberExitRoom(VideoRoomResultInfo roomResultInfo) {
            if (roomResultInfo == null) {
                return;
            }
            if (mCurrentPptId == roomResultInfo.getUserID()) {
                adjustRoundsLayout(null);
                setSmallVideoVisibility(true);
                mCurrentPptId = 0;
            }
            VideoTagInfo bigVideoTagInfo = (VideoTagInfo) actTeachRoomBigVideoRl.getTag();
            if (bigVideoTagInfo != null && bigVideoTagInfo.getUserId() == roomResultInfo.getUserID()) {
                setSmallVideoVisibility(true);
            }
            if (LibCollections.isNotEmpty(getVideoInfos(roomResultInfo.getUserID())) && mFlagInRoom) {
                mUserSeats.remove(roomResultInfo.getUserID());
                // An exit reported for the own id is treated as a kick-off. Anyone else loses all
                // four video types.
                if (roomResultInfo.getUserID() != 0 && mCurrentUserId == roomResultInfo.getUserID()) {
                    kickOff();
                } else {
                    showMemberExitRoomToast(roomResultInfo.getUserID());
                    removeMember(roomResultInfo.getUserID(), 0, 1, 2, 3);
                }
            }
        }

        // Ignored outside the room and for user type 2.
        @Override
        public void onMemberChangeAvType(VideoRoomResultInfo roomResultInfo) {
            Logger.logD("tag_room", TAG + "->onMemberChangeAvType->roomResultInfo:" + roomResultInfo);
            Logger.logD("tag_room", TAG + "->onMemberChangeAvType->userId:" + roomResultInfo.getUserID() + ", avType:" + (int) roomResultInfo.getAvType() + ", mCurrentAvType:" + mCurrentAvType);
            if (!mFlagInRoom) {
                return;
            }
            if (roomResultInfo.getUserType() != 2) {
                memberChangeAvType(roomResultInfo.getUserID(), roomResultInfo.getAvType());
            }
        }

        // Applies an av type the room sets for this user.
        @Override
        public void onSpecialMemberChangeAVType(VideoRoomResultInfo roomResultInfo) {
            Logger.logD("tag_room", "onSpecialMemberChangeAVType-->roomResultInfo:" + roomResultInfo);
            if (roomResultInfo == null) {
                return;
            }
            changeSelfAvType(roomResultInfo.getAvType());
        }

        // Stops video and marks the room as left so a later reconnect can rejoin.
        @Override
        public void onShutDown(VideoRoomResultInfo roomResultInfo) {
            Logger.logD("tag_room", "onShutDown-->roomResultInfo:" + roomResultInfo);
            stopVideo();
            mFlagInRoom = false;
        }

        @Override
        public void onMemberSpeaking(VideoRoomResultInfo roomResultInfo) {
            Logger.logD("tag_room", TAG + "->onMemberSpeaking()->userId:" + roomResultInfo.getUserID() + ", seatState:" + roomResultInfo.getSeatSate());
            for (Map.Entry<VideoTagInfo, VideoInfo> entry : mVideoInfoMap.entrySet()) {
                int useId = entry.getValue().getUseId();
                int userId = entry.getKey().getUserId();
                // A missing seat counts as 0, and seatless users are always shown as silent.
                Byte seat = mUserSeats.get(userId);
                int seatValue = seat != null ? seat : 0;
                if (seatValue >= 1) {
                    // 座位号 n 对应发言状态中的第 n 位
                    int seatMask = 1 << (seatValue - 1);
                    // Seat 3 gives mask 4, so speaking state 5 (binary 101) shows seat 3 speaking,
                    // while seat 2 with mask 2 gives 5 & 2 = 0 and stays silent.
                    setVideoVoice(useId, (roomResultInfo.getSeatSate() & seatMask) == seatMask);
                } else {
                    setVideoVoice(useId, false);
                }
            }
        }

        // Stores every seat change. For the own id, seat 0 or below checks the box and enables it,
        // and the toast follows the resulting box state.
        @Override
        public void onMemberSeatStateChanged(VideoRoomResultInfo roomResultInfo) {
            Logger.logD("tag_room", TAG + "->onMemberSeatStateChanged()->userId:" + roomResultInfo.getUserID() + ", userSeat:" + (int) roomResultInfo.getUserSeat());
            mUserSeats.put(roomResultInfo.getUserID(), roomResultInfo.getUserSeat());
            if (roomResultInfo.getUserID() == mCurrentUserId) {
                changeMicState(roomResultInfo.getUserSeat() <= 0, true, false);
                showToastView(actTeachRoomMicCb.isChecked() ? R.string.video_room_state_close_mic_by_admin : R.string.video_room_state_open_mic_by_admin);
            }
        }

        @Override
        public void onRoomOperation(VideoRoomResultInfo roomResultInfo) {
            Logger.logD("tag_room", TAG + "->onRoomOperation()->roomResultInfo：" + roomResultInfo);
            if (roomResultInfo == null) {
                return;
            }
            roomOperation(roomResultInfo);
        }

        // 1 and 37 show the user's type 1 or type 3 stream big, mark the presenter and hide the
        // small column and bottom bar. 2 and 38 undo that. 15 and 16 start and stop a type 2 video
        // file. 33 reloads slide info and 34 resets the page-turn bands.
        private void roomOperation(VideoRoomResultInfo roomResultInfo) {
            switch (roomResultInfo.getOperation()) {
                case 1:
                    Logger.logD("tag_room", TAG + "->onRoomOperation()->屏幕共享");
                    mCurrentPptId = roomResultInfo.getUserID();
                    getSameScreenInfo();
                    operationScreenShare(roomResultInfo, 1);
                    setSmallVideoVisibility(false);
                    if (actTeachRoomBottomSm.isShown()) {
                        actTeachRoomBottomSm.slide();
                    }
                    break;
                case 2:
                    mCurrentPptId = 0;
                    adjustRoundsLayout(null);
                    Logger.logD("tag_room", TAG + "->onRoomOperation()->取消屏幕共享");
                    // Without a type 1 entry the case returns before the small column is restored.
                    if (getVideoInfo(roomResultInfo.getUserID(), 1) == null) {
                        return;
                    }
                    operationCancelScreenShare(roomResultInfo, 1);
                    setSmallVideoVisibility(true);
                    break;
                case 8:
                    operationMainScreen(roomResultInfo);
                    break;
                case 9:
                    operationKickOff(roomResultInfo);
                    break;
                case 10:
                    operationForbidSpeaking(roomResultInfo);
                    break;
                case 11:
                    operationRelieveSpeaking(roomResultInfo);
                    break;
                case 12:
                    operationHide(roomResultInfo);
                    break;
                case 13:
                    operationDisplay(roomResultInfo);
                    break;
                case 15:
                    adjustRoundsLayout(null);
                    Logger.logD("tag_room", TAG + "->onRoomOperation()->播放视频文件");
                    operationPlayVideoFile(roomResultInfo);
                    setSmallVideoVisibility(false);
                    if (actTeachRoomBottomSm.isShown()) {
                        actTeachRoomBottomSm.slide();
                    }
                    break;
                case 16:
                    getSameScreenInfo();
                    Logger.logD("tag_room", TAG + "->onRoomOperation()->停止播放视频文件");
                    VideoInfo tagertVideoInfo = getVideoInfo(roomResultInfo.getUserID(), 2);
                    Logger.logD("tag_room", TAG + "->onRoomOperation()->停止播放视频文件－>tagertVideoInfo:" + tagertVideoInfo);
                    if (tagertVideoInfo == null) {
                        return;
                    }
                    operationStopPlayVideoFile(roomResultInfo);
                    setSmallVideoVisibility(true);
                    break;
                case 33:
                    getSameScreenInfo();
                    break;
                case 34:
                    adjustRoundsLayout(null);
                    break;
                case 37:
                    Logger.logD("tag_room", TAG + "->onRoomOperation()->三方用户视频开启");
                    mCurrentPptId = roomResultInfo.getUserID();
                    getSameScreenInfo();
                    operationScreenShare(roomResultInfo, 3);
                    setSmallVideoVisibility(false);
                    if (actTeachRoomBottomSm.isShown()) {
                        actTeachRoomBottomSm.slide();
                    }
                    break;
                case 38:
                    Logger.logD("tag_room", TAG + "->onRoomOperation()->三方用户视频关闭");
                    if (getVideoInfo(roomResultInfo.getUserID(), 3) == null) {
                        return;
                    }
                    operationCancelScreenShare(roomResultInfo, 3);
                    setSmallVideoVisibility(true);
                    break;
                default:
                    break;
            }
        }

        // Brings the given user's stream of the given type to the big container, unless the user
        // is this one.
        private void operationMainScreen(VideoRoomResultInfo roomResultInfo) {
            if (roomResultInfo.getUserID() != mCurrentUserId) {
                judgeSwitchVideoView(roomResultInfo.getUserID(), roomResultInfo.getVideoType());
            }
        }

        // A kick-off of this user leaves the room. Anyone else is removed with all four video
        // types.
        private void operationKickOff(VideoRoomResultInfo roomResultInfo) {
            if (roomResultInfo.getUserID() == mCurrentUserId) {
                kickOff();
            } else {
                showMemberExitRoomToast(roomResultInfo.getUserID());
                removeMember(roomResultInfo.getUserID(), 0, 1, 2, 3);
            }
        }

        // Gives up the own seat. The flag suppresses the failure toast in the reply.
        private void operationForbidSpeaking(VideoRoomResultInfo roomResultInfo) {
            if (roomResultInfo.getUserID() == mCurrentUserId) {
                mRoomOperationChangeSeat = true;
                changeSeatState((byte) 0);
            }
        }

        // Retakes the lowest free seat, only when one of seats 1 to 9 is free.
        private void operationRelieveSpeaking(VideoRoomResultInfo roomResultInfo) {
            if (roomResultInfo.getUserID() == mCurrentUserId && getSeat() != 0) {
                mRoomOperationChangeSeat = true;
                changeSeatState(getSeat());
            }
        }

        // User type 8 is announced as customer service. Others are announced as assistants only if
        // already hidden once. The camera view goes but the map entry stays, and the id is
        // recorded as hidden.
        private void operationHide(VideoRoomResultInfo roomResultInfo) {
            Logger.logD("tag_room", TAG + "->operationDisplay()->operationHide->roomResultInfo:" + getUserType(roomResultInfo));
            if (getUserType(roomResultInfo) == 8) {
                showToastView(getString(R.string.video_room_state_leave_room, getString(R.string.consult_help_customer_service_personnel)));
            } else if (getUserType(roomResultInfo) != 8 && mCompereMap.containsKey(roomResultInfo.getUserID())) {
                showToastView(getString(R.string.video_room_state_leave_room, getString(R.string.consult_room_doctor_assistant)));
            }
            removeVideo(roomResultInfo.getUserID(), 0);
            mCompereMap.put(roomResultInfo.getUserID(), roomResultInfo.getUserID());
        }

        // Returns the user type of the first entry with this id, of any video type, or 0 when none
        // matches.
        public int getUserType(VideoRoomResultInfo roomResultInfo) {
            for (VideoInfo videoInfo : mVideoInfoMap.values()) {
                if (roomResultInfo.getUserID() == videoInfo.getUseId()) {
                    return videoInfo.getUserType();
                }
            }
            return 0;
        }

        // Clears the hide flag on the camera key itself, which getVideoInfo and the tiles share.
        // With no big video the stream goes big at full quality, otherwise it goes small at low
        // quality. The first tile is promoted when no other visible stream is counted.
        private void operationDisplay(VideoRoomResultInfo roomResultInfo) {
            Logger.logD("tag_room", TAG + "->operationDisplay()->roomResultInfo:" + getUserType(roomResultInfo));
            if (getUserType(roomResultInfo) == 8) {
                showToastView(getString(R.string.video_room_state_entered_room, getString(R.string.consult_help_customer_service_personnel)));
            } else {
                showToastView(getString(R.string.video_room_state_entered_room, getString(R.string.consult_room_doctor_assistant)));
            }
            for (Map.Entry<VideoTagInfo, VideoInfo> entry : mVideoInfoMap.entrySet()) {
                VideoTagInfo videoTagInfo = entry.getKey();
                if (videoTagInfo.getUserId() == roomResultInfo.getUserID() && videoTagInfo.getType() == 0) {
                    videoTagInfo.setHide(false);
                }
            }
            VideoInfo videoInfo = getVideoInfo(roomResultInfo.getUserID(), 0);
            if (videoInfo == null) {
                return;
            }
            if ((VideoTagInfo) actTeachRoomBigVideoRl.getTag() == null) {
                setVideoQuality(videoInfo, false);
                initBigVideo(videoInfo, 0);
            } else if (getShowVideoMemberCount() < 1) {
                setVideoQuality(videoInfo, true);
                addSmallVideo(videoInfo, 0);
                switchVideoView(actTeachRoomSmallVideoLl.getChildAt(0));
            } else {
                setVideoQuality(videoInfo, true);
                addSmallVideo(videoInfo, 0);
            }
            // Re-enables auto adjust and forces a resize, then rebinds the stream to its surface.
            mEnableAutoAdjust = true;
            mInitiativeAdjust = true;
            getLMVideoMgr().resetDisplayVideoView(videoInfo.getSsrc(), videoInfo.getGlSurfaceView(), videoInfo.getRendererGui());
        }

        // Builds a type 2 member whose user type comes from the host's camera entry, or 3 without
        // one. Any other non-camera presenter's camera is cleared first, then the file stream is
        // subscribed, shown and moved to the big container.
        private void operationPlayVideoFile(VideoRoomResultInfo roomResultInfo) {
            if (!mFlagInRoom) {
                return;
            }
            VideoRoomMember videoRoomMember = new VideoRoomMember();
            videoRoomMember.setUserId(roomResultInfo.getUserID());
            videoRoomMember.setUserName(roomResultInfo.getUserName());
            VideoInfo hostVideoInfo = getVideoInfo(roomResultInfo.getUserID(), 0);
            videoRoomMember.setUserType(hostVideoInfo == null ? 3 : hostVideoInfo.getUserType());
            videoRoomMember.setVideoType(2);
            removeMemberView();
            consultRoomManager.videoSubscribe(videoRoomMember, mSelfStateChangeListener);
            setMemberVideo(videoRoomMember);
            int videoState = roomResultInfo.getAvType() == 1 ? 3 : 2;
            setVideoState(roomResultInfo.getUserID(), videoState);
            VideoInfo videoInfo = getVideoInfo(roomResultInfo.getUserID(), 2);
            if (videoInfo != null) {
                videoInfo.setVideoState(videoState);
            }
            judgeSwitchVideoView(roomResultInfo.getUserID(), 2);
        }

        // Removes the file stream and shows the user's camera big again.
        private void operationStopPlayVideoFile(VideoRoomResultInfo roomResultInfo) {
            if (mFlagInRoom) {
                removeMember(roomResultInfo.getUserID(), 2);
                judgeSwitchVideoView(roomResultInfo.getUserID(), 0);
            }
        }

        // Same flow as the video file for type 1 or 3. The user type comes from an existing entry
        // of that type, or 3 if there is none.
        private void operationScreenShare(VideoRoomResultInfo roomResultInfo, int type) {
            VideoRoomMember videoRoomMember = new VideoRoomMember();
            videoRoomMember.setUserId(roomResultInfo.getUserID());
            videoRoomMember.setUserName(roomResultInfo.getUserName());
            VideoInfo oldVideoInfo = getVideoInfo(roomResultInfo.getUserID(), type);
            videoRoomMember.setUserType(oldVideoInfo == null ? 3 : oldVideoInfo.getUserType());
            videoRoomMember.setVideoType(type);
            removeMemberView();
            consultRoomManager.videoSubscribe(videoRoomMember, mSelfStateChangeListener);
            setMemberVideo(videoRoomMember);
            int videoState = roomResultInfo.getAvType() == 1 ? 3 : 2;
            setVideoState(roomResultInfo.getUserID(), videoState);
            VideoInfo videoInfo = getVideoInfo(roomResultInfo.getUserID(), type);
            if (videoInfo != null) {
                videoInfo.setVideoState(videoState);
            }
            judgeSwitchVideoView(roomResultInfo.getUserID(), type);
        }

        // Removes the given stream type and switches the big container back to the user's camera.
        private void operationCancelScreenShare(VideoRoomResultInfo roomResultInfo, int type) {
            if (mFlagInRoom) {
                removeMember(roomResultInfo.getUserID(), type);
                judgeSwitchVideoView(roomResultInfo.getUserID(), 0);
            }
        }

        @Override
        public void onRoomSeekHelpEnd(VideoRoomResultInfo roomResultInfo) {
        }
    };

    /**
     * The type label ends with a full-width colon, matching the rest of the Chinese interface.
     */
    public void setUserBigVideoInfo(VideoInfo videoInfo) {
        actTeachRoomUserNameTv.setText(videoInfo.getUseName());
        actTeachRoomUserHospitalTv.setText(videoInfo.getHospitalName());
        actTeachRoomUserTypeTv.setText(TeachUtils.getUserTypeTitle(videoInfo.getUserType()) + "：");
    }

    /**
     * State 1 shows the bad icon, 2 the general icon and anything else the good icon. With
     * getNetState a loss of 0.3 gives 2 and the general icon.
     */
    public void setBigVideoSignal(int mriaiNetWorkState) {
        if (mriaiNetWorkState == 1) {
            actTeachRoomNetworkStateIv.setImageResource(R.drawable.ic_big_video_signal_bad);
        } else if (mriaiNetWorkState == 2) {
            actTeachRoomNetworkStateIv.setImageResource(R.drawable.ic_big_video_signal_general);
        } else {
            actTeachRoomNetworkStateIv.setImageResource(R.drawable.ic_big_video_signal_good);
        }
    }


    /**
     * Does nothing while no big video exists. The big user's icon is set in the overlay, and
     * anyone else's on their first small tile.
     */
    private void setVideoSignal(int userId, int mriaiNetWorkState) {
        VideoTagInfo videoTagInfo = (VideoTagInfo) actTeachRoomBigVideoRl.getTag();
        if (videoTagInfo == null) {
            return;
        }
        if (videoTagInfo.getUserId() != userId) {
            for (int i = 0; i < actTeachRoomSmallVideoLl.getChildCount(); i++) {
                VideoTagInfo tag = (VideoTagInfo) actTeachRoomSmallVideoLl.getChildAt(i).getTag();
                if (tag != null && tag.getUserId() == userId) {
                    ((SmallTeachVideoView) actTeachRoomSmallVideoLl.getChildAt(i)).setSignal(mriaiNetWorkState);
                    break;
                }
            }
        } else {
            setBigVideoSignal(mriaiNetWorkState);
        }
    }

    /**
     * av type 0 means video (state 2), anything else voice (state 3). Switching to video displays
     * the stream if its id is known, otherwise it subscribes the camera again. The big overlay and
     * the first small tile of the user are updated.
     */
    private void memberChangeAvType(int userId, int avType) {
        Logger.logD("tag_room", TAG + "->memberChangeAvType()->userId:" + userId + ", remoteAvType:" + avType);
        int videoState;
        if (avType == 0) {
            videoState = 2;
        } else {
            videoState = 3;
        }
        VideoInfo videoInfo = getVideoInfo(userId, 0);
        if (videoInfo == null) {
            return;
        }
        videoInfo.setVideoState(videoState);
        if (avType == 0) {
            if (videoInfo.getSsrc() != 0L) {
                setVideoDisPlay(videoInfo);
            } else {
                VideoRoomMember videoRoomMember = new VideoRoomMember();
                videoRoomMember.setUserId(userId);
                videoRoomMember.setVideoType(0);
                consultRoomManager.videoSubscribe(videoRoomMember, mSelfStateChangeListener);
            }
        }
        VideoTagInfo videoTagTnfo = (VideoTagInfo) actTeachRoomBigVideoRl.getTag();
        if (videoTagTnfo != null && videoTagTnfo.getUserId() == userId) {
            setBigVideoState(videoState);
        }
        for (int i = 0; i < actTeachRoomSmallVideoLl.getChildCount(); i++) {
            VideoTagInfo smallTag = (VideoTagInfo) actTeachRoomSmallVideoLl.getChildAt(i).getTag();
            if (smallTag.getUserId() == userId) {
                ((SmallTeachVideoView) actTeachRoomSmallVideoLl.getChildAt(i)).setRoomState(mCurrentAvType, videoState);
                break;
            }
        }
    }

    public void setShowBigVideoVoice(boolean isShow) {
        actTeachRoomVoiceStateIv.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Updates both the big overlay and the first small tile of the user, if either matches.
     */
    private void setVideoVoice(int userId, boolean isShow) {
        VideoTagInfo videoTagTnfo = (VideoTagInfo) actTeachRoomBigVideoRl.getTag();
        if (videoTagTnfo != null && videoTagTnfo.getUserId() == userId) {
            setShowBigVideoVoice(isShow);
        }
        for (int i = 0; i < actTeachRoomSmallVideoLl.getChildCount(); i++) {
            VideoTagInfo smallTag = (VideoTagInfo) actTeachRoomSmallVideoLl.getChildAt(i).getTag();
            if (smallTag.getUserId() == userId) {
                SmallTeachVideoView smallTeachVideoView = (SmallTeachVideoView) actTeachRoomSmallVideoLl.getChildAt(i);
                smallTeachVideoView.setShowVoice(isShow);
                break;
            }
        }
    }

    /**
     * Updates the big overlay when the user is big, otherwise the first small tile of that user,
     * never both.
     */
    private void setVideoState(int userId, int videoState) {
        VideoTagInfo videoTagTnfo = (VideoTagInfo) actTeachRoomBigVideoRl.getTag();

        if (videoTagTnfo != null && videoTagTnfo.getUserId() == userId) {
            setBigVideoState(videoState);
        } else {
            for (int i = 0; i < actTeachRoomSmallVideoLl.getChildCount(); i++) {
                VideoTagInfo smallTag = (VideoTagInfo) actTeachRoomSmallVideoLl.getChildAt(i).getTag();
                if (smallTag.getUserId() == userId) {
                    ((SmallTeachVideoView) actTeachRoomSmallVideoLl.getChildAt(i)).setRoomState(mCurrentAvType, videoState);
                    break;
                }
            }
        }
    }

    /**
     * Reapplies stored states after the own av type changes. Small tiles in state 1 or 4 keep
     * their look.
     */
    private void setAllVideoState() {
        VideoTagInfo bigVideoTagInfo = (VideoTagInfo) actTeachRoomBigVideoRl.getTag();
        VideoInfo bigVideoInfo = null;
        if (bigVideoTagInfo != null) {
            bigVideoInfo = getVideoInfo(bigVideoTagInfo.getUserId(), bigVideoTagInfo.getType());
        }
        if (bigVideoInfo != null) {
            setBigVideoState(bigVideoInfo.getVideoState());
        }
        for (int i = 0; i < actTeachRoomSmallVideoLl.getChildCount(); i++) {
            VideoTagInfo smallTag = (VideoTagInfo) actTeachRoomSmallVideoLl.getChildAt(i).getTag();
            if (smallTag != null) {
                VideoInfo videoInfo = getVideoInfo(smallTag.getUserId(), smallTag.getType());
                if (videoInfo != null) {
                    int videoState = videoInfo.getVideoState();
                    if (videoState == 1 || videoState == 4) {
                        continue;
                    }
                    ((SmallTeachVideoView) actTeachRoomSmallVideoLl.getChildAt(i)).setRoomState(mCurrentAvType, videoState);
                }
            }
        }
    }

    /**
     * 1 shows the big container, 2 only logs the mode, 3 changes nothing, and any other state such
     * as 0 or 4 hides the container.
     */
    private void setBigVideoState(int viewState) {
        switch (viewState) {
            case 1:
                actTeachRoomBigVideoRl.setVisibility(View.VISIBLE);
                break;
            case 2:
                if (mCurrentAvType == 1) {
                    Logger.logD("tag_room", TAG + "语音模式开启");
                } else {
                    Logger.logD("tag_room", TAG + "语音模式关闭");
                }
                break;
            case 3:
                break;
            default:
                actTeachRoomBigVideoRl.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Clears everything tied to a session before rejoining, so the next join rebuilds the map and
     * picks a new big video.
     */
    private void resetState() {
        ConsultRoomUtils.clearAllTimer(mTimers);
        mIsMicOpen = false;
        mVideoInfoMap.clear();
        mUserSeats.clear();
        mStateSpeaker = 1;
        actTeachRoomBigVideoRl.setTag(null);
        actTeachRoomBigVideoRl.removeAllViews();
        actTeachRoomSmallVideoLl.removeAllViews();
        actTeachRoomBigVideoInfoRl.setVisibility(View.GONE);
        setVideoState(mCurrentUserId, 2);
    }

    /**
     * The first pass puts the first member in list order with bit 64, 1 or 16 big; bit 1 also
     * marks the presenter, and 64 and 1 load slide info. Without such a member, the first with bit
     * 2 goes big. The last pass records seats and adds the remaining streams of every member
     * except user type 2.
     */
    private void addVideos(List<VideoRoomMember> videoRoomMembers) {
        for (VideoRoomMember videoRoomMember : videoRoomMembers) {
            Logger.logD("tag_room", TAG + "->videoRoomMember()->userId:" + videoRoomMember.getUserId() + ", videoType:" + videoRoomMember.getVideoType());
            if (isSameStatus(videoRoomMember.getStatus(), 64)) {
                addBigVideo(videoRoomMember);
                setSmallVideoVisibility(false);
                getSameScreenInfo();
                break;
            }
            if (isSameStatus(videoRoomMember.getStatus(), 1)) {
                mCurrentPptId = videoRoomMember.getUserId();
                addBigVideo(videoRoomMember);
                setSmallVideoVisibility(false);
                getSameScreenInfo();
                break;
            }
            if (isSameStatus(videoRoomMember.getStatus(), 16)) {
                addBigVideo(videoRoomMember);
                setSmallVideoVisibility(false);
                break;
            }
        }
        if (actTeachRoomBigVideoRl.getTag() == null) {
            for (VideoRoomMember videoRoomMember : videoRoomMembers) {
                if (isSameStatus(videoRoomMember.getStatus(), 2)) {
                    addBigVideo(videoRoomMember);
                    break;
                }
            }
        }
        for (VideoRoomMember videoRoomMember : videoRoomMembers) {
            int userType = videoRoomMember.getUserType();
            if (userType == 4) {
                showToastView(getString(R.string.video_room_state_entered_room, getString(R.string.consult_room_doctor_assistant)));
            }
            if (userType != 2) {
                mUserSeats.put(videoRoomMember.getUserId(), videoRoomMember.getSeat());
                VideoTagInfo bigVideoTagInfo = (VideoTagInfo) actTeachRoomBigVideoRl.getTag();
                // For the big member only the stream not already big is added: the camera if a
                // non-camera stream is big, otherwise the type 1 or 2 stream. A member who goes
                // big with bit 1 gets only their camera added small.
                if (bigVideoTagInfo != null && videoRoomMember.getUserId() == bigVideoTagInfo.getUserId()) {
                    if (bigVideoTagInfo.getType() != 0) {
                        addOtherVideo(videoRoomMember, 0);
                    } else {
                        if (isSameStatus(videoRoomMember.getStatus(), 1)) {
                            addOtherVideo(videoRoomMember, 1);
                        } else if (isSameStatus(videoRoomMember.getStatus(), 16)) {
                            addOtherVideo(videoRoomMember, 2);
                        }
                    }
                } else {
                    addOtherVideo(videoRoomMember, 0);
                    if (isSameStatus(videoRoomMember.getStatus(), 1)) {
                        addOtherVideo(videoRoomMember, 1);
                    } else if (isSameStatus(videoRoomMember.getStatus(), 16)) {
                        addOtherVideo(videoRoomMember, 2);
                    }
                }
            }
        }
    }

    /**
     * Linear scan of the map by user id and type, which returns null when nothing matches.
     */
    private VideoInfo getVideoInfo(int userId, int type) {
        Logger.logD("tag_room", TAG + "->getVideoInfo()->userId:" + userId + ", videoType:" + type);
        for (Map.Entry<VideoTagInfo, VideoInfo> entry : mVideoInfoMap.entrySet()) {
            if (entry.getKey().getUserId() == userId && entry.getKey().getType() == type) {
                return entry.getValue();
            }
        }
        return null;
    }

    /**
     * Collects every video type of one user, in map order.
     */
    private List<VideoInfo> getVideoInfos(int userId) {
        List<VideoInfo> videoInfos = new ArrayList<>();
        for (Map.Entry<VideoTagInfo, VideoInfo> entry : mVideoInfoMap.entrySet()) {
            if (entry.getKey().getUserId() == userId) {
                videoInfos.add(entry.getValue());
            }
        }
        return videoInfos;
    }

    private void removeVideoInfo(int userId, int videoType) {
        VideoTagInfo videoTagInfo = getVideoTagInfo(userId, videoType);
        if (videoTagInfo != null) {
            mVideoInfoMap.remove(videoTagInfo);
        }
    }

    private List<VideoTagInfo> getVideoTagInfos(int userId) {
        List<VideoTagInfo> videoTagInfos = new ArrayList<>();
        for (Map.Entry<VideoTagInfo, VideoInfo> entry : mVideoInfoMap.entrySet()) {
            if (entry.getKey().getUserId() == userId) {
                videoTagInfos.add(entry.getKey());
            }
        }
        return videoTagInfos;
    }

    /**
     * Returns the stored key object itself. Tiles use it as their tag, so setHide on it changes
     * the map key and the tag together.
     */
    private VideoTagInfo getVideoTagInfo(int userId, int type) {
        for (Map.Entry<VideoTagInfo, VideoInfo> entry : mVideoInfoMap.entrySet()) {
            if (entry.getKey().getUserId() == userId && entry.getKey().getType() == type) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * Builds the own camera entry with state 2 and a new renderer. It goes big only when no other
     * visible stream is counted, and small otherwise.
     */
    private void addSelfVideo() {
        GLSurfaceView glSurfaceView = new GLSurfaceView(this);
        MyVideoRendererGui myVideoRendererGui = new MyVideoRendererGui(glSurfaceView, this);
        VideoInfo videoInfo = new VideoInfo();
        videoInfo.setVideoState(2);
        videoInfo.setUseId(mCurrentUserId);
        videoInfo.setUserType(mUserType);
        if (mUserType == 7) {
            videoInfo.setUseName(getString(R.string.consult_room_patient_family));
        } else {
            if (currentBaseInfo != null) {
                videoInfo.setUseName(currentBaseInfo.getRealName());
                videoInfo.setHospitalName(currentBaseInfo.getHospitalName());
            }
        }
        videoInfo.setGlSurfaceView(glSurfaceView);
        videoInfo.setRendererGui(myVideoRendererGui);
        videoInfo.setType(0);
        VideoTagInfo videoTagInfo = new VideoTagInfo(mCurrentUserId, 0);
        Logger.logD("tag_room", TAG + "mVideoInfoMap" + videoInfo.toString());
        mVideoInfoMap.put(videoTagInfo, videoInfo);
        Logger.logD("tag_room", TAG + "-->addSelfVideo()-->" + videoInfo.toString());
        if (getShowVideoMemberCount() < 1) {
            initBigVideo(videoInfo, 0);
        } else {
            addSmallVideo(videoInfo, 0);
        }
    }

    /**
     * Counts entries of other users that are either not hidden or of type 1, 2 or 3, which count
     * even when hidden. A map holding self/0, a hidden A/0 and A/1 counts 1.
     */
    private int getShowVideoMemberCount() {
        if (LibCollections.isEmpty(mVideoInfoMap)) {
            return 0;
        }
        int count = 0;
        VideoTagInfo videoTagInfo;
        for (Map.Entry<VideoTagInfo, VideoInfo> entry : mVideoInfoMap.entrySet()) {
            videoTagInfo = entry.getKey();
            if (mCurrentUserId != videoTagInfo.getUserId() && (!videoTagInfo.isHide() || entry.getKey().getType() == 1
                    || entry.getKey().getType() == 2 || entry.getKey().getType() == 3)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Always creates the entry. A view is added only without bit 8, or with bits 16, 1 and 64 all
     * set. Status 9 (8|1) therefore gets no view. The stream goes big when there is no big video,
     * otherwise small.
     */
    private void addOtherVideo(VideoRoomMember videoRoomMember, int type) {
        Logger.logD("tag_room", TAG + "->addOtherVideo()->videoRoomMember:" + videoRoomMember + "   videoType->" + type);
        initVideoInfo(videoRoomMember, type);
        if (!isSameStatus(videoRoomMember.getStatus(), 8) || (isSameStatus(videoRoomMember.getStatus(), 16) &&
                isSameStatus(videoRoomMember.getStatus(), 1) && isSameStatus(videoRoomMember.getStatus(), 64))) {
            VideoInfo videoInfo = getVideoInfo(videoRoomMember.getUserId(), type);
            if ((VideoTagInfo) actTeachRoomBigVideoRl.getTag() == null) {
                initBigVideo(videoInfo, type);
            } else {
                addSmallVideo(videoInfo, type);
            }
            Logger.logD("tag_room", TAG + "->addOtherVideo()->member size:" + mVideoInfoMap.size());
        }
    }

    /**
     * The type comes from the first bit in the order 1, 16, 64, otherwise 0. Bit 8 blocks the big
     * view unless one of those three bits is set, so status 24 (8|16) still shows type 2 big.
     */
    private void addBigVideo(VideoRoomMember videoRoomMember) {
        int type = 0;
        if (isSameStatus(videoRoomMember.getStatus(), 1)) {
            type = 1;
        } else if (isSameStatus(videoRoomMember.getStatus(), 16)) {
            type = 2;
        } else if (isSameStatus(videoRoomMember.getStatus(), 64)) {
            type = 3;
        }
        initVideoInfo(videoRoomMember, type);
        if (!isSameStatus(videoRoomMember.getStatus(), 8)) {
            initBigVideo(getVideoInfo(videoRoomMember.getUserId(), type), type);
        } else if (isSameStatus(videoRoomMember.getStatus(), 16) ||
                isSameStatus(videoRoomMember.getStatus(), 1) || isSameStatus(videoRoomMember.getStatus(), 64)) {
            initBigVideo(getVideoInfo(videoRoomMember.getUserId(), type), type);
        }
    }

    /**
     * Each call adds a new FrameLayout holder to the big container. The surface is detached from
     * its old holder first, because a view can have only one parent. The tag and state follow the
     * given type.
     */
    private void initBigVideo(VideoInfo videoInfo, int type) {
        actTeachRoomBigVideoInfoRl.setVisibility(View.VISIBLE);
        FrameLayout bigVideoFl = new FrameLayout(this);
        bigVideoFl.setClipChildren(false);
        bigVideoFl.setClipToPadding(false);
        bigVideoFl.setBackgroundColor(getCompatColor(R.color.color_2f2f2f));
        actTeachRoomBigVideoRl.addView(bigVideoFl);
        if (videoInfo.getParentRl() != null) {
            videoInfo.getParentRl().removeAllViews();
        }
        videoInfo.setParentRl(bigVideoFl);
        bigVideoFl.addView(videoInfo.getGlSurfaceView());
        Logger.logI("tag_room", "initBigVideo-->videoInfo.getGlSurfaceView():" + videoInfo.getGlSurfaceView().getWidth() + "*" + videoInfo.getGlSurfaceView().getHeight());
        setUserBigVideoInfo(videoInfo);
        VideoTagInfo videoTagInfo = new VideoTagInfo(videoInfo.getUseId(), type);
        actTeachRoomBigVideoRl.setTag(videoTagInfo);
        setBigVideoState(videoInfo.getVideoState());
    }

    /**
     * Each entry gets its own surface and renderer. Doctor labels come from the cache, or are
     * written into this same VideoInfo when the fetch returns. Bit 8 of the status marks the key
     * hidden.
     */
    private void initVideoInfo(VideoRoomMember videoRoomMember, int type) {
        Logger.logD("tag_room", TAG + "->initVideoInfo()->videoRoomMember:" + videoRoomMember + ", videoType:" + type);
        GLSurfaceView glSurfaceView = new GLSurfaceView(this);
        MyVideoRendererGui myVideoRendererGui = new MyVideoRendererGui(glSurfaceView, this);
        VideoInfo videoInfo = new VideoInfo();
        int userId = videoRoomMember.getUserId();
        int userType = videoRoomMember.getUserType();
        videoInfo.setUseId(userId);
        videoInfo.setUserType(userType);
        videoInfo.setGlSurfaceView(glSurfaceView);
        videoInfo.setRendererGui(myVideoRendererGui);
        videoInfo.setType(type);
        videoInfo.setVideoState(videoRoomMember.getAvType() == 0 ? 2 : 3);
        if (userType == 6 || userType == 4 ||
                userType == 3 || userType == 1) {
            DoctorBaseInfo doctorBaseInfo = memberDoctorList.get(userId);
            if (doctorBaseInfo != null) {
                videoInfo.setHospitalName(doctorBaseInfo.getHospitalName());
                videoInfo.setUseName(doctorBaseInfo.getRealName());
            } else {
                doctorDataSource.getDoctorInfo(userId, new DefaultResultCallback<DoctorBaseInfo>() {
                    @Override
                    public void onSuccess(DoctorBaseInfo result, BaseResult baseResult) {
                        if (result == null) {
                            return;
                        }
                        memberDoctorList.put(userId, result);
                        videoInfo.setHospitalName(result.getHospitalName());
                        videoInfo.setUseName(result.getRealName());
                    }
                });
            }
        }
        VideoTagInfo videoTagInfo = new VideoTagInfo(userId, type);
        videoTagInfo.setHide(isSameStatus(videoRoomMember.getStatus(), 8));
        mVideoInfoMap.put(videoTagInfo, videoInfo);
    }

    /**
     * Moves the surface into a new tile whose tag is the stored map key. The surface is drawn as a
     * media overlay so it stays above the big surface. A tap switches to the tile only for video
     * states 0, 2 and 3.
     */
    private void addSmallVideo(VideoInfo videoInfo, int type) {
        Logger.logD("tag_room", TAG + "-->addSmallVideo()-->videoInfo.getParentRl()!=null:" + (videoInfo.getParentRl() != null));
        SmallTeachVideoView smallVideoView = new SmallTeachVideoView(this);
        if (videoInfo.getParentRl() != null) {
            videoInfo.getParentRl().removeAllViews();
        }
        videoInfo.setParentRl(smallVideoView.getViewSmallTeachVideoParentRl());
        smallVideoView.getViewSmallTeachVideoParentRl().addView(videoInfo.getGlSurfaceView());
        smallVideoView.removeSurfaceView(videoInfo.getParentRl());
        smallVideoView.setTag(getVideoTagInfo(videoInfo.getUseId(), type));
        smallVideoView.setSmallVideoClickListener(v -> {
            VideoTagInfo smallVideoTagInfo = (VideoTagInfo) v.getTag();
            Logger.logD("tag_room", "onSmallVideoClicked->smallVideoTagInfo:" + smallVideoTagInfo);
            VideoInfo smallVideoInfo = null;
            if (smallVideoTagInfo != null) {
                smallVideoInfo = getVideoInfo(smallVideoTagInfo.getUserId(), smallVideoTagInfo.getType());
            }
            if (smallVideoInfo == null) {
                return;
            }
            Logger.logD("tag_room", "onSmallVideoClicked->smallVideoInfo:" + smallVideoInfo);
            int videoState = smallVideoInfo.getVideoState();
            if (videoState == 0 || videoState == 2 || videoState == 3) {
                switchVideoView(v);
            }
        });
        smallVideoView.initSmallVideo(mCurrentAvType, videoInfo);
        videoInfo.getGlSurfaceView().setZOrderMediaOverlay(true);
        actTeachRoomSmallVideoLl.addView(smallVideoView);
        getMemberInfo(videoInfo.getUserType(), videoInfo.getUseId());
    }

    /**
     * Removes only views: the big holder when the big tag names this user and type, and any
     * matching small tile. Map entries stay in place.
     */
    private void removeVideo(int userId, int type) {
        Logger.logD("tag_room", TAG + "->removeVideo()->userId:" + userId + "，videoType:" + type);
        VideoTagInfo videoTagInfo = (VideoTagInfo) actTeachRoomBigVideoRl.getTag();
        VideoInfo videoInfo = null;
        if (videoTagInfo != null && videoTagInfo.getUserId() == userId && videoTagInfo.getType() == type) {
            videoInfo = getVideoInfo(videoTagInfo.getUserId(), videoTagInfo.getType());
        }
        if (videoInfo != null) {
            actTeachRoomBigVideoRl.removeView(videoInfo.getParentRl());
            actTeachRoomBigVideoRl.setTag(null);
            actTeachRoomBigVideoInfoRl.setVisibility(View.GONE);
        }
        for (int i = 0; i < actTeachRoomSmallVideoLl.getChildCount(); i++) {
            VideoTagInfo smllVideoTagInfo = (VideoTagInfo) actTeachRoomSmallVideoLl.getChildAt(i).getTag();
            Logger.logD("tag_room", TAG + "->removeVideo()->smllVideoTagInfo:" + smllVideoTagInfo);
            if (smllVideoTagInfo != null && smllVideoTagInfo.getUserId() == userId && smllVideoTagInfo.getType() == type) {
                actTeachRoomSmallVideoLl.removeView(actTeachRoomSmallVideoLl.getChildAt(i));
            }
        }
    }

    /**
     * Removes views, then entries, for each type given. Only the camera renderer is destroyed, and
     * the stored ratio of each stream is dropped. If the big slot ends up empty, or the column
     * still has tiles and the removed user was big, the first tile is promoted.
     */
    private void removeMember(int userId, int... types) {
        Logger.logD("tag_room", TAG + "->removeMember()->userId:" + userId + ", types:" + types);
        for (int type : types) {
            removeVideo(userId, type);
            VideoInfo videoInfo = getVideoInfo(userId, type);
            if (videoInfo != null) {
                if (type == 0) {
                    videoInfo.destoryRendererGui();
                }
                if (videoInfo.getSsrc() != 0L) {
                    mRatioMap.remove(videoInfo.getSsrc());
                }
                removeVideoInfo(userId, type);
            }
        }
        VideoTagInfo videoTagInfo = (VideoTagInfo) actTeachRoomBigVideoRl.getTag();
        if (videoTagInfo == null || (actTeachRoomSmallVideoLl.getChildCount() > 0 && userId == videoTagInfo.getUserId())) {
            SmallTeachVideoView smallTeachVideoView = (SmallTeachVideoView) actTeachRoomSmallVideoLl.getChildAt(0);
            if (smallTeachVideoView != null) {
                switchVideoView(smallTeachVideoView);
            }
        }
        Logger.logD("tag_room", TAG + "->removeMember()->member size:" + mVideoInfoMap.size());
        Logger.logD("tag_room", TAG + "->removeMember()->userId:" + userId + ", isMemberInRoom:" + isMemberInRoom(userId));
    }

    /**
     * In the background, or while a switch is running, the target is only remembered. Otherwise
     * the matching small tile is switched. When no tile matches, for example when the target is
     * already big, the busy flag is cleared and nothing moves.
     */
    private void judgeSwitchVideoView(int userId, int type) {
        if (!isActivityIsForeground()) {
            mBackgroundSwitchVideoInfo = getVideoInfo(userId, type);
            return;
        }
        Logger.logD("tag_room", TAG + "->judgeSwitchVideoView()->userId:" + userId + "," + "type:" + type + "," + "mIsSwitchIngVideo:" + mIsSwitchIngVideo);
        if (!mIsSwitchIngVideo) {
            mBackgroundSwitchVideoInfo = null;
            mIsSwitchIngVideo = true;
            boolean isFind = false;
            for (int i = 0; i < actTeachRoomSmallVideoLl.getChildCount(); i++) {
                VideoTagInfo smllVideoTagInfo = (VideoTagInfo) actTeachRoomSmallVideoLl.getChildAt(i).getTag();
                if (smllVideoTagInfo != null && smllVideoTagInfo.getUserId() == userId && smllVideoTagInfo.getType() == type) {
                    switchVideoView((SmallTeachVideoView) actTeachRoomSmallVideoLl.getChildAt(i));
                    isFind = true;
                    break;
                }
            }
            if (!isFind) {
                mIsSwitchIngVideo = false;
            }
        } else {
            mBackgroundSwitchVideoInfo = getVideoInfo(userId, type);
        }
    }

    /**
     * Swaps a tile with the big stream: the tile's stream goes big at full quality, and the
     * previous big stream moves into that tile with its tag at low quality. Without a big stream
     * the tile is removed. Both stream ratios are dropped so their next size callback resizes.
     */
    private void switchVideoView(View view) {
        if (view != null) {
            mIsSwitchIngVideo = true;
            setEnableSmallViews(false);
            VideoTagInfo videoTagInfo = (VideoTagInfo) view.getTag();
            VideoInfo videoInfo = getVideoInfo(videoTagInfo.getUserId(), videoTagInfo.getType());
            if (videoInfo == null || videoInfo.getGlSurfaceView() == null) {
                return;
            }
            if (videoInfo.getSsrc() != 0L) {
                mRatioMap.remove(videoInfo.getSsrc());
            }
            VideoInfo bigVideoInfo = null;
            VideoTagInfo bigVideoTagInfo = (VideoTagInfo) actTeachRoomBigVideoRl.getTag();
            if (bigVideoTagInfo != null) {
                bigVideoInfo = getVideoInfo(bigVideoTagInfo.getUserId(), bigVideoTagInfo.getType());
                if (bigVideoInfo != null && bigVideoInfo.getSsrc() != 0L) {
                    mRatioMap.remove(bigVideoInfo.getSsrc());
                }
            }
            actTeachRoomBigVideoRl.setTag(videoTagInfo);
            ((SmallTeachVideoView) view).removeSurfaceView(videoInfo.getParentRl());
            if (bigVideoInfo != null && bigVideoInfo.getGlSurfaceView() != null) {
                actTeachRoomBigVideoRl.removeView(bigVideoInfo.getParentRl());
                Logger.logD("tag_room", TAG + "->switchVideoView()->actTeachRoomBigVideoRl.removeView-->yes");
                ((SmallTeachVideoView) view).initSmallVideo(mCurrentAvType, bigVideoInfo);
                view.setTag(bigVideoTagInfo);
                setVideoQuality(bigVideoInfo, true);
            } else {
                Logger.logD("tag_room", TAG + "->switchVideoView()->actTeachRoomBigVideoRl.removeView-->no");
                actTeachRoomBigVideoInfoRl.setVisibility(View.VISIBLE);
                actTeachRoomSmallVideoLl.removeView(view);
            }
            setUserBigVideoInfo(videoInfo);
            setVideoQuality(videoInfo, false);
            setBigVideo(videoInfo);
        }
    }

    /**
     * Remote streams with a known id only. Small requests play state 1 and big requests play state
     * 0.
     */
    private void setVideoQuality(VideoInfo videoInfo, boolean isSmall) {
        if (videoInfo != null && videoInfo.getUseId() != mCurrentUserId && videoInfo.getSsrc() != 0L) {
            getLMVideoMgr().setPlayStreamState(videoInfo.getSsrc(), isSmall ? 1 : 0);
        }
    }

    /**
     * Lowest seat from 1 to 9 that no user holds, or 0 when all nine are taken. With seats 1, 2
     * and 4 held the result is 3.
     */
    private byte getSeat() {
        for (byte i = 1; i <= 9; i++) {
            if (mUserSeats.indexOfValue(i) < 0) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Auto adjust is off while the container is rebuilt around the new holder. The surface is
     * drawn below overlays, and the stream is rebound: the own one to capture, a remote one to
     * display with a forced resize. The switch then counts as done and a parked target is
     * replayed.
     */
    private void setBigVideo(VideoInfo videoInfo) {
        Logger.logD("tag_room", TAG + "->setBigVideo()->videoInfo:" + videoInfo);
        actTeachRoomBigVideoRl.setVisibility(View.VISIBLE);
        mEnableAutoAdjust = false;
        actTeachRoomBigVideoRl.removeAllViews();
        videoInfo.getGlSurfaceView().setZOrderMediaOverlay(false);
        actTeachRoomBigVideoRl.addView(videoInfo.getParentRl());
        mEnableAutoAdjust = true;
        setBigVideoState(videoInfo.getVideoState());
        setEnableSmallViews(true);
        if (videoInfo.getUseId() == mCurrentUserId) {
            getLMVideoMgr().resetCaptureVideoView(videoInfo.getGlSurfaceView(), videoInfo.getRendererGui());
        } else {
            mInitiativeAdjust = true;
            getLMVideoMgr().resetDisplayVideoView(videoInfo.getSsrc(), videoInfo.getGlSurfaceView(), videoInfo.getRendererGui());
        }
        mIsSwitchIngVideo = false;
        if (mBackgroundSwitchVideoInfo != null) {
            judgeSwitchVideoView(mBackgroundSwitchVideoInfo.getUseId(), mBackgroundSwitchVideoInfo.getType());
        }
    }

    private void setEnableSmallViews(boolean flag) {
        for (int i = 0; i < actTeachRoomSmallVideoLl.getChildCount(); i++) {
            actTeachRoomSmallVideoLl.getChildAt(i).setEnabled(flag);
        }
    }

    /**
     * The schedule request shows each enterprise icon in turn, so the last entry's icon stays. The
     * join is sent only with a network and while idle, after the audio mode switches to
     * "processIncall".
     */
    private void joinRoom(final int roomId) {
        mIsExitForReJoin = false;
        teachDataSource.getDoctorScheduleList(mAppointmentId, new DefaultResultCallback<List<DoctorScheduleInfo>>() {
            @Override
            public void onSuccess(List<DoctorScheduleInfo> result, BaseResult baseResult) {
                if (result != null) {
                    for (DoctorScheduleInfo taskInfo : result) {
                        GlideUtils.showImage(actTeachRoomTitleLogoIv, getThisActivity(), taskInfo.getEnterpriseIcon());
                    }
                }
            }
        });
        if (NetStateReceiver.hasNetConnected(this)) {
            audioAdapterManager.setMode("processIncall");
            if (!mIsIdle) return;
            mIsIdle = false;
            showJoinRoomDialog();
            Logger.logD("tag_room", "joinVideoRoom()-->roomId:" + roomId + ",mUserType:" + mUserType);
            consultRoomManager.joinVideoRoom(mAppointmentId, roomId, mUserType, "", NetWorkUtil.getNetworkType(getThisActivity()), mSelfStateChangeListener);
        } else {
            ToastUtils.showShort(R.string.no_network_connection);
        }
    }

    /**
     * setChecked fires the mic listener when the state changes, which pauses the mic and may
     * request a seat. The drawable and enabled state change only when isShowBtn is true.
     */
    private void changeMicState(boolean isMicOpen, boolean isEnabled, boolean isShowBtn) {
        Logger.logI("tag_room", "changeMicState:" + actTeachRoomMicCb.isChecked());
        actTeachRoomMicCb.setChecked(isMicOpen);
        if (isShowBtn) {
            actTeachRoomMicCb.setButtonDrawable(isEnabled ? R.drawable.ic_teach_room_mic_enable : R.drawable.ic_teach_room_mic_disable);
            actTeachRoomMicCb.setEnabled(isEnabled);
        }
    }

    private void changeSpeakerState(boolean isSpeakerOpen, boolean isShowBtn) {
    }

    /**
     * Moves this activity to another teaching appointment. The bottom bar is shown again and its
     * hide timer restarted. In a room, the exit reply rejoins through mIsExitForReJoin using the
     * appointment set here, otherwise the join runs at once.
     */
    private void reJoinCurrentRoom(AppointmentInfo appointmentInfo, int userType) {
        mUserType = userType;
        mAppointmentId = appointmentInfo.getBaseInfo().getAppointmentId();
        mAppointmentInfo = appointmentInfo;
        if (!actTeachRoomBottomSm.isShown()) {
            actTeachRoomBottomSm.toggle();
        }
        initHideBottomTimer();
        if (mFlagInRoom) {
            reJoinRoom();
        } else {
            joinRoom(appointmentInfo.getExtendsInfo().getRoomId());
        }
    }

    /**
     * 退出视频房间：标记退出状态并请求退房，退房回调中再处理界面
     */
    private void exitVideoRoom() {
        // Outside a room leaving just finishes. With appointment id 0, or a request pending,
        // nothing happens. mFlagExitRoom lets exitRoomDeal continue once the reply arrives, and
        // video stops before the request.
        if (!mFlagInRoom) {
            finish();
            return;
        }
        Logger.logD("tag_room", "exitVideoRoom（）->请求退出视频房间");
        if (mAppointmentId == 0) {
            return;
        }
        if (!mIsIdle) return;
        mIsIdle = false;
        showExitProgress();
        mFlagExitRoom = true;
        Logger.logD("tag_room", "exitVideoRoom（）->mFlagExitRoom:" + mFlagExitRoom);
        Logger.logD("tag_room", "exitVideoRoom（）->mAppointmentId:" + mAppointmentId + "->mSelfStateChangeListener:" + mSelfStateChangeListener);
        stopVideo();
        consultRoomManager.exitVideoRoom(mRoomId, mSelfStateChangeListener);
    }

    /**
     * Runs only after an exit started by exitVideoRoom. The audio mode is reset and the page
     * finishes when mFlagCloseUI is set. exitType then opens the teaching (3), rounds (2) or
     * consult (1) room that called, with the stored calling ids.
     */
    private void exitRoomDeal() {
        Logger.logD("tag_room", "是否退出房间：" + mFlagExitRoom);
        if (!mFlagExitRoom) return;
        ConsultRoomUtils.clearAllTimer(mTimers);
        Logger.logD("tag_room", "是否退出界面：" + mFlagCloseUI);
        audioAdapterManager.setMode("reset");
        mVideoInfoMap.clear();
        if (mFlagCloseUI) {
            finish();
        } else {
            ConsultRoomUtils.clearTimer(mTimers, 2);
        }
        mFlagExitRoom = false;
        Logger.logD("tag_room", "exitRoomDeal（）->mFlagExitRoom:" + mFlagExitRoom);
        mFlagCloseUI = true;
        if (exitType == 3) {
            getAppDisplay().startTeachRoomActivity(callingAppointmentId, callingUserType, mScheduleId, mCourseId, false, 0);
        } else if (exitType == 2) {
            getAppDisplay().startRoundsRoomActivity(callingOrderId, callingAppointmentId, callingUserType, 0, false, false, 0);
        } else if (exitType == 1) {
            getAppDisplay().startConsultRoomActivity(callingAppointmentId, callingUserType, 0, false, false, 0);
        }
    }

    /**
     * mFlagKickOff is set before the exit request so that onSelfExitRoom ignores its reply.
     * Everything is torn down, then the kick-off screen opens.
     */
    private void kickOff() {
        mFlagKickOff = true;
        consultRoomManager.exitVideoRoom(mRoomId, mSelfStateChangeListener);
        stopVideo();
        ConsultRoomUtils.clearAllTimer(mTimers);
        audioAdapterManager.setMode("reset");
        mVideoInfoMap.clear();
        startActivity(new Intent(getThisActivity(), KickOffActivity.class));
        finish();
    }

    /**
     * Same seat bookkeeping as addVideos. Members of user type 2 are left out.
     */
    private void updateMemberSeat(List<VideoRoomMember> videoRoomMembers) {
        if (LibCollections.isEmpty(videoRoomMembers)) {
            return;
        }
        for (VideoRoomMember videoRoomMember : videoRoomMembers) {
            if (videoRoomMember.getUserType() != 2) {
                mUserSeats.put(videoRoomMember.getUserId(), videoRoomMember.getSeat());
            }
        }
    }

    /**
     * Video mode restarts capture and sets the own state to 2, with a toast only when a big entry
     * exists. Voice mode stops capture and sets state 3. Tile states are refreshed in both.
     */
    private void switchAvModeView() {
        VideoInfo videoInfo = getVideoInfo(mCurrentUserId, 0);
        if (videoInfo == null) {
            return;
        }
        if (mCurrentAvType == 0) {
            videoInfo.setVideoState(2);
            getLMVideoMgr().startVideoCapture(videoInfo.getCaptureConfig());
            setAllVideoState();
            VideoTagInfo bigVideoTagInfo = (VideoTagInfo) actTeachRoomBigVideoRl.getTag();
            if (bigVideoTagInfo == null) {
                return;
            }
            if (getVideoInfo(bigVideoTagInfo.getUserId(), bigVideoTagInfo.getType()) == null) {
                return;
            }
            showToastView(getString(R.string.video_room_state_switch_video_mode));
        } else if (mCurrentAvType == 1) {
            videoInfo.setVideoState(3);
            getLMVideoMgr().stopVideoCapture();
            setAllVideoState();
            showToastView(getString(R.string.video_room_state_switch_voice_mode));
        }
    }

    /**
     * Needs a stream id. The display config is kept on the VideoInfo, and quality is full only
     * when the big tag matches this user and type.
     */
    private void setVideoDisPlay(VideoInfo videoInfo) {
        Logger.logI("tag_room", TAG + "setVideoDisPlay()->videoInfo:" + videoInfo);
        if (videoInfo == null) {
            return;
        }
        if (videoInfo.getSsrc() != 0L) {
            LMVideoMgr.LMVideoDisplayConfig displayConfig = new LMVideoMgr.LMVideoDisplayConfig();
            displayConfig.mVideoView = videoInfo.getGlSurfaceView();
            displayConfig.mRender = videoInfo.getRendererGui();
            displayConfig.mPlayStreamSsrc = videoInfo.getSsrc();
            videoInfo.setDisplayConfig(displayConfig);
            getLMVideoMgr().startVideoDisplay(displayConfig);
            VideoTagInfo bigVideoTagInfo = (VideoTagInfo) actTeachRoomBigVideoRl.getTag();
            if (bigVideoTagInfo != null && bigVideoTagInfo.getUserId() == videoInfo.getUseId() && bigVideoTagInfo.getType() == videoInfo.getType()) {
                setVideoQuality(videoInfo, false);
            } else {
                setVideoQuality(videoInfo, true);
            }
        }
    }

    /**
     * Uses the address, port and stream id stored from the join reply. The local P2P port is left
     * at 0.
     */
    private void startVideoSession() {
        LMVideoMgr.LMVideoSessionConfig config = new LMVideoMgr.LMVideoSessionConfig();
        int outVideoSsrc;
        outVideoSsrc = mVideoSsrc;
        config.mRemoteIP = mRemoteIP;
        config.mRemoteVideoPort = mRemotePort;
        config.mP2pLocalVideoPort = 0;
        config.mVideoOutputSsrc = outVideoSsrc;
        getLMVideoMgr().startVideoSession(config, new InnerLMVideoEvents());
    }

    public void stopVideo() {
        if (getLMVideoMgr() != null) {
            getLMVideoMgr().stopVideoSession();
        }
    }

    /**
     * One seat request at a time. The reply in onSelfChangeSeatState clears the busy flag.
     */
    private void changeSeatState(byte seat) {
        if (!mIsIdle) return;
        mIsIdle = false;
        consultRoomManager.changeSeatState(seat);
    }

    private void setCamState() {
        showToastView(getString(mFlagUseBackCam ? R.string.consult_room_toast_change_back_cam : R.string.consult_room_toast_change_front_cam));
    }

    /**
     * Callbacks from the video module. Those that touch views post their work to the main thread.
     */
    private class InnerLMVideoEvents implements LMVideoMgr.LMVideoEvents {

        @Override
        public void onVideoSessionStarted(int result) {
            Logger.logI("tag_room", TAG + "启动视频会话结果：" + result);
        }

        @Override
        public void onVideoSessionStopped() {
            Logger.logI("tag_room", TAG + "视频会话结束");
        }

        /**
         * Back camera: results 0 and 2 are accepted, and 3 marks the back camera unusable then
         * falls through to voice mode, as does any other result. Front camera: a failure without
         * video permission goes to voice mode, otherwise 3 marks the front camera unusable and the
         * back camera is chosen.
         */
        @Override
        public void onVideoCaptureStarted(int result) {
            Logger.logI("tag_room", TAG + "视频捕获（输出）结果：" + result);
            if (mFlagUseBackCam) {
                switch (result) {
                    case 0:
                    case 2:
                        break;
                    case 3:
                        mCamBackNormal = false;
                    default:
                        changeSelfAvType(1);
                        break;
                }
            } else {
                if (result == 0) {
                    AppExecutors.getInstance().mainThread().execute(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                } else {
                    if (!mEnableVideo) {
                        changeSelfAvType(1);
                    } else {
                        if (result == 3) {
                            mCamFrontNormal = false;
                        }
                        mFlagUseBackCam = true;
                    }
                }
            }
        }

        @Override
        public void onVideoCaptureStopped() {
            Logger.logI("tag_room", TAG + "视频捕获（输出）结束");
        }

        @Override
        public void onVideoDisplayStarted(long ssrc, int result) {
            Logger.logI("tag_room", TAG + "视频播放（输入）结果：" + result);
        }

        @Override
        public void onVideoDisplayStopped(long ssrc) {
            Logger.logI("tag_room", TAG + "视频播放（输入）结束");
        }

        /**
         * Zero sizes are ignored, and the resize runs on the main thread.
         */
        @Override
        public void onCapturePlaybackVideoSizeReset(final GLSurfaceView view, final int width, final int height) {
            Logger.logI("tag_room", TAG + "#onCapturePlaybackVideoSizeReset: width = " + width + ", height = " + height);
            if (width == 0 || height == 0) return;
            AppExecutors.getInstance().mainThread().execute(new Runnable() {
                @Override
                public void run() {
                    adjustSurfaceSize(view, width, height);
                }
            });
        }

        @Override
        public void onDisplayVideoSizeReset(final GLSurfaceView view, final long ssrc, final int width, final int height) {
            Logger.logI("tag_room", TAG + "#onDisplayVideoSizeReset:ssrc = " + ssrc + " width = " + width + ", height = " + height);
            // A zero size would divide by zero below and in adjustSurfaceSize.
            if (width == 0 || height == 0) return;
            AppExecutors.getInstance().mainThread().execute(new Runnable() {
                @Override
                public void run() {
                    // Width when scaled to the screen height: a 1280x720 stream on a 1080 px high
                    // screen gives 1280 * 1080 / 720 = 1920. Multiplying first keeps integer
                    // precision.
                    mCurrentVideoWidth = width * getDisplayHeight() / height;
                    double currentDiffrentRatio = 0d;
                    if (mRatioMap.containsKey(ssrc)) {
                        currentDiffrentRatio = mRatioMap.get(ssrc);
                    }
                    // Rounds the ratio half up to 4 places: 1280/720 gives 1.7778.
                    BigDecimal bigDecimal = new BigDecimal((float) width / height);
                    double afterDiffrentRatio = bigDecimal.setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
                    // Resizes on the first report for a stream, on a ratio change above 0.01
                    // (1.7778 to 1.3333 qualifies) or when a resize is forced. The ratio is always
                    // stored afterwards.
                    if (currentDiffrentRatio == 0d || (Math.abs(currentDiffrentRatio - afterDiffrentRatio) > 0.01) || mInitiativeAdjust) {
                        mInitiativeAdjust = false;
                        adjustSurfaceSize(view, width, height);
                        Logger.logI("tag_room", TAG + "#onDisplayVideoSizeReset 已执行");
                    }
                    mRatioMap.put(ssrc, afterDiffrentRatio);
                    getSameScreenInfo();
                }
            });
        }

        @Override
        public void onDisplayingImageCaptured(long ssrc, Bitmap bitmap) {
            Logger.logD("tag_room", "视频播放截图完成");
        }

        /**
         * Stops the session and shows a disconnected toast. mFlagInRoom is not changed here.
         */
        @Override
        public void onAlivePacketTimeOut() {
            Logger.logD("tag_room", "视频模块与视频服务器之间的心跳包超时");
            stopVideo();
            AppExecutors.getInstance().mainThread().execute(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showShort(R.string.room_state_net_disconnected);
                }
            });
        }

        /**
         * When the own stream is big its upload loss alone sets the icon, otherwise the larger of
         * upload loss and the big stream's download loss. Upload 0.05 with download 0.3 gives 0.3,
         * which is state 2. In video mode with a network, a state change other than to 2 shows a
         * delayed toast.
         */
        @Override
        public void onCaptureStreamStatisticGot(final float lostRate, int jitter) {
            AppExecutors.getInstance().mainThread().execute(new Runnable() {
                @Override
                public void run() {
                    VideoTagInfo videoTagInfo = (VideoTagInfo) actTeachRoomBigVideoRl.getTag();

                    int mriaiNetWorkState;
                    if (videoTagInfo != null && videoTagInfo.getUserId() == mCurrentUserId) {
                        mriaiNetWorkState = getNetState(lostRate);
                    } else {
                        mriaiNetWorkState = getNetState(lostRate > mDownLoadLostRate ? lostRate : mDownLoadLostRate);
                    }
                    setVideoSignal(mCurrentUserId, mriaiNetWorkState);
                    if (mFlagInRoom && mCurrentAvType == 0) {
                        if (NetStateReceiver.getCurrentNetType(getThisActivity()) != -1) {
                            if (mLatestVideoNetState != mriaiNetWorkState) {
                                mLatestVideoNetState = mriaiNetWorkState;
                                if (mriaiNetWorkState != 2) {
                                    showToastViewDelayed(getString(R.string.video_room_state_appoint_going));
                                }
                            }
                        }
                    }
                }
            });
        }

        /**
         * Finds the entry by stream id. A voice-only stream (state 3) shows the good icon and
         * others use their loss. The download loss of the big stream is kept for the own icon.
         */
        @Override
        public void onPlayStreamStatisticGot(final long ssrc, final float lostRate, int jitter, final float downLoadLostRate, int delay, int bitrate, boolean isCellularNetwork) {
            if (mVideoInfoMap == null) return;
            AppExecutors.getInstance().mainThread().execute(new Runnable() {
                @Override
                public void run() {
                    VideoInfo videoInfo = null;
                    for (Map.Entry<VideoTagInfo, VideoInfo> entry : mVideoInfoMap.entrySet()) {
                        if (entry.getValue() != null && entry.getValue().getSsrc() == ssrc) {
                            videoInfo = entry.getValue();
                            break;
                        }
                    }
                    if (videoInfo == null) {
                        return;
                    }
                    int mriaiNetWorkState;
                    if (videoInfo.getVideoState() == 3) {
                        mriaiNetWorkState = 0;
                    } else {
                        mriaiNetWorkState = getNetState(lostRate);
                    }
                    setVideoSignal(videoInfo.getUseId(), mriaiNetWorkState);
                    VideoTagInfo videoTagInfo = (VideoTagInfo) actTeachRoomBigVideoRl.getTag();
                    if (videoTagInfo == null) return;
                    if (videoInfo.getUseId() == videoTagInfo.getUserId()) {
                        mDownLoadLostRate = downLoadLostRate;
                    }
                }
            });
        }

        @Override
        public void onVideoNetworkState(long l, int i) {

        }
    }

    /**
     * Big surfaces target the size of the big container, small ones 145x105 dp. The column being
     * shown, or a small surface, means fill and crop, otherwise the video fits inside the area.
     */
    private void adjustSurfaceSize(GLSurfaceView surfaceView, int videoWidth, int videoHeight) {
        Logger.logI("tag_room", TAG + "#adjustSurfaceSize#videoWidth:"
                + Thread.currentThread().getName() + videoWidth + ",#videoHeight:" + videoHeight + ",mIsSmallVideoShown:" + mIsSmallVideoShown);
        if (!mEnableAutoAdjust) return;
        VideoTagInfo videoTagInfo = (VideoTagInfo) actTeachRoomBigVideoRl.getTag();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        VideoInfo videoInfo = null;
        if (videoTagInfo != null) {
            videoInfo = getVideoInfo(videoTagInfo.getUserId(), videoTagInfo.getType());
        }
        boolean isBig = (videoInfo != null && (surfaceView == videoInfo.getGlSurfaceView()));
        int surfaceWidth, surfaceHeight;
        if (isBig) {
            surfaceWidth = actTeachRoomBigVideoRl.getWidth();
            surfaceHeight = actTeachRoomBigVideoRl.getHeight();
            surfaceView.setZOrderMediaOverlay(false);
            layoutParams.gravity = Gravity.CENTER;
        } else {
            surfaceWidth = DisplayUtil.dp2px(145);
            surfaceHeight = DisplayUtil.dp2px(105);
            surfaceView.setZOrderMediaOverlay(true);
            layoutParams.gravity = Gravity.LEFT;
        }
        int w;
        int h;
        // Target 1920x1080 with video 640x480: 1920*480 = 921600 exceeds 640*1080 = 691200. Fill
        // gives 1920x1440, overflowing the height, and fit gives 1440x1080, with bands at the
        // sides.
        if (mIsSmallVideoShown || !isBig) {
            // 铺满显示区域
            if (surfaceWidth * videoHeight > videoWidth * surfaceHeight) {
                w = surfaceWidth;
                h = surfaceWidth * videoHeight / videoWidth;
            } else {
                w = surfaceHeight * videoWidth / videoHeight;
                h = surfaceHeight;
            }
        } else {
            // 完整显示在区域内
            if (surfaceWidth * videoHeight > videoWidth * surfaceHeight) {
                w = surfaceHeight * videoWidth / videoHeight;
                h = surfaceHeight;
            } else {
                w = surfaceWidth;
                h = surfaceWidth * videoHeight / videoWidth;
            }
        }
        layoutParams.width = w;
        layoutParams.height = h;
        surfaceView.setLayoutParams(layoutParams);
    }

    /**
     * Refuses video mode without video permission and voice mode without audio permission, and
     * refuses any change when both cameras are marked unusable. The reply arrives in
     * onSelfChangeAVType.
     */
    private void changeSelfAvType(int changeAvType) {
        if (changeAvType == 0) {
            if (!mEnableVideo) {
                showToastView(R.string.room_no_video_permission);
                return;
            }
        } else if (changeAvType == 1) {
            if (!mEnableAudio) {
                showToastView(R.string.room_no_audio_permission);
                return;
            }
        }
        if (!mCamFrontNormal && !mCamBackNormal) {
            showToastView(R.string.room_camera_abnormal);
            Logger.logE("tag_room", "changeSelfAvType（）->异常");
            return;
        }
        Logger.logI("tag_room", "changeSelfAvType（）->切换模式" + changeAvType);
        consultRoomManager.changeSelfAVType(mRoomId, changeAvType, mSelfStateChangeListener);
    }

    /**
     * A call for another appointment goes to the calling dialog helper. Consult and rounds calls
     * exit this room with exitType 1 or 2, and a rounds call stores its order id first. A teaching
     * call rejoins in place. A call for this appointment only rejoins when outside the room.
     */
    private void assistantDoctorCall(BaseMessageInfo baseMessageInfo) {
        if (callingAppointmentId != mAppointmentId) {
            new RoomCallingDialogHelper.Builder()
                    .setActivity(getThisActivity())
                    .setBaseMessageInfo(baseMessageInfo)
                    .setCallUserType(callingUserType)
                    .setFinish(isFinishing())
                    .setOnConsultCallListener(info -> {
                        exitType = 1;
                        exitVideoRoom();
                    })
                    .setOnRoundsCallListener(info -> {
                        callingOrderId = info.getOrderId();
                        exitType = 2;
                        exitVideoRoom();
                    })
                    .setOnTeachCallListener((appointmentInfo, detail) -> {
                        reJoinCurrentRoom(appointmentInfo, callingUserType);
                    })
                    .build()
                    .dealCalling();
        } else {
            if (!mFlagInRoom) {
                joinRoom(mRoomId);
            }
        }
    }

    /**
     * Dialogs are skipped while finishing, created on first use and reused afterwards.
     */
    private void showJoinRoomDialog() {
        if (isFinishing()) {
            return;
        }
        if (joinRoomDialog == null) {
            joinRoomDialog = createProgressDialog(R.string.teach_room_dialog_join_room);
        }
        joinRoomDialog.show();
    }

    private void dismissJoinRoomDialog() {
        if (isFinishing()) {
            return;
        }
        if (joinRoomDialog != null && joinRoomDialog.isShowing()) {
            joinRoomDialog.dismiss();
        }
    }

    private void showExitProgress() {
        if (isFinishing()) {
            return;
        }
        if (exitProgress == null) {
            exitProgress = createProgressDialog(getString(R.string.loading));
        }
        exitProgress.show();
    }

    private void dismissExitProgress() {
        if (isFinishing()) {
            return;
        }
        if (exitProgress != null && exitProgress.isShowing()) {
            exitProgress.dismiss();
        }
    }

    /**
     * Also returns when CommonUtils reports that the activity does not exist in this package.
     * Cancel does nothing and confirm starts the exit.
     */
    private void showExitDialog() {
        if (isFinishing()) {
            return;
        }
        if (!CommonUtils.checkActivityExist(this, AppApplication.getInstance().getPackageName())) {
            return;
        }
        new CommonDialog.Builder(this)
                .setTitle(R.string.teach_room_dialog_back_title)
                .setMessage(R.string.teach_room_dialog_back_msg)
                .setPositiveButton(R.string.video_dialog_cancel, new CommonDialog.OnPositiveBtnClickListener() {
                    @Override
                    public void onPositiveBtnClicked() {
                    }
                })
                .setNegativeButton(R.string.video_dialog_ok, new CommonDialog.OnNegativeBtnClickListener() {
                    @Override
                    public void onNegativeBtnClicked() {
                        exitVideoRoom();
                    }
                })
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .show();
    }

    /**
     * Close clears timer 3 and finishes. Retry clears timer 3, resets state and joins the same
     * room id again.
     */
    private void showCreateRoomFailedDialog() {
        if (isFinishing()) {
            return;
        }
        new CommonDialog.Builder(this)
                .setMessage(getString(R.string.video_room_state_create_room_failed))
                .setPositiveButton(R.string.video_dialog_close, new CommonDialog.OnPositiveBtnClickListener() {
                    @Override
                    public void onPositiveBtnClicked() {
                        ConsultRoomUtils.clearTimer(mTimers, 3);
                        finish();
                    }
                })
                .setNegativeButton(R.string.video_dialog_retry, new CommonDialog.OnNegativeBtnClickListener() {
                    @Override
                    public void onNegativeBtnClicked() {
                        ConsultRoomUtils.clearTimer(mTimers, 3);
                        resetState();
                        joinRoom(mRoomId);
                    }
                })
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .show();
    }

    /**
     * Clears the timer tied to the joining user type: 0 clears timer 1, 1 clears timer 0 and 8
     * clears timer 2. A toast then names the user type.
     */
    private void showMemberJoinRoomToast(VideoRoomResultInfo roomResultInfo, VideoRoomMember videoRoomMember) {
        String userTypeName;
        if (roomResultInfo.getUserType() == 0) {
            ConsultRoomUtils.clearTimer(mTimers, 1);
        } else if (roomResultInfo.getUserType() == 1) {
            ConsultRoomUtils.clearTimer(mTimers, 0);
        } else if (roomResultInfo.getUserType() == 8) {
            ConsultRoomUtils.clearTimer(mTimers, 2);
        }
        userTypeName = TeachUtils.getUserTypeTitle(roomResultInfo.getUserType());
        showToastView(getString(R.string.video_room_state_entered_room, userTypeName));
    }

    /**
     * Needs the camera entry, so callers show it before removeMember deletes that entry. The toast
     * appears after one second.
     */
    private void showMemberExitRoomToast(int userId) {
        VideoInfo videoInfo = getVideoInfo(userId, 0);
        if (videoInfo == null) {
            return;
        }
        showToastViewDelayed(getString(R.string.video_room_state_leave_room, TeachUtils.getUserTypeTitle(videoInfo.getUserType())));
    }

    /**
     * Formats seconds as mm:ss below an hour and hh:mm:ss above. 59 gives "00:59" and 3725 gives
     * "01:02:05". Zero or negative gives "00:00", and more than 99 hours is capped at "99:59:59".
     */
    public static String secToTime(int time) {
        String timeStr = null;
        int hour = 0;
        int minute = 0;
        int second = 0;
        if (time <= 0)
            return "00:00";
        else {
            minute = time / 60;
            if (minute < 60) {
                second = time % 60;
                timeStr = unitFormat(minute) + ":" + unitFormat(second);
            } else {
                hour = minute / 60;
                if (hour > 99)
                    return "99:59:59";
                minute = minute % 60;
                second = time - hour * 3600 - minute * 60;
                timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
            }
        }
        return timeStr;
    }

    /**
     * Pads 0 to 9 with a leading zero, so 7 gives "07". Negative values and values of 10 or more
     * are returned as they are, so 123 gives "123".
     */
    public static String unitFormat(int i) {
        String retStr = null;
        if (i >= 0 && i < 10)
            retStr = "0" + Integer.toString(i);
        else
            retStr = "" + i;
        return retStr;
    }

    /**
     * Loss up to 0.1 gives 0, up to 0.5 gives 2, and above that gives 1. Example: 0.3 gives 2.
     */
    private int getNetState(float lostRate) {
        int mriaiNetWorkState;
        if (lostRate <= 0.1) {
            mriaiNetWorkState = 0;
        } else if (lostRate <= 0.5) {
            mriaiNetWorkState = 2;
        } else {
            mriaiNetWorkState = 1;
        }
        return mriaiNetWorkState;
    }

    /**
     * Only runs outside a room and with a network. Clearing the ratios makes every stream resize
     * again. If the login has lapsed it logs in again first, and both outcomes post back to the
     * main thread.
     */
    private void restartVideo() {
        if (mFlagInRoom) return;
        if (!NetStateReceiver.hasNetConnected(this)) {
            ToastUtils.showShort(R.string.room_state_net_disconnected);
            return;
        }
        showJoinRoomDialog();
        mRatioMap.clear();
        Logger.logD("tag_room", "onPositiveClicke-->isOnLogin:" + AppApplication.getInstance().isOnLogin());
        if (!AppApplication.getInstance().isOnLogin()) {
            userInfoManager.reLogin(new LoginStateChangeListener() {
                @Override
                public void onLoginStateChanged(int code, int loginType) {
                    Logger.logD("tag_room", "onPositiveClicke-->onLoginStateChanged:code:" + code + ",isLogin:" + AppApplication.getInstance().isLogin());
                    if (code == 0 && AppApplication.getInstance().isLogin()) {
                        AppExecutors.getInstance().mainThread().execute(new Runnable() {
                            @Override
                            public void run() {
                                resetState();
                                joinRoom(mRoomId);
                            }
                        });
                    } else {
                        AppExecutors.getInstance().mainThread().execute(new Runnable() {
                            @Override
                            public void run() {
                                dismissJoinRoomDialog();
                                ToastUtils.showShort(R.string.room_state_net_disconnected);
                            }
                        });
                    }
                }
            });
        } else {
            resetState();
            joinRoom(mRoomId);
        }
    }

    /**
     * With no big stream or a camera big, the camera entry of the first small tile showing a
     * non-camera stream is removed. Otherwise the big user's camera entry is removed.
     */
    private void removeMemberView() {
        VideoTagInfo videoTagNnfo = (VideoTagInfo) actTeachRoomBigVideoRl.getTag();
        if (videoTagNnfo == null || videoTagNnfo.getType() == 0) {
            for (int i = 0; i < actTeachRoomSmallVideoLl.getChildCount(); i++) {
                VideoTagInfo smllVideoTagInfo = (VideoTagInfo) actTeachRoomSmallVideoLl.getChildAt(i).getTag();
                if (smllVideoTagInfo != null && smllVideoTagInfo.getType() != 0) {
                    removeMember(smllVideoTagInfo.getUserId(), 0);
                    break;
                }
            }
        } else {
            removeMember(videoTagNnfo.getUserId(), 0);
        }
    }

    /**
     * True when any bit is shared. For single-bit codes this is a bit test: status 17 & 16 = 16
     * gives true.
     */
    private boolean isSameStatus(byte status, int destinationCode) {
        return (status & destinationCode) != 0;
    }

    /**
     * Posts a viewer count request every three seconds until the thread is interrupted during its
     * sleep.
     */
    public void startGetOnlineCount() {
        getOnlineCountThread = new Thread(() -> {
            while (true) {
                try {
                    Thread.sleep(3000);
                    AppExecutors.getInstance().mainThread().execute(() -> getOnlineCount());
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
            }
        });
        getOnlineCountThread.start();
    }

    /**
     * Starts at once and fires once after five seconds, toggling the bottom bar.
     */
    private void initHideBottomTimer() {
        mHideBottomTimeCdt = new CountDownTimer(5000, 5000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                toggleBottom();
            }
        }.start();
    }

    /**
     * Each band is half the space left of the video: a screen 2340 px wide showing 1920 px leaves
     * 210 px, so the previous band starts at 0 and the next band at 2130. Both bands span the full
     * height.
     */
    private void adjustRoundsLayout(RoomPptInfo roomPptInfo) {
        if (mCurrentVideoWidth == 0) {
            return;
        }
        int margin = (getDisplayWith() - mCurrentVideoWidth) / 2;
        RelativeLayout.LayoutParams layoutParamsLeft = (RelativeLayout.LayoutParams) previousPpt.getLayoutParams();
        layoutParamsLeft.width = margin;
        layoutParamsLeft.height = getDisplayHeight();
        layoutParamsLeft.setMargins(0, 0, 0, 0);
        previousPpt.setLayoutParams(layoutParamsLeft);
        RelativeLayout.LayoutParams layoutParamsRight = (RelativeLayout.LayoutParams) nextPpt.getLayoutParams();
        layoutParamsRight.width = margin;
        layoutParamsRight.height = getDisplayHeight();
        layoutParamsRight.setMargins(mCurrentVideoWidth + margin, 0, 0, 0);
        nextPpt.setLayoutParams(layoutParamsRight);

        if (roomPptInfo != null && roomPptInfo.getOpUid() == mCurrentUserId) {
            previousPptRl.setVisibility(View.VISIBLE);
        } else {
            previousPptRl.setVisibility(View.GONE);
        }


    }

    /**
     * Asks for slide info only while some entry has type 1. The reply goes to mPptInfoCallback.
     */
    private void getSameScreenInfo() {
        VideoTagInfo tempVideoTagInfo = null;
        for (Map.Entry<VideoTagInfo, VideoInfo> entry : mVideoInfoMap.entrySet()) {
            if (entry.getKey().getType() == 1) {
                tempVideoTagInfo = entry.getKey();
                break;
            }
        }
        if (tempVideoTagInfo != null) {
            RoomRepository.getInstance().getRoomPptInfo(mCurrentUserId, mRoomId, mPptInfoCallback);
        }
    }

    /**
     * A failed request lays out the bands with the arrow row hidden. Success shows the row to the
     * user who controls the slides.
     */
    OnResultCallback<RoomPptInfo> mPptInfoCallback = new OnResultCallback<RoomPptInfo>() {
        @Override
        public void onFail(BaseResult baseResult) {
            adjustRoundsLayout(null);
        }

        @Override
        public void onSuccess(RoomPptInfo result, BaseResult baseResult) {
            adjustRoundsLayout(result);
        }

        @Override
        public void onFinish() {

        }
    };

    /**
     * Messages appear as snackbars anchored on the screen layout.
     */
    private void showToastView(int resId) {
        showSnackbar(actTeachRoomScreenRl, getString(resId));
    }

    private void showToastView(String str) {
        showSnackbar(actTeachRoomScreenRl, str);
    }

    private void showHelpToastView(int resId, boolean isEvaluate) {
        showHelpSnackbar(actTeachRoomScreenRl, getString(resId), isEvaluate);
    }

    /**
     * Shows the snackbar one second later through AppHandlerProxy.
     */
    private void showToastViewDelayed(String str) {
        int delayMillis = 1000;
        AppHandlerProxy.postDelayed(() -> {
            showSnackbar(actTeachRoomScreenRl, str);
        }, delayMillis);
    }

    /**
     * Shows the size of the member list, with any count above 999 shown as "999+", so 1000 members
     * gives "999+人观看". Any failure hides the count.
     */
    private void getOnlineCount() {
        teachDataSource.getOnlineMemberList(mAppointmentId, new DefaultResultCallback<List<TeachOnlineItem>>() {
            @Override
            public void onSuccess(List<TeachOnlineItem> result, BaseResult baseResult) {
                int count = LibCollections.size(result);
                actTeachRoomTitleViewerCountTv.setVisibility(View.VISIBLE);
                if (count > 999) {
                    actTeachRoomTitleViewerCountTv.setText("999+人观看");
                } else {
                    actTeachRoomTitleViewerCountTv.setText(count + "人观看");
                }
            }

            @Override
            public void onFail(BaseResult baseResult) {
                super.onFail(baseResult);
                if (baseResult.getCode() == -109) {
                    actTeachRoomTitleViewerCountTv.setVisibility(View.GONE);
                }
                actTeachRoomTitleViewerCountTv.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Reports the resolved address with code 2. The reply is only logged.
     */
    private void submitDomainNameRequester(String ip) {
        CommonRepository.getInstance().submitDomainName(ip, 2, new DefaultResultCallback<Void>() {
            @Override
            public void onSuccess(Void result, BaseResult baseResult) {
                Logger.I("tag_common", TAG + "->setPesInfo()->SubmitDomainNameRequester:" + baseResult);
            }
        });
    }

    /**
     * Width and height in pixels of the current display, read on each call.
     */
    private int getDisplayWith() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    private int getDisplayHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }
}
