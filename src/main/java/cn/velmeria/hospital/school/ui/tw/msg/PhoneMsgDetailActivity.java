/*
 * Drives one phone inquiry's chat screen for the doctor. It loads the session and its message
 * history from the message manager, keeps the list current through message and session listeners,
 * and sends text, voice, image, card, referral and prescription messages through sender objects.
 * It also runs the phone-call actions: accept or refuse, call again, end the call, and stop the
 * inquiry with an optional refund. A main-thread Handler runs three timers: a doctor-info poll
 * every 10 s, a per-second countdown to the inquiry's end, and the recording-length display. The
 * phone state held in mMsgSessionInfo decides, through checkInputBoxState, whether the input bar,
 * the stop button and the accept/refuse button row are shown.
 */
package cn.velmeria.hospital.school.ui.tw.msg;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.util.thread.AsyncResult;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.entity.doctor.DoctorBaseInfo;
import cn.velmeria.hospital.school.core.entity.prescription.AddPrescriptionDetailsRebackInfo;
import cn.velmeria.hospital.school.core.entity.prescription.PreInquiryPatientInfo;
import cn.velmeria.hospital.school.core.entity.prescription.PreProjectDetail;
import cn.velmeria.hospital.school.core.entity.tw.DepartmentDetailInfo;
import cn.velmeria.hospital.school.core.entity.tw.DoctorInfo;
import cn.velmeria.hospital.school.core.entity.tw.InquiryInfo;
import cn.velmeria.hospital.school.core.entity.tw.MsgInfo;
import cn.velmeria.hospital.school.core.entity.tw.MsgSessionInfo;
import cn.velmeria.hospital.school.core.entity.tw.RecommendDoctorInfo;
import cn.velmeria.hospital.school.core.entity.tw.RecommendEventInfo;
import cn.velmeria.hospital.school.core.entity.tw.UserDossierInfo;
import cn.velmeria.hospital.school.core.manager.storage.SdManager;
import cn.velmeria.hospital.school.core.manager.tw.MsgManager;
import cn.velmeria.hospital.school.core.manager.tw.MyPhoneStateService;
import cn.velmeria.hospital.school.core.manager.tw.OnDataResultListener;
import cn.velmeria.hospital.school.core.manager.tw.OnMsgListener;
import cn.velmeria.hospital.school.core.manager.tw.OnMsgSessionListener;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.DefaultResultCallback;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.tw.ResultList;
import cn.velmeria.hospital.school.core.requests.tw.doctor.GetDoctorInfoRequester;
import cn.velmeria.hospital.school.core.requests.tw.inquiry.GetInquiryFinishTimeRequester;
import cn.velmeria.hospital.school.core.requests.tw.inquiry.StartReferralRequester;
import cn.velmeria.hospital.school.core.requests.tw.phone.CallAgainRequester;
import cn.velmeria.hospital.school.core.requests.tw.phone.DoctorCallFinishRequester;
import cn.velmeria.hospital.school.core.requests.tw.phone.ResponsePhoneInquiryRequester;
import cn.velmeria.hospital.school.core.requests.tw.refund.RefundConfirmRequester;
import cn.velmeria.hospital.school.core.requests.tw.refund.SendPatientCompleteInfoNotice;
import cn.velmeria.hospital.school.data.repositories.DoctorRepository;
import cn.velmeria.hospital.school.data.repositories.PrescriptionRepository;
import cn.velmeria.hospital.school.ui.tw.common.BaseInquiryActivity;
import cn.velmeria.hospital.school.ui.tw.common.util.FileUtils;
import cn.velmeria.hospital.school.ui.tw.common.view.CustomDialog;
import cn.velmeria.hospital.school.ui.tw.common.view.MessageInputView;
import cn.velmeria.hospital.school.ui.tw.common.view.MessageListView;
import cn.velmeria.hospital.school.ui.tw.msg.adapter.MessageDetailAdapter;
import cn.velmeria.hospital.school.ui.tw.msg.bubble.BubbleContent;
import cn.velmeria.hospital.school.ui.tw.msg.bubble.BubbleContentFactory;
import cn.velmeria.hospital.school.ui.tw.msg.bubble.RecallBubble;
import cn.velmeria.hospital.school.ui.tw.msg.diagnosis.HelpDiagnosisActivity;
import cn.velmeria.hospital.school.ui.tw.msg.diagnosis.PreliminaryDiagnosisActivity;
import cn.velmeria.hospital.school.ui.tw.msg.dossier.UserDossierHistoryActivity;
import cn.velmeria.hospital.school.ui.tw.msg.recommend.RecommendDoctorActivity;
import cn.velmeria.hospital.school.ui.tw.msg.recommend.SelectDoctorActivity;
import cn.velmeria.hospital.school.ui.tw.msg.referral.SelectDepartmentActivity;
import cn.velmeria.hospital.school.ui.tw.msg.referral.SelectDepartmentOrDoctorActivity;
import cn.velmeria.hospital.school.ui.tw.msg.sender.AudioMsgSender;
import cn.velmeria.hospital.school.ui.tw.msg.sender.ImageMsgSender;
import cn.velmeria.hospital.school.ui.tw.msg.sender.LongTextMsgSender;
import cn.velmeria.hospital.school.ui.tw.msg.sender.PrescriptionMsgSender;
import cn.velmeria.hospital.school.ui.tw.msg.sender.RecommendActivityMsgSender;
import cn.velmeria.hospital.school.ui.tw.msg.sender.RecommendMsgSender;
import cn.velmeria.hospital.school.ui.tw.msg.sender.ReferralMsgSender;
import cn.velmeria.hospital.school.ui.tw.msg.sender.StartVideoMsgSender;
import cn.velmeria.hospital.school.ui.tw.msg.sender.TextMsgSender;
import cn.velmeria.hospital.school.ui.tw.msg.template.AddOrEditTemplateManagerActivity;
import cn.velmeria.hospital.school.util.BitmapUtils;
import cn.velmeria.hospital.school.util.MatisseUtils;
import cn.velmeria.hospital.school.view.dialog.CommonDialog;
import cn.velmeria.utils.LibCollections;
import cn.velmeria.utils.SPUtils;
import cn.velmeria.utils.StringUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.lmmedia.MaxAmplitudeChangeListener;
import com.lmmedia.MediaInterface;
import com.lmmedia.MsgAudioRecord;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * Must be opened with KEY_INQUIRY_ID in its intent, as startActivity does. Almost every action
 * reads mMsgSessionInfo, which is only set once the asynchronous session lookup in initData
 * returns.
 */
public class PhoneMsgDetailActivity extends BaseInquiryActivity {

    public static final String KEY_INQUIRY_ID = "key_inquiry_id";
    public static final String KEY_TARGET_ID = "key_target_id";
    /**
     * Handler message code for the doctor-info poll. It is public, but inside this class it is
     * sent only by startGetDoctorInfo.
     */
    public static final int REFRESH_DOCTOR_INFO = 1000;
    /**
     * Request codes for screens opened for a result. Each one is routed to its own branch in
     * onActivityResult.
     */
    public static final int REQUEST_RECOMMEND = 666;
    public static final int REQUEST_REFERRAL = 777;
    public static final int REQUEST_REFERRAL_DEPARTMENT = 888;
    public static final int REQUEST_REFERRAL_DEP_OR_DOC = 889;
    /**
     * Hard cap on one voice message, in milliseconds (60 000). The REFRESH_RECORD_TIME tick stops
     * the recorder once this is reached.
     */
    private static final int MAX_AUDIO_TIME = 60 * 1000;
    /**
     * Private Handler message codes: the countdown tick, the recording-time tick, closing the
     * recording pop-up, updating the volume icon, and the too-short warning.
     */
    private static final int REFRESH_FINISH_TIME = 183;
    private static final int REFRESH_RECORD_TIME = 184;
    private static final int CLOSE_RECORD_POP = 185;
    private static final int CHANGE_RECORD_SOUND = 186;
    private static final int CHANGE_RECORD_POP_SHORT_WARNING = 187;
    /**
     * Request code passed to ActivityCompat.requestPermissions when microphone access is missing.
     */
    private static final int GET_RECODE_AUDIO = 1;
    /**
     * Result code for the refund screen. Its result both stops the inquiry and stores the refund
     * reason.
     */
    private static final int REQUEST_REFUND_IN_INQUIRY_ING = 4097;
    public static final int REQUEST_OPEN_ALBUM = 2;
    private static final int REQUEST_CODE_FOR_PROJECT_DERAILS = 892;
    public static final int REQUEST_FOR_PRESCRIPTION_DETAILS = 893;
    /**
     * The permission set requested by verifyAudioPermissions; it holds only RECORD_AUDIO.
     */
    private static String[] PERMISSION_AUDIO = {
            Manifest.permission.RECORD_AUDIO,
    };
    /**
     * SharedPreferences file holding a locally stored largest message id per user.
     * sendPrescriptionCard compares it with the database maximum.
     */
    private final String SP_NAME = "phone_max_msg_id";
    @FindViewById(R.id.message_input)
    private MessageInputView mMessageInputView;
    @FindViewById(R.id.msg_detail_listView)
    private MessageListView mListView;
    private MessageDetailAdapter mAdapter;
    @FindViewById(R.id.msg_new_number)
    private TextView mNewMsgNum;
    @FindViewById(R.id.msg_back_btn)
    private ImageView ivBackBtn;
    /**
     * Set by finish and onDestroy. Once true, the countdown tick stops rescheduling itself and
     * showFinishDialog does nothing.
     */
    private boolean isFinished = false;
    /**
     * Current session for this inquiry. Its inquiry state is the phone state produced by
     * getPhoneInquiryState, and it is null until the lookup in initData answers.
     */
    private MsgSessionInfo mMsgSessionInfo;
    @FindViewById(R.id.tv_msg_detail_patient_name)
    private TextView tvPatientName;
    @FindViewById(R.id.ll_phone_msg_detail_bottom_btn_container)
    private LinearLayout llBottomBtnContainer;
    @FindViewById(R.id.tv_refuse_btn)
    private TextView tvRefuseBtn;
    @FindViewById(R.id.confirm_btn)
    private TextView tvConfirmBtn;
    @FindViewById(R.id.message_audio_pop_panel)
    private FrameLayout frameLayout;
    @FindViewById(R.id.message_audio_pop_img)
    private ImageView mAudioPopImg;
    @FindViewById(R.id.message_audio_pop_seconds)
    private TextView mAudioPopTime;
    @FindViewById(R.id.message_audio_pop_text)
    private TextView mAudioPopText;
    /**
     * Time the current recording started, or 0 when no recording pop-up is active. The record tick
     * and changeAudioSound both check it, and closeAudioPop and changeAudioPopWarning reset it.
     */
    private long mStartRecording = 0;
    /**
     * True while the finger sits in the cancel zone. While it is set, volume updates leave the
     * cancel icon in place.
     */
    private boolean mIsReleaseCancel = false;
    @FindViewById(R.id.finish_time)
    private TextView mFinishTime;
    @FindViewById(R.id.no_network)
    private TextView mNoNetwork;
    /**
     * Absolute end time of the inquiry in epoch milliseconds, set from the finish-time response.
     */
    private long endTimeMillis;
    /**
     * Milliseconds left until endTimeMillis, despite the name. It is refreshed on each countdown
     * tick and converted to seconds in refreshFinishTime.
     */
    private long offsetSeconds;
    private MsgAudioRecord msgAudioRecord = new MsgAudioRecord(1);
    private InquiryInfo inquiryInfo;
    @AppApplication.Manager
    private MsgManager msgManager;
    private GetInquiryFinishTimeRequester getInquiryFinishTimeRequester;
    private DoctorInfo mDoctorInfo;
    @FindViewById(R.id.tv_tx_img_inquiry_stop_inquiry)
    private TextView tvStopInquiryBtn;
    /**
     * The three phone-call requesters share responseInquiryCallback. They are created in
     * initRequester and only used from the bottom button handlers.
     */
    private ResponsePhoneInquiryRequester responsePhoneInquiryRequester;
    private CallAgainRequester callAgainRequester;
    private DoctorCallFinishRequester doctorCallFinishRequester;
    private String inquiryId;
    /**
     * Watches the phone's call state while a voice message is being recorded, so that
     * mPhoneStateListener can cancel the recording.
     */
    private MyPhoneStateService mPhoneStateService = new MyPhoneStateService();

    /**
     * Session-level events from the session manager. They keep the unread badge current and
     * re-evaluate the input area when this inquiry's state changes.
     */
    private OnMsgSessionListener onMsgSessionListener = new OnMsgSessionListener() {

        @Override
        public void onNewSessionInfo(MsgSessionInfo msgSessionInfo) {
            refreshNewMsgCount();
        }

        @Override
        public void onMsgSessionInfoChange(MsgSessionInfo msgSessionInfo) {
            // The badge counts unread messages across all sessions, so it is refreshed before the
            // check that ignores other inquiries.
            refreshNewMsgCount();
            if (mMsgSessionInfo == null || !mMsgSessionInfo.getInquiryId().equals(msgSessionInfo.getInquiryId())) {
                return;
            }
            // When only other fields changed, the newer object replaces the old one without a UI
            // refresh. The input area is re-laid out only when the inquiry state differs.
            if (mMsgSessionInfo.getInquiryState() == msgSessionInfo.getInquiryState()) {
                mMsgSessionInfo = msgSessionInfo;
                return;
            }
            mMsgSessionInfo = msgSessionInfo;
            checkInputBoxState();
        }

        @Override
        public void onDeleteSessionInfo(String inquiryId) {
            if (mMsgSessionInfo == null) {
                return;
            }
            if (mMsgSessionInfo.getInquiryId().equals(PhoneMsgDetailActivity.this.inquiryId)) {
            }
        }
    };

    /**
     * Message-level events. New messages for this inquiry are appended live, and changed ones are
     * patched in place or turned into a recall bubble.
     */
    private OnMsgListener onMsgListener = new OnMsgListener() {
        @Override
        public void onNewMsg(MsgInfo msgInfo, boolean isHistory) {
            // The finish time is re-requested on every incoming message, even one from another
            // inquiry, before any filtering. getFinishTime itself skips the request when the
            // session is missing or in phone state 1.
            getFinishTime();
            // Type 196 re-checks the input area and returns before the inquiry-id filter, so it
            // applies whatever inquiry the message belongs to.
            if (msgInfo.getMsgType() == 196) {
                checkInputBoxState();
                return;
            }
            if (!msgInfo.getInquiryId().equals(inquiryId)) {
                return;
            }
            // History messages are skipped here because initData already loads the stored history
            // in one batch through getMsgByInquiryId.
            if (isHistory) {
                return;
            }
            mAdapter.addToLast(BubbleContentFactory.creteBubbleContent(msgInfo));
            scrollToBottom();
            // A type 102 message for this inquiry opens the non-cancelable finish dialog after the
            // bubble has been added.
            if (msgInfo.getMsgType() == 102) {
                showFinishDialog();
            }
        }

        @Override
        public void onMsgInfoChange(MsgInfo msgInfo) {
            if (!msgInfo.getInquiryId().equals(inquiryId)) {
                return;
            }
            // Scans the bubbles in order and patches only the first one whose local id matches the
            // changed message.
            for (int i = 0; i < mAdapter.getData().size(); i++) {
                BubbleContent data = mAdapter.getItem(i);

                if (msgInfo.getLocalId() == data.getMsgInfo().getLocalId()) {
                    int isr = msgInfo.getMsgPayload().getInt("isr");
                    int originIsr = data.getMsgInfo().getMsgPayload().getInt("isr");
                    // A recall is detected when the payload's "isr" turns to 1 from another value.
                    // That bubble is then replaced at the same index by a RecallBubble; any other
                    // change updates the bubble's data and redraws.
                    if (isr == 1 && isr != originIsr) {
                        mAdapter.remove(i);
                        mAdapter.add(i, new RecallBubble(msgInfo));
                    } else {
                        data.setMsgInfo(msgInfo);
                        mAdapter.notifyDataSetChanged();
                        scrollToBottom();
                    }
                    break;
                }
            }
        }
    };

    private boolean noIdCardDialogIsShow;

    /**
     * Builds the only intent extra the screen reads, the inquiry id, and starts the activity from
     * any Context.
     */
    public static void startActivity(Context context, String inquiryId) {
        Intent intent = new Intent();
        intent.putExtra(KEY_INQUIRY_ID, inquiryId);
        intent.setClass(context, PhoneMsgDetailActivity.class);
        context.startActivity(intent);
    }

    /**
     * Created in a field initializer, so it is bound to the thread that builds the activity,
     * normally the main thread. The recording callbacks post here so that UI changes run there.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == REFRESH_DOCTOR_INFO) {
                startGetDoctorInfo();
                return true;
            } else if (msg.what == REFRESH_FINISH_TIME) {
                if (isFinished) {
                    return false;
                }
                offsetSeconds = endTimeMillis - System.currentTimeMillis();
                if (offsetSeconds / 1000 <= 0) {
                    mFinishTime.setVisibility(View.GONE);
                    mHandler.removeMessages(REFRESH_FINISH_TIME);
                } else {
                    refreshFinishTime();
                    mHandler.sendEmptyMessageDelayed(REFRESH_FINISH_TIME, 1000);
                }
                return true;
            } else if (msg.what == REFRESH_RECORD_TIME) {
                // A tick that arrives after closeAudioPop or the short warning has reset
                // mStartRecording to 0 ends the chain.
                if (mStartRecording == 0) {
                    return false;
                }
                long duration = System.currentTimeMillis() - mStartRecording;
                refreshRecordTime(duration);
                // The next tick is queued before the limit check. After the recorder is stopped at
                // 60 s, one more tick fires; it ends the chain if the stop callback has already
                // reset mStartRecording.
                mHandler.sendEmptyMessageDelayed(REFRESH_RECORD_TIME, 1000);
                if (duration >= MAX_AUDIO_TIME) {
                    msgAudioRecord.stop();
                    mMessageInputView.setmAudioBtnEnabled();
                    return false;
                }
                return true;
            } else if (msg.what == CLOSE_RECORD_POP) {
                closeAudioPop();
            } else if (msg.what == CHANGE_RECORD_SOUND) {
                // The volume level arrives boxed in msg.obj from onMaxAmplitudeChanged and is
                // unboxed back to int here.
                int amplitude = (int) msg.obj;
                changeAudioSound(amplitude);
            } else if (msg.what == CHANGE_RECORD_POP_SHORT_WARNING) {
                changeAudioPopWarning();
            }
            return false;
        }
    });

    @Override
    protected int getContentViewId() {
        return R.layout.activity_phone_msg_detail;
    }

    @Override
    protected void initDatas() {
        // Reads the inquiry id, then builds the finish-time requester that getFinishTime reuses
        // for every refresh.
        inquiryId = getIntent().getStringExtra(KEY_INQUIRY_ID);
        getInquiryFinishTimeRequester=new GetInquiryFinishTimeRequester(inquiryId, 2, new OnResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer data, BaseResult baseResult) {
                if (baseResult.getCode() != 0) {
                    return;
                }
                // The response is the number of seconds left. For example, 120 puts endTimeMillis
                // two minutes past now. A value of -1 instead hides the countdown and cancels
                // pending ticks.
                endTimeMillis = System.currentTimeMillis() + data * 1000;
                if (data == -1) {
                    mHandler.removeMessages(REFRESH_FINISH_TIME);
                    mFinishTime.setVisibility(View.GONE);
                } else {
                    mFinishTime.setVisibility(View.VISIBLE);
                    // Pending ticks are removed before an immediate one is sent, so repeated
                    // responses never run two countdown chains at once.
                    mHandler.removeMessages(REFRESH_FINISH_TIME);
                    mHandler.sendEmptyMessage(REFRESH_FINISH_TIME);
                }
            }

            @Override
            public void onFail(BaseResult baseResult) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void finish() {
        // The flag is set before super.finish() so that queued handler work sees it. The doctor
        // poll and the countdown are then cancelled, since both reschedule themselves.
        isFinished = true;
        super.finish();
        mHandler.removeMessages(REFRESH_DOCTOR_INFO);
        mHandler.removeMessages(REFRESH_FINISH_TIME);
        hideSoftInput();
    }

    @Override
    public void onBackPressed() {
        // The back key first closes the soft keyboard; the screen only closes on a back press made
        // while the keyboard is hidden.
        if (mMessageInputView.isSoftInputShown(this)) {
            hideSoftInput();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any voice bubble that is playing and its animation when the screen leaves the
        // foreground.
        if (msgManager.getMsgAudioManager().isPlaying()) {
            msgManager.getMsgAudioManager().curBubble.animationStop();
            msgManager.getMsgAudioManager().stop();
        }
    }

    @Override
    protected void onDestroy() {
        isFinished = true;
        super.onDestroy();
        // Unregisters both listeners so the manager stops calling into a destroyed activity. It
        // also re-enables unread counting for this inquiry.
        msgManager.removeOnMsgListener(onMsgListener);
        msgManager.getMsgSessionManager().removeOnMsgSessionListener(onMsgSessionListener);
        mHandler.removeMessages(REFRESH_DOCTOR_INFO);
        mHandler.removeMessages(REFRESH_FINISH_TIME);
        hideSoftInput();
        msgManager.getMsgSessionManager().removeDisableAddUnreadUid(inquiryId);
        // Setting the value back to 0 lifts the notification suppression that initData set for
        // this patient.
        msgManager.getMsgNotification().withoutNotificationUid = 0;
    }

    @Override
    protected void initViews() {
        // Order matters: initData creates mAdapter, which initListView attaches and setListener
        // configures. The requesters are built last because only button clicks use them.
        initThisSystemBar();
        mMessageInputView.requestEditFocus();
        // Prescription entry starts disabled on this screen.
        mMessageInputView.setPrescriptionEnabled(false);
        initData();
        initListView();
        setListener();
        initRequester();
    }

    private void initRequester() {
        responsePhoneInquiryRequester = new ResponsePhoneInquiryRequester(responseInquiryCallback);
        callAgainRequester = new CallAgainRequester(responseInquiryCallback);
        doctorCallFinishRequester = new DoctorCallFinishRequester(responseInquiryCallback);
    }

    private void initThisSystemBar() {
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            tintManager.setTintColor(getResources().getColor
                    (R.color.color_app_main_color));
        } else {
            tintManager.setTintColor(getResources().getColor
                    (R.color.color_app_main_color));
        }
    }

    private void initListView() {
        // Attaches the adapter and a quick-tap handler: a touch shorter than 500 ms hides the
        // keyboard and the template and extra-function panels. setListener later installs an
        // identical handler on the same list.
        mListView.setAdapter(mAdapter);
        mListView.setOnDispatchTouchListener(new MessageListView.OnDispatchTouchListener() {
            private long lastTouchTime;

            @Override
            public void onDispatchTouch(MotionEvent ev) {
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastTouchTime = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (System.currentTimeMillis() - lastTouchTime < 500) {
                            hideSoftInput();
                            mMessageInputView.hideReplayTemplateView();
                            mMessageInputView.setMoreFunctionGone();
                        }
                        break;
                    default:
                        break;
                }

            }
        });
    }

    private void initData() {
        // Recall is enabled on the adapter so the user's own sent bubbles can offer a recall
        // action.
        mAdapter = new MessageDetailAdapter(this);
        mAdapter.setCanRecall(true);
        msgManager.getMsgSessionManager().getMessageSessioninfo(inquiryId, (code, msg) -> {
            // A missing session is treated as fatal: the callback throws and crashes the screen
            // instead of showing an error.
            if (code != 0) {
                throw new RuntimeException("聊天对象不存在！");
            }
            mMsgSessionInfo = msg;
            // While this screen is open, notifications for this session's target id are
            // suppressed; onDestroy resets the value to 0.
            msgManager.getMsgNotification().withoutNotificationUid = mMsgSessionInfo.getTargetId();
            checkInputBoxState();
            mAdapter.setMsgSessionInfo(mMsgSessionInfo);
            // setTitle runs before getMsgByInquiryId fills the adapter, so its fallback to the
            // first message's "pn" reads whatever bubbles the adapter holds at that moment.
            setTitle();
            msgManager.getMsgByInquiryId(inquiryId, (msgCode, data) -> {
                if (msgCode == 0) {
                    mAdapter.setData(BubbleContentFactory.creteBubbleContent(data));
                    scrollToBottom();
                }
            });
            // The inquiry details are requested only after the session is known, because the
            // response updates mMsgSessionInfo.
            refreshInquiryInfo();
        });
        // Marks this inquiry so new messages do not raise its unread count, and clears the current
        // count to 0. onDestroy removes the mark.
        msgManager.getMsgSessionManager().addDisableAddUnreadUid(inquiryId);
        msgManager.getMsgSessionManager().updateUnreadCount(inquiryId, 0);

        // Starts the doctor-info poll, which repeats every 10 s until finish or onDestroy removes
        // it.
        startGetDoctorInfo();
    }

    private void setListener() {
        msgManager.addOnMsgListener(onMsgListener);
        msgManager.getMsgSessionManager().addOnMsgSessionListener(onMsgSessionListener);
        ivBackBtn.setOnClickListener(v -> finish());
        // Auto-scroll is on by default. After a scroll stops, it stays on only if the last row is
        // visible, so new messages do not pull a reader away from older ones.
        mListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (mAdapter.getCount() - 1 == mListView.getLastVisiblePosition()) {
                        mListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                    } else {
                        mListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
                    }
                } else {
                    // Any scroll movement other than settling to idle hides the keyboard.
                    hideSoftInput();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        mListView.setOnDispatchTouchListener(new MessageListView.OnDispatchTouchListener() {
            private long lastTouchTime;

            @Override
            public void onDispatchTouch(MotionEvent ev) {
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastTouchTime = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (System.currentTimeMillis() - lastTouchTime < 500) {
                            hideSoftInput();
                            mMessageInputView.hideReplayTemplateView();
                            mMessageInputView.setMoreFunctionGone();
                        }
                        break;
                    default:
                        break;
                }

            }
        });
        mAdapter.setOnAvatarClickListener(new MessageDetailAdapter.OnAvatarClickListener() {
            @Override
            public void onPatientAvatarClick(int position) {
                showLoadingProgressDialog();
                // Loads the inquiry with the false flag and opens the patient's record history
                // built from it. On failure it only dismisses the spinner.
                msgManager.getInquiryInfo(inquiryId, false, new OnResultCallback<InquiryInfo>() {
                    @Override
                    public void onSuccess(InquiryInfo data, BaseResult baseResult) {
                        dismissLoadingProgressDialog();
                        UserDossierHistoryActivity.startActivity(getThisActivity(), UserDossierInfo.create(data));
                    }

                    @Override
                    public void onFail(BaseResult baseResult) {
                        dismissLoadingProgressDialog();
                    }

                    @Override
                    public void onFinish() {

                    }
                });
            }

            @Override
            public void onDoctorAvatarClick(int position) {

            }
        });
        mMessageInputView.setOnMessageInputListener(onMessageInputListener);
        setRightBarClickListener();
        tvRefuseBtn.setOnClickListener(v -> {
            CustomDialog customDialog = new CustomDialog(PhoneMsgDetailActivity.this, R.layout.dialog_refuse_phone_inquiry_tips_layout,
                    new int[]{R.id.dialog_sure, R.id.dialog_cancel});
            customDialog.show();
            // The warning text depends on the state: phone state 2 gets the refusal message, any
            // other state the end-call message.
            customDialog.setText(R.id.tv_content, mMsgSessionInfo.getInquiryState() == 2 ?
                    "拒绝本次问诊，系统将为用户退款" :
                    "结束呼叫，本次问诊结束，系统将为用户退款。");
            customDialog.setOnItemClickListener((dialog, view) -> {
                switch (view.getId()) {
                    case R.id.dialog_sure:
                        showLoadingProgressDialog();
                        // In phone state 3 the confirm action ends the call. Otherwise it answers
                        // the inquiry with false, which is a refusal.
                        if (mMsgSessionInfo.getInquiryState() == 3) {
                            doctorCallFinishRequester.callFinish(inquiryId);
                        } else {
                            responsePhoneInquiryRequester.responsePhoneInquiry(inquiryId, false);
                        }
                        break;
                    case R.id.dialog_cancel:
                        dialog.dismiss();
                        break;
                    default:
                        break;
                }
            });
        });
        tvConfirmBtn.setOnClickListener(v -> {
            showLoadingProgressDialog();
            // The same button calls again in phone state 3 and accepts the inquiry in any other
            // state. All three requesters report to responseInquiryCallback.
            if (mMsgSessionInfo.getInquiryState() == 3) {
                callAgainRequester.callAgain(inquiryId);
            } else {
                responsePhoneInquiryRequester.responsePhoneInquiry(inquiryId, true);
            }
        });
    }

    private void setRightBarClickListener() {
        tvStopInquiryBtn.setOnClickListener(v -> onStopInquiryClick());
    }

    private void onStopInquiryClick() {
        CustomDialog customDialog = new CustomDialog(this, R.layout.open_case_dialog, new int[]{R.id.dialog_sure, R.id.dialog_cancel});
        customDialog.show();
        customDialog.setOnItemClickListener(new CustomDialog.OnItemClickListener() {
            @Override
            public void OnItemClick(CustomDialog dialog, View view) {
                switch (view.getId()) {
                    case R.id.dialog_cancel:
                        customDialog.dismiss();
                        break;
                    case R.id.dialog_sure:
                        // The dialog's checkbox becomes 1 when checked and 0 otherwise, and is
                        // passed to the server as isOpen.
                        int isOpen = ((CheckBox) customDialog.findViewById(R.id.is_open_case)).isChecked() ? 1 : 0;
                        showLoadingProgressDialog();
                        stopInquiry(isOpen);
                }

            }
        });
    }

    private void stopInquiry(int isOpen) {
        msgManager.getMsgSessionManager().stopInquiry(inquiryId, isOpen, new OnResultCallback<String>() {
            @Override
            public void onSuccess(String data, BaseResult baseResult) {
                // On success, if a refund reason was stored from the refund screen, a refund
                // request is sent first and its callback navigates. Otherwise the app goes
                // straight to the preliminary diagnosis screen and closes.
                if (baseResult.getCode() == 0) {
                    if (!TextUtils.isEmpty(refundReason)) {
                        toRequestRefund();
                    } else {
                        dismissLoadingProgressDialog();
                        PreliminaryDiagnosisActivity.startActivity(getThisActivity(), "" + mMsgSessionInfo.getInquiryId(), mMsgSessionInfo.getTargetId());
                        finish();
                    }
                }
            }

            @Override
            public void onFail(BaseResult baseResult) {
                dismissLoadingProgressDialog();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void toRequestRefund() {
        // Sends the inquiry id with the stored reason. httpCodeListener handles the answer.
        RefundConfirmRequester refundConfirmRequester = new RefundConfirmRequester(httpCodeListener);
        refundConfirmRequester.setRequeatParams(mMsgSessionInfo.getInquiryId(), refundReason);
        refundConfirmRequester.doPost();
    }

    /**
     * Empty until the refund screen returns a reason. A non-empty value makes stopInquiry send a
     * refund request after stopping.
     */
    private String refundReason = "";

    private OnResultCallback<ResultList<String>> httpCodeListener = new OnResultCallback<ResultList<String>>() {
        @Override
        public void onSuccess(ResultList<String> data, BaseResult baseResult) {
            // A completed refund moves on to the preliminary diagnosis screen the same way as a
            // stop without refund. A failure shows the server message and keeps the screen open.
            dismissLoadingProgressDialog();
            PreliminaryDiagnosisActivity.startActivity(getThisActivity(), "" + mMsgSessionInfo.getInquiryId(), mMsgSessionInfo.getTargetId());
            finish();
        }

        @Override
        public void onFail(BaseResult baseResult) {
            dismissLoadingProgressDialog();
            ToastUtils.showShort(baseResult.getMsg());
        }

        @Override
        public void onFinish() {

        }
    };

    /**
     * Handles every action from the input bar: recording, sending text and images, video, replies
     * and templates, recommendations, referrals, prescriptions and the help-diagnosis tool.
     */
    private MessageInputView.OnMessageInputListener onMessageInputListener = new MessageInputView.OnMessageInputListener() {
        @Override
        public void onStartRecordAudio() {
            // Ignores a second start while recording. Without microphone permission it asks for it
            // and returns, so recording does not start on this press.
            if (msgAudioRecord.isRecording()) {
                return;
            }
            if (ContextCompat.checkSelfPermission(PhoneMsgDetailActivity.this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                verifyAudioPermissions(getThisActivity());
                return;
            }
            // The call-state watcher is registered only for the length of a recording. The stop
            // and cancel paths clear it.
            mPhoneStateService.setStateLister(getThisActivity(), mPhoneStateListener);
            mStartRecording = System.currentTimeMillis();
            frameLayout.setVisibility(View.VISIBLE);
            mHandler.removeMessages(CLOSE_RECORD_POP);
            mHandler.sendEmptyMessage(REFRESH_RECORD_TIME);
            // Each recording gets a timestamp file name with an .amr extension in the audio
            // directory. The same name is later handed to startSendAudio.
            String fileName = System.currentTimeMillis() + ".amr";
            String path = SdManager.getInstance().getImgTxAudioPath();
            MaxAmplitudeChangeListener amplitudeChangeListener = new MaxAmplitudeChangeListener() {
                @Override
                public void onMaxAmplitudeChanged(int i) {
                    Message msg = new Message();
                    msg.what = CHANGE_RECORD_SOUND;
                    msg.obj = i;
                    mHandler.sendMessage(msg); //通知主线程刷新音量图标
                }

                @Override
                public void onPrepare() {
                }

            };
            // Amplitude is reported at the interval given here, 100, and forwarded through the
            // Handler to update the volume icon.
            msgAudioRecord.setListener(amplitudeChangeListener, 100);
            msgAudioRecord.start(path, fileName, new MediaInterface.OnRecordListener() {

                @Override
                public void onRecordStart(String path) {
                    // Starting a recording stops any voice bubble that is playing. The work is
                    // posted to the UI thread because this callback may arrive elsewhere.
                    if (msgManager.getMsgAudioManager().isPlaying()) {
                        runOnUiThread(() -> {
                            msgManager.getMsgAudioManager().curBubble.animationStop();
                            msgManager.getMsgAudioManager().stop();
                        });
                    }
                }

                @Override
                public void onRecordStop(String path, int duration) {
                    // Recordings of 1000 ms or more are sent and the pop-up closes at once.
                    // Shorter ones show the too-short warning for one second before the pop-up
                    // closes.
                    if (duration >= 1000) {
                        startSendAudio(fileName, duration);
                        mHandler.sendEmptyMessage(CLOSE_RECORD_POP);
                    } else {
                        mHandler.sendEmptyMessage(CHANGE_RECORD_POP_SHORT_WARNING);
                        mHandler.sendEmptyMessageDelayed(CLOSE_RECORD_POP, 1000);
                    }
                }

                @Override
                public void onRecordCancle(String path) {
                    mHandler.sendEmptyMessage(CLOSE_RECORD_POP);
                }

                @Override
                public void onRecording(String msg, byte[] data, int rate) {

                }
            });
        }

        @Override
        public void onStopRecordAudio() {
            if (msgAudioRecord.isRecording()) {
                msgAudioRecord.stop();
                mPhoneStateService.setStateListerNone();
            }
        }

        @Override
        public void onCancelRecordAudio() {
            if (msgAudioRecord.isRecording()) {
                msgAudioRecord.cancle();
                mPhoneStateService.setStateListerNone();
            }
        }

        @Override
        public void onShowAudioCancel() {
            // Both cancel-zone callbacks act only while recording. The flag they set or clear
            // decides whether volume updates may overwrite the icon.
            if (msgAudioRecord.isRecording()) {
                mIsReleaseCancel = true;
                Drawable drawable = getResources().getDrawable(R.mipmap.ic_audio_cancel);
                mAudioPopImg.setImageDrawable(drawable);
                mAudioPopText.setText(R.string.msg_btn_audio_send_release_cancel);
                mAudioPopText.setTextColor(Color.parseColor("#FF453D"));
            }
        }

        @Override
        public void onHideAudioCancel() {
            if (msgAudioRecord.isRecording()) {
                mIsReleaseCancel = false;
                mAudioPopText.setText(R.string.msg_pop_audio_send_release_cancel);
            }
        }

        @Override
        public void onHidenSoftInput() {
            hideSoftInput();
        }

        @Override
        public void onSendText(String text) {
            startSendText(text);
            scrollToBottom();
        }

        @Override
        public void onSendImage() {
            // Opens the picker for up to 9 images. The chosen paths come back under
            // REQUEST_OPEN_ALBUM.
            MatisseUtils.show(PhoneMsgDetailActivity.this.getThisActivity(), 9, REQUEST_OPEN_ALBUM);
        }

        @Override
        public void onVideo() {
            startVideo();
        }

        @Override
        public void onReply(boolean isShow) {
            hideSoftInput();
            showMessageInputView();
        }

        @Override
        public void onManageReplyTemplate(String replayTemplateType) {
            AddOrEditTemplateManagerActivity.startActivity(getThisActivity(), 1);
        }

        @Override
        public void onRecommend() {
            RecommendDoctorActivity.startActivityForResult(getThisActivity(), REQUEST_RECOMMEND);
        }

        @Override
        public void onReferral() {
            // Referral needs the loaded inquiry details. A referral type of 0 offers department or
            // doctor, 2 only departments and 1 only doctors; any other value does nothing.
            if (inquiryInfo == null) {
                return;
            }
            switch (inquiryInfo.getReferralType()) {
                case 0:
                    SelectDepartmentOrDoctorActivity.startActivity(getThisActivity(), REQUEST_REFERRAL_DEP_OR_DOC);
                    break;
                case 2:
                    SelectDepartmentActivity.startActivity(getThisActivity(), REQUEST_REFERRAL_DEPARTMENT);
                    break;
                case 1:
                    SelectDoctorActivity.startActivityForResult(getThisActivity(), true, REQUEST_REFERRAL);

                    break;
            }
        }

        @Override
        public void onPrescription() {
            // Two guards stop duplicate loads: the in-flight flag and isFastClick. Every success
            // and failure path below resets the flag.
            if (onPrescriptionIsClick) {
                return;
            }
            if (isFastClick()) {
                return;
            }
            onPrescriptionIsClick = true;
            getInquiryPrescription(inquiryId, new OnPrescriptionLoadListener() {
                @Override
                public void onSuccess(PreProjectDetail projectDetail, PreInquiryPatientInfo patientInfo, DoctorBaseInfo doctorBaseInfo) {
                    // Prescribing needs doctor real-name state 1, then project check state 1, then
                    // a non-empty ID card. Each unmet step opens its own dialog instead.
                    if (doctorBaseInfo.getRealStat() == 1) {
                        if (projectDetail.getCheckState() == 1) {
                            if (StringUtils.isEmpty(patientInfo.getIdCard())) {
                                // The per-inquiry preference flag is true once a reminder has been
                                // sent, and is stored by sendNoticeToPatient.
                                showNoIdCardDialog(SPUtils.getInstance().getBoolean(inquiryId), inquiryId);
                            } else {
                                getAppDisplay().startPrescriptionDoctorAdviceActivity(patientInfo.getItemId(), inquiryId, REQUEST_FOR_PRESCRIPTION_DETAILS);
                            }
                        } else {
                            showPreProjectStateDialog(projectDetail.getCheckState(), patientInfo);
                        }
                    } else {
                        showPreAuthDialog(doctorBaseInfo.getRealStat());
                    }
                    onPrescriptionIsClick = false;
                }

                @Override
                public void onFail(String failMessage) {
                    ToastUtils.showShort(failMessage);
                    onPrescriptionIsClick = false;
                }
            });
        }

        @Override
        public void onClickHuiMei() {
            // Age and sex stay at 0 until refreshInquiryInfo has succeeded once.
            HelpDiagnosisActivity.startActivity(PhoneMsgDetailActivity.this, patientAge, patientSex);
        }

        @Override
        public void onMore(boolean isShow) {
            hideSoftInput();
        }

        @Override
        public void onLog(String text) {

        }
    };

    private void scrollToBottom() {
        // The guard keeps an empty list from selecting index -1.
        if (mAdapter.getCount() > 0) {
            mListView.setSelection(mAdapter.getCount() - 1);
        }
    }

    private void setTitle() {
        String patientName;
        // Prefers the session's patient name, then the "pn" field of the first message, then "".
        // Names longer than 5 characters are cut to 5 plus the ellipsis string; a 7-character name
        // shows its first 5 followed by the ellipsis.
        if (TextUtils.isEmpty(mMsgSessionInfo.getPatientName())) {
            if (mAdapter.getData().size() > 0) {
                patientName = mAdapter.getData().get(0).getMsgInfo().getMsgPayload().getString("pn");
            } else {
                patientName = "";
            }
        } else {
            patientName = mMsgSessionInfo.getPatientName();
        }
        if (!TextUtils.isEmpty(patientName) && patientName.length() > 5) {
            String name = patientName.substring(0, 5) + getBaseContext().getResources().getString(R.string.ellipses);
            tvPatientName.setText(name);
        } else {
            tvPatientName.setText(patientName);
        }


    }

    private void refreshNewMsgCount() {
        msgManager.getMsgSessionManager().getAllUnReadCount(((code, cout) -> {
            // A count of 0 or less hides the badge, 1 to 99 shows the number, and anything above
            // 99 shows the fixed new_message string.
            if (cout > 0) {
                mNewMsgNum.setVisibility(View.VISIBLE);
                if (cout > 99) {
                    mNewMsgNum.setText(getBaseContext().getResources().getString(R.string.new_message));
                } else {
                    mNewMsgNum.setText(cout + "");
                }
            } else {
                mNewMsgNum.setVisibility(View.GONE);
            }
        }));
    }

    private void checkInputBoxState() {
        if (mMessageInputView == null || mMsgSessionInfo == null) {
            return;
        }
        // The input bar is shown only in phone state 0. The two bottom buttons read as refuse or
        // accept in state 2 and as end call or call again in every other state.
        if (mMsgSessionInfo.getInquiryState() == 0) {
            showMessageInputView();
        } else {
            hideMessageInputView();
        }
        tvRefuseBtn.setText(mMsgSessionInfo.getInquiryState() == 2 ? "拒绝接诊" : "结束呼叫");
        tvConfirmBtn.setText(mMsgSessionInfo.getInquiryState() == 2 ? "确认接诊" : "再次呼叫");
        // The button row and the stop button are left as they are until refreshInquiryInfo has
        // stored inquiryInfo.
        if (inquiryInfo == null) {
            return;
        }
        // The row shows in phone state 2, or in state 3 when the call sequence is 2. The stop
        // button mirrors the input bar's visibility, which was set just above.
        boolean b = mMsgSessionInfo.getInquiryState() == 3 && inquiryInfo.getCallSequence() == 2;
        llBottomBtnContainer.setVisibility(mMsgSessionInfo.getInquiryState() == 2 || b ? View.VISIBLE : View.GONE);
        tvStopInquiryBtn.setVisibility(mMessageInputView.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
    }

    private void showMessageInputView() {
        mMessageInputView.setInputEtIsFocus(true);
        // Animates only when the visibility really changes, sliding the bar up from 50 dp below,
        // so repeated calls do not restart the animation.
        if (mMessageInputView.getVisibility() != View.VISIBLE) {
            mMessageInputView.setVisibility(View.VISIBLE);
            ObjectAnimator.ofFloat(mMessageInputView, "translationY", dipToPx(50), 0).setDuration(500).start();
        }
    }

    private void hideMessageInputView() {
        mMessageInputView.setInputEtIsFocus(false);
        if (mMessageInputView.getVisibility() != View.GONE) {
            mMessageInputView.setVisibility(View.GONE);
            ObjectAnimator.ofFloat(mMessageInputView, "translationY", 0, dipToPx(50)).start();
        }
    }

    private void showFinishDialog() {
        // Does nothing after finish or destroy. Because the dialog cannot be dismissed, the doctor
        // can only move on to the preliminary diagnosis screen.
        if (isFinished) {
            return;
        }
        AlertDialog.Builder messageDialog = new AlertDialog.Builder(this);
        messageDialog.setMessage(R.string.dialog_msg_stop_inquiry_by_count_down);
        messageDialog.setPositiveButton(R.string.dialog_roger, (dialog, which) -> {
            //转入初诊诊断
            PreliminaryDiagnosisActivity.startActivity(getThisActivity(), "" + mMsgSessionInfo.getInquiryId(), mMsgSessionInfo.getTargetId());
            finish();
        });
        messageDialog.setCancelable(false);
        messageDialog.show();
    }

    private int patientAge;
    private int patientSex;

    private void refreshInquiryInfo() {
        msgManager.getInquiryInfo(inquiryId, 2, true, new OnResultCallback<InquiryInfo>() {
            @Override
            public void onSuccess(InquiryInfo data, BaseResult baseResult) {
                // A non-zero server code shows the no-network label and leaves every state
                // untouched.
                if (baseResult.getCode() != 0) {
                    mNoNetwork.setVisibility(View.VISIBLE);
                    return;
                }
                inquiryInfo = data;
                mAdapter.setInquiryInfo(data);
                if (TextUtils.isEmpty(mAdapter.getPatientName())) {
                    mAdapter.setPatientName(data.getPatientName());
                    mAdapter.notifyDataSetChanged();
                }
                // Converts the server state to the phone state and saves it in the session
                // manager, so other screens see the same value.
                mMsgSessionInfo.setInquiryState(getPhoneInquiryState(data.getInquiryState()));
                msgManager.getMsgSessionManager().updatePhoneInquirySessionInquiryState(inquiryId, mMsgSessionInfo.getInquiryState());
                // Phone state 1 hides the countdown and asks the session manager to stop the
                // inquiry; the finish dialog follows once that completes.
                if (mMsgSessionInfo.getInquiryState() == 1) {
                    mFinishTime.setVisibility(View.GONE);
                    msgManager.getMsgSessionManager().doStopInquiry(inquiryId, baseResult1 -> showFinishDialog());
                }
                getFinishTime();
                checkInputBoxState();
                if (mMsgSessionInfo.getInquiryState() == 3) {
                    llBottomBtnContainer.setVisibility(data.getCallSequence() == 2 ? View.VISIBLE : View.GONE);
                }
                // Cached for the help-diagnosis screen opened from the input bar.
                patientAge = data.getPatientAge();
                patientSex = data.getPatientSex();
            }

            @Override
            public void onFail(BaseResult baseResult) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    // Maps the server inquiry state to the phone session state
    private int getPhoneInquiryState(int state) {
        // For example, server state 4 becomes phone state 3, the call-again state, and server
        // state 1 becomes 0, which opens the input bar. Any value not listed, such as 3, becomes
        // 2.
        int phoneInquiryState;
        switch (state) {
            case 0:
                phoneInquiryState = 4;
                break;
            case 1:
                phoneInquiryState = 0;
                break;
            case 2:
                phoneInquiryState = 5;
                break;
            case 4:
                phoneInquiryState = 3;
                break;
            case 5:
                phoneInquiryState = 1;
                break;
            default:
                phoneInquiryState = 2;
                break;
        }
        return phoneInquiryState;
    }

    public void startGetDoctorInfo() {
        // Fetches once now and schedules the next round in 10 s. REFRESH_DOCTOR_INFO calls back
        // here, so the poll continues until its message is removed.
        getDoctorInfo();
        mHandler.sendEmptyMessageDelayed(REFRESH_DOCTOR_INFO, 10 * 1000);
    }

    public void getDoctorInfo() {
        new GetDoctorInfoRequester(new OnResultCallback<DoctorInfo>() {
            @Override
            public void onSuccess(DoctorInfo data, BaseResult baseResult) {
                if (baseResult.getCode() != 0) {
                    return;
                }
                mDoctorInfo = data;
                String docName = mDoctorInfo.getDoctorName();
                // The adapter is redrawn only when the doctor's name has changed, so the 10-second
                // poll does not redraw the list each time.
                if (!docName.equals(mAdapter.getDocName())) {
                    mAdapter.setDocName(docName);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFail(BaseResult baseResult) {

            }

            @Override
            public void onFinish() {

            }
        }).doPost();

    }

    private void getFinishTime() {
        if (mMsgSessionInfo == null) {
            return;
        }
        // Phone state 1 never requests a finish time, matching refreshInquiryInfo hiding the
        // countdown in that state.
        if (mMsgSessionInfo.getInquiryState() == 1) {
            return;
        }
        getInquiryFinishTimeRequester.doPost();
    }

    private void refreshFinishTime() {
        // Splits the remaining seconds into hours, minutes and seconds. For example, 3725 s gives
        // 01:02:05 and 90 s gives 00:01:30. Only the final setText stays on screen.
        long second = offsetSeconds / 1000;
        String countDown;
        if (second > 60 * 60) {
            mFinishTime.setText(getString(R.string.msg_finish_time_hour, (int) (second / (60 * 60))));
            int remain = (int) (second % (60 * 60));
            int min = remain / 60;
            int sec = remain % 60;
            countDown = String.format("%02d:%02d:%02d", (int) (second / (60 * 60)), min, sec);
        } else if (second > 60 && second < 60 * 60) {
            int min = (int) (second / 60);
            int sec = (int) (second % 60);
            countDown = String.format("%02d:%02d:%02d", 0, min, sec);

        } else {
            countDown = String.format("%02d:%02d:%02d", 0, 0, second);
        }
        mFinishTime.setText(getString(R.string.msg_finish_time_count, countDown));

    }

    private void refreshRecordTime(Long duration) {
        // Whole seconds with a trailing double quote; 2500 ms shows 2".
        mAudioPopTime.setText(String.valueOf(Math.round(duration / 1000)) + "\"");
    }

    private boolean onPrescriptionIsClick = false;
    private PreInquiryPatientInfo mPreInquiryPatientInfo;
    private PreProjectDetail mPreProjectDetail;
    private DoctorBaseInfo mDoctorBaseInfo;

    private void getInquiryPrescription(String inquiryId, OnPrescriptionLoadListener onPrescriptionLoadListener) {
        // The cache is used only when the patient's ID card is present. A patient without one is
        // fetched again on each tap, so newly supplied details are picked up.
        if (mPreInquiryPatientInfo != null && !StringUtils.isEmpty(mPreInquiryPatientInfo.getIdCard())
                && mDoctorBaseInfo != null && mPreProjectDetail != null) {
            onPrescriptionLoadListener.onSuccess(mPreProjectDetail, mPreInquiryPatientInfo, mDoctorBaseInfo);
        } else {
            // Runs three requests in sequence: patient info for the inquiry, then the doctor found
            // in it, then the project detail by the patient's open id and item id. A null result
            // or failure at any step ends in onFail.
            PrescriptionRepository.getInstance().getInquiryPreOpenIdRequester(inquiryId, new DefaultResultCallback<PreInquiryPatientInfo>() {
                @Override
                public void onSuccess(PreInquiryPatientInfo data, BaseResult baseResult) {
                    mPreInquiryPatientInfo = data;
                    if (data != null) {
                        DoctorRepository.getInstance().getDoctorInfo(data.getDoctorId(), new DefaultResultCallback<DoctorBaseInfo>() {
                            @Override
                            public void onSuccess(DoctorBaseInfo doctorBaseInfo, BaseResult doctorResult) {
                                mDoctorBaseInfo = doctorBaseInfo;
                                PrescriptionRepository.getInstance().getProjectDetail(data.getOpenId(), data.getItemId(), new DefaultResultCallback<PreProjectDetail>() {
                                    @Override
                                    public void onSuccess(PreProjectDetail projectDetail, BaseResult projectResult) {
                                        mPreProjectDetail = projectDetail;
                                        if (projectDetail != null) {
                                            onPrescriptionLoadListener.onSuccess(projectDetail, data, doctorBaseInfo);
                                        } else {
                                            onPrescriptionLoadListener.onFail("获取处方项目详情失败");
                                        }
                                    }

                                    @Override
                                    public void onFail(BaseResult projectResult) {
                                        super.onFail(projectResult);
                                        ToastUtils.showShort(projectResult.getMsg());
                                        onPrescriptionLoadListener.onFail(projectResult.getMsg());
                                    }
                                });
                            }

                            @Override
                            public void onFail(BaseResult doctorResult) {
                                onPrescriptionLoadListener.onFail(doctorResult.getMsg());
                                super.onFail(doctorResult);
                            }
                        });
                    } else {
                        onPrescriptionLoadListener.onFail("获取图文问诊患者信息失败");
                    }
                }

                @Override
                public void onFail(BaseResult baseResult) {
                    super.onFail(baseResult);
                    onPrescriptionLoadListener.onFail("获取图文问诊患者信息失败");
                }
            });

        }

    }


    public void startSendText(String text) {
        if (mMsgSessionInfo == null) {
            return;
        }
        // Texts over 500 characters go to a file. For example, an 800-character text is saved
        // whole and sent with its first 300 characters as the preview.
        if (text.length() > 500) {
            startSendLongText(text);
        } else {
            startMsgTextSender(text);
        }

    }

    private void startMsgTextSender(String text) {
        TextMsgSender msgTextSender = new TextMsgSender(mMsgSessionInfo.getTargetId(), mMsgSessionInfo.getInquiryId(), text);
        msgTextSender.start();
    }

    public void startSendLongText(String text) {
        String fileName = "" + System.currentTimeMillis();
        //此处文本已超过500字符，先存入文件中
        FileUtils.saveTextFile(text, SdManager.getInstance().getSmsTextPath() + fileName);
        LongTextMsgSender longTextMsgSender = new LongTextMsgSender(mMsgSessionInfo.getTargetId(), mMsgSessionInfo.getInquiryId(), fileName, text.substring(0, 300));
        longTextMsgSender.start();
    }

    private void verifyAudioPermissions(Activity activity) {
        // Check if we have record audio permission
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSION_AUDIO,
                    GET_RECODE_AUDIO
            );
        }
    }

    public void startSendAudio(String fileName, int duration) {
        new AudioMsgSender(mMsgSessionInfo.getTargetId(), mMsgSessionInfo.getInquiryId(), fileName, duration).start();
    }

    private void closeAudioPop() {
        // Restores the pop-up to its idle look and sets mStartRecording to 0, which also stops the
        // record tick.
        mStartRecording = 0;
        frameLayout.setVisibility(View.GONE);
        mIsReleaseCancel = false;
        mAudioPopText.setText(R.string.msg_pop_audio_send_release_cancel);
        mAudioPopTime.setText("");
        mAudioPopImg.setImageDrawable(getResources().getDrawable(R.mipmap.ic_audio_voice_0));
        mAudioPopText.setTextColor(Color.parseColor("#D0D0D0"));
    }

    private void changeAudioSound(int amplitude) {
        // Maps the amplitude to five icons: 0 or less gives voice_0, 1–9 voice_1, 10–19 voice_2,
        // 20–59 voice_3, and 60 or more voice_4. No update happens in the cancel zone or after the
        // pop-up has closed.
        if (!mIsReleaseCancel && mStartRecording > 0) {
            int res = R.mipmap.ic_audio_voice_0;
            if (amplitude > 0 && amplitude < 10) {
                res = R.mipmap.ic_audio_voice_1;
            } else if (amplitude >= 10 && amplitude < 20) {
                res = R.mipmap.ic_audio_voice_2;
            } else if (amplitude >= 20 && amplitude < 60) {
                res = R.mipmap.ic_audio_voice_3;
            } else if (amplitude >= 60) {
                res = R.mipmap.ic_audio_voice_4;
            }
            Drawable drawable = getResources().getDrawable(res);
            mAudioPopImg.setImageDrawable(drawable);
            mAudioPopText.setBackgroundResource(0);
        }
    }

    private void changeAudioPopWarning() {
        // Clears the start time so the record tick stops, and shows the short-recording icon and
        // text until CLOSE_RECORD_POP arrives a second later.
        mStartRecording = 0;
        mIsReleaseCancel = false;
        mAudioPopText.setText(R.string.msg_pop_audio_time_short);
        mAudioPopText.setTextColor(Color.parseColor("#FF453D"));
        mAudioPopTime.setText("");
        mAudioPopImg.setImageDrawable(getResources().getDrawable(R.mipmap.ic_audio_short));
        mAudioPopText.setBackgroundResource(0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored for every request code, including the ones passed on to
        // the superclass.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_FOR_PRESCRIPTION_DETAILS:
                sendPrescriptionCard(data);
                break;
            case REQUEST_OPEN_ALBUM:
                // Each picked image is compressed and sent as its own message, in the order the
                // picker returns them.
                List<String> paths = MatisseUtils.obtainPathResult(data);
                if (LibCollections.isNotEmpty(paths)) {
                    for (String path : paths) {
                        startSendImage(path);
                    }
                }
                break;
            case REQUEST_RECOMMEND:
                //recommend doctor/event
                Parcelable parcelable = data.getParcelableExtra("data");
                String eventName = data.getStringExtra("event");
                // An "event" extra marks the parcelable as an event; without it, the parcelable is
                // a recommended doctor.
                if (TextUtils.isEmpty(eventName)) {
                    sendCard((RecommendDoctorInfo) parcelable);
                } else {
                    sendActivityCard((RecommendEventInfo) parcelable);
                }
                break;
            case REQUEST_REFERRAL:
                deailWithReferralDoctor(data);
                break;
            case REQUEST_REFERRAL_DEPARTMENT:
                deailWithReferralDepartment(data);
                break;
            case REQUEST_REFERRAL_DEP_OR_DOC:
                deailWithReferral(data);
                break;
            case REQUEST_REFUND_IN_INQUIRY_ING:
                showLoadingProgressDialog();
                stopInquiry(0);
                if (data == null) {
                    return;
                }
                refundReason = data.getStringExtra("refund_reason");
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    private void sendPrescriptionCard(Intent data) {
        AddPrescriptionDetailsRebackInfo typeInfo = (AddPrescriptionDetailsRebackInfo) data.getSerializableExtra("extra_data_key_prescription_key_inquiry_card");
        // The new message id is one above the larger of the database maximum and the stored local
        // maximum. For example, database "41" with local 45 gives 46, and database "50" with local
        // 45 gives 51. The database value must parse as a long.
        msgManager.getMsgDatabaseOperator().getMaxMsgId(msgManager.getUid() + "", new OnDataResultListener<String>() {
            @Override
            public void onDataResult(int callbackCode, String data) {
                long localMaxId = SPUtils.getInstance(SP_NAME).getLong(msgManager.getUid() + "", 0);
                long maxId = Long.valueOf(data);
                maxId = maxId < localMaxId ? localMaxId + 1 : maxId + 1;
                PrescriptionMsgSender prescriptionMsgSender = new PrescriptionMsgSender(mMsgSessionInfo.getTargetId(), mMsgSessionInfo.getInquiryId(), maxId, typeInfo);
                prescriptionMsgSender.start();
            }
        });
    }


    private void deailWithReferralDoctor(Intent data) {
        RecommendDoctorInfo doctorInfo = data.getParcelableExtra("data");
        String referralContent = data.getStringExtra("transferContent");
        startReferralDoctor(doctorInfo, referralContent);
    }

    private void deailWithReferralDepartment(Intent data) {
        DepartmentDetailInfo departmentDetailInfo = (DepartmentDetailInfo) data.getSerializableExtra("data");
        String referralContent = data.getStringExtra("transferContent");
        startReferralDepartment(departmentDetailInfo, referralContent);
    }


    private void deailWithReferral(Intent data) {
        // The "type" extra, defaulting to 0, picks the doctor or department branch; any other
        // value does nothing.
        int referralType = data.getIntExtra("type", 0);
        switch (referralType) {
            case SelectDepartmentOrDoctorActivity.SELECT_DOCTOR:
                deailWithReferralDoctor(data);
                break;
            case SelectDepartmentOrDoctorActivity.SELECT_DEPARTMENT:
                deailWithReferralDepartment(data);
                break;
            default:
                break;
        }
    }


    private void startReferralDepartment(DepartmentDetailInfo departmentDetailInfo, String referralContent) {
        showLoadingProgressDialog();
        // Posts the referral to a department. On code 0 the returned id, parsed as a long, becomes
        // the referral message's id. Code -802 shows the msg_referral_inquiry_has_finished text,
        // whether it arrives as success or failure.
        StartReferralRequester requester = new StartReferralRequester(mMsgSessionInfo.getInquiryId(), referralContent, departmentDetailInfo.getDepartmentId(), new OnResultCallback<String>() {
            @Override
            public void onSuccess(String data, BaseResult baseResult) {
                dismissLoadingProgressDialog();
                if (baseResult.getCode() == 0) {
                    ReferralMsgSender referralMsgSender = new ReferralMsgSender(mMsgSessionInfo.getTargetId(), mMsgSessionInfo.getInquiryId(), Long.valueOf(data), referralContent, departmentDetailInfo);
                    referralMsgSender.start();
                }
                if (baseResult.getCode() == -802) {
                    showToast(getResources().getString(R.string.msg_referral_inquiry_has_finished));
                }
            }

            @Override
            public void onFail(BaseResult baseResult) {
                dismissLoadingProgressDialog();
                if (baseResult.getCode() == -802) {
                    showToast(getResources().getString(R.string.msg_referral_inquiry_has_finished));
                }
            }

            @Override
            public void onFinish() {
            }
        });
        requester.doPost();
    }


    private void startReferralDoctor(RecommendDoctorInfo recommendDoctorInfo, String referralContent) {
        showLoadingProgressDialog();
        // Same flow as the department referral, using the constructor that takes the doctor id
        // first.
        StartReferralRequester requester = new StartReferralRequester(recommendDoctorInfo.getDocId(), mMsgSessionInfo.getInquiryId(), referralContent, new OnResultCallback<String>() {
            @Override
            public void onSuccess(String data, BaseResult baseResult) {
                dismissLoadingProgressDialog();
                if (baseResult.getCode() == 0) {
                    ReferralMsgSender referralMsgSender = new ReferralMsgSender(mMsgSessionInfo.getTargetId(), mMsgSessionInfo.getInquiryId(), Long.valueOf(data), referralContent, recommendDoctorInfo);
                    referralMsgSender.start();
                }
                if (baseResult.getCode() == -802) {
                    showToast(getResources().getString(R.string.msg_referral_inquiry_has_finished));
                }
            }

            @Override
            public void onFail(BaseResult baseResult) {
                dismissLoadingProgressDialog();
                if (baseResult.getCode() == -802) {
                    showToast(getResources().getString(R.string.msg_referral_inquiry_has_finished));
                }
            }

            @Override
            public void onFinish() {
            }
        });
        requester.doPost();
    }

    public void startSendImage(String originPicPath) {
        compressImage(originPicPath, (c, data) -> {
            if (c == 0) {
                ImageMsgSender imageMsgSender = new ImageMsgSender(mMsgSessionInfo.getTargetId(), mMsgSessionInfo.getInquiryId(), data);
                imageMsgSender.start();
            } else {
                ImageMsgSender imageMsgSender = new ImageMsgSender(mMsgSessionInfo.getTargetId(), mMsgSessionInfo.getInquiryId(), data);
                imageMsgSender.start();
            }
        });
    }

    private void compressImage(String tempPath, OnDataResultListener<String> listener) {
        @SuppressLint("StaticFieldLeak")
        AsyncTask<String, AsyncResult<String>, AsyncResult<String>> asyncTask = new AsyncTask<String, AsyncResult<String>, AsyncResult<String>>() {
            @Override
            protected AsyncResult<String> doInBackground(String... objects) {
                AsyncResult<String> asyncResult = new AsyncResult<>();
                try {
                    // Runs on a background thread and loads the image through Glide at up to
                    // 2000×2000. It saves a JPEG-quality-90 copy under a timestamp name in the
                    // image directory and returns that name.
                    Bitmap originPic = Glide.with(getThisActivity()).asBitmap().load(tempPath).submit(2000, 2000).get();
                    String temp = "" + System.currentTimeMillis();
                    boolean save = BitmapUtils.saveImage(originPic, SdManager.getInstance().getImgTxPicPath() + temp, 90);
                    if (save) {
                        asyncResult.setData(temp);
                    } else {
                        asyncResult.setData(null);
                    }
                } catch (ExecutionException | InterruptedException e) {
                    e.printStackTrace();
                    asyncResult.setData(null);
                }
                return asyncResult;
            }

            @Override
            protected void onPostExecute(AsyncResult<String> stringAsyncResult) {
                if (stringAsyncResult.getData() != null) {
                    // Calls back on the UI thread with code 0 and the saved file name, or -10000
                    // and an empty string when loading or saving failed.
                    listener.onDataResult(0, stringAsyncResult.getData());
                } else {
                    listener.onDataResult(-10000, "");
                }
            }
        };
        asyncTask.execute("");
    }

    public void startVideo() {
        // The checks run in order: doctor info loaded, inquiry info loaded, source not 2, not
        // referral-only, and doctor online.
        if (mDoctorInfo == null) {
            showToast(getString(R.string.message_video_get_doctor_state_failed));
            return;
        }
        if (inquiryInfo == null) {
            return;
        }
        if (inquiryInfo.getSource() == 2) {
            showToast("来自微信公众号的咨询不支持视频。");
            return;
        }
        if (mDoctorInfo.getReferralOnly() == 1) {
            showToast(getString(R.string.message_send_video_tip_only_referral));
            return;
        }
        if (mDoctorInfo.getOnLineState() == 0) {
            showToast(getString(R.string.message_send_video_tip_video_offline));
            return;
        }
        new StartVideoMsgSender(mMsgSessionInfo.getTargetId(), mMsgSessionInfo.getInquiryId()).start();
    }

    private void sendCard(RecommendDoctorInfo doctorInfo) {
        RecommendMsgSender msgSender = new RecommendMsgSender(mMsgSessionInfo.getTargetId(), mMsgSessionInfo.getInquiryId(), doctorInfo);
        msgSender.start();
    }

    private void sendActivityCard(RecommendEventInfo activityInfo) {
        RecommendActivityMsgSender msgSender = new RecommendActivityMsgSender(mMsgSessionInfo.getTargetId(), mMsgSessionInfo.getInquiryId(), activityInfo);
        msgSender.start();
    }

    /**
     * Shared by the accept/refuse, call-again and end-call requesters. Results 0 and 3 mark phone
     * state 1 and close the screen; 1 and 2 show a tips dialog and mark state 4. The state is then
     * saved and the input area re-checked.
     */
    private OnResultCallback<Integer> responseInquiryCallback = new OnResultCallback<Integer>() {
        @Override
        public void onSuccess(Integer data, BaseResult baseResult) {
            dismissLoadingProgressDialog();
            switch (data) {
                case 0:
                    mMsgSessionInfo.setInquiryState(1);
                    PhoneMsgDetailActivity.this.finish();
                    break;
                case 1:
                    showTipsDialog("已确认", R.mipmap.ic_phone_result_success, true);
                    mMsgSessionInfo.setInquiryState(4);
                    break;
                case 2:
                    showTipsDialog("系统即将再次发起呼叫", R.mipmap.ic_phone_inquiry_call_again, false);
                    mMsgSessionInfo.setInquiryState(4);
                    break;
                case 3:
                    mMsgSessionInfo.setInquiryState(1);
                    PhoneMsgDetailActivity.this.finish();
                    break;
                default:
                    break;
            }
            msgManager.getMsgSessionManager().updatePhoneInquirySessionInquiryState(inquiryId, mMsgSessionInfo.getInquiryState());
            checkInputBoxState();
        }

        @Override
        public void onFail(BaseResult baseResult) {
            dismissLoadingProgressDialog();
            // Codes -10011 and -10012 have their own messages, and every other failure gets a
            // generic network message.
            switch (baseResult.getCode()) {
                case -10011:
                    showToast("再次呼叫次数已用完");
                    break;
                case -10012:
                    showToast("正在呼叫中");
                    break;
                default:
                    showToast("网络不给力");
                    break;
            }
        }

        @Override
        public void onFinish() {
            dismissLoadingProgressDialog();
        }
    };

    private void showTipsDialog(String title, int drawableResId, boolean showTipsContent) {
        CustomDialog customDialog = new CustomDialog(getThisActivity(), R.layout.dialog_phone_inquiry_tips_layout, new int[]{R.id.dialog_i_see});
        customDialog.show();
        customDialog.setText(R.id.tv_phone_inquiry_tips_title, title);
        // The dialog shows the incoming call number from the setting manager. The content line is
        // hidden unless showTipsContent is true.
        customDialog.setText(R.id.tv_sys_call_in_phone_no, msgManager.getSettingManager().getCallInPhoneNo());
        customDialog.setImageResource(R.id.iv_phone_tips_icon, drawableResId);
        customDialog.setGone(R.id.tv_phone_inquiry_tips_content, !showTipsContent);
        customDialog.setOnItemClickListener((dialog, view) -> {
            //noinspection SwitchStatementWithTooFewBranches
            switch (view.getId()) {
                case R.id.dialog_i_see:
                    dialog.dismiss();
                    break;
            }
        });
    }

    private void showNoIdCardDialog(boolean isSupplementInquiryIdCard, String inquiryId) {

        // Once a reminder has been sent for this inquiry, only a toast appears. Otherwise
        // noIdCardDialogIsShow keeps dialogs from stacking, and both buttons clear it.
        if (isSupplementInquiryIdCard) {
            ToastUtils.showShort("等待患者补充身份信息中，暂不可开具处方");
        } else if (!noIdCardDialogIsShow) {
            noIdCardDialogIsShow = true;
            new CommonDialog.Builder(getThisActivity())
                    .setTitle("提示")
                    .setMessage("患者身份证信息不全，将无法正常开具处方，发送提醒患者补全")
                    .setPositiveButton(R.string.cancel,
                            () -> noIdCardDialogIsShow = false)
                    .setNegativeButton("发送提醒", () -> {
                        sendNoticeToPatient(inquiryId);
                        noIdCardDialogIsShow = false;
                    })
                    .setCancelable(false)
                    .show();
        }
    }

    private void sendNoticeToPatient(String inquiryId) {
        // The patient id comes from inquiryInfo, so no reminder can be sent before it loads.
        // Success stores a true flag under the inquiry id, which showNoIdCardDialog reads.
        if (inquiryInfo == null) {
            ToastUtils.showShort("未获取到问诊信息，暂不可发送提醒");
            return;
        }
        SendPatientCompleteInfoNotice prescriptionRequester = new SendPatientCompleteInfoNotice(new DefaultResultCallback<Void>() {
            @Override
            public void onSuccess(Void data, BaseResult baseResult) {
                ToastUtils.showShort("已发送提醒，请等待患者补充");
                SPUtils.getInstance().put(inquiryId, true);
            }
        });
        prescriptionRequester.setInquiryId(inquiryId);
        prescriptionRequester.setPatientId(inquiryInfo.getPatientId());
        prescriptionRequester.doPost();
    }

    private void showPreAuthDialog(int realNameState) {
        CommonDialog.Builder builder = new CommonDialog.Builder(getThisActivity());
        // State 0 offers to start real-name certification. States 2 and 3 show only a notice with
        // a confirm button.
        if (realNameState == 0) {
            builder.setMessage(R.string.pre_certificaltion_content)
                    .setPositiveButton(R.string.video_dialog_cancel,
                            () -> {
                            })
                    .setNegativeButton(R.string.go_to_certification,
                            () -> getAppDisplay().startRealNameApplyActivity());
        } else if (realNameState == 2) {
            builder.setMessage(R.string.pre_auth_failure_content)
                    .setNegativeButton(R.string.pickerview_submit,
                            () -> {
                            });
        } else if (realNameState == 3) {
            builder.setMessage(R.string.pre_authing_content)
                    .setNegativeButton(R.string.pickerview_submit,
                            () -> {
                            });
        }
        builder.setNegBtnTextColor(getCompatColorStateList(R.color.color_888888))
                .setCanceledOnTouchOutside(false)
                .setCancelable(false).show();
    }

    private void showPreProjectStateDialog(int projectState, PreInquiryPatientInfo finalPatientInfo) {
        CommonDialog.Builder builder = new CommonDialog.Builder(getThisActivity());
        // Check state -1 offers to apply for the project with REQUEST_CODE_FOR_PROJECT_DERAILS.
        // States 2 and 0 show only a notice.
        if (projectState == -1) {
            builder.setMessage(R.string.pre_not_apply_project)
                    .setPositiveButton(R.string.video_dialog_cancel,
                            () -> {
                            })
                    .setNegativeButton(R.string.go_to_apply,
                            () -> getAppDisplay().startPrescriptionApplyOnlineDetailsActivity(finalPatientInfo.getItemId(), finalPatientInfo.getChannelNo(), REQUEST_CODE_FOR_PROJECT_DERAILS));
        } else if (projectState == 2) {
            builder.setMessage("您的在线处方申请未通过，请在个人中心-申请在线处方页根据提示重新申请")
                    .setNegativeButton(R.string.pickerview_submit,
                            () -> {
                            });
        } else if (projectState == 0) {
            builder.setMessage("您的提交的在线处方申请正在审核中，请等待工作人员完成审核后再申请")
                    .setNegativeButton(R.string.pickerview_submit,
                            () -> {
                            });
        }
        builder.setNegBtnTextColor(getCompatColorStateList(R.color.color_888888))
                .setCanceledOnTouchOutside(false)
                .setCancelable(false).show();
    }

    /**
     * Callback for getInquiryPrescription: it receives the three loaded objects on success or a
     * message to show on failure.
     */
    private interface OnPrescriptionLoadListener {
        void onSuccess(PreProjectDetail projectDetail, PreInquiryPatientInfo patientInfo, DoctorBaseInfo incoming);

        void onFail(String failMessage);
    }

    /**
     * Called by the call-state watcher. A recording in progress is cancelled, not sent, and the
     * watcher is cleared.
     */
    private MyPhoneStateService.OnPhoneStateListener mPhoneStateListener = () -> {
        if (msgAudioRecord.isRecording()) {
            msgAudioRecord.cancle();
            mPhoneStateService.setStateListerNone();
        }
    };
}
