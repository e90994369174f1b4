/*
 * Signs a user in with a phone number and an SMS code. initViews creates one SmsCodeSender for the
 * get-code button. The login button runs login(), which checks the phone and code against that
 * sender. It then passes the sender's code id, the phone and the code to UserInfoManager. Result 0
 * replaces the whole task with TrainMainActivity; any other result toasts the returned message.
 * onDestroy cancels the sender's countdown.
 */
package cn.velmeria.hospital.school.ui.user;

import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.manager.user.UserInfoManager;
import cn.velmeria.hospital.school.ui.base.NewBaseActivity;
import cn.velmeria.hospital.school.ui.train.TrainMainActivity;
import cn.velmeria.utils.KeyboardUtils;

import com.blankj.utilcode.util.ToastUtils;

/**
 * 短信登录：获取短信验证码（60 秒内不能重复获取），凭手机号与验证码登录，成功后进入培训首页。
 */
public class LoginMessageActivity extends NewBaseActivity {

    /**
     * 验证码用途：短信登录
     */
    private static final int CODE_TYPE_LOGIN = 2;

    @FindViewById(R.id.act_login_message_phone_et)
    private EditText actLoginMessagePhoneEt;
    @FindViewById(R.id.act_login_message_code_et)
    private EditText actLoginMessageCodeEt;
    @FindViewById(R.id.act_login_message_get_code_tv)
    private TextView actLoginMessageGetCodeTv;
    @FindViewById(R.id.act_login_message_login_tv)
    private TextView actLoginMessageLoginTv;

    @AppApplication.Manager
    private UserInfoManager mUserInfoManager;

    /**
     * Created in initViews, so it is null until then; onDestroy checks for that before cancelling.
     */
    private SmsCodeSender mSmsCode;
    private ProgressDialog mLoginDialog;

    @Override
    protected int getContentViewId() {
        return R.layout.act_login_message;
    }

    @Override
    protected void initDatas() {
    }

    @Override
    protected void initViews() {
        mSmsCode = new SmsCodeSender(actLoginMessageGetCodeTv, CODE_TYPE_LOGIN);
        actLoginMessageGetCodeTv.setOnClickListener(v -> mSmsCode.getCode(getString(actLoginMessagePhoneEt)));
        actLoginMessageLoginTv.setOnClickListener(v -> {
            // A tap that isFastClick reports is ignored, so quick repeated taps do not each start
            // a login request.
            if (!isFastClick()) {
                login();
            }
        });
    }

    private void login() {
        String phone = getString(actLoginMessagePhoneEt);
        String code = getString(actLoginMessageCodeEt);
        // checkCode also fails when the phone typed now differs from the one the code was sent to,
        // for example when the number was edited after requesting the code.
        if (!SmsCodeSender.checkPhone(phone) || !mSmsCode.checkCode(phone, code)) {
            return;
        }
        KeyboardUtils.hideSoftInput(getThisActivity());
        mLoginDialog = createProgressDialog("正在登录.....");
        // The id is the one the sender stored on its last successful request; checkCode above has
        // already made sure it is not 0.
        mUserInfoManager.loginByVerifyCode(mSmsCode.getRegCodeId(), phone, code, (resultCode, message) -> {
            // The result can arrive after the screen is gone, so the dialog is dismissed only
            // while the activity is alive.
            if (!isDestroyed() && mLoginDialog != null) {
                mLoginDialog.dismiss();
            }
            if (resultCode == 0) {
                // 登录后只留培训首页，登录页一并关闭
                Intent intent = new Intent(getThisActivity(), TrainMainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            } else {
                ToastUtils.showShort(message);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown, so its timer no longer updates this screen's get-code button after
        // the activity is destroyed.
        if (mSmsCode != null) {
            mSmsCode.cancel();
        }
    }
}
