/*
 * Renders the signed-in doctor's user-center screen. The header shows name, account number, avatar
 * and a verification badge, and two four-column menu grids hold items chosen from an identity
 * bitmask and a prescription-audit permission fetched from the server. refresh, run from fetchData
 * and throttled to once per 1.5 s, requests doctor info and admin identity together and slides a
 * status banner in and out. It then fills both grids and the message and assess red dots. Menu
 * taps go through openMenu, which either starts a screen via Display or opens an in-fragment
 * dialog: live-video room number, meeting-room list with password, real-name prerequisite or
 * informed consent.
 */
package cn.velmeria.hospital.school.ui.main;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.executor.AppExecutors;
import cn.velmeria.hospital.school.Display;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.AppConfig;
import cn.velmeria.hospital.school.core.entity.consult.GetOrderInfo;
import cn.velmeria.hospital.school.core.entity.consult.RoomListInfo;
import cn.velmeria.hospital.school.core.entity.doctor.DoctorBaseInfo;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCProjectInfo;
import cn.velmeria.hospital.school.core.entity.rounds.OrderDetailsInfo;
import cn.velmeria.hospital.school.core.entity.user.UsercenterMenu;
import cn.velmeria.hospital.school.core.manager.common.DcpManager;
import cn.velmeria.hospital.school.core.manager.user.UserInfo;
import cn.velmeria.hospital.school.core.manager.user.UserInfoManager;
import cn.velmeria.hospital.school.core.receiver.NetStateReceiver;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.DefaultResultCallback;
import cn.velmeria.hospital.school.core.upload.newupload.MaterialTaskManager;
import cn.velmeria.hospital.school.data.repositories.DoctorRepository;
import cn.velmeria.hospital.school.data.repositories.PrescriptionRepository;
import cn.velmeria.hospital.school.data.repositories.RoomRepository;
import cn.velmeria.hospital.school.data.repositories.RoundsRepository;
import cn.velmeria.hospital.school.ui.LoginActivity;
import cn.velmeria.hospital.school.ui.base.BaseLazyFragment;
import cn.velmeria.hospital.school.ui.consult.video.ConsultRoomActivity;
import cn.velmeria.hospital.school.ui.rounds.RoundsRoomActivity;
import cn.velmeria.hospital.school.ui.user.BrowserActivity;
import cn.velmeria.hospital.school.ui.user.MeetingRoomActivity;
import cn.velmeria.hospital.school.util.AvatarUtils;
import cn.velmeria.hospital.school.util.GlideUtils;
import cn.velmeria.hospital.school.view.dialog.CommonDialog;
import cn.velmeria.utils.DisplayUtil;
import cn.velmeria.utils.RecyclerViewUtils;
import cn.velmeria.utils.SPUtils;
import cn.velmeria.utils.StringUtils;

import com.blankj.utilcode.util.ToastUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UsercenterFragment extends BaseLazyFragment {
    /**
     * Status banner that isShowToast slides vertically; a Y of 0 counts as shown and a Y of minus
     * 20dp counts as hidden.
     */
    @FindViewById(R.id.fragment_user_toast)
    private LinearLayout mToastV;
    @FindViewById(R.id.fragment_user_toast_content)
    private TextView mTostContentTv;
    @FindViewById(R.id.fragment_user_toast_progress_bar)
    private ProgressBar mProgressBar;
    @FindViewById(R.id.fragment_user_center_doctor_photo_iv)
    private CircleImageView mDoctorPhotoIv;//头像
    @FindViewById(R.id.fragment_user_center_doctor_name_tv)
    private TextView mDoctorNameTv;
    @FindViewById(R.id.fragment_user_center_doctor_account_tv)
    private TextView mDoctorAccountTv;
    /**
     * Verification badge; displayDoctorInfo picks its image from realStat, and initViews gives it
     * a click handler.
     */
    @FindViewById(R.id.fg_user_center_doctor_real_state_iv) // 认证标签
    private ImageView fg_user_center_doctor_real_state_iv;

    @FindViewById(R.id.fg_user_center_menu_rv)
    private RecyclerView fg_user_center_menu_rv;
    /**
     * Main grid adapter. It is filled with an empty list in initDatas, then refilled by refresh
     * and again by getPreAuditAuth, and it carries the message and assess red dots.
     */
    private UsercenterMenuAdapter usercenterMenuAdapter;

    @FindViewById(R.id.fg_user_center_expand_menu_rv)
    private RecyclerView fg_user_center_expand_menu_rv;
    /**
     * Expand grid adapter; its data is the mUsercenterMenus list built by refresh and trimmed at
     * logout.
     */
    private UsercenterMenuAdapter usercenterExpandMenuAdapter;

    /**
     * Views of the meeting password dialog, kept in fields so the reused dialog can clear and
     * rebind them on the next open.
     */
    private EditText mMeetingInputEdt;
    private TextView mInputCancel;
    private Button mInputGoIn;

    /**
     * openMenu treats a menu with this id as an outpatient project item and reads its
     * DCProjectInfo.
     */
    private final int PROJECT_ITEM_ID = -1;

    /**
     * Rebuilt on every showMeetingDialog call; a correct room password dismisses it after the
     * meeting screen starts.
     */
    private Dialog mMeetingDialog;//多人会议室弹窗
    /**
     * Non-cancellable spinner shown while a meeting password is checked; closed by the check
     * result or by the 60 s fallback timer.
     */
    private Dialog mLoadingDialog;//加载弹窗
    /**
     * Built once and then re-shown, so its input must be cleared and its listeners rebound for
     * each room.
     */
    private Dialog mMeetingPasswordDialog;//房间密码设置弹窗
    private Dialog mInformedConsentDialog; //知情同意弹窗

    @AppApplication.Manager
    private UserInfoManager mUserInfoManager;
    @AppApplication.Manager
    private MaterialTaskManager mMaterialTaskManager;

    /**
     * Sentinel value of -100 means no admin-info answer has been stored yet; the 10 s banner check
     * in showLoadToast looks for it.
     */
    private int mIdentity = -100;//管理员身份标识
    /**
     * Read once in initDatas. It feeds URLs, the per-user preference keys in checkRedPoint and the
     * participant checks before entering a room.
     */
    private int currentUserId;
    /**
     * Becomes true only when a show animation ends and false when a hide animation ends, not when
     * either one starts.
     */
    private boolean isShowing = false;
    /**
     * Written by getPreAuditAuth; getUserCenterMenu appends the audit item only while it is true.
     */
    private boolean hasAuditAuth = false; // 处方审核权限
    /**
     * Stays null until getDoctorInfo succeeds. startMineService, the badge click and the avatar
     * click all check it before use.
     */
    private DoctorBaseInfo currentDoctorInfo;
    /**
     * Created lazily by showProgressDialog and reused afterwards.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Time in milliseconds of the last refresh that actually ran; starts at 0, so the first
     * refresh always runs.
     */
    private long lastClickCallback = 0;

    /**
     * List handed to the expand adapter. Logout removes items from it in place, and refresh clears
     * it before replacing it.
     */
    List<UsercenterMenu> mUsercenterMenus;//菜单栏

    /**
     * Both adapters start empty and share the same click handling, which passes a non-null item to
     * openMenu. The user id is captured here, so a later account switch needs a new fragment
     * instance.
     */
    @Override
    protected void initDatas() {
        super.initDatas();
        usercenterMenuAdapter = new UsercenterMenuAdapter(R.layout.item_user_center_menu, new ArrayList<>(0));
        usercenterMenuAdapter.setOnItemClickListener((adapter, view, position) -> {
            UsercenterMenu menu = (UsercenterMenu) adapter.getItem(position);
            if (menu != null) {
                openMenu(menu);
            }
        });


        usercenterExpandMenuAdapter = new UsercenterMenuAdapter(R.layout.item_user_center_menu, new ArrayList<>(0));
        usercenterExpandMenuAdapter.setOnItemClickListener((adapter, view, position) -> {
            UsercenterMenu menu = (UsercenterMenu) adapter.getItem(position);
            if (menu != null) {
                openMenu(menu);
            }
        });

        // Assumes a current user exists; getCurrentUserInfo() is dereferenced without a null
        // check.
        currentUserId = mUserInfoManager.getCurrentUserInfo().getUserId();
    }

    /**
     * Both grids use four columns. Nested scrolling is turned off so they move with the outer
     * scroll view, and setHasFixedSize is set because item changes do not resize them.
     */
    @Override
    public void initViews(View rootView) {
        fg_user_center_menu_rv.setLayoutManager(RecyclerViewUtils.getGridLayoutManager(getBaseActivity(), 4));
        fg_user_center_menu_rv.setNestedScrollingEnabled(false);
        fg_user_center_menu_rv.setHasFixedSize(true);
        fg_user_center_menu_rv.setAdapter(usercenterMenuAdapter);

        fg_user_center_expand_menu_rv.setLayoutManager(RecyclerViewUtils.getGridLayoutManager(getBaseActivity(), 4));
        fg_user_center_expand_menu_rv.setNestedScrollingEnabled(false);
        fg_user_center_expand_menu_rv.setHasFixedSize(true);
        fg_user_center_expand_menu_rv.setAdapter(usercenterExpandMenuAdapter);
        // 认证标识
        fg_user_center_doctor_real_state_iv.setOnClickListener(v -> {
            // A nonzero realStat, including the failed (2) and pending (3) states, opens the state
            // screen. A zero realStat, or doctor info not loaded yet, opens the application form.
            if(currentDoctorInfo!=null&&currentDoctorInfo.getRealStat()!=0) {
                getDisplay().startRealNameAuthStateActivity();
            }else {
                getDisplay().startRealNameApplyActivity();
            }
        });
    }

    /**
     * Dispatches on the menu id and does nothing when no Display is available. Unknown ids fall
     * through to default and are ignored.
     */
    private void openMenu(UsercenterMenu menu) {
        Display display = getDisplay();
        if (display == null) {
            return;
        }
        switch (menu.getId()) {
            case PROJECT_ITEM_ID://门诊项目
                // A project that asks for consent ("1") but has no signature yet ("0") shows the
                // consent dialog first. For example, askConsent "1" with signConsent "1" goes
                // straight to the project detail.
                if ("1".equals(menu.getdCProjectInfo().getAskConsent()) && "0".equals(menu.getdCProjectInfo().getSignConsent())) {
                    showInformedConsentDialog(menu.getdCProjectInfo());
                } else {
                    getDisplay().startDCDutyProjectDetailActivity(menu.getdCProjectInfo());
                }
                break;
            case R.string.user_center_menu_represent://代表功能
                display.startRepresentFunctionActivity();
                break;
            case R.string.user_center_menu_upload_material://上传图片
                display.startUploadPictureActivity(true, null, 0);
                break;
            case R.string.user_center_menu_live_video://直播视频
                displayInputWindow();
                break;
            case R.string.user_center_menu_patient_manager: // 我的患者
                    display.startPatientManagerActivity();
                break;
            case R.string.user_center_menu_inquiry_record://问诊记录
                display.startInquiryRecordActivity();
                break;
            case R.string.user_center_menu_assess://我的绩效
                display.startMyAssessActivity();
                break;
            case R.string.user_center_menu_message://消息
                display.startMessageCenterActivity();
                break;
            case R.string.user_center_menu_my_account://我的账号
                // A stored preference flag decides the target: when it is true the account info
                // screen opens, and when it is missing or false the verification form opens.
                if (SPUtils.getInstance().getBoolean("key_inquiry_account_info", false)) {
                    //跳转到账户信息界面
                    display.startMyAccountActivity();
                } else {
                    //跳转户认证资料填写界面
                    display.startAccountVerificationActivity();
                }
                break;
            case R.string.user_center_menu_inquiry_setting:// 问诊设置
                startMineService();
                break;
            case R.string.user_center_menu_set://设置
                display.startSettingActivity();
                break;
            case R.string.user_center_menu_duty_clinic://值班门诊
                // An empty string is passed, meaning no filter value reaches the duty list.
                display.startDCDutyListActivity("");
                break;
            case R.string.user_center_menu_duty_manager://门诊管理
                // Opens project detail with 0 instead of a DCProjectInfo, using the int overload
                // of the Display method.
                display.startDCDutyProjectDetailActivity(0);
                break;
            case R.string.user_center_menu_mine_audit_pre://我的审方
                getDisplay().startPrescriptionMineAuditListActivity();
                break;
            case R.string.user_center_menu_meeting_room://多人会议室
                showMeetingDialog();
                break;
            case R.string.user_center_menu_data_center://数据中心
                // The URL is built from the base web address, the current user id and the auth
                // token stored in preferences.
                display.startBrowserActivity(AppConfig.getAdwsUrl() + "VsHosmgt/index/user_id/" + currentUserId + "/c_auth/" +
                        SPUtils.getInstance().getString("key_authentication_auth"), null, false, false, 0);
                break;
            default:
                break;
        }

    }


    /**
     * Does nothing until doctor info has loaded, because the dialog choice depends on realStat.
     */
    private void startMineService() {
        if (currentDoctorInfo != null) {
            showPreAuthDialog(currentDoctorInfo.getRealStat());
        }
    }

    /**
     * stat 1 opens inquiry configuration directly. For stat 0 the dialog shows a cancel button
     * plus a go-to-certification button that opens the application form. Stats 2 and 3 swap in
     * their own messages and keep one submit-labelled button that only closes the dialog. Any
     * other stat shows the default message with that same single button. For example, stat 3 gives
     * the pending message and one button with no action.
     */
    private void showPreAuthDialog(int stat) {
        if (stat == 1) {
            getDisplay().startInquiryConfigureActivity();
        } else {
            int msg = R.string.pre_certificaltion_content;
            int btn = R.string.pickerview_submit;
            // The dialog is built against this fragment rather than the activity.
            CommonDialog.Builder builder = new CommonDialog.Builder(this);
            if (stat == 0) {
                btn = R.string.go_to_certification;
                builder.setPositiveButton(R.string.cancel, () -> {
                });
            } else if (stat == 2) {
                msg = R.string.pre_auth_failure_content;
            } else if (stat == 3) {
                msg = R.string.pre_authing_content;
            }
            builder.setMessage(msg)
                    .setNegativeButton(btn, () -> {
                        if (stat == 0) {
                            getDisplay().startRealNameApplyActivity();
                        }
                    })
                    .setNegBtnTextColor(getCompatColorStateList(R.color.color_888888))
                    .setCanceledOnTouchOutside(false)
                    .setCancelable(false)
                    .show();
        }
    }

    /**
     * Order is fixed: message, assess and patients always come first, live video comes next if bit
     * 0x1 is set, then data center, account, inquiry setting, record and settings, with audit last
     * if permitted. For example, identity 5 with no audit permission yields 9 items.
     */
    private List<UsercenterMenu> getUserCenterMenu(int identity) {
        List<UsercenterMenu> menus = new ArrayList<>();

        menus.add(UsercenterMenuHelper.getInstance(getBaseActivity()).getMenuById(R.string.user_center_menu_message));
        menus.add(UsercenterMenuHelper.getInstance(getBaseActivity()).getMenuById(R.string.user_center_menu_assess));
        // 我的患者
        menus.add(UsercenterMenuHelper.getInstance(getBaseActivity()).getMenuById(R.string.user_center_menu_patient_manager));

        // Tests the lowest bit; an identity of 3 or 5 qualifies, but 4 does not.
        if ((identity & 1) == 1) {//视频人员
            menus.add(UsercenterMenuHelper.getInstance(getBaseActivity()).getMenuById(R.string.user_center_menu_live_video));
        }
        menus.add(UsercenterMenuHelper.getInstance(getBaseActivity()).getMenuById(R.string.user_center_menu_data_center));
        menus.add(UsercenterMenuHelper.getInstance(getBaseActivity()).getMenuById(R.string.user_center_menu_my_account));
        menus.add(UsercenterMenuHelper.getInstance(getBaseActivity()).getMenuById(R.string.user_center_menu_inquiry_setting));
        menus.add(UsercenterMenuHelper.getInstance(getBaseActivity()).getMenuById(R.string.user_center_menu_inquiry_record));
        menus.add(UsercenterMenuHelper.getInstance(getBaseActivity()).getMenuById(R.string.user_center_menu_set));

        if (hasAuditAuth) {
            menus.add(UsercenterMenuHelper.getInstance(getBaseActivity()).getMenuById(R.string.user_center_menu_mine_audit_pre));
        }


        return menus;
    }


    /**
     * Bit 0x20 adds the represent item and bit 4 adds the meeting room; upload and duty management
     * are always present. For example, identity 0x24 gives four items and identity 0 gives two.
     */
    private List<UsercenterMenu> getUserCenterExpandMenu(int identity) {
        List<UsercenterMenu> menus = new ArrayList<>();
        if ((identity & 0x20) != 0) {
            menus.add(UsercenterMenuHelper.getInstance(getBaseActivity()).getMenuById(R.string.user_center_menu_represent)); //代表功能
        }

        if ((identity & 4) != 0) {
            menus.add(UsercenterMenuHelper.getInstance(getBaseActivity()).getMenuById(R.string.user_center_menu_meeting_room)); //多人会议室
        }

        menus.add(UsercenterMenuHelper.getInstance(getBaseActivity()).getMenuById(R.string.user_center_menu_upload_material)); //上传图片

        menus.add(UsercenterMenuHelper.getInstance(getBaseActivity()).getMenuById(R.string.user_center_menu_duty_manager)); //门诊管理

        return menus;
    }


    /**
     * Runs after the menu has already been shown. On success it rebuilds the main grid with the
     * same identity so the audit item can appear. On failure hasAuditAuth keeps its earlier value.
     */
    private void getPreAuditAuth(int identity) {
        PrescriptionRepository.getInstance().getPrescriptionMedicineAuth(new DefaultResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer auth, BaseResult baseResult) {
                // Only a value of exactly 1 grants the permission; any other number hides the
                // audit item.
                hasAuditAuth = auth == 1;
                usercenterMenuAdapter.setNewData(getUserCenterMenu(identity));
            }
        });
    }

    /**
     * Stores the result before drawing it so that click handlers can read realStat and the web
     * doctor URL.
     */
    private void getDoctorInfo() {
        DoctorRepository.getInstance().getDoctorInfo(currentUserId, new DefaultResultCallback<DoctorBaseInfo>() {
            @Override
            public void onSuccess(DoctorBaseInfo doctorInfo, BaseResult baseResult) {
                currentDoctorInfo = doctorInfo;
                displayDoctorInfo(doctorInfo);
            }
        });
    }

    /**
     * Shows the loading state with a spinner and slides the banner in. After 10 s it shows the
     * failure state if no identity has arrived. Once any admin-info answer has been stored, later
     * checks never see -100.
     */
    private void showLoadToast() {
        mToastV.setBackgroundResource(R.color.color_7f000000);
        mProgressBar.setVisibility(View.VISIBLE);
        mTostContentTv.setText(R.string.user_acquisition);
        isShowToast(true);


        new Handler().postDelayed(() -> {
            if (mIdentity == -100) {
                showFailToast();
            }

        }, 10000);
    }

    /**
     * Text is set only while the fragment is attached, because getString needs a context; the
     * banner hides itself 3 s later.
     */
    private void showSucToast() {
        mToastV.setBackgroundResource(R.color.color_cc65ed8f);
        mProgressBar.setVisibility(View.GONE);
        if (isAdded()) {
            mTostContentTv.setText(getString(R.string.user_suc));
        }

        new Handler().postDelayed(() -> {
            isShowToast(false);
        }, 3000);
    }

    /**
     * Same flow as showSucToast but with the failure colour and text; the banner also hides 3 s
     * later.
     */
    private void showFailToast() {
        mToastV.setBackgroundResource(R.color.color_80A64343);
        mProgressBar.setVisibility(View.GONE);
        if (isAdded()) {
            mTostContentTv.setText(getString(R.string.user_fail));
        }
        new Handler().postDelayed(() -> {
            isShowToast(false);
        }, 3000);
    }


    /**
     * Slides the banner by 20dp, but only from its resting position: showing requires Y of minus
     * h, and hiding requires Y of 0. Calls made mid-animation, or when the banner is already in
     * place, return without effect. For example, at a density of 3, h is 60px, and a show call
     * animates from Y minus 60 down by 60.
     */
    public void isShowToast(boolean show) {
        final int h = DisplayUtil.dip2px(20);
        final int offset = show ? h : -h;
        final View v = mToastV;
        // && binds tighter than ||, so each side pairs one direction with the position it must
        // start from.
        if (!show && v.getY() != 0 || show && v.getY() != -h) {
            return;
        }
        TranslateAnimation anim = new TranslateAnimation(0, 0, 0, offset);
        anim.setDuration(200);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // TranslateAnimation moves only the drawing, so on end the animation is cleared
                // and the real Y is set to the final spot; without this the banner would jump
                // back.
                v.clearAnimation();
                if (show) {
                    v.setY(0);
                    isShowing = true;
                } else {
                    v.setY(-h);
                    isShowing = false;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        v.startAnimation(anim);
    }


    public boolean isShowing() {
        return isShowing;
    }

    /**
     * Strips a leading "86" from the phone number, so "86123" shows as "123" and an empty number
     * is left unchanged. The badge shows unverified for 0, failed for 2 and pending for 3; 1 and
     * every other value show verified.
     */
    private void displayDoctorInfo(DoctorBaseInfo doctorInfo) {
        String phoneNum = doctorInfo.getPhoneNum();
        if (!StringUtils.isEmpty(phoneNum) && phoneNum.startsWith("86"))
            phoneNum = phoneNum.substring(2);
        mDoctorAccountTv.setText(String.format(getString(R.string.user_account), phoneNum));
        mDoctorNameTv.setText(getString(R.string.user_welcome, doctorInfo.getRealName()));
        GlideUtils.showDoctorAvatar(mDoctorPhotoIv, getBaseActivity(),
                AvatarUtils.getAvatar(false, doctorInfo.getUserId(), doctorInfo.getAvaterToken()));
        if (doctorInfo.getRealStat() == 0) {
            fg_user_center_doctor_real_state_iv.setImageResource(R.mipmap.ic_user_center_no_verified);
        } else  if (doctorInfo.getRealStat() == 2) {
            fg_user_center_doctor_real_state_iv.setImageResource(R.mipmap.ic_user_center_audit_fial_verified);
        } else if (doctorInfo.getRealStat() == 3) {
            fg_user_center_doctor_real_state_iv.setImageResource(R.mipmap.ic_user_center_auditing_verified);
        }  else {
            fg_user_center_doctor_real_state_iv.setImageResource(R.mipmap.ic_user_center_is_verified);
        }
    }

    /**
     * Handles three views: the avatar, logout and the suggestion link.
     */
    @OnClick({R.id.fragment_user_center_doctor_photo_iv,
            R.id.fragment_user_center_log_out,
            R.id.fragment_user_center_suggest_tv
    })
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.fragment_user_center_doctor_photo_iv:
                // The avatar opens the doctor web page only when one is known. The auth token is
                // appended with "&", so the URL is expected to already carry a query string.
                if (currentDoctorInfo != null && !StringUtils.isEmpty(currentDoctorInfo.getWebDoctorUrl())) {
                    intent.setClass(getActivity(), BrowserActivity.class);
                    intent.putExtra("extra_data_key_loading_url", currentDoctorInfo.getWebDoctorUrl() + "&c_auth=" +
                            SPUtils.getInstance().getString("key_authentication_auth"));
                    startActivity(intent);
                }
                break;
            case R.id.fragment_user_center_log_out:
                showLogoutDialog();
                break;
            case R.id.fragment_user_center_suggest_tv:
                intent.setClass(getActivity(), BrowserActivity.class);
                // The suggestion link opens the register page with the settled flag set.
                intent.putExtra("extra_data_key_loading_url", AppConfig.getAdwsUrl() + "index/register.html");
                intent.putExtra("extra_data_key_is_settled", true);
                startActivity(intent);
                break;
        }
    }

    /**
     * Requests a room list with argument 2 before building the room number dialog. The dialog
     * fills the screen width, and it ignores outside touches but still closes on the back key.
     */
    private void displayInputWindow() {
        DcpManager.getInstance().getRoomListInfo(2);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_live_video_input, null);
        final EditText editText = view.findViewById(R.id.layout_live_video_input_edt);
        TextView mCancel = view.findViewById(R.id.layout_live_video_input_cancel); // 取消
        TextView mGoIn = view.findViewById(R.id.layout_live_video_input_go_in); // 确定

        final Dialog dialog = new Dialog(getActivity(), R.style.custom_noActionbar_window_style);
        dialog.show();
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        setInputViewListener(mCancel, mGoIn, editText, dialog);
    }

    private void setInputViewListener(TextView cancel, TextView goInVideoRoom, EditText editText, Dialog dialog) {
        cancel.setOnClickListener(v -> dialog.dismiss());

        goInVideoRoom.setOnClickListener(v -> joinVideoRoom(editText, dialog));
    }

    /**
     * The input is trimmed, then empty or non-integer text gives the same toast. For example,
     * "12345678901" overflows int and is rejected, while "-5" parses and goes to the consult
     * check. Numbers of 500000 or more go to the rounds check, so "500123" is a rounds order and
     * "1234" is a consult appointment.
     */
    private void joinVideoRoom(EditText editText, Dialog dialog) {
        String inputStr = editText.getText().toString().trim();
        if (StringUtils.isEmpty(inputStr)) {
            ToastUtils.showShort(R.string.user_please_input_num);
            return;
        }
        int mAppointmentId;
        try {
            mAppointmentId = Integer.valueOf(inputStr);
        } catch (NumberFormatException e) {
            ToastUtils.showShort(R.string.user_please_input_num);
            return;
        }
        showProgressDialog();
        if (mAppointmentId >= 500000) {
            checkRoundsAppointment(mAppointmentId, dialog);
        } else {
            // onFinish closes both the input dialog and the spinner whatever the outcome, so a
            // wrong number means reopening the menu.
            RoomRepository.getInstance().getVideoLiveCheck(mAppointmentId, new DefaultResultCallback<GetOrderInfo>() {
                @Override
                public void onSuccess(GetOrderInfo getOrderInfo, BaseResult baseResult) {
                    intentVideoRoom(getOrderInfo, mAppointmentId);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    dialog.dismiss();
                    dismissProgressDialog();
                }

                @Override
                public void onFail(BaseResult baseResult) {
                    super.onFail(baseResult);
                    // Code -103 is shown as a missing reservation; every other failure is shown as
                    // a bad network.
                    if (baseResult.getCode() == -103) {
                        ToastUtils.showShort(R.string.ret_room_reserve_not_exist);
                    } else {
                        ToastUtils.showShort(R.string.consult_room_state_net_bad);
                    }
                }
            });
        }
    }

    /**
     * The current user may enter only when they are neither the order's doctor nor its launching
     * doctor; otherwise a toast shows. The input dialog closes only when the room is entered. A
     * null order does nothing beyond closing the spinner, and code -102 is shown as a missing
     * reservation.
     */
    private void checkRoundsAppointment(int appointmentId, Dialog dialog) {
        RoundsRepository.getInstance().getOrderDetails(appointmentId, new DefaultResultCallback<OrderDetailsInfo>() {
            @Override
            public void onSuccess(OrderDetailsInfo orderDetailsInfo, BaseResult baseResult) {
                Logger.logI("tag_common", "UsercenterFragment：-" + "OrderDetailsRequester-->" + "baseResult" + baseResult +
                        " , orderDetailsInfo" + orderDetailsInfo);
                if (orderDetailsInfo != null) {
                    if (currentUserId != orderDetailsInfo.getDoctorId() && currentUserId != orderDetailsInfo.getLaunchDoctorId()) {
                        InputMethodManager m = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        // Closes the soft keyboard opened by the number input before leaving for
                        // the room screen.
                        m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), RoundsRoomActivity.class);
                        intent.putExtra("extra_data_key_order_id", appointmentId);
                        intent.putExtra("extra_data_key_is_live_video", true);
                        startActivity(intent);
                        dialog.dismiss();
                    } else {
                        ToastUtils.showShort(R.string.user_relevant);
                    }
                }
            }

            @Override
            public void onFail(BaseResult baseResult) {
                super.onFail(baseResult);
                if (baseResult.getCode() == -102) {
                    ToastUtils.showShort(R.string.ret_room_reserve_not_exist);
                } else {
                    ToastUtils.showShort(R.string.no_network_connection);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissProgressDialog();
            }
        });
    }

    /**
     * Entry is refused when the current user is the patient, the attending doctor or the doctor on
     * the order. For service type 101007 the whole order and a clinic flag are added to the intent
     * as well.
     */
    private void intentVideoRoom(GetOrderInfo getOrderInfo, int mAppointmentId) {
        if (currentUserId != getOrderInfo.getPatientId() && currentUserId != getOrderInfo.getAttendingDoctorUserId()
                && currentUserId != getOrderInfo.getDoctorUserId()) {
            InputMethodManager m = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            Intent intent = new Intent();
            intent.setClass(getActivity(), ConsultRoomActivity.class);
            if (getOrderInfo.getServiceTypeInfo().getServiceType() == 101007) {
                intent.putExtra("extra_data_key_order_info", getOrderInfo);
                intent.putExtra("extra_data_key_is_clinic ", true);
            }
            intent.putExtra("extra_data_key_appointment_id", mAppointmentId);
            intent.putExtra("extra_data_key_is_live_video", true);
            startActivity(intent);
        } else {
            ToastUtils.showShort(R.string.user_relevant);
        }
    }

    /**
     * The cancel-labelled positive button does nothing, and the confirm-labelled negative button
     * ends the session.
     */
    private void showLogoutDialog() {
        new CommonDialog.Builder(getActivity())
                .setMessage(R.string.sure_to_log_out_tip)
                .setPositiveButton(R.string.cancel, () -> {
                })
                .setNegativeButton(R.string.confirm, () -> {
                    // Clears the push registration first, while the user record still exists.
                    mUserInfoManager.setOfflinePushInfo("");
                    // The user id is read before removeUserInfo deletes the record that DcpManager
                    // logout needs.
                    UserInfo info = mUserInfoManager.getCurrentUserInfo();
                    DcpManager.getInstance().logout(info.getUserId());
                    DcpManager.getInstance().disconnect();
                    mUserInfoManager.removeUserInfo(null);
                    // Resets pending material uploads so they do not carry over to the next
                    // account.
                    mMaterialTaskManager.reset();
                    // 菜单未加载成功时为空
                    if (mUsercenterMenus != null) {
                        // The explicit iterator allows items to be removed while looping; a
                        // for-each loop here would throw ConcurrentModificationException.
                        Iterator<UsercenterMenu> iterator = mUsercenterMenus.iterator();
                        while (iterator.hasNext()) {
                            UsercenterMenu menu = iterator.next();
                            // Only type 2 items are dropped from the expand list; the others stay
                            // until the activity finishes.
                            if (menu.getType() == 2) {
                                iterator.remove();
                            }
                        }
                    }
                    // 多人会议室
                    usercenterExpandMenuAdapter.setNewData(mUsercenterMenus);

                    //跳转到登录界面
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    // Finishes the host activity so that back from the login screen cannot return
                    // here.
                    getActivity().finish();
                })
                .show();

    }

    /**
     * Builds a new list dialog on each call. initRecyclerView registers the room-list listener
     * before the request is sent, so the reply fills this dialog's adapter.
     */
    private void showMeetingDialog() {
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_meeting_view, null);
        RecyclerView recyclerView = view.findViewById(R.id.dialog_meeting_view_recycler_view);

        mMeetingDialog = new Dialog(getActivity(), R.style.custom_noActionbar_window_style);
        mMeetingDialog.show();
        mMeetingDialog.setContentView(view);
        mMeetingDialog.setCanceledOnTouchOutside(true);
        mMeetingDialog.setCancelable(true);
        Window window = mMeetingDialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        initRecyclerView(recyclerView);
        DcpManager.getInstance().getRoomListInfo(2);
    }

    /**
     * Project whose consent dialog was opened most recently.
     */
    private DCProjectInfo clickDCProjectInfo;

    /**
     * The icon, button text and notice all come from the project's consent data. The button opens
     * the consent page and the later link only closes the dialog; neither one changes signConsent
     * here.
     */
    private void showInformedConsentDialog(DCProjectInfo menu) {
        clickDCProjectInfo = menu;
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_informed_consent_view, null);

        mInformedConsentDialog = new Dialog(getActivity(), R.style.custom_noActionbar_window_style);
        TextView informedConsentBtn = view.findViewById(R.id.informed_consent_btn);
        TextView informedConsentTips = view.findViewById(R.id.informed_consent_tips);
        TextView informedTalkLaterTips = view.findViewById(R.id.talk_later_tips);
        ImageView consentIcon = view.findViewById(R.id.project_consent_icon);
        GlideUtils.showImage(consentIcon, getContext(), menu.getProjeceConsent().getConsentIconUrl());

        informedConsentBtn.setText(menu.getProjeceConsent().getConsentBtn());
        informedConsentTips.setText(menu.getProjeceConsent().getConsentNotice());

        mInformedConsentDialog.show();
        mInformedConsentDialog.setContentView(view);
        mInformedConsentDialog.setCanceledOnTouchOutside(true);
        mInformedConsentDialog.setCancelable(true);
        Window window = mInformedConsentDialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);


        informedConsentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page URL carries the consent id, the current user id and the project item
                // id. It is opened with request code 111 and no title.
                String url = AppConfig.getAdwsUrl() + "DoctorAdvice/consent/consent_id/" + menu.getProjeceConsent().getConsentId() + "/user_id/" + currentUserId + "/item_id/" + menu.getItemId();
                getDisplay().startBrowserActivity(url, "", false, false, 111);
                mInformedConsentDialog.dismiss();
            }
        });

        informedTalkLaterTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mInformedConsentDialog.dismiss();
            }
        });
    }


    /**
     * Row clicks are child-view clicks, so only child views wired by MeetingViewAdapter open the
     * password window. The room-list listener on mUserInfoManager is replaced on every call.
     */
    private void initRecyclerView(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        MeetingViewAdapter adapter = new MeetingViewAdapter(R.layout.item_meeting_view, new ArrayList<RoomListInfo>(0));
        recyclerView.setAdapter(adapter);

        adapter.setOnItemChildClickListener((cbAdapter, view, position) -> {
            RoomListInfo info = adapter.getItem(position);
            if (info != null) {
                showMeetingPasswordWindow(info);
            }
        });

        // 多人会议室
        mUserInfoManager.setOnGetRoomListInfoListener((result, list) -> {
            Logger.logD("tag_user", "->setOnGetRoomListInfoListener()" +
                    "->result:" + result + ", list:" + list + Thread.currentThread().getName());
            // Result 0 replaces the rows with the received list; any other result shows the
            // no-network toast and leaves the list as it was.
            if (result == 0) {
                adapter.setNewData(list);
            } else {
                ToastUtils.showShort(R.string.no_network_connection);
            }
        });
    }

    /**
     * A second tap while the password dialog is visible is ignored. A hidden dialog is re-shown
     * with its input cleared, and only the first call inflates it.
     */
    private void showMeetingPasswordWindow(RoomListInfo info) {
        Logger.logD("tag_user", "->showMeetingPasswordWindow()");
        if (mMeetingPasswordDialog != null && mMeetingPasswordDialog.isShowing()) {
            return;
        }
        if (mMeetingPasswordDialog != null && !mMeetingPasswordDialog.isShowing()) {
            mMeetingPasswordDialog.show();
            if (mMeetingInputEdt != null) {
                mMeetingInputEdt.setText("");
            }
        } else {
            final View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_meeting_password_view, null);

            mMeetingInputEdt = view.findViewById(R.id.dialog_meeting_input_edt);
            mInputCancel = view.findViewById(R.id.dialog_meeting_input_cancel); // 取消
            mInputGoIn = view.findViewById(R.id.dialog_meeting_input_go_in); // 确定

            mMeetingPasswordDialog = new Dialog(getActivity(), R.style.custom_noActionbar_window_style);
            mMeetingPasswordDialog.show();
            mMeetingPasswordDialog.setContentView(view);
            mMeetingPasswordDialog.setCanceledOnTouchOutside(false);
            mMeetingPasswordDialog.setCancelable(true);
            Window window = mMeetingPasswordDialog.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }
        // Listeners are rebound on each open so the reused dialog submits for the room just
        // tapped.
        initMeetingPasswordView(mInputCancel, mInputGoIn, mMeetingInputEdt, mMeetingPasswordDialog, info);
    }

    /**
     * Emptiness is checked on the raw text but the trimmed text is sent, so a password of only
     * spaces passes the check and goes out empty. A net type of -1 stops the attempt before any
     * request is made.
     */
    private void initMeetingPasswordView(TextView cancel, Button goIn, EditText editText, Dialog dialog, RoomListInfo roomInfo) {
        goIn.setOnClickListener(v -> {
            String pwdStr = editText.getText().toString();
            if (StringUtils.isEmpty(pwdStr)) {
                ToastUtils.showShort(R.string.user_input_meeting_pa);
                return;
            }
            Logger.logD("tag_user", "->initMeetingPasswordView()->");
            if (-1 == NetStateReceiver.getCurrentNetType(getActivity())) {
                ToastUtils.showShort(R.string.no_network_connection);
                return;
            }
            showProgress();
            // 60S 之后 页面又会继续响应
            new Handler().postDelayed(() -> {
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                goIn.setEnabled(true);
            }, 60000);
            // Disabling the button blocks a second submission while the check is pending.
            goIn.setEnabled(false);
            mUserInfoManager.setOnCheckPwdInfoListener(1, roomInfo.getRoomID(), editText.getText().toString().trim(),
                    result -> {
                        Logger.logD("tag_user", "->setOnCheckPwdInfoListener()->result:" + result);
                        // The result is moved to the main thread before the UI changes, since the
                        // listener may be called from another thread.
                        AppExecutors.getInstance().mainThread().execute(() -> {
                            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                                mLoadingDialog.dismiss();
                            }
                            goIn.setEnabled(true);
                            // On success the password and list dialogs both close, and the meeting
                            // screen opens with the room id and name.
                            if (result == 0) {//正确
                                dialog.dismiss();
                                Intent intent = new Intent(getActivity(), MeetingRoomActivity.class);
                                intent.putExtra("extra_data_key_meting_room_id", roomInfo.getRoomID());
                                intent.putExtra("extra_data_key_meting_room_name", roomInfo.getRoomName());
                                startActivity(intent);
                                if (mMeetingDialog != null) {
                                    mMeetingDialog.dismiss();
                                }
                            } else {
                                ToastUtils.showShort(R.string.user_password_error);
                            }
                        });
                    });
        });

        cancel.setOnClickListener(v -> dialog.dismiss());
    }

    /**
     * Only the listed flag values trigger a red-dot recheck; all other messages are ignored.
     */
    public void onNewMessage(int flag) {
        // 可能影响红点状态的消息类型
        if (flag == 83 ||
                flag == 84 ||
                flag == 30 ||
                flag == 87 ||
                flag == 88 ||
                flag == 89 ||
                flag == 90 ||
                flag == 91 ||
                flag == 92 ||
                flag == 93 ||
                flag == 94 ||
                flag == 95 ||
                flag == 98 ||
                flag == 97
        ) {
            checkRedPoint();
        }
    }

    /**
     * Reads per-user preference flags, so with user id 42 the keys are
     * "key_message_center_new_message42" and "key_new_assess_42"; a missing key counts as false
     * and hides the dot.
     */
    public void checkRedPoint() {
        if (SPUtils.getInstance().getBoolean("key_message_center_new_message" + currentUserId, false)) {
            usercenterMenuAdapter.showDot(R.string.user_center_menu_message);
        } else {
            usercenterMenuAdapter.hideDot(R.string.user_center_menu_message);
        }
        if (SPUtils.getInstance().getBoolean("key_new_assess_" + currentUserId, false)) {
            usercenterMenuAdapter.showDot(R.string.user_center_menu_assess);
        } else {
            usercenterMenuAdapter.hideDot(R.string.user_center_menu_assess);
        }
    }

    /**
     * The first call hands creation to createProgressDialog. Later calls re-show the kept dialog
     * only when it is hidden.
     */
    private void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = createProgressDialog(getString(R.string.loading));
        } else if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    /**
     * Safe to call when no dialog has been created yet, or when the dialog is already hidden.
     */
    private void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Re-shows the kept dialog only when it exists and is hidden. A new one is built when none
     * exists or when the kept one is still showing. It cannot be closed by back or outside touch.
     */
    private void showProgress() {
        if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        } else {
            final View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_meeting_progress, null);

            mLoadingDialog = new Dialog(getActivity(), R.style.custom_noActionbar_window_style);
            mLoadingDialog.show();
            mLoadingDialog.setContentView(view);
            mLoadingDialog.setCanceledOnTouchOutside(false);
            mLoadingDialog.setCancelable(false);
            Window window = mLoadingDialog.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_usercenter;
    }

    /**
     * Each lazy data load goes through refresh, so it obeys the same 1.5 s throttle.
     */
    @Override
    public void fetchData() {
        refresh();
    }

    /**
     * Calls within 1500 ms of the last run are dropped. For example, runs at 10,000 ms, then a
     * call at 11,200 is skipped and one at 11,600 runs. Doctor info and admin identity are
     * requested together, and only admin identity drives the banner.
     */
    public void refresh() {
        if (System.currentTimeMillis() - lastClickCallback <= 1500) return;
        lastClickCallback = System.currentTimeMillis();
        getDoctorInfo();
        showLoadToast();
        mUserInfoManager.getAdminInfo((result, identity) -> {
            // The identity is stored before the result check, so even a failed answer stops the 10
            // s timer from showing a second failure.
            mIdentity = identity;
            if (mUsercenterMenus != null) {
                // Empties the old expand list in place before a new list replaces it.
                mUsercenterMenus.clear();
            }
            if (result == 0) {
                showSucToast();
                usercenterMenuAdapter.setNewData(getUserCenterMenu(identity));
                mUsercenterMenus = getUserCenterExpandMenu(mIdentity);
                usercenterExpandMenuAdapter.setNewData(mUsercenterMenus);
                // Audit permission is fetched only after identity succeeds, because its callback
                // rebuilds the main grid from that identity.
                getPreAuditAuth(identity);
                checkRedPoint();
            } else {
                showFailToast();
            }
        });
    }
}
