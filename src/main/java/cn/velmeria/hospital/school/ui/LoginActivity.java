/*
 * Drives the login screen: reads a phone number and password, validates them, and asks
 * UserInfoManager to activate the account while a non-cancelable progress dialog is shown. On
 * success, it resets audio mode data, uploads pending local material tasks, opens the training
 * main screen and finishes itself. Other links open SMS login, registration in a browser and
 * password recovery, guarded by a shared click flag. In debug builds, rapid taps on the version
 * image open a server-address picker.
 */
package cn.velmeria.hospital.school.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.AppConfig;
import cn.velmeria.hospital.school.core.manager.room.AudioAdapterManager;
import cn.velmeria.hospital.school.core.manager.user.UserInfoManager;
import cn.velmeria.hospital.school.core.upload.newupload.MaterialTaskManager;
import cn.velmeria.hospital.school.ui.base.NewBaseActivity;
import cn.velmeria.hospital.school.ui.train.TrainMainActivity;
import cn.velmeria.hospital.school.ui.user.ChooseAddressActivity;
import cn.velmeria.hospital.school.ui.user.LoginMessageActivity;
import cn.velmeria.hospital.school.ui.user.PasswordChangeActivity;
import cn.velmeria.utils.KeyboardUtils;
import cn.velmeria.utils.NetworkUtils;
import cn.velmeria.utils.PhoneUtil;
import cn.velmeria.utils.SPUtils;
import cn.velmeria.utils.StringUtils;

import com.blankj.utilcode.util.ToastUtils;

public class LoginActivity extends NewBaseActivity implements TextView.OnEditorActionListener {

    @FindViewById(R.id.activity_login_version_iv)
    private ImageView activityLoginVersionIv;
    @FindViewById(R.id.activity_login_phone_et)
    private EditText activityLoginPhoneEt;
    @FindViewById(R.id.activity_login_password_et)
    private EditText activityLoginPasswordEt;
    @FindViewById(R.id.activity_login_message_login_tv)
    private TextView activityLoginMessageLoginTv;
    @FindViewById(R.id.activity_login_found_password_tv)
    private TextView activityLoginFoundPasswordTv;
    @FindViewById(R.id.activity_login_login_tv)
    private TextView activityLoginLoginTv;
    @FindViewById(R.id.activity_login_register_tv)
    private TextView activityLoginRegisterTv;

    @AppApplication.Manager
    private UserInfoManager mUserInfoManager;

    @AppApplication.Manager
    private AudioAdapterManager mAudioAdapterManager;

    @AppApplication.Manager
    private MaterialTaskManager mMaterialTaskManager;


    private ProgressDialog loginDialog;
    /**
     * Set by the message-login, register and found-password links to block repeat launches, and
     * cleared in onResume so the links work again once the user comes back.
     */
    private boolean mIsClicked = false;

    private String mPhone;
    private String mPassword;

    /**
     * Ring of tap timestamps for changeService; only the last two slots are compared.
     */
    private long[] mHits = new long[5];
    private int mCount = 0;

    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // CLEAR_TASK with NEW_TASK drops any existing task so this screen becomes its only
        // activity, and NEW_TASK also allows starting from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsClicked = false;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.act_login;
    }

    @Override
    protected void initViews() {
        activityLoginPasswordEt.setOnEditorActionListener(this);
        activityLoginVersionIv.setOnClickListener(v -> {
            changeService();
        });
        activityLoginLoginTv.setOnClickListener(v -> {
            // The fast-click check stops a quick double tap from sending two login requests.
            if (!isFastClick()) {
                login();
            }
        });


        activityLoginMessageLoginTv.setOnClickListener(v -> {
            if (mIsClicked) {
                return;
            }
            mIsClicked = true;
            startActivity(new Intent(getThisActivity(), LoginMessageActivity.class));
        });

        activityLoginRegisterTv.setOnClickListener(v -> {
            if (mIsClicked) {
                return;
            }
            mIsClicked = true;
            String url = AppConfig.getAdwsUrl() + "index/sign_netcourse.html";
            getAppDisplay().startBrowserActivity(url, "", false, false, 0);
        });

        activityLoginFoundPasswordTv.setOnClickListener(v -> {
            if (mIsClicked) {
                return;
            }
            mIsClicked = true;
            Intent intent = new Intent();
            intent.setClass(getThisActivity(), PasswordChangeActivity.class);
            intent.putExtra("extra_data_key_page_type", 1);
            startActivity(intent);
        });
    }

    @Override
    protected void initDatas() {
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // DONE is consumed even when the fast-click check suppresses the login; other actions
        // return false so the default editor handling still runs.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (!isFastClick()) {
                login();
            }
            return true;
        }
        return false;
    }


    private void login() {
        // Validation must run first because it stores mPhone and mPassword, which activeAccount
        // sends.
        if (!checkInput())
            return;
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(R.string.no_network_connection);
            return;
        }

        KeyboardUtils.hideSoftInput(getThisActivity());
        activeAccount();
        // This flag is written as soon as the request starts, not only after it succeeds.
        SPUtils.getInstance().put("key_inquiry_account_info", false);

    }

    private boolean checkInput() {
        // The phone is checked before the password is read, so a bad phone number leaves mPassword
        // holding its previous value.
        mPhone = getString(activityLoginPhoneEt);
        if (StringUtils.isEmpty(mPhone)) {
            ToastUtils.showShort(R.string.login_phone_number_empty_tip);
            return false;
        }
        if (!PhoneUtil.isPhoneNumber(mPhone)) {
            ToastUtils.showShort(R.string.user_phone_number_error_tip);
            return false;
        }
        mPassword = getString(activityLoginPasswordEt);
        if (StringUtils.isEmpty(mPassword)) {
            ToastUtils.showShort(R.string.user_password_empty_tip);
            return false;
        }
        // A five-character password such as "12345" fails here.
        if (mPassword.length() < 6) {
            ToastUtils.showShort(R.string.user_password_short_tip);
            return false;
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismissing on pause keeps the dialog from outliving a backgrounded screen.
        if (loginDialog != null && loginDialog.isShowing())
            loginDialog.dismiss();
    }

    private void activeAccount() {
        loginDialog = createProgressDialog("正在登录.....");
        loginDialog.setCancelable(false);
        loginDialog.show();

        // A callback code of 0 means success; any other code shows the returned message as a
        // toast.
        mUserInfoManager.activeAccount(mPhone, (byte) 2, mPassword, (code, message) -> {
            if (code == 0) {
                mAudioAdapterManager.clearModeConfig();
                mAudioAdapterManager.refreshData(true);
                mMaterialTaskManager.uploadLocalTasks(); //上传本地任务
                TrainMainActivity.start(getThisActivity());
                this.finish();
            } else {
                ToastUtils.showShort(message);
            }
            // Runs on both branches, including after finish(), so the dialog is closed either way.
            dismissLoginDialog();
        });

    }

    private void dismissLoginDialog() {
        // The callback may arrive after the activity is destroyed, so dismissal is skipped then.
        if (!isDestroyed() && loginDialog != null)
            loginDialog.dismiss();
    }


    /**
     * 切换后台服务地址，调试模式下连续快速点击5次打开地址选择
     */
    private void changeService() {
        if (AppConfig.IS_DEBUG_MODE) {
            //连续点击
            System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
            // On the first tap of a run, the previous slot is set to the same moment, so the gap
            // is about 0 and the tap counts as 1.
            if (mCount == 0) {
                mHits[mHits.length - 2] = SystemClock.uptimeMillis();
            }
            mHits[mHits.length - 1] = SystemClock.uptimeMillis();
            // A tap more than one second after the previous one resets the count without counting
            // itself; the next tap starts a new run at 1. Five taps, each within one second of the
            // previous one, open the picker.
            if (mHits[mHits.length - 1] - mHits[mHits.length - 2] > 1000) {
                mCount = 0;
            } else if (++mCount >= 5) {
                mCount = 0;
                showChooseAddress();
            }
            Logger.logD("tag_common", "onClick->mCount:" + mCount);
            // Counts 2 to 4 show how many taps remain: after the second tap, 5 - 2 = 3.
            if (mCount > 1 && mCount < 5) {
                ToastUtils.showShort(getString(R.string.choose_address_click_tip, (5 - mCount)));
            }
        }
    }

    private void showChooseAddress() {
        startActivity(new Intent(getThisActivity(), ChooseAddressActivity.class));
    }
}
