/*
 * Incoming video call screen. handleIntent reads the page type, call time, appointment, doctor,
 * user and appointment-type values from the intent. initViews then asks TeachRepository for the
 * appointment's schedule list: a successful answer shows the teaching layout, and a failed one
 * shows the doctor-call layout. Each layout either starts ringing and vibrating under a 60-second
 * timer that falls back to the missed-call state, or shows the missed state straight away. The
 * global calling flag is set on start and cleared on refuse, on destroy and on most timeouts.
 * joinRoom picks the room screen from the appointment type, the appointment id and the teaching
 * flag.
 */
package cn.velmeria.hospital.school.ui.consult.video;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.support.v4.widget.NestedScrollView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.hospital.school.Display;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.entity.consult.PatientInfo;
import cn.velmeria.hospital.school.core.entity.doctor.DoctorBaseInfo;
import cn.velmeria.hospital.school.core.entity.teach.DoctorScheduleInfo;
import cn.velmeria.hospital.school.core.entity.teach.TeachClassDetail;
import cn.velmeria.hospital.school.core.manager.message.MessageManager;
import cn.velmeria.hospital.school.core.manager.user.UserInfoManager;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.DefaultResultCallback;
import cn.velmeria.hospital.school.data.repositories.ConsultRepository;
import cn.velmeria.hospital.school.data.repositories.DoctorRepository;
import cn.velmeria.hospital.school.data.repositories.TeachRepository;
import cn.velmeria.hospital.school.data.utils.TeachUtils;
import cn.velmeria.hospital.school.ui.base.NewBaseActivity;
import cn.velmeria.hospital.school.util.AvatarUtils;
import cn.velmeria.hospital.school.util.GlideUtils;
import cn.velmeria.hospital.school.view.MyStatusBar;
import cn.velmeria.utils.StringUtils;
import cn.velmeria.utils.TimeUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoCallActivity extends NewBaseActivity {

    /**
     * Keys read by handleIntent; each missing extra falls back to the default given there.
     */
    private static final String EXTRA_DATA_KEY_PAGE_TYPE = "extra_data_key_page_type";
    private static final String EXTRA_DATA_KEY_CALL_TIME = "extra_data_key_call_time";
    private static final String EXTRA_DATA_KEY_APPOINTMENT_ID = "extra_data_key_appointment_id";
    private static final String EXTRA_DATA_KEY_DOCTOR_ID = "extra_data_key_doctor_id";
    private static final String EXTRA_DATA_KEY_USER_TYPE = "extra_data_key_user_type";
    private static final String EXTRA_DATA_KEY_APPOINTMENT_TYPE = "extra_data_key_appointment_type";

    /**
     * Page type values from the page-type extra; they choose the branch taken in showViewByType
     * and showTeachCalling, and getSmsRefuseType maps DOCTOR_CALLING to 104 and every other value
     * to 110.
     */
    private static final int DOCTOR_CALLING = 0;
    private static final int DOCTOR_CALL_MISS = 1;
    private static final int DOCTOR_CALLING_FOR_GUIDE = 2;

    @FindViewById(R.id.act_video_call_confirm_btn)
    private Button actVideoCallConfirmBtn;
    @FindViewById(R.id.act_video_call_avatar_civ)
    private CircleImageView actVideoCallAvatarCiv;
    // 医生会诊
    @FindViewById(R.id.act_video_call_name_tv)
    private TextView actVideoCallNameTv;
    @FindViewById(R.id.act_video_call_title_tv)
    private TextView actVideoCallTitleTv;
    @FindViewById(R.id.act_video_call_hospital_tv)
    private TextView actVideoCallHospitalTv;
    @FindViewById(R.id.act_video_call_department_tv)
    private TextView actVideoCallDepartmentTv;
    @FindViewById(R.id.act_video_call_patient_tv)
    private TextView actVideoCallPatientTv;
    @FindViewById(R.id.act_video_call_patient_illness_tv)
    private TextView actVideoCallPatientIllnessTv;
    @FindViewById(R.id.act_video_call_tip_tv)
    private TextView actVideoCallTipTv;
    @FindViewById(R.id.act_video_call_miss_ll)
    private LinearLayout actVideoCallMissLl;
    @FindViewById(R.id.act_video_call_calling_ll)
    private LinearLayout actVideoCallCallingLl;
    @FindViewById(R.id.act_video_call_join_btn)
    private Button actVideoCallJoinBtn;
    @FindViewById(R.id.layout_video_call_calling_accept_ib)
    private ImageButton layoutVideoCallCallingAcceptIb;
    @FindViewById(R.id.layout_video_call_calling_refuse_ib)
    private ImageButton layoutVideoCallCallingRefuseIb;
    @FindViewById(R.id.act_video_call_commend_content_nsl)
    private NestedScrollView actVideoCallCommendContentNsl;
    @FindViewById(R.id.act_video_call_teach_content_nsv)
    private NestedScrollView actVideoCallTeachContentNsv;

    // 教学呼叫
    @FindViewById(R.id.act_video_call_teach_msb)
    private MyStatusBar actVideoCallTeachMsb;
    @FindViewById(R.id.act_video_call_teach_logo_iv)
    private ImageView actVideoCallTeachLogoIv;
    @FindViewById(R.id.act_video_call_teach_subject_tv)
    private TextView actVideoCallTeachSubjectTv;
    @FindViewById(R.id.act_video_call_teach_invite_iv)
    private ImageView actVideoCallTeachInviteIv;
    @FindViewById(R.id.act_video_call_teach_theme_desc_tv)
    private TextView actVideoCallTeachThemeDescTv;
    @FindViewById(R.id.act_video_call_teach_time_desc_tv)
    private TextView actVideoCallTeachTimeDescTv;
    @FindViewById(R.id.act_video_call_teach_members_desc_tv)
    private TextView actVideoCallTeachMembersDescTv;
    @FindViewById(R.id.act_video_call_teach_theme_tv)
    private TextView actVideoCallTeachThemeTv;
    @FindViewById(R.id.act_video_call_teach_time_tv)
    private TextView actVideoCallTeachTimeTv;
    @FindViewById(R.id.act_video_call_teach_members_tv)
    private TextView actVideoCallTeachMembersTv;
    @FindViewById(R.id.act_video_call_teach_join_room_tv)
    private TextView actVideoCallTeachJoinRoomTv;
    @FindViewById(R.id.act_video_call_teach_no_join_tv)
    private TextView actVideoCallTeachNoJoinTv;
    @FindViewById(R.id.act_video_call_teach_content_rl)
    private RelativeLayout actVideoCallTeachContentRl;
    @FindViewById(R.id.act_video_call_teach_calling_note_tv)
    private TextView actVideoCallTeachCallingNoteTv;
    @FindViewById(R.id.act_video_call_content_fl)
    private FrameLayout actVideoCallContentFl;

    /**
     * Filled through the AppApplication.Manager annotation; sendRefuseMsg reads the current user
     * id from it.
     */
    @AppApplication.Manager
    private UserInfoManager mUserInfoManager;

    /**
     * Created by playSystemRingtone and startVibrator; each call replaces the field, and
     * stopPlayerAndVibrator acts only on the instance held now.
     */
    private MediaPlayer mPlayer;
    private Vibrator mVibrator;
    private int mUserType;
    private int mAppointmentId;
    private int mAppointmentType;
    private int mDoctorId;
    /**
     * Same default as the extra, so a missing page type is treated as a normal doctor call.
     */
    private int mPageType = DOCTOR_CALLING;
    /**
     * Seconds since the epoch; both missed-call views multiply by 1000 before formatting, e.g.
     * 1,000,000 becomes 1,000,000,000 ms.
     */
    private long mCallTime = 0L;
    private int mCourseId;
    /**
     * Taken from the schedule list and passed to startTeachRoomActivity; stays 0 if the list is
     * null or empty.
     */
    private int mScheduleId;
    /**
     * Set only inside the schedule callbacks; if joinRoom runs before either callback arrives, it
     * is still false and the consult-room branch is taken.
     */
    private boolean isEnterpriseProject;
    /**
     * Holds the latest 60-second ring timeout so onDestroy can cancel it.
     */
    private CountDownTimer mCallTimer;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_video_call;
    }

    @Override
    protected void initDatas() {
        // Marks the app as busy with a call for the life of this screen; the flag is cleared again
        // in onDestroy, on refuse and in two of the three timeouts.
        AppApplication.getInstance().setIsCalling(true);
    }

    @Override
    protected void handleIntent(Intent intent, Display display) {
        // 页面类型(0、医生呼叫，1、未接来电，2、向导医生呼叫)
        mPageType = intent.getIntExtra(EXTRA_DATA_KEY_PAGE_TYPE, DOCTOR_CALLING);
        // 呼叫时间
        mCallTime = intent.getLongExtra(EXTRA_DATA_KEY_CALL_TIME, 0);
        // 预约ID
        mAppointmentId = intent.getIntExtra(EXTRA_DATA_KEY_APPOINTMENT_ID, 0);
        // 医生ID
        mDoctorId = intent.getIntExtra(EXTRA_DATA_KEY_DOCTOR_ID, 0);
        // User type defaults to 1 and is forwarded unchanged to every room screen that joinRoom
        // starts.
        mUserType = intent.getIntExtra(EXTRA_DATA_KEY_USER_TYPE, 1);
        // Defaults to 14; the value 16 selects the DC branch in joinRoom, the DC tips and the
        // skipping of the patient lookup.
        mAppointmentType = intent.getIntExtra(EXTRA_DATA_KEY_APPOINTMENT_TYPE, 14);
        Logger.logI("tag_common", TAG + "#handleIntent:{" + "mPageType:" + mPageType + ",mCallTime:" + mCallTime +
                ",mAppointmentId:" + mAppointmentId + ",mDoctorId:" + mDoctorId + ",mUserType:" + mUserType +
                ",mAppointmentType:" + mAppointmentType);
    }

    @Override
    protected void initViews() {
        // The outcome of this lookup decides the whole layout: any success counts as a teaching
        // call, even with a null or empty list, and any failure counts as a doctor call.
        TeachRepository.getInstance()
                .getDoctorScheduleList(mAppointmentId, new DefaultResultCallback<List<DoctorScheduleInfo>>() {
                    @Override
                    public void onSuccess(List<DoctorScheduleInfo> detail, BaseResult baseResult) {
                        // 教学呼叫界面
                        isEnterpriseProject = true;
                        actVideoCallContentFl.setBackgroundColor(getCompatColor(R.color.color_white));
                        if (detail != null) {
                            // Each pass overwrites the field, so the last entry wins; with
                            // schedule ids 5 and then 9, mScheduleId ends as 9.
                            for (DoctorScheduleInfo doctorScheduleInfo : detail) {
                                mScheduleId = doctorScheduleInfo.getScheduingId();
                            }
                        }
                        showTeachCalling(mPageType);
                    }

                    @Override
                    public void onFail(BaseResult baseResult) {
                        super.onFail(baseResult);
                        // The doctor-call layout uses a dark background, and the teaching layout
                        // uses white.
                        actVideoCallContentFl.setBackgroundColor(getCompatColor(R.color.color_333333));
                        // 医生呼叫界面
                        isEnterpriseProject = false;
                        showViewByType(mPageType);
                    }
                });
        // Runs right after the request is sent and before either callback, so the teaching buttons
        // are wired whichever layout is shown.
        initListener();
    }

    private void initListener() {
        // Joining from the teaching layout uses the same routing as the accept and join buttons.
        actVideoCallTeachJoinRoomTv.setOnClickListener(v -> joinRoom());
        // Declining a teaching call only stops the sound and closes; unlike the refuse button, it
        // sends no message and leaves clearing the calling flag to onDestroy.
        actVideoCallTeachNoJoinTv.setOnClickListener(v -> {
            stopPlayerAndVibrator();
            finish();
        });
    }

    /**
     * For DOCTOR_CALLING the teaching layout gets no ringing and no timer, only the details and
     * the visibility switch below.
     */
    private void showTeachCalling(int pageType) {
        switch (pageType) {
            case DOCTOR_CALLING:
                break;
            case DOCTOR_CALL_MISS:
                showTeachMiss();
                break;
            case DOCTOR_CALLING_FOR_GUIDE:
                showTeachCalling();
                break;
            default:
                break;
        }
        // Requested again on every entry, including the re-entry from the timeout.
        getTeachDetails();
        actVideoCallCommendContentNsl.setVisibility(View.GONE);
        actVideoCallTeachContentNsv.setVisibility(View.VISIBLE);
    }

    private void getTeachDetails() {
        TeachRepository.getInstance()
                .getEnterpriseClassDetails(mAppointmentId, new DefaultResultCallback<TeachClassDetail>() {
                    @Override
                    public void onSuccess(TeachClassDetail detail, BaseResult baseResult) {
                        if (detail != null) {
                            displayTeachDetails(detail);
                        }
                    }
                });
    }

    private void displayTeachDetails(TeachClassDetail detail) {
        // E.g. item name "A" with course number 3 gives "A 3期".
        actVideoCallTeachSubjectTv.setText(detail.getItemName() + " " + detail.getCourseNum() + "期");

        //直播间LOGO
        GlideUtils.showImage(actVideoCallTeachLogoIv, getThisActivity(), detail.getEnterpriseLogo());
        actVideoCallTeachThemeDescTv.setText(createSubjectName(detail.getCourseName()));
        actVideoCallTeachTimeDescTv.setText(TeachUtils.createDuration(detail));
        actVideoCallTeachMembersDescTv.setText(TeachUtils.createJoinDoctor(detail));
    }

    private String createSubjectName(String subjectName) {
        // An empty name becomes the "topic to be decided" placeholder; otherwise the name is
        // wrapped in title marks.
        return StringUtils.isEmpty(subjectName) ? "《主题待定》" : "《" + subjectName + "》";
    }

    private void showTeachMiss() {
        actVideoCallTeachCallingNoteTv.setVisibility(View.VISIBLE);
        // Formats with seconds and then reformats to drop them, e.g. "2020-01-01 10:05:30" becomes
        // "2020-01-01 10:05".
        String time = TimeUtils.millis2String(mCallTime * 1000, "yyyy-MM-dd HH:mm:ss");
        String newTime = TimeUtils.string2String(time, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm");
        String callingNote = "主持人在" + newTime + "分邀请您进入课堂，您并未接听";
        actVideoCallTeachCallingNoteTv.setText(callingNote);
        // The missed teaching state hides join and turns the decline button into a red "close"
        // button.
        actVideoCallTeachJoinRoomTv.setVisibility(View.GONE);
        actVideoCallTeachNoJoinTv.setBackgroundResource(R.drawable.bg_solid_ff0000_radius_45);
        actVideoCallTeachNoJoinTv.setTextColor(getCompatColor(R.color.color_white));
        actVideoCallTeachNoJoinTv.setText("关闭");
    }

    private void showTeachCalling() {
        actVideoCallTeachCallingNoteTv.setVisibility(View.GONE);
        actVideoCallTeachJoinRoomTv.setVisibility(View.VISIBLE);
        playSystemRingtone();
        startVibrator();
        // 60s来电超时
        mCallTimer = new CountDownTimer(60000L, 1000L) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                showTeachCalling(DOCTOR_CALL_MISS);
                //停止手机铃声和震动
                stopPlayerAndVibrator();
                AppApplication.getInstance().setIsCalling(false);
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        // Sound and timer are stopped here as well, so leaving through any path ends the ringing
        // and the timeout.
        super.onDestroy();
        stopPlayerAndVibrator();
        if (mCallTimer != null) {
            mCallTimer.cancel();
        }
        AppApplication.getInstance().setIsCalling(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {//屏蔽返回按键功能
        // The back key is consumed, so the screen closes only through its buttons, the join path
        // or a finish from elsewhere.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.act_video_call_join_btn, R.id.layout_video_call_calling_accept_ib, R.id.act_video_call_confirm_btn,
            R.id.layout_video_call_calling_refuse_ib})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_video_call_calling_refuse_ib:
                stopPlayerAndVibrator();
                // The refusal message goes to the calling doctor before the screen closes.
                sendRefuseMsg(mAppointmentId, mDoctorId);
                AppApplication.getInstance().setIsCalling(false);
                finish();
                break;
            case R.id.layout_video_call_calling_accept_ib:
            case R.id.act_video_call_join_btn:
                joinRoom();
                break;
            case R.id.act_video_call_confirm_btn:
                stopPlayerAndVibrator();
                finish();
                break;
            default:
                break;
        }
    }

    private void joinRoom() {
        stopPlayerAndVibrator();
        // Type 16 goes to the DC room before the id is looked at at all.
        if (mAppointmentType == 16) {
            //进入DC播放界面
            getAppDisplay().startDCRoomActivity(null, mAppointmentId, mUserType, 0);
            finish();
        } else {
            // Ids below 500000 go to the teaching or consult room, and larger ids go to the rounds
            // room; e.g. 499999 goes to consult or teaching, and 500000 goes to rounds.
            if (mAppointmentId < 500000) {
                // 会诊或教学
                if (isEnterpriseProject) {
                    getAppDisplay()
                            .startTeachRoomActivity(mAppointmentId, mUserType, mScheduleId, mCourseId, false, 0);
                    finish();
                } else {
                    getAppDisplay().startConsultRoomActivity(mAppointmentId, mUserType, 0, false, false, 0);
                    finish();
                }
            } else {
                getAppDisplay().startRoundsRoomActivity(0, mAppointmentId, mUserType, 0, false, false, 0);
                finish();
            }
        }
    }

    private void showViewByType(int pageType) {
        // 医生呼叫
        switch (pageType) {
            case DOCTOR_CALLING:
                showDoctorCalling();
                break;
            case DOCTOR_CALL_MISS:
                showMissCall();
                break;
            case DOCTOR_CALLING_FOR_GUIDE:
                showGuideDoctorCalling();
                break;
            default:
                break;
        }
        // Doctor info is fetched on each entry, including the timeout re-entry; patient info is
        // skipped for type 16.
        getDoctorInfo(mDoctorId);
        if (mAppointmentType != 16) {
            getPatientInfo(mAppointmentId);
        }
        actVideoCallCommendContentNsl.setVisibility(View.VISIBLE);
        actVideoCallTeachContentNsv.setVisibility(View.GONE);
    }

    private void showDoctorCalling() {
        if (mAppointmentType == 16) {
            actVideoCallTipTv.setText(getString(R.string.video_call_tip_one_dc));
        } else {
            actVideoCallTipTv.setText(getString(R.string.video_call_tip_one));
        }

        playSystemRingtone();
        startVibrator();
        // 60s来电超时
        mCallTimer = new CountDownTimer(60000L, 1000L) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                // Re-entering with DOCTOR_CALL_MISS also fetches the doctor and patient info
                // again.
                showViewByType(DOCTOR_CALL_MISS);
                //停止手机铃声和震动
                stopPlayerAndVibrator();
                AppApplication.getInstance().setIsCalling(false);
            }
        }.start();
    }

    private void showMissCall() {
        actVideoCallCallingLl.setVisibility(View.GONE);
        actVideoCallMissLl.setVisibility(View.VISIBLE);
        // Uses the default format of millis2String, so the parse pattern on the next line must
        // match that format for the reformat to work.
        String time = TimeUtils.millis2String(mCallTime * 1000);
        String newTime = TimeUtils.string2String(time, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm");
        if (mAppointmentType == 16) {
            actVideoCallTipTv.setText(getString(R.string.video_call_tip_five, newTime));
        } else {
            // Tests mPageType, the type the screen was opened with, not the argument, so a guide
            // call that timed out gets tip three, and a doctor call that timed out gets tip two.
            if (mPageType == DOCTOR_CALLING_FOR_GUIDE) {
                actVideoCallTipTv.setText(getString(R.string.video_call_tip_three, newTime));
            } else {
                actVideoCallTipTv.setText(getString(R.string.video_call_tip_two, newTime));
            }
        }
    }

    private void showGuideDoctorCalling() {
        actVideoCallTipTv.setText(getString(R.string.video_call_tip_four));
        playSystemRingtone();
        startVibrator();
        // 60s来电超时
        mCallTimer = new CountDownTimer(60000L, 1000L) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                // This timeout stops the sound but does not clear the calling flag; the flag stays
                // set until refuse or onDestroy.
                showViewByType(DOCTOR_CALL_MISS);
                //停止手机铃声和震动
                stopPlayerAndVibrator();
            }
        }.start();
    }

    private void getDoctorInfo(int doctorId) {
        DoctorRepository.getInstance().getDoctorInfo(doctorId, new DefaultResultCallback<DoctorBaseInfo>() {
            @Override
            public void onSuccess(DoctorBaseInfo result, BaseResult baseResult) {
                if (result != null) {
                    displayDoctorInfo(result);
                }
            }
        });
    }

    private void displayDoctorInfo(DoctorBaseInfo result) {
        actVideoCallNameTv.setText(result.getRealName());
        actVideoCallHospitalTv.setText(result.getHospitalName());
        actVideoCallDepartmentTv.setText(result.getDepartmentName());
        // A guide call shows the assistant title instead of the doctor's level.
        if (mPageType == DOCTOR_CALLING_FOR_GUIDE) {
            actVideoCallTitleTv.setText(R.string.doctor_assistant);
        } else {
            actVideoCallTitleTv.setText(result.getDoctorLevel());
        }
        GlideUtils.showDoctorAvatar(actVideoCallAvatarCiv, getThisActivity(),
                AvatarUtils.getAvatar(false, result.getUserId(), result.getAvaterToken()));
    }

    private void getPatientInfo(int appointmentId) {
        ConsultRepository.getInstance().getPatientInfo(appointmentId, new DefaultResultCallback<PatientInfo>() {
            @Override
            public void onSuccess(PatientInfo info, BaseResult baseResult) {
                // Both the result and its base info must be present before the name and first-cure
                // result are shown.
                if (info != null && info.getPatientBaseInfo() != null) {
                    actVideoCallPatientTv.setText(getString(R.string.video_call_patient_name,
                            info.getPatientBaseInfo().getRealName()));
                    actVideoCallPatientIllnessTv.setText(getString(R.string.video_call_patient_illness,
                            info.getPatientBaseInfo().getFirstCureResult()));
                }
            }
        });
    }

    private void sendRefuseMsg(int appointmentId, int doctorId) {
        Logger.logD("tag_room", TAG + "->sendRefuseMsg()");
        int currentUserId = mUserInfoManager.getCurrentUserInfo().getUserId();
        try {
            JSONObject object = new JSONObject();
            // The same value is cast to byte for sendMessage below; 104 and 110 both fit in the
            // byte range of −128 to 127.
            object.put("smsType", getSmsRefuseType(mPageType));
            object.put("uid", currentUserId);
            object.put("puid", doctorId);
            object.put("aid", appointmentId);
            AppApplication.getInstance().getManager(MessageManager.class)
                    .sendMessage(currentUserId, doctorId, (byte) getSmsRefuseType(mPageType), object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void playSystemRingtone() {
        try {
            mPlayer = new MediaPlayer();
            Uri ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
            mPlayer.setDataSource(getThisActivity(), ringtoneUri);
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // With the ring volume at zero, the player is created and given its source but never
            // started; stopPlayerAndVibrator checks isPlaying, so it does nothing with it.
            if (audioManager.getStreamVolume(AudioManager.STREAM_RING) != 0) {
                mPlayer.setAudioStreamType(AudioManager.STREAM_RING);
                mPlayer.setLooping(true);
                mPlayer.prepare();
                mPlayer.start();
            }
        } catch (Exception e) {
            // Any failure to load or play the ringtone is only logged, and the call screen goes on
            // without sound.
            e.printStackTrace();
        }
    }

    private void startVibrator() {
        mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Values are in milliseconds and alternate between off and on; the first pass plays all
        // four, then the last pair (600 off, 1000 on) repeats until cancel.
        long[] pattern = {600, 1000, 600, 1000}; // 停止 开启 停止 开启
        mVibrator.vibrate(pattern, 2);           // 从下标2开始循环震动
    }

    private void stopPlayerAndVibrator() {
        // Cancel only when the device reports a vibrator.
        if (mVibrator != null && mVibrator.hasVibrator()) {
            mVibrator.cancel();
        }
        // The player is stopped but not released; a second playSystemRingtone call would replace
        // the field with a new instance.
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.stop();
        }
    }

    // 医生呼叫被拒为104，其余为110
    private int getSmsRefuseType(int pageType) {
        if (pageType == DOCTOR_CALLING) {
            return 104;
        } else {
            return 110;
        }
    }

}
