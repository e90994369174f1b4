/*
 * Runs the chat screen for one inquiry. It loads the session and its stored messages, then keeps
 * the list current through message and session listeners that initData registers and onDestroy
 * removes. Outgoing text, long text, images, audio, video requests, recommendation, referral and
 * prescription cards go through sender objects built from the session's target and inquiry ids, so
 * most sends need mMsgSessionInfo to be loaded first. One Handler drives the repeating work: a
 * ten-second doctor-info refresh, a one-second finish countdown, the recording timer and the
 * recording pop-up updates. Inquiry state from the server decides whether the input bar shows,
 * whether a countdown runs and when the finish dialog leads to the preliminary diagnosis screen,
 * while results from picker and selection screens come back through onActivityResult.
 */
package cn.velmeria.hospital.school.ui.tw.msg;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaRecorder;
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
import cn.velmeria.hospital.school.core.entity.tw.MsgPayload;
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
import cn.velmeria.hospital.school.core.manager.user.UserInfoManager;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.DefaultResultCallback;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.tw.ResultList;
import cn.velmeria.hospital.school.core.requests.tw.doctor.GetDoctorInfoRequester;
import cn.velmeria.hospital.school.core.requests.tw.inquiry.GetInquiryFinishTimeRequester;
import cn.velmeria.hospital.school.core.requests.tw.inquiry.StartReferralRequester;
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

public class MsgDetailActivity extends BaseInquiryActivity {

    /**
     * Name of the preferences file that sendPrescriptionCard reads, keyed by the current uid, for
     * the largest message id stored for that user; it is combined with the database maximum to
     * pick the next id.
     */
    private static final String SP_NAME = "max_msg_id";

    /**
     * 录音权限
     */
    private static String[] PERMISSION_AUDIO = {Manifest.permission.RECORD_AUDIO};
    /**
     * Injected through the application's Manager annotation rather than created here; it supplies
     * the session manager, audio player, notification settings and database operator, and it is
     * used from initViews onward without null checks.
     */
    @AppApplication.Manager
    private MsgManager msgManager;
    //用于录音的类
    private MsgAudioRecord msgAudioRecord = new MsgAudioRecord(MediaRecorder.AudioSource.MIC);
    /**
     * Injected like msgManager; initDatas reads the current user's id from it without a null
     * check, so current user info has to exist when the screen starts.
     */
    @AppApplication.Manager
    private UserInfoManager mUserInfoManager;

    /**
     * Views bound by id from activity_msg_detail through the FindViewById annotation; they are
     * used without null checks from initViews onward.
     */
    @FindViewById(R.id.msg_back_btn)
    private ImageView ivBackBtn;
    /**
     * Banner with the unread count. initData shows it only when more than ten messages were unread
     * on entry, and tapping it or scrolling to the first unread row hides it.
     */
    @FindViewById(R.id.ll_msg_have_unread_count)
    private LinearLayout llUnreadCountContainer;
    @FindViewById(R.id.tv_msg_have_unread_count)
    private TextView tvUnreadCount;
    @FindViewById(R.id.tv_msg_detail_patient_name)
    private TextView tvPatientName;
    @FindViewById(R.id.tv_tx_img_inquiry_stop_inquiry)
    private TextView tvStopInquiryBtn;

    @FindViewById(R.id.msg_detail_listView)
    private MessageListView mListView;
    @FindViewById(R.id.message_input)
    private MessageInputView mMessageInputView;
    @FindViewById(R.id.msg_new_number)
    private TextView mNewMsgNum;//未读消息总数的显示
    /**
     * Made visible by refreshInquiryInfo when the inquiry request returns a non-zero code.
     */
    @FindViewById(R.id.no_network)
    private TextView mNoNetwork;
    @FindViewById(R.id.finish_time)
    private TextView mFinishTime;//结束时间

    /**
     * Recording pop-up. frameLayout is its container. closeAudioPop resets the image, text and
     * seconds views, onShowAudioCancel switches them to the cancel look, changeAudioPopWarning
     * switches them to the too-short look, and changeAudioSound sets a volume level.
     */
    @FindViewById(R.id.message_audio_pop_panel)
    private FrameLayout frameLayout;
    @FindViewById(R.id.message_audio_pop_img)
    private ImageView mAudioPopImg;
    @FindViewById(R.id.message_audio_pop_text)
    private TextView mAudioPopText;
    @FindViewById(R.id.message_audio_pop_seconds)
    private TextView mAudioPopTime;

    /**
     * Created in initData and attached in initListView; initViews calls them in that order, so the
     * list is given a built adapter. Rows are bubbles made by BubbleContentFactory from loaded and
     * newly arrived messages.
     */
    private MessageDetailAdapter mAdapter;
    /**
     * Filled by refreshInquiryInfo and null until that succeeds; onReferral, startVideo and
     * sendNoticeToPatient return early while it is null.
     */
    private InquiryInfo inquiryInfo;   //具体的session的诊单信息
    /**
     * Set by the session lookup in initData and replaced by onMsgSessionInfoChange. startSendText
     * and checkInputBoxState test it first, but most senders and the referral, refund and
     * diagnosis paths read its ids directly.
     */
    private MsgSessionInfo mMsgSessionInfo; //问诊session信息

    /**
     * Read from the KEY_INQUIRY_ID extra. It keys the session lookup, message queries, unread
     * bookkeeping, the finish-time request and the reminder flag kept in default preferences.
     */
    private String inquiryId;
    private int currentUserId;
    /**
     * Refreshed every ten seconds by getDoctorInfo; startVideo refuses to go on until a successful
     * response has set it.
     */
    private DoctorInfo mDoctorInfo;
    /**
     * Cache for the prescription flow, filled step by step by getInquiryPrescription; the cached
     * shortcut needs all three objects and a non-empty ID card.
     */
    private PreInquiryPatientInfo mPreInquiryPatientInfo;
    private DoctorBaseInfo mDoctorBaseInfo;
    private PreProjectDetail mPreProjectDetail;

    public static final String KEY_TARGET_ID = "key_target_id";
    public static final String KEY_INQUIRY_ID = "key_inquiry_id";
    /**
     * Handler message codes. REFRESH_DOCTOR_INFO repeats the doctor-info fetch, and the private
     * codes below drive the finish countdown, the recording timer and the recording pop-up;
     * mHandler's callback matches each one.
     */
    public static final int REFRESH_DOCTOR_INFO = 1000;
    private static final int REFRESH_FINISH_TIME = 183;
    private static final int REFRESH_RECORD_TIME = 184;
    private static final int CLOSE_RECORD_POP = 185;
    private static final int CHANGE_RECORD_SOUND = 186;
    private static final int CHANGE_RECORD_POP_SHORT_WARNING = 187;

    /**
     * Request codes for screens started from here; onActivityResult matches them only after
     * checking RESULT_OK, so a cancelled screen sends nothing.
     */
    public static final int REQUEST_OPEN_ALBUM = 2;
    public static final int REQUEST_RECOMMEND = 666;
    public static final int REQUEST_REFERRAL = 777;
    public static final int REQUEST_REFERRAL_DEPARTMENT = 888;
    public static final int REQUEST_REFERRAL_DEP_OR_DOC = 889;

    public static final int REQUEST_FOR_PRESCRIPTION_DETAILS = 890;
    public static final int REQUESTCODE_FOR_RP_PRESCRIPTION_DETAILS = 891;
    private static final int REQUEST_CODE_FOR_PROJECT_DERAILS = 892;
    /**
     * Result of the in-inquiry refund screen; onActivityResult stops the inquiry with 0 and stores
     * the returned refund reason.
     */
    private static final int REQUEST_REFUND_IN_INQUIRY_ING = 0x1001;
    /**
     * Request code for the microphone permission prompt raised by verifyAudioPermissions.
     */
    private static final int GET_RECODE_AUDIO = 1;
    /**
     * Compared with the elapsed recording time on every one-second tick; reaching it stops the
     * recorder.
     */
    private static final int MAX_AUDIO_TIME = 60 * 1000;//语音的最长时间为60s
    /**
     * Set at the start of finish and in onDestroy so that late callbacks see the screen closing:
     * showFinishDialog returns early and the countdown tick stops rescheduling.
     */
    private boolean isFinished = false;

    /**
     * Becomes true once getFinishTime reports a value other than -1. While it is false, each
     * qualifying changed message in onMsgInfoChange asks for the finish time again half a second
     * later.
     */
    private boolean hasAlreadyRecall = false;
    private int patientAge;
    private int patientSex;
    /**
     * Time left until endTimeMillis, recomputed on each countdown tick as the difference of two
     * millisecond clocks; refreshFinishTime divides it by 1000.
     */
    private long offsetSeconds;
    private long endTimeMillis;//结束时间，距离1970年1月1日午夜的毫秒数

    /**
     * True while the finger is in the cancel area during recording; it stops changeAudioSound from
     * replacing the cancel icon with a volume icon.
     */
    private boolean mIsReleaseCancel = false;
    /**
     * Clock time at which recording began, or 0 when no pop-up is live. The record-time tick and
     * the volume updates run only while it is non-zero, and closeAudioPop and
     * changeAudioPopWarning clear it to end both.
     */
    private long mStartRecording = 0;
    /**
     * Unread count kept on entry when it is above ten. The first unread row is the adapter count
     * minus this value, so 60 rows with 15 unread put it at index 45.
     */
    private int unreadCount = 0;

    /**
     * Entry point for other screens. The inquiry id is the only extra, and initDatas reads it back
     * under the same key.
     */
    public static void startActivity(Context context, String inquiryId) {
        Intent intent = new Intent();
        intent.putExtra(KEY_INQUIRY_ID, inquiryId);
        intent.setClass(context, MsgDetailActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_msg_detail;
    }

    /**
     * Reads the inquiry id passed by startActivity and the logged-in user's id; initData loads
     * everything else about the session.
     */
    @Override
    protected void initDatas() {
        inquiryId = getIntent().getStringExtra(KEY_INQUIRY_ID);
        currentUserId= mUserInfoManager.getCurrentUserInfo().getUserId();
    }

    /**
     * isFinished is raised before super.finish so that a finish dialog or countdown tick arriving
     * afterwards is skipped. The doctor-info and countdown messages are removed here as well as in
     * onDestroy, which ends both repeating loops as soon as the user leaves.
     */
    @Override
    public void finish() {
        isFinished = true;
        super.finish();
        mHandler.removeMessages(REFRESH_DOCTOR_INFO);
        mHandler.removeMessages(REFRESH_FINISH_TIME);
        hideSoftInput();
    }

    @Override
    public void onBackPressed() {
        //软键盘显示时先收起软键盘；否则继续执行原来的返回逻辑
        if (mMessageInputView.isSoftInputShown(this)) {
            hideSoftInput();
            return;
        }
        super.onBackPressed();
    }

    /**
     * Stops any voice message that is playing, together with its bubble animation, so playback
     * does not go on after the screen is hidden.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (msgManager.getMsgAudioManager().isPlaying()) {
            msgManager.getMsgAudioManager().curBubble.animationStop();
            msgManager.getMsgAudioManager().stop();
        }
    }

    /**
     * Undoes what initData registered: both listeners are removed, the inquiry leaves the session
     * manager's disable-add-unread list, and withoutNotificationUid goes back to 0 so this chat
     * target is no longer excluded from notifications. The repeating handler messages are cleared
     * again in case finish was not called first.
     */
    @Override
    protected void onDestroy() {
        isFinished = true;
        super.onDestroy();
        msgManager.removeOnMsgListener(onMsgListener);
        msgManager.getMsgSessionManager().removeOnMsgSessionListener(onMsgSessionListener);
        mHandler.removeMessages(REFRESH_DOCTOR_INFO);
        mHandler.removeMessages(REFRESH_FINISH_TIME);
        hideSoftInput();
        msgManager.getMsgSessionManager().removeDisableAddUnreadUid(inquiryId);
        msgManager.getMsgNotification().withoutNotificationUid = 0;
    }

    /**
     * initData has to run before initListView because it creates the adapter that initListView
     * attaches; setListener then adds scroll and touch handling to the same list.
     */
    @Override
    protected void initViews() {
        initThisSystemBar();
        mMessageInputView.requestEditFocus(); //获得焦点
        mMessageInputView.setPrescriptionEnabled(true);
        initData();
        initListView();
        setListener();
    }

    /**
     * Tints the status bar with the app's main color; both SDK branches set the same color
     * resource.
     */
    private void initThisSystemBar() {
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            tintManager.setTintColor(getResources().getColor(R.color.color_app_main_color));
        } else {
            tintManager.setTintColor(getResources().getColor(R.color.color_app_main_color));
        }
    }

    /**
     * Attaches the adapter and installs a touch hook that treats a press shorter than 500 ms as a
     * tap on the list, which closes the keyboard, the reply templates and the more-functions
     * panel.
     */
    private void initListView() {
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
                }
            }
        });
    }

    /**
     * Builds the adapter, loads the session and its messages, and registers this screen with the
     * message manager. Registration and the unread reset are done directly here, while the
     * session-dependent setup runs inside the lookup callback.
     */
    private void initData() {
        mAdapter = new MessageDetailAdapter(this);
        mAdapter.setCanRecall(true);//是否允许撤销显示为true
        mAdapter.setDocName("医生名字");
        msgManager.getMsgSessionManager().getMessageSessioninfo(inquiryId, (resultCode, sessionInfo) -> {
            // A non-zero result code shows an error and closes the screen. A null session with
            // code 0 only returns, leaving mMsgSessionInfo null, so
            // the senders below are not usable.
            if (resultCode != 0) {
                showToast("聊天对象不存在！");
                finish();
                return;
            }
            mMsgSessionInfo = sessionInfo;
            if(sessionInfo ==null){
                return;
            }
            // 显示未读消息返回
            if (sessionInfo.getUnreadCount() > 10) {
                // More than ten unread messages shows the jump banner, and counts above 99 are
                // written as 99+, so 150 unread reads 99+ while 42 reads 42.
                unreadCount = mMsgSessionInfo.getUnreadCount();
                llUnreadCountContainer.setVisibility(View.VISIBLE);
                tvUnreadCount.setText(
                        getString(R.string.msg_detail_unread_count,
                                mMsgSessionInfo.getUnreadCount() > 99 ? "99+" : "" + mMsgSessionInfo.getUnreadCount()));
            }

            msgManager.getMsgNotification().withoutNotificationUid = mMsgSessionInfo.getTargetId();//当前聊天对象不弹通知栏提醒

            // The input bar follows the session state before any message is shown;
            // checkInputBoxState needs mMsgSessionInfo, which is set just above.
            checkInputBoxState();
            mAdapter.setMsgSessionInfo(mMsgSessionInfo);
            //取出该session的所有message
            msgManager.getMsgByInquiryId(inquiryId, (code, list) -> {
                // Only a zero code fills the list. The title comes from the same message list, and
                // scrollToBottom runs after setData so the newest row is in view.
                if (code == 0) {
                    setTitle(list);
                    mAdapter.setData(BubbleContentFactory.creteBubbleContent(list));
                    scrollToBottom();
                }
            });
        });
        // Tapping the patient avatar fetches the inquiry again and opens the dossier history built
        // from it; the loading dialog is dismissed on both success and failure. Tapping the doctor
        // avatar does nothing.
        mAdapter.setOnAvatarClickListener(new MessageDetailAdapter.OnAvatarClickListener() {
            @Override
            public void onPatientAvatarClick(int position) {
                showLoadingProgressDialog();
                msgManager.getInquiryInfo(inquiryId, false, new OnResultCallback<InquiryInfo>() {
                    @Override
                    public void onSuccess(InquiryInfo inquiryInfo, BaseResult baseResult) {
                        dismissLoadingProgressDialog();
                        UserDossierHistoryActivity.startActivity(getThisActivity(), UserDossierInfo.create(inquiryInfo));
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
        // These registrations are reversed in onDestroy. The session's stored unread count is set
        // to 0 on entry.
        msgManager.addOnMsgListener(onMsgListener);
        msgManager.getMsgSessionManager().addOnMsgSessionListener(onMsgSessionListener);
        msgManager.getMsgSessionManager().addDisableAddUnreadUid(inquiryId);
        msgManager.getMsgSessionManager().updateUnreadCount(inquiryId, 0);


        // Starts the ten-second doctor-info loop and the single inquiry fetch that decides
        // input-bar visibility and the finish countdown.
        startGetDoctorInfo();
        refreshInquiryInfo();
    }

    private void setListener() {
        ivBackBtn.setOnClickListener((v) -> {
            finish();
        });
        // ALWAYS_SCROLL keeps the list pinned to the bottom as rows are added; the scroll listener
        // switches to NORMAL once the user leaves the bottom, so reading older messages is not
        // interrupted.
        mListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // At rest, the list counts as at the bottom when the last visible position
                        // is the adapter's last index, for example 39 with 40 rows.
                        if ((mAdapter.getCount() - 1) == mListView.getLastVisiblePosition()) {
                            //如果滑动到底就一直滚动
                            mListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                        } else {
                            //如果不是底就不滚动
                            mListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
                        }
                        break;
                    // Any scroll state other than coming to rest closes the keyboard.
                    default:
                        hideSoftInput();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The banner hides once the first visible row is the first unread one; with 50
                // rows and 20 unread that is position 30.
                if ((mAdapter.getCount() - unreadCount) == firstVisibleItem) {
                    // 滚动到第一条未读消息时隐藏提示
                    llUnreadCountContainer.setVisibility(View.GONE);

                }
            }
        });

        // The same short-tap hook as in initListView, installed again on the same list.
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
                }
            }
        });


        mMessageInputView.setOnMessageInputListener(onMessageInputListener);

        setRightBarClickListener();
        // Tapping the banner jumps to the first unread row, hides the banner and zeroes
        // unreadCount, so the onScroll check no longer points at that row.
        llUnreadCountContainer.setOnClickListener((v) -> {
            mListView.setSelection(mAdapter.getCount() - unreadCount);
            llUnreadCountContainer.setVisibility(View.GONE);
            unreadCount = 0;
        });
    }

    //右上角title栏按钮的点击事件
    private void setRightBarClickListener() {
        tvStopInquiryBtn.setOnClickListener((v) -> {
            onStopInquiryClick();
        });
    }

    //结束问诊按钮的点击事件
    private void onStopInquiryClick() {
        // The confirmation dialog carries an is_open_case checkbox; its state becomes 1 or 0 and
        // is passed to stopInquiry. Cancel only dismisses the dialog.
        CustomDialog customDialog = new CustomDialog(MsgDetailActivity.this, R.layout.open_case_dialog, new int[]{R.id.dialog_sure, R.id.dialog_cancel});
        customDialog.show();
        customDialog.setOnItemClickListener((dialog, v) -> {
            switch (v.getId()) {
                case R.id.dialog_cancel:
                    customDialog.dismiss();
                    break;
                case R.id.dialog_sure:
                    CheckBox checkBox = (CheckBox) customDialog.findViewById(R.id.is_open_case);
                    int isWanted_0 = checkBox.isChecked() ? 1 : 0;
                    showLoadingProgressDialog();
                    stopInquiry(isWanted_0);
                    break;
            }
        });
    }

    /**
     * Asks the session manager to stop the inquiry. On code 0, a non-empty refundReason sends the
     * refund request first and the next screen opens from its callback; otherwise the preliminary
     * diagnosis screen opens at once and this screen finishes. A non-zero code shows the server
     * message, and onFail only removes the loading dialog.
     */
    private void stopInquiry(int isWanted_0) {
        msgManager.getMsgSessionManager().stopInquiry(inquiryId, isWanted_0, new OnResultCallback<String>() {
            @Override
            public void onSuccess(String s, BaseResult baseResult) {
                //有退号原因时先退号，否则直接跳入初诊病历
                if(baseResult.getCode()==0){
                    if(!TextUtils.isEmpty(refundReason)) {
                        toRequestRefund();
                    }else{
                        dismissLoadingProgressDialog();
                        PreliminaryDiagnosisActivity.startActivity(MsgDetailActivity.this.getThisActivity(), "" + mMsgSessionInfo.getInquiryId(),
                                mMsgSessionInfo.getTargetId());
                        finish();
                    }

                }else{
                    dismissLoadingProgressDialog();
                    ToastUtils.showShort(baseResult.getMsg());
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

    /**
     * Posts the refund confirmation with the inquiry id and refundReason; httpCodeListener handles
     * the result.
     */
    private void toRequestRefund() {
        RefundConfirmRequester refundConfirmRequester = new RefundConfirmRequester(httpCodeListener);
        refundConfirmRequester.setRequeatParams(mMsgSessionInfo.getInquiryId(),refundReason);
        refundConfirmRequester.doPost();
    }

    /**
     * Callback for the refund request. Success moves on to the preliminary diagnosis screen just
     * as a stop without refund does; failure shows the server message and stays on this screen.
     */
    private OnResultCallback httpCodeListener = new OnResultCallback<ResultList<String>>() {

        @Override
        public void onSuccess(ResultList<String> stringResultList, BaseResult baseResult) {
            dismissLoadingProgressDialog();
            PreliminaryDiagnosisActivity.startActivity(MsgDetailActivity.this.getThisActivity(), "" + mMsgSessionInfo.getInquiryId(),
                    mMsgSessionInfo.getTargetId());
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
     * The count check keeps setSelection from being asked for position -1 on an empty list.
     */
    private void scrollToBottom() {
        if (mAdapter.getCount() > 0) {
            mListView.setSelection(mAdapter.getCount() - 1);
        }
    }

    //用问诊开始消息中的患者姓名设置标题
    private void setTitle(List<MsgInfo> list) {
        // Scans the messages in order and takes the first one of type 101 whose payload has a
        // non-empty pn value; type 101 messages without it are skipped. A name longer than five
        // characters is cut to five plus the ellipses string, so a seven-character name shows its
        // first five.
        for (MsgInfo msginfo : list) {
            if (msginfo.getMsgType() == 101) {
                MsgPayload msgPayload = msginfo.getMsgPayload();
                String patientName = "";
                if (!TextUtils.isEmpty(msgPayload.getString("pn"))) {
                    patientName = msgPayload.getString("pn");
                    if (patientName.length() > 5) {
                        patientName = patientName.substring(0, 5) + getBaseContext().getResources().getString(R.string.ellipses);
                        tvPatientName.setText(patientName);
                    } else {
                        tvPatientName.setText(msgPayload.getString("pn"));
                    }
                    break;
                }
            }
        }
    }

    /**
     * Shows the total unread count across all sessions, not only this one. More than 99 shows the
     * new_message string, and zero or less hides the badge; it runs on every new or changed
     * session.
     */
    private void refreshNewMsgCount() {
        msgManager.getMsgSessionManager().getAllUnReadCount((resultCode, num) -> {
            if (num > 0) {
                mNewMsgNum.setVisibility(View.VISIBLE);
                if (num > 99) {
                    mNewMsgNum.setText(getBaseContext().getResources().getString(R.string.new_message));
                } else {
                    mNewMsgNum.setText("" + num);
                }

            } else {
                mNewMsgNum.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Does nothing until both the input view and the session exist. State 0 shows the bar and 1
     * hides it; any other state leaves the bar as it is here, and refreshInquiryInfo handles it
     * from the inquiry data.
     */
    private void checkInputBoxState() {
        if (mMessageInputView != null && mMsgSessionInfo != null) {
            if (mMsgSessionInfo.getInquiryState() == 0) {
                showMessageInputView();
            } else if (mMsgSessionInfo.getInquiryState() == 1) {
                hideMessageInputView();
            }
        }
    }

    /**
     * Focus is set on every call, but the slide-in animation, 50 dp up to rest over 500 ms, runs
     * only when the bar was not already visible, so repeated calls do not replay it.
     */
    private void showMessageInputView() {
        mMessageInputView.setInputEtIsFocus(true);
        if (mMessageInputView.getVisibility() != View.VISIBLE) {
            mMessageInputView.setVisibility(View.VISIBLE);
            ObjectAnimator.ofFloat(mMessageInputView, "translationY", dipToPx(50), 0)
                    .setDuration(500)
                    .start();
        }
    }

    /**
     * Mirrors showMessageInputView: focus is dropped on every call, while visibility and
     * translation change only when the bar is not already gone.
     */
    private void hideMessageInputView() {
        mMessageInputView.setInputEtIsFocus(false);
        if (mMessageInputView.getVisibility() != View.GONE) {
            mMessageInputView.setVisibility(View.GONE);
            ObjectAnimator.ofFloat(mMessageInputView, "translationY", 0, dipToPx(50))
                    .start();
        }
    }

    /**
     * Non-cancelable dialog whose only button opens the preliminary diagnosis screen and finishes
     * this one. The isFinished check keeps a dialog from being built on a screen that is already
     * closing.
     */
    private void showFinishDialog() {
        if (isFinished) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.dialog_msg_stop_inquiry_by_count_down);
        builder.setPositiveButton(R.string.dialog_roger, (dialog, which) -> {
            PreliminaryDiagnosisActivity.startActivity(MsgDetailActivity.this.getThisActivity(), "" + mMsgSessionInfo.getInquiryId(),
                    mMsgSessionInfo.getTargetId());
            finish();
        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Keeps mMsgSessionInfo in step with updates for this inquiry and refreshes the global unread
     * badge on session events.
     */
    private OnMsgSessionListener onMsgSessionListener = new OnMsgSessionListener() {
        @Override
        public void onNewSessionInfo(MsgSessionInfo msgSessionInfo) {
            refreshNewMsgCount();
        }

        @Override
        public void onMsgSessionInfoChange(MsgSessionInfo msgSessionInfo) {
            // Only an update for this inquiry replaces the cached session. The input bar is
            // checked again only when the inquiry state differs from the cached one, so repeated
            // updates with the same state start no animation.
            if (mMsgSessionInfo != null && mMsgSessionInfo.getInquiryId().equals(msgSessionInfo.getInquiryId())) {
                if (mMsgSessionInfo.getInquiryState() != msgSessionInfo.getInquiryState()) {
                    mMsgSessionInfo = msgSessionInfo;
                    checkInputBoxState();
                } else {
                    mMsgSessionInfo = msgSessionInfo;
                }
            }
            refreshNewMsgCount();
        }

        @Override
        public void onDeleteSessionInfo(String deletedInquiryId) {
            if (mMsgSessionInfo != null) {
                mMsgSessionInfo.getInquiryId().equals(inquiryId);
            }
        }
    };
    /**
     * Receives every message the manager handles, so each callback filters on this inquiry id.
     */
    private OnMsgListener onMsgListener = new OnMsgListener() {
        @Override
        public void onNewMsg(MsgInfo msgInfo, boolean isFromHistory) {
            if (!msgInfo.getInquiryId().equals(inquiryId)) {
                return;
            }
            // Messages flagged as history are not added; only live messages are appended to the
            // end of the list.
            if (isFromHistory) {
                return;
            }
            mAdapter.addToLast(BubbleContentFactory.creteBubbleContent(msgInfo));
            scrollToBottom();
            // A live message of type 102 for this inquiry opens the finish dialog.
            if (msgInfo.getMsgType() == 102) {
                showFinishDialog();
            }
        }

        @Override
        public void onMsgInfoChange(MsgInfo msgInfo) {
            // This check runs before the inquiry filter, so a qualifying change on any inquiry can
            // schedule getFinishTime for this one; the 500 ms delay and the hasAlreadyRecall flag
            // stop further polling once a countdown exists.
            if (!hasAlreadyRecall && isSendSms(msgInfo)) {

                mHandler.postDelayed(() -> {
                    getFinishTime();
                }, 500);
            }

            if (!msgInfo.getInquiryId().equals(inquiryId)) {
                return;
            }
            // Finds the shown bubble by local id. If the payload's isr value changes to 1, the
            // bubble is replaced by a RecallBubble at the same index; any other change updates the
            // bubble's message in place and redraws. For example isr 0 to 1 gives a RecallBubble,
            // while 1 to 1 only updates.
            for (int i = 0; i < mAdapter.getData().size(); i++) {
                BubbleContent bubbleContent = mAdapter.getItem(i);
                if (msgInfo.getLocalId() == bubbleContent.getMsgInfo().getLocalId()) {
                    int oldIsr = bubbleContent.getMsgInfo().getMsgPayload().getInt("isr");
                    int newIsr = msgInfo.getMsgPayload().getInt("isr");
                    if (newIsr == 1 && newIsr != oldIsr) {
                        mAdapter.remove(i);
                        mAdapter.add(i, new RecallBubble(msgInfo));
                    } else {
                        bubbleContent.setMsgInfo(msgInfo);
                        mAdapter.notifyDataSetChanged();
                        scrollToBottom();
                    }
                    break;
                }
            }
        }
    };

    /**
     * True for message types 1, 2, 3, 4 and 8 from any sender, and for type 108 only when the
     * sender is this client's uid; onMsgInfoChange uses it to decide whether to fetch the finish
     * time.
     */
    private boolean isSendSms(MsgInfo msgInfo) {
        int msgType = msgInfo.getMsgType();
        return msgType == 2
                || msgType == 1
                || msgType == 3
                || msgType == 4
                || msgType == 8
                || (msgType == 108 && (msgInfo.getSenderId() == msgManager.getUid()));
    }

    /**
     * Loads the inquiry once. A non-zero code shows the no-network notice and stops; otherwise the
     * inquiry is cached and given to the adapter, whose patient name is filled only if it is still
     * empty.
     */
    private void refreshInquiryInfo() {
        msgManager.getInquiryInfo(inquiryId, false, new OnResultCallback<InquiryInfo>() {
            @Override
            public void onSuccess(InquiryInfo inquiryInfo, BaseResult baseResult) {
                if (baseResult.getCode() != 0) {
                    mNoNetwork.setVisibility(View.VISIBLE);
                    return;
                }
                MsgDetailActivity.this.inquiryInfo = inquiryInfo;
                mAdapter.setInquiryInfo(inquiryInfo);
                if (TextUtils.isEmpty(mAdapter.getPatientName())) {
                    mAdapter.setPatientName(inquiryInfo.getPatientName());
                    mAdapter.notifyDataSetChanged();
                }
                if (inquiryInfo.getInquiryState() > 1) {//问诊状态变成已结束
                    mFinishTime.setVisibility(View.GONE);
                    // The inquiry is marked stopped in the session manager before the finish
                    // dialog is shown, so the dialog follows the local state change.
                    msgManager.getMsgSessionManager().doStopInquiry(inquiryId, code -> {
                        showFinishDialog();
                    });
                } else if (inquiryInfo.getInquiryState() == 1) {//表示正在结束中
                    getFinishTime();
                }

                // States 0 and 1 keep the bar visible and any state above 1 hides it. Age and sex
                // are kept for onClickHuiMei.
                if (inquiryInfo.getInquiryState() <= 1) {
                    showMessageInputView();
                } else {
                    hideMessageInputView();
                }
                patientAge = inquiryInfo.getPatientAge();
                patientSex = inquiryInfo.getPatientSex();
            }

            @Override
            public void onFail(BaseResult baseResult) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * One step of a polling loop: fetch now, then post REFRESH_DOCTOR_INFO, whose handler calls
     * this method again ten seconds later. The loop ends when finish or onDestroy removes that
     * message.
     */
    public void startGetDoctorInfo() {
        getDoctorInfo();
        mHandler.sendEmptyMessageDelayed(REFRESH_DOCTOR_INFO, 10000);
    }

    //获取医生信息
    public void getDoctorInfo() {
        // The request carries no id here. A zero code replaces mDoctorInfo, and the adapter is
        // redrawn only when the doctor name differs from the one it shows.
        GetDoctorInfoRequester getDoctorInfoRequester = new GetDoctorInfoRequester(new OnResultCallback<DoctorInfo>() {
            @Override
            public void onSuccess(DoctorInfo doctorInfo, BaseResult baseResult) {
                if (baseResult.getCode() != 0) {
                    return;
                }
                mDoctorInfo = doctorInfo;
                String name = mDoctorInfo.getDoctorName();
                if (!name.equals(mAdapter.getDocName())) {
                    mAdapter.setDocName(name);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFail(BaseResult baseResult) {

            }

            @Override
            public void onFinish() {
            }
        });
        getDoctorInfoRequester.doPost();
    }

    //获取问诊结束倒计时
    private void getFinishTime() {
        // The result is a count of seconds. -1 clears hasAlreadyRecall, stops the tick and hides
        // the label. Any other value sets endTimeMillis to now plus seconds times 1000 and
        // restarts the tick at once, so 90 seconds first shows 00:01:30. Removing pending ticks
        // before sending keeps a single tick chain when this runs again.
        new GetInquiryFinishTimeRequester(inquiryId, new OnResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer seconds, BaseResult baseResult) {
                if (baseResult.getCode() == 0) {
                    hasAlreadyRecall = seconds != -1;
                    endTimeMillis = System.currentTimeMillis() + seconds * 1000;
                    if (!hasAlreadyRecall) {
                        mHandler.removeMessages(REFRESH_FINISH_TIME);
                        mFinishTime.setVisibility(View.GONE);
                    } else {
                        mFinishTime.setVisibility(View.VISIBLE);
                        mHandler.removeMessages(REFRESH_FINISH_TIME);
                        mHandler.sendEmptyMessage(REFRESH_FINISH_TIME);
                    }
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


    /**
     * Built on the main thread with the activity, so every message below is handled there;
     * recorder callbacks post here instead of changing views themselves.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == REFRESH_DOCTOR_INFO) {
                startGetDoctorInfo();
                return true;
            } else if (msg.what == REFRESH_FINISH_TIME && !isFinished) {
                // The time left is recomputed from endTimeMillis on each tick instead of counted
                // down, so a late tick still shows the right value. With less than one whole
                // second left the label hides and the chain stops; otherwise the next tick comes
                // one second later.
                offsetSeconds = endTimeMillis - System.currentTimeMillis();
                if (offsetSeconds / 1000 <= 0) {
                    mFinishTime.setVisibility(View.GONE);
                    mHandler.removeMessages(REFRESH_FINISH_TIME);
                } else {
                    refreshFinishTime();
                    mHandler.sendEmptyMessageDelayed(REFRESH_FINISH_TIME, 1000);//每隔一秒发送一次
                }
                return true;
            } else if (msg.what == REFRESH_RECORD_TIME && (mStartRecording != 0)) {
                // The next tick is posted before the limit check. Once 60000 ms is reached the
                // recorder is stopped; closing the pop-up zeroes mStartRecording, after which the
                // pending tick fails the non-zero test and the chain ends.
                long time = System.currentTimeMillis() - mStartRecording;
                refreshRecordTime(time);
                mHandler.sendEmptyMessageDelayed(REFRESH_RECORD_TIME, 1000);
                //录音应该有限制，最长不应超过60s
                if (time >= MAX_AUDIO_TIME) {
                    msgAudioRecord.stop();
                    mMessageInputView.setmAudioBtnEnabled();
                    return false;
                } else {
                    return true;
                }
            } else if (msg.what == CLOSE_RECORD_POP) {
                closeAudioPop();
            } else if (msg.what == CHANGE_RECORD_SOUND) {
                int sound = (Integer) msg.obj;
                changeAudioSound(sound);
            } else if (msg.what == CHANGE_RECORD_POP_SHORT_WARNING) {
                changeAudioPopWarning();
            }
            return false;
        }
    });

    //倒计时的显示
    private void refreshFinishTime() {
        // Formats the time left as HH:MM:SS from whole seconds. For example 3725000 ms gives 3725
        // s, which is above 3600: one hour, 125 s left over, so 2 minutes and 5 seconds, shown as
        // 01:02:05. Whichever branch runs, the label ends up as msg_finish_time_count filled with
        // that string.
        String finishTime;
        long seconds = offsetSeconds / 1000;
        if (seconds > 3600) {
            mFinishTime.setText(getString(R.string.msg_finish_time_hour, (int) (seconds / 3600)));
            int mode_seconds = (int) (seconds % 3600);
            int minute = mode_seconds / 60;
            int second = mode_seconds % 60;
            finishTime = String.format("%02d:%02d:%02d", (int) (seconds / 3600), minute, second);

        } else if (seconds > 60 && seconds < 3600) {
            int minute = (int) (seconds / 60);
            int second = (int) (seconds % 60);
            finishTime = String.format("%02d:%02d:%02d", 0, minute, second);
        } else {
            finishTime = String.format("%02d:%02d:%02d", 0, 0, seconds);
        }
        mFinishTime.setText(getString(R.string.msg_finish_time_count, finishTime));
    }

    //时间的显示
    private void refreshRecordTime(Long time) {
        // Whole seconds since recording started, followed by a double quote; 4500 ms shows as 4
        // and the quote.
        String recordTime = String.valueOf(Math.round(time / 1000)) + "\"";
        mAudioPopTime.setText(recordTime);
    }


    /**
     * Watches phone state only while recording: onStartRecordAudio attaches the listener, and
     * stopping, cancelling or a cancel caused by an incoming call detaches it.
     */
    private MyPhoneStateService mPhoneStateService = new MyPhoneStateService();
    //来电状态监听，录音中来电时取消录音
    private MyPhoneStateService.OnPhoneStateListener mPhoneStateListener = () -> {
        if (msgAudioRecord.isRecording()) {
            msgAudioRecord.cancle();
            mPhoneStateService.setStateListerNone();
        }
    };
    private boolean noIdCardDialogIsShow;//问诊人身份证信息不全提示显示字段
    /**
     * Re-entry guard for onPrescription. It is set before the lookup chain starts and cleared in
     * both of its callbacks, so a second tap while loading is ignored.
     */
    private boolean onPrescriptionIsClick;

    //监听界面上点击事件的回调
    private MessageInputView.OnMessageInputListener onMessageInputListener = new MessageInputView.OnMessageInputListener() {
        @Override
        public void onStartRecordAudio() {
            // One recorder instance is reused, and a second start while it records is ignored.
            // Without the microphone permission the prompt is raised and this press ends, so
            // recording starts on a later press.
            if (msgAudioRecord.isRecording()) {
                return;
            }
            //录音权限检查
            if (ContextCompat.checkSelfPermission(MsgDetailActivity.this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                verifyAudioPermissions(getThisActivity());
                return;
            }
            // Order matters here: the start time and the first REFRESH_RECORD_TIME are set before
            // recording starts, and a pending CLOSE_RECORD_POP left by an earlier short recording
            // is cancelled so it cannot close this new pop-up.
            mPhoneStateService.setStateLister(getThisActivity(), mPhoneStateListener);
            //开始录音并且设置标记位
            mStartRecording = System.currentTimeMillis();
            frameLayout.setVisibility(View.VISIBLE);
            mHandler.removeMessages(CLOSE_RECORD_POP);
            mHandler.sendEmptyMessage(REFRESH_RECORD_TIME);

            //开始录音
            final String fileName = System.currentTimeMillis() + ".amr";
            // The file name is the current time plus .amr in the audio directory; the same bare
            // name is later given to AudioMsgSender.
            String path = SdManager.getInstance().getImgTxAudioPath();
            //设置录音的状态监听
            MaxAmplitudeChangeListener maxAmplitudeChangeListener = new MaxAmplitudeChangeListener() {
                @Override
                public void onMaxAmplitudeChanged(int maxAmplitudeOfPeroid) {
                    // The amplitude is forwarded as a CHANGE_RECORD_SOUND message so the icon is
                    // changed from the handler.
                    Message message = new Message();
                    message.what = CHANGE_RECORD_SOUND;
                    message.obj = maxAmplitudeOfPeroid;
                    mHandler.sendMessage(message);
                }

                @Override
                public void onPrepare() {
                }
            };
            msgAudioRecord.setListener(maxAmplitudeChangeListener, 100);

            //开始录音
            msgAudioRecord.start(path, fileName, new MediaInterface.OnRecordListener() {
                @Override
                public void onRecordStart(String filePath) {

                    // 如果播放语音的同时开始录音，就停止播放语音
                    if (msgManager.getMsgAudioManager().isPlaying()) {
                        runOnUiThread(() -> {
                            msgManager.getMsgAudioManager().curBubble.animationStop();
                            msgManager.getMsgAudioManager().stop();
                        });
                    }
                }

                @Override
                public void onRecordStop(String filePath, int durationMn) {
                    // Recordings shorter than 1000 are dropped: the pop-up shows the too-short
                    // warning for one second and nothing is sent. A duration of 2300 is sent with
                    // that value and the pop-up closes at once.
                    if (durationMn < 1000) {
                        mHandler.sendEmptyMessage(CHANGE_RECORD_POP_SHORT_WARNING);
                        mHandler.sendEmptyMessageDelayed(CLOSE_RECORD_POP, 1000);
                        return;
                    }
                    startSendAudio(fileName, durationMn);
                    mHandler.sendEmptyMessage(CLOSE_RECORD_POP);
                }

                @Override
                public void onRecording(String filePath, byte[] buffer, int length) {

                }

                @Override
                public void onRecordCancle(String filePath) {
                    mHandler.sendEmptyMessage(CLOSE_RECORD_POP);
                }

            });
        }

        @Override
        public void onStopRecordAudio() {
            // Ending the press only stops the recorder; sending happens in onRecordStop.
            if (msgAudioRecord.isRecording()) {
                msgAudioRecord.stop();
                mPhoneStateService.setStateListerNone();
            }
        }

        @Override
        public void onCancelRecordAudio() {
            // Cancelling leads to onRecordCancle, which only closes the pop-up, so no message is
            // sent.
            if (msgAudioRecord.isRecording()) {
                msgAudioRecord.cancle();
                mPhoneStateService.setStateListerNone();
            }
        }

        @Override
        public void onShowAudioCancel() {
            // Switches the pop-up to the release-to-cancel look; the flag also keeps volume
            // updates from replacing this icon.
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
            // Clearing the flag lets the next amplitude update bring back a volume icon.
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
            // Opens the picker for up to nine images; onActivityResult sends each chosen path
            // separately.
            MatisseUtils.show(getThisActivity(), 9, REQUEST_OPEN_ALBUM);
        }

        @Override
        public void onVideo() {
            startVideo();
        }

        @Override
        public void onReply(boolean isEnabled) {
            hideSoftInput();
            // Any reply action closes the keyboard and makes sure the input bar is shown; the
            // isEnabled flag is not read.
            showMessageInputView();
        }

        @Override
        public void onManageReplyTemplate(String s) {
            AddOrEditTemplateManagerActivity.startActivity(getThisActivity(), 1);
        }

        @Override
        public void onRecommend() {
            RecommendDoctorActivity.startActivityForResult(getThisActivity(), REQUEST_RECOMMEND);
        }

        @Override
        public void onReferral() {
            // Needs the loaded inquiry to know its referral type. Type 0 opens the
            // department-or-doctor picker, 1 the doctor picker and 2 the department picker, each
            // with its own request code; any other value does nothing.
            if (inquiryInfo == null) {
                return;
            }
            int referralType = inquiryInfo.getReferralType();
            switch (referralType) {
                case 0://0推荐科室和医生
                    SelectDepartmentOrDoctorActivity.startActivity(getThisActivity(), REQUEST_REFERRAL_DEP_OR_DOC);
                    break;
                case 1://1推荐医生
                    SelectDoctorActivity.startActivityForResult(getThisActivity(), true, REQUEST_REFERRAL);
                    break;
                case 2://2推荐科室
                    SelectDepartmentActivity.startActivity(getThisActivity(), REQUEST_REFERRAL_DEPARTMENT);
                    break;
            }
        }

        @Override
        public void onPrescription() {
            // isFastClick and onPrescriptionIsClick together drop repeated taps. The checks then
            // run in order: the doctor's realStat must be 1, the project checkState must be 1, and
            // the patient must have an ID card; failing one shows its dialog and stops. Passing
            // all three opens the prescription page with REQUEST_FOR_PRESCRIPTION_DETAILS, whose
            // result becomes a prescription card.
            if (onPrescriptionIsClick || isFastClick()) {
                return;
            }
            onPrescriptionIsClick = true;
            getInquiryPrescription(inquiryId, new OnPrescriptionLoadListener() {
                @Override
                public void onSuccess(PreProjectDetail preProjectDetail, PreInquiryPatientInfo preInquiryPatientInfo, DoctorBaseInfo doctorBaseInfo) {
                    //1.判断医生是否认证，如果已经认证，则进行下一步，否则跳到认证页面
                    if (doctorBaseInfo.getRealStat() == 1) {
                        //2.判断项目申请的状态，如果已经申请，则显示处方开具页，否则跳到创建处方项目界面
                        if (preProjectDetail.getCheckState() != 1) {
                            showPreProjectStateDialog(preProjectDetail.getCheckState(), preInquiryPatientInfo);
                        } else {
                            //3.判断患者身份证信息是否完整，完整则进行下一步，否则提示发送提示给患者，并记录已发送过提示通知
                            if (StringUtils.isEmpty(preInquiryPatientInfo.getIdCard())) {
                                showNoIdCardDialog(SPUtils.getInstance().getBoolean(inquiryId), inquiryId);
                            } else {
                                //跳转开具处方页面
                                getAppDisplay().startPrescriptionDoctorAdviceActivity(preInquiryPatientInfo.getItemId(), inquiryId, REQUEST_FOR_PRESCRIPTION_DETAILS);
                            }
                        }
                    } else {
                        showPreAuthDialog(doctorBaseInfo.getRealStat());
                    }
                    onPrescriptionIsClick = false;
                }

                @Override
                public void onFail(String msg) {
                    ToastUtils.showShort(msg);
                    onPrescriptionIsClick = false;
                }
            });
        }

        @Override
        public void onClickHuiMei() {
            // Passes the age and sex kept by refreshInquiryInfo; both are 0 until that request has
            // succeeded.
            HelpDiagnosisActivity.startActivity(MsgDetailActivity.this, patientAge, patientSex);
        }

        @Override
        public void onMore(boolean isMoreClick) {
            hideSoftInput();
        }

        @Override
        public void onLog(String text) {

        }
    };

    //获取处方所需的患者、医生和项目信息，已缓存时直接返回
    private void getInquiryPrescription(String inquiryId, OnPrescriptionLoadListener listener) {
        // The cache is used only when the patient already has an ID card, so a patient without one
        // is fetched again on every tap and a newly added ID is picked up.
        if (mPreInquiryPatientInfo != null && !StringUtils.isEmpty(mPreInquiryPatientInfo.getIdCard())
                && mDoctorBaseInfo != null && mPreProjectDetail != null) {
            listener.onSuccess(mPreProjectDetail, mPreInquiryPatientInfo, mDoctorBaseInfo);
            return;
        }
        // Three requests run in sequence: patient info, then the doctor by the patient record's
        // doctorId, then the project by openId and itemId. Each stage caches its result before the
        // next starts, and a null patient or project result or any failure ends in listener.onFail
        // with a message.
        PrescriptionRepository.getInstance().getInquiryPreOpenIdRequester(inquiryId, new DefaultResultCallback<PreInquiryPatientInfo>() {
            @Override
            public void onSuccess(PreInquiryPatientInfo preInquiryPatientInfo, BaseResult baseResult) {
                mPreInquiryPatientInfo = preInquiryPatientInfo;
                if (preInquiryPatientInfo != null) {
                    DoctorRepository.getInstance().getDoctorInfo(preInquiryPatientInfo.getDoctorId(), new DefaultResultCallback<DoctorBaseInfo>() {
                        @Override
                        public void onSuccess(DoctorBaseInfo doctorBaseInfo, BaseResult doctorResult) {
                            mDoctorBaseInfo = doctorBaseInfo;
                            PrescriptionRepository.getInstance().getProjectDetail(preInquiryPatientInfo.getOpenId(), preInquiryPatientInfo.getItemId(), new DefaultResultCallback<PreProjectDetail>() {
                                @Override
                                public void onSuccess(PreProjectDetail preProjectDetail, BaseResult projectResult) {
                                    mPreProjectDetail = preProjectDetail;
                                    if (preProjectDetail != null) {
                                        listener.onSuccess(preProjectDetail, preInquiryPatientInfo, doctorBaseInfo);
                                    } else {
                                        listener.onFail("获取处方项目详情失败");
                                    }
                                }

                                @Override
                                public void onFail(BaseResult projectResult) {
                                    super.onFail(projectResult);
                                    ToastUtils.showShort(projectResult.getMsg());
                                    listener.onFail(projectResult.getMsg());
                                }
                            });
                        }

                        @Override
                        public void onFail(BaseResult doctorResult) {
                            listener.onFail(doctorResult.getMsg());
                            super.onFail(doctorResult);
                        }
                    });
                } else {
                    listener.onFail("获取图文问诊患者信息失败");
                }
            }

            @Override
            public void onFail(BaseResult baseResult) {
                super.onFail(baseResult);
                listener.onFail("获取图文问诊患者信息失败");
            }
        });
    }

    //发送文本消息
    public void startSendText(String content) {
        // Nothing is sent until the session is known. Texts longer than 500 characters go as long
        // text: 501 characters are saved to a file and sent with a 300-character preview, while
        // exactly 500 go as a plain text message.
        if (mMsgSessionInfo == null) {
            return;
        }
        if (content.length() > 500) {
            startSendLongText(content);
        } else {
            startMsgTextSender(content);
        }
    }

    private void startMsgTextSender(String text) {
        TextMsgSender textMsgSender = new TextMsgSender(mMsgSessionInfo.getTargetId(), mMsgSessionInfo.getInquiryId(), text);
        textMsgSender.start();
    }

    //发送超过500个字的长文本
    public void startSendLongText(String content) {
        // The full text is saved to a file named by the current time in the SMS text directory,
        // and the sender gets that file name plus the first 300 characters.
        String fileName = System.currentTimeMillis() + "";
        FileUtils.saveTextFile(content, SdManager.getInstance().getSmsTextPath() + fileName);
        LongTextMsgSender longTextMsgSender = new LongTextMsgSender(mMsgSessionInfo.getTargetId(), mMsgSessionInfo.getInquiryId(), fileName, content.substring(0, 300));
        longTextMsgSender.start();
    }

    /**
     * 获取调用录音权限
     */
    private void verifyAudioPermissions(Activity activity) {
        // Asks only when the permission is not yet granted; the answer comes back under
        // GET_RECODE_AUDIO, and the user has to press record again.
        int permission = ActivityCompat.checkSelfPermission(activity,
                Manifest.permission.RECORD_AUDIO);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // 没有录音权限，去申请录音权限，会弹出对话框
            ActivityCompat.requestPermissions(activity, PERMISSION_AUDIO, GET_RECODE_AUDIO);
        }
    }

    //发送语音
    public void startSendAudio(String fileName, int time) {
        // fileName is the bare name chosen in onStartRecordAudio, and time is the duration value
        // reported to onRecordStop.
        AudioMsgSender sender = new AudioMsgSender(mMsgSessionInfo.getTargetId(), mMsgSessionInfo.getInquiryId(), fileName, time);
        sender.start();
    }


    /**
     * Returns the pop-up to its idle look and hides it; zeroing mStartRecording ends the
     * record-time tick and turns later amplitude updates into no-ops.
     */
    private void closeAudioPop() {
        mStartRecording = 0;
        frameLayout.setVisibility(View.GONE);
        mIsReleaseCancel = false;
        mAudioPopText.setText(R.string.msg_pop_audio_send_release_cancel);
        mAudioPopTime.setText("");
        mAudioPopImg.setImageDrawable(getResources().getDrawable(R.mipmap.ic_audio_voice_0));
        mAudioPopText.setTextColor(Color.parseColor("#D0D0D0"));
    }

    /**
     * Maps amplitude to five icons: 0 or below gives level 0, 1 to 9 level 1, 10 to 19 level 2, 20
     * to 59 level 3, and 60 or more level 4, so 35 shows ic_audio_voice_3. It is skipped while the
     * cancel look is shown or no recording is live.
     */
    private void changeAudioSound(int sound) {
        if (!mIsReleaseCancel && mStartRecording > 0) {
            int drawableId = R.mipmap.ic_audio_voice_0;
            if (sound > 0 && sound < 10) {
                drawableId = R.mipmap.ic_audio_voice_1;
            } else if (sound >= 10 && sound < 20) {
                drawableId = R.mipmap.ic_audio_voice_2;
            } else if (sound >= 20 && sound < 60) {
                drawableId = R.mipmap.ic_audio_voice_3;
            } else if (sound >= 60) {
                drawableId = R.mipmap.ic_audio_voice_4;
            }
            Drawable drawable = getResources().getDrawable(drawableId);
            mAudioPopImg.setImageDrawable(drawable);
            mAudioPopText.setBackgroundResource(0);
        }
    }

    /**
     * Shows the too-short look for the second before CLOSE_RECORD_POP arrives; mStartRecording is
     * cleared first so that amplitude updates and the timer cannot change it in the meantime.
     */
    private void changeAudioPopWarning() {
        mStartRecording = 0;
        mIsReleaseCancel = false;
        mAudioPopText.setText(R.string.msg_pop_audio_time_short);
        mAudioPopText.setTextColor(Color.parseColor("#FF453D"));
        mAudioPopTime.setText("");
        mAudioPopImg.setImageDrawable(getResources().getDrawable(R.mipmap.ic_audio_short));

        mAudioPopText.setBackgroundResource(0);
    }

    /**
     * Any result other than OK returns before the switch, so super.onActivityResult only sees OK
     * results with codes not listed here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_OPEN_ALBUM:
                List<String> photo = MatisseUtils.obtainPathResult(data);
                if (LibCollections.isNotEmpty(photo)) {
                    for (String path : photo) {
                        startSendImage(path);
                    }
                }
                break;
            case REQUEST_RECOMMEND:
                // The recommend screen returns one Parcelable under data. An empty event extra
                // means it is sent as a RecommendDoctorInfo card; otherwise it is sent as a
                // RecommendEventInfo activity card.
                Parcelable parcelable = data.getParcelableExtra("data");
                String if_event = data.getStringExtra("event");
                if (TextUtils.isEmpty(if_event)) {
                    sendCard((RecommendDoctorInfo) parcelable);
                } else {
                    sendActivityCard((RecommendEventInfo) parcelable);
                }
                break;
            case REQUEST_REFERRAL:
                dealWithReferralDoctor(data);
                break;
            case REQUEST_REFERRAL_DEPARTMENT:
                deailWithReferralDepartment(data);
                break;
            case REQUEST_REFERRAL_DEP_OR_DOC:
                deailWithReferral(data);
                break;
            case REQUEST_FOR_PRESCRIPTION_DETAILS:
                sendPrescriptionCard(data);
                break;
            case REQUEST_REFUND_IN_INQUIRY_ING://问诊中的退号操作
                // stopInquiry is started before refundReason is taken from the result, and the
                // reason is read only when stopInquiry's success callback runs. A null Intent
                // leaves the previous value in place, which is empty at first.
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

    /**
     * Empty means a stop without refund. It is set from the refund screen's result and checked in
     * stopInquiry's success callback.
     */
    private String refundReason ="";

    //转诊到医生
    private void dealWithReferralDoctor(Intent data) {
        startReferralDoctor((RecommendDoctorInfo) data.getParcelableExtra("data"), data.getStringExtra("transferContent"));
    }

    private void deailWithReferralDepartment(Intent data) {
        startReferralDepartment((DepartmentDetailInfo) data.getSerializableExtra("data"), data.getStringExtra("transferContent"));
    }

    //转诊操作
    private void deailWithReferral(Intent data) {
        //1表示转诊到科室，2表示转诊到医生
        int referType = data.getIntExtra("type", 0);
        // The type extra is 0 when absent; values that match neither SELECT_DEPARTMENT nor
        // SELECT_DOCTOR are ignored.
        switch (referType) {
            case SelectDepartmentOrDoctorActivity.SELECT_DEPARTMENT:
                deailWithReferralDepartment(data);
                break;
            case SelectDepartmentOrDoctorActivity.SELECT_DOCTOR:
                dealWithReferralDoctor(data);
                break;
        }
    }

    //转诊到科室
    private void startReferralDepartment(DepartmentDetailInfo info, String referallContent) {
        // Starts the referral on the server, then on code 0 sends a referral message that uses the
        // returned string parsed as a long id. Code -802 shows the
        // msg_referral_inquiry_has_finished text on both the success and the failure path.
        showLoadingProgressDialog();
        StartReferralRequester startReferralRequester = new StartReferralRequester(mMsgSessionInfo.getInquiryId(), referallContent, info.getDepartmentId(),
                new OnResultCallback<String>() {
                    @Override
                    public void onSuccess(String s, BaseResult baseResult) {
                        dismissLoadingProgressDialog();
                        if (baseResult.getCode() == 0) {
                            ReferralMsgSender msgSender = new ReferralMsgSender(mMsgSessionInfo.getTargetId(),
                                    mMsgSessionInfo.getInquiryId(), Long.valueOf(s), referallContent, info);
                            msgSender.start();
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
        startReferralRequester.doPost();
    }

    /**
     * Same flow as startReferralDepartment, but the requester is built with the doctor id first
     * instead of a department id.
     */
    private void startReferralDoctor(RecommendDoctorInfo data, String referallContent) {
        showLoadingProgressDialog();

        StartReferralRequester startReferralRequester = new StartReferralRequester(data.getDocId(), mMsgSessionInfo.getInquiryId(), referallContent,
                new OnResultCallback<String>() {
                    @Override
                    public void onSuccess(String s, BaseResult baseResult) {
                        dismissLoadingProgressDialog();
                        if (baseResult.getCode() == 0) {
                            ReferralMsgSender msgSender = new ReferralMsgSender(mMsgSessionInfo.getTargetId(),
                                    mMsgSessionInfo.getInquiryId(), Long.valueOf(s), referallContent, data);
                            msgSender.start();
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
        startReferralRequester.doPost();
    }

    //发送图片
    public void startSendImage(String tempPath) {
        // The sender receives result as it is: the saved file name when code is 0, or the empty
        // string compressImage passes when saving failed.
        compressImage(tempPath, (code, result) -> {
            if (code == 0) {
                ImageMsgSender sender = new ImageMsgSender(mMsgSessionInfo.getTargetId(), mMsgSessionInfo.getInquiryId(), result);
                sender.start();
            } else {
                ImageMsgSender sender = new ImageMsgSender(mMsgSessionInfo.getTargetId(), mMsgSessionInfo.getInquiryId(), result);
                sender.start();
            }
        });
    }

    /**
     * Loads the image through Glide on a background thread with a 2000 by 2000 target size and
     * saves it at quality 90 in the picture directory under a time-based name. onPostExecute then
     * reports 0 with that name, or -10000 with an empty string.
     */
    private void compressImage(final String tempPath, OnDataResultListener<String> listener) {
        new AsyncTask<String, AsyncResult<String>, AsyncResult<String>>() {

            @Override
            protected AsyncResult<String> doInBackground(String... params) {
                AsyncResult<String> asyncResult = new AsyncResult<>();
                try {
                    Bitmap bm = Glide.with(getThisActivity()).asBitmap().load(tempPath).submit(2000, 2000).get();
                    String fileName = System.currentTimeMillis() + "";
                    if (BitmapUtils.saveImage(bm, SdManager.getInstance().getImgTxPicPath() + fileName, 90)) {
                        asyncResult.setData(fileName);
                    } else {
                        asyncResult.setData(null);
                    }
                } catch (ExecutionException e) {
                    e.printStackTrace();
                    asyncResult.setData(null);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    asyncResult.setData(null);
                }
                return asyncResult;
            }

            @Override
            protected void onPostExecute(AsyncResult<String> stringAsyncResult) {
                if (stringAsyncResult.getData() != null) {
                    listener.onDataResult(0, stringAsyncResult.getData());
                } else {
                    listener.onDataResult(-10000, "");
                }
            }
        }.execute("");
    }

    //发送视频
    public void startVideo() {
        //未获取到医生信息前，不允许发视频
        if (mDoctorInfo == null) {
            // The checks run in order: doctor info present, inquiry loaded, inquiry source not 2.
            // Then a referral-only flag of 1 blocks video, an online state other than 0 sends the
            // start-video message, and 0 shows the offline tip.
            showToast(getString(R.string.message_video_get_doctor_state_failed));
            return;
        }
        if (inquiryInfo == null) {
            showToast("未获取到问诊信息，暂不可发起视频。");
            return;
        }
        if (inquiryInfo.getSource() == 2) {
            showToast("来自微信公众号的咨询不支持视频。");
            return;
        }
        if (mDoctorInfo.getReferralOnly() == 1) {
            showToast(getString(R.string.message_send_video_tip_only_referral));
        } else if (mDoctorInfo.getOnLineState() != 0) {
            StartVideoMsgSender videoMsgSender = new StartVideoMsgSender(mMsgSessionInfo.getTargetId(), mMsgSessionInfo.getInquiryId());
            videoMsgSender.start();
        } else {
            showToast(getString(R.string.message_send_video_tip_video_offline));
        }
    }

    private void sendCard(RecommendDoctorInfo info) {
        RecommendMsgSender recommendMsgSender = new RecommendMsgSender(mMsgSessionInfo.getTargetId(), mMsgSessionInfo.getInquiryId(), info);
        recommendMsgSender.start();
    }

    //发送活动
    private void sendActivityCard(RecommendEventInfo eventInfo) {
        new RecommendActivityMsgSender(mMsgSessionInfo.getTargetId(), mMsgSessionInfo.getInquiryId(), eventInfo).start();
    }

    //收到处方的回调
    private void sendPrescriptionCard(Intent data) {
        // The prescription screen returns its card under
        // extra_data_key_prescription_key_inquiry_card.
        final AddPrescriptionDetailsRebackInfo info = (AddPrescriptionDetailsRebackInfo) data.getSerializableExtra("extra_data_key_prescription_key_inquiry_card");
        // 获取数据库中，此用户的最大id
       msgManager.getMsgDatabaseOperator().getMaxMsgId(msgManager.getUid() + "", new OnDataResultListener<String>() {
            @Override
            public void onDataResult(int resultCode, String maxId) {
                long newMsgId;
                //通过sp获取存储的此用户的消息的最大id
                long id = SPUtils.getInstance(SP_NAME).getLong(msgManager.getUid() + "", 0);
                // The new id is one more than the larger of the database maximum and the value
                // stored in preferences for this uid; database 41 with stored 45 gives 46, while
                // 50 with 45 gives 51.
                if (Long.valueOf(maxId) < id) {
                    newMsgId = id + 1;
                } else {
                    newMsgId = Long.valueOf(maxId) + 1;
                }
                PrescriptionMsgSender msgSender = new PrescriptionMsgSender(mMsgSessionInfo.getTargetId(), mMsgSessionInfo.getInquiryId(), newMsgId, info);
                msgSender.start();
            }
        });
    }

    /**
     * Applies the same project-state and ID-card steps as onPrescription, starting from a patient
     * record already at hand and without the doctor check; a null project result does nothing.
     */
    private void getPreProjectState(PreInquiryPatientInfo preInquiryPatientInfo) {
        PrescriptionRepository.getInstance().getProjectDetail(preInquiryPatientInfo.getOpenId(), preInquiryPatientInfo.getItemId(), new DefaultResultCallback<PreProjectDetail>() {
            @Override
            public void onSuccess(PreProjectDetail preProjectDetail, BaseResult baseResult) {
                if (preProjectDetail != null) {
                    if (preProjectDetail.getCheckState() != 1) {
                        showPreProjectStateDialog(preProjectDetail.getCheckState(), preInquiryPatientInfo);
                    } else {
                        //判断患者身份证信息是否完整，完整则进行下一步，否则提示发送提示给患者，并记录已发送过提示通知
                        if (StringUtils.isEmpty(preInquiryPatientInfo.getIdCard())) {
                            showNoIdCardDialog(SPUtils.getInstance().getBoolean(inquiryId), inquiryId);
                        } else {
                            //跳转开具处方页面
                            getAppDisplay().startPrescriptionDoctorAdviceActivity(preInquiryPatientInfo.getItemId(), inquiryId, REQUEST_FOR_PRESCRIPTION_DETAILS);
                        }
                    }
                }
            }

            @Override
            public void onFail(BaseResult baseResult) {
                super.onFail(baseResult);
                ToastUtils.showShort(baseResult.getMsg());
            }
        });
    }

    /**
     * Result of getInquiryPrescription. onSuccess gets non-null patient info and project detail,
     * and onFail gets a message ready for a toast.
     */
    private interface OnPrescriptionLoadListener {
        void onSuccess(PreProjectDetail preProjectDetail, PreInquiryPatientInfo preInquiryPatientInfo, DoctorBaseInfo doctorBaseInfo);

        void onFail(String msg);
    }

    private void getPrescriptionApplyOnlineInfo(String inquiryId) {

    }

    /**
     * isShownAlready is the preferences flag saved under the inquiry id after a reminder succeeds;
     * when it is set, only a waiting toast appears. Otherwise one dialog at a time is shown: the
     * positive button only closes it, and the negative one sends the reminder.
     */
    private void showNoIdCardDialog(boolean isShownAlready, String inquiryId) {
        if (isShownAlready) {
            ToastUtils.showShort("等待患者补充身份信息中，暂不可开具处方");
        } else {
            if (!noIdCardDialogIsShow) {
                noIdCardDialogIsShow = true;
                new CommonDialog.Builder(getThisActivity())
                        .setTitle("提示")
                        .setMessage("患者身份证信息不全，将无法正常开具处方，发送提醒患者补全")
                        .setPositiveButton(R.string.cancel, () -> {
                            noIdCardDialogIsShow = false;
                        })
                        .setNegativeButton("发送提醒", () -> {
                            sendNoticeToPatient(inquiryId);
                            noIdCardDialogIsShow = false;
                        })
                        .setCancelable(false)
                        .show();
            }
        }
    }

    /**
     * Needs the loaded inquiry for the patient id. On success the inquiry id is stored as true in
     * default preferences, which turns later ID-card checks into the waiting toast.
     */
    private void sendNoticeToPatient(String inquiryId) {
        if (inquiryInfo == null) {
            ToastUtils.showShort("未获取到问诊信息，暂不可发送提醒");
            return;
        }
        SendPatientCompleteInfoNotice noticeRequester = new SendPatientCompleteInfoNotice(new DefaultResultCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid, BaseResult baseResult) {
                ToastUtils.showShort("已发送提醒，请等待患者补充");
                SPUtils.getInstance().put(inquiryId, true);
            }
        });
        noticeRequester.setInquiryId(inquiryId);
        noticeRequester.setPatientId(inquiryInfo.getPatientId());
        noticeRequester.doPost();
    }

    /**
     * realStat 0 offers a button to the real-name application screen, while 2 and 3 show a message
     * with a single confirm button. Any other value still shows a dialog built with no message.
     */
    private void showPreAuthDialog(int realStat) {
        CommonDialog.Builder builder = new CommonDialog.Builder(getThisActivity());
        if (realStat == 0) {
            builder
                    .setMessage(R.string.pre_certificaltion_content)
                    .setPositiveButton(R.string.video_dialog_cancel, () -> {

                    })
                    .setNegativeButton(R.string.go_to_certification, () -> {
                        getAppDisplay().startRealNameApplyActivity();
                    });
        } else if (realStat == 2) {
            builder
                    .setMessage(R.string.pre_auth_failure_content)
                    .setNegativeButton(R.string.pickerview_submit, () -> {

                    });
        } else if (realStat == 3) {
            builder
                    .setMessage(R.string.pre_authing_content)
                    .setNegativeButton(R.string.pickerview_submit, () -> {

                    });
        }
        builder.setNegBtnTextColor(getCompatColorStateList(R.color.color_888888))
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .show();
    }

    /**
     * checkState -1 offers to apply for the project with the patient's item id and channel number,
     * while 2 and 0 show messages with one confirm button. The dialog cannot be dismissed by
     * touching outside or pressing back.
     */
    private void showPreProjectStateDialog(int checkState, PreInquiryPatientInfo preInquiryPatientInfo) {
        CommonDialog.Builder builder = new CommonDialog.Builder(getThisActivity());
        if (checkState == -1) {
            builder
                    .setMessage(R.string.pre_not_apply_project)
                    .setPositiveButton(R.string.video_dialog_cancel, () -> {

                    })
                    .setNegativeButton(R.string.go_to_apply, () -> {
                        getAppDisplay().startPrescriptionApplyOnlineDetailsActivity(preInquiryPatientInfo.getItemId(), preInquiryPatientInfo.getChannelNo(), REQUEST_CODE_FOR_PROJECT_DERAILS);
                    });
        } else if (checkState == 2) {
            builder
                    .setMessage("您的在线处方申请未通过，请在个人中心-申请在线处方页根据提示重新申请")
                    .setNegativeButton(R.string.pickerview_submit, () -> {

                    });
        } else if (checkState == 0) {
            builder
                    .setMessage("您的提交的在线处方申请正在审核中，请等待工作人员完成审核后再申请")
                    .setNegativeButton(R.string.pickerview_submit, () -> {

                    });
        }
        builder.setNegBtnTextColor(getCompatColorStateList(R.color.color_888888))
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .show();
    }
}
