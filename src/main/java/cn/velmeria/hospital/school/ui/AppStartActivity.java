/*
 * Startup screen that drives app initialization and then chooses the next screen. initViews
 * enqueues AppService work, and the resulting AppStartEvent arrives on the main thread through the
 * EventBus registration made in initDatas. On the first launch, the user-notice dialog must be
 * agreed to before enterapp runs. enterapp either asks for storage permission and calls
 * judgeEnter, or re-enqueues the work a limited number of times before offering an error dialog.
 * judgeEnter routes to the guide, the login page or the training home page, based on the stored
 * guide version and the loaded user info.
 */
package cn.velmeria.hospital.school.ui;

import android.content.Intent;
import android.os.Handler;
import android.view.Gravity;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.AppConfig;
import cn.velmeria.hospital.school.core.AppService;
import cn.velmeria.hospital.school.core.entity.event.AppStartEvent;
import cn.velmeria.hospital.school.core.manager.user.UserInfo;
import cn.velmeria.hospital.school.core.manager.user.UserInfoManager;
import cn.velmeria.hospital.school.ui.base.NewBaseActivity;
import cn.velmeria.hospital.school.ui.train.TrainMainActivity;
import cn.velmeria.hospital.school.util.LMLogger;
import cn.velmeria.hospital.school.util.NotificationUtil;
import cn.velmeria.hospital.school.view.dialog.CommonDialog;
import cn.velmeria.hospital.school.view.dialog.KickOffDialog;
import cn.velmeria.hospital.school.view.dialog.UserNoteDialog;
import cn.velmeria.utils.SPUtils;
import cn.velmeria.utils.StringUtils;
import cn.velmeria.utils.Utils;

import com.blankj.utilcode.util.PermissionUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * app启动页面
 * 负责启动app的初始化，引导页以及登陆页的跳转
 */
public class AppStartActivity extends NewBaseActivity {

    /**
     * RETRY_COUNT caps the re-enqueues counted by retryCount. With 3, failures one to three
     * re-enqueue the work, and the fourth failure shows the error dialog. retryCount is never
     * reset, so after the dialog's retry any further failure shows the dialog again at once.
     */
    private int RETRY_COUNT = 3;
    private int retryCount = 0;
    /**
     * The latest event is kept so that the dialog callbacks, which run later, can pass it to
     * enterapp.
     */
    private AppStartEvent mAppStartEvent;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_app_start;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkInit(AppStartEvent appStartEvent) {
        mAppStartEvent = appStartEvent;
        Logger.I(TAG + "#onNetworkInit");
        // The flag defaults to false, so a fresh install shows the notice dialog before anything
        // else.
        boolean mNote = SPUtils.getInstance().getBoolean("key_user_note_tips", false);
        if (mNote) {
            enterapp(mAppStartEvent);
        } else {
            showUserNoteDialog();
        }
    }

    private void enterapp(AppStartEvent appStartEvent) {
        if (appStartEvent.isStart()) {
            // Both onGranted and onDenied call judgeEnter, so the permission outcome never blocks
            // startup; it only gives the system prompt a chance to appear.
            PermissionUtils.permission("STORAGE")
                    .rationale((activity, shouldRequest) -> {
                        // Continuing the request after the rationale callback lets the permission
                        // prompt be shown again.
                        shouldRequest.again(true);
                        Logger.logI(TAG, shouldRequest.toString());
                    })
                    .callback(new PermissionUtils.FullCallback() {
                        @Override
                        public void onGranted(List<String> granted) {
                            judgeEnter();
                        }

                        @Override
                        public void onDenied(List<String> deniedForever, List<String> denied) {
                            judgeEnter();
                        }
                    })
                    .request();
        } else {
            //启动失败则需重试
            retry();
        }
    }

    @Override
    protected void initDatas() {
        // Registration comes before the early finish below, so the unregister in onDestroy always
        // has a matching register.
        EventBus.getDefault().register(this);
        // A launch that only brought an existing task to the front closes this screen instead of
        // running startup again.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        setEnableShowKickoff(false);
    }

    private void checkNotificationPermission() {
        // When notifications are off, "later" waits one second before judgeEnter, and "open"
        // leaves the user on the settings page without routing.
        if (NotificationUtil.isPermissionOpen(this)) {
            judgeEnter();
        } else {
            new CommonDialog.Builder(getThisActivity())
                    .setCanceledOnTouchOutside(false)
                    .setTitle("开启推送通知")
                    .setMessage("请在设置-应用管理-权限中开启通知权限，以便获取更好的使用体验")
                    .setPositiveButton("以后再说", () -> {
                        new Handler().postDelayed(() -> judgeEnter(), 1000);
                    })
                    .setNegativeButton("去开启", () -> NotificationUtil.openPermissionSetting(this))
                    .show();
        }
    }

    @Override
    protected void initViews() {
        // Starts the background initialization; its outcome comes back through onNetworkInit.
        AppService.enqueueWork(getThisActivity(), new Intent());
    }

    private void showNetError() {
        // The dialog cannot be cancelled, so the user must either enqueue the work again or finish
        // this screen.
        new CommonDialog.Builder(getThisActivity())
                .setMessage("网络组件初始化失败，请重试")
                .setNegativeButton(R.string.sure, () -> {
                    AppService.enqueueWork(getThisActivity(), new Intent());
                })
                .setPositiveButton(R.string.cancel, this::finish)
                .setCancelable(false)
                .show();
    }

    private void retry() {
        if (retryCount >= RETRY_COUNT) {
            showNetError();
        } else {
            retryCount++;
            AppService.enqueueWork(getThisActivity(), new Intent());
        }
    }

    private void judgeEnter() {
        LMLogger.initLmLog();
        Logger.I(TAG + "#judgeEnter");
        // The guide version defaults to -1 when nothing is stored, so a first install always
        // differs from AppConfig.CLIENT_VERSION and opens GuideActivity.
        if (SPUtils.getInstance().getInt("key_guide_page_current_version", -1) != AppConfig.CLIENT_VERSION) {
            GuideActivity.start(getThisActivity());
            finish();
        } else {
            // 如果当前页面显示的是被踢下线弹窗，则不做页面跳转
            if (StringUtils.equals(Utils.getTopActivityOrApp().getClass().getSimpleName(), KickOffDialog.class.getSimpleName())) {
                Logger.logD("tag_common", "账户再其它设备登录，正在显示被踢下线对话框不做界面跳转！！");
                return;
            }
            mUserInfoManager.getUserInfo(new UserInfoManager.LoadUserInfoFished() {
                @Override
                public void onLoadUserInfoFished(UserInfo userInfo) {
                    Logger.I(TAG + "#judgeEnter#onLoadUserInfoFished userInfo" + userInfo);
                    // A null user or a userId of 0 counts as not logged in and leads to the login
                    // page.
                    if (userInfo == null || userInfo.getUserId() == 0) {
                        Intent intent = new Intent(getThisActivity(), LoginActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        TrainMainActivity.start(getThisActivity());
                        finish();
                    }
                }

                @Override
                public void loadFail() {
                    LoginActivity.start(getThisActivity());
                    finish();
                }
            });
        }
    }

    /*
     * 显示用户须知对话框
     */
    private void showUserNoteDialog() {
        UserNoteDialog dialog = UserNoteDialog.getInstance();
        dialog.setOnClickListener(new UserNoteDialog.OnUserNoteClickListener() {
            @Override
            public void onPolicyClick(String linkUrl) {
                // The policy link and the service link open the same browser screen, with request
                // code 111.
                getAppDisplay().startBrowserActivity(linkUrl, "", false, false, 111);
            }

            @Override
            public void onServerClick(String linkUrl) {
                getAppDisplay().startBrowserActivity(linkUrl, "", false, false, 111);
            }

            @Override
            public void onAgree() {
                // Storing the flag before continuing means later launches skip the notice dialog.
                SPUtils.getInstance().put("key_user_note_tips", true);
                enterapp(mAppStartEvent);
            }

            @Override
            public void onDisagree() {
                showRegulatoryRequirementsDialog();
            }
        });
        dialog.show(getSupportFragmentManager(),"");
    }
    /**
     * Shown after a refusal: one button ends the process through System.exit, and the other stores
     * agreement and continues exactly like onAgree.
     */
    private void showRegulatoryRequirementsDialog() {
        CommonDialog.Builder builder = new CommonDialog.Builder(this);
        builder.setCanceledOnTouchOutside(false);
        builder
                .setMessage(R.string.sure_regulatory_requirements)
                .setMessageGravity(Gravity.LEFT)
                .setPositiveButton(R.string.cancel_exit, () -> System.exit(0))
                .setNegativeButton(R.string.confirm_argee_enter, () -> {
                    SPUtils.getInstance().put("key_user_note_tips", true);
                    enterapp(mAppStartEvent);
                }).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Never assigned in this class, yet judgeEnter calls it without a null check.
     */
    @AppApplication.Manager
    private UserInfoManager mUserInfoManager;

}
