/*
 * Sets a new password after the user proves the phone number with an SMS code. mPageType, read
 * from the intent, only chooses the title. initViews wires an SmsCodeSender for the password
 * purpose to the get-code button. submit checks phone, code and password in that order and stops
 * at the first failure with a toast. It then sends all three, with the sender's code id, to
 * AccountRepository.checkVerifyCode. Success toasts and closes the screen; failure toasts the
 * server message.
 */
package cn.velmeria.hospital.school.ui.user;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.school.Display;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.common.UserResultInfo;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.DefaultResultCallback;
import cn.velmeria.hospital.school.data.repositories.AccountRepository;
import cn.velmeria.hospital.school.ui.base.NewBaseActivity;
import cn.velmeria.utils.KeyboardUtils;
import cn.velmeria.utils.StringUtils;

import com.blankj.utilcode.util.ToastUtils;

/**
 * 找回（修改）密码：凭手机号与短信验证码设置新密码。extra_data_key_page_type 为 1 时是登录页的找回密码。
 */
public class PasswordChangeActivity extends NewBaseActivity {

    /**
     * 页面类型：找回密码
     */
    private static final int PAGE_TYPE_FOUND = 1;
    /**
     * 验证码用途：设置新密码
     */
    private static final int CODE_TYPE_PASSWORD = 1;

    @FindViewById(R.id.act_password_change_title_tv)
    private TextView actPasswordChangeTitleTv;
    @FindViewById(R.id.act_password_change_phone_et)
    private EditText actPasswordChangePhoneEt;
    @FindViewById(R.id.act_password_change_code_et)
    private EditText actPasswordChangeCodeEt;
    @FindViewById(R.id.act_password_change_get_code_tv)
    private TextView actPasswordChangeGetCodeTv;
    @FindViewById(R.id.act_password_change_password_et)
    private EditText actPasswordChangePasswordEt;
    @FindViewById(R.id.act_password_change_submit_tv)
    private TextView actPasswordChangeSubmitTv;

    private int mPageType;
    private SmsCodeSender mSmsCode;

    @Override
    protected void handleIntent(Intent intent, Display display) {
        // Without the extra the page is PAGE_TYPE_FOUND (1); any other value shows the
        // change-password title.
        mPageType = intent.getIntExtra("extra_data_key_page_type", PAGE_TYPE_FOUND);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.act_password_change;
    }

    @Override
    protected void initDatas() {
    }

    @Override
    protected void initViews() {
        actPasswordChangeTitleTv.setText(mPageType == PAGE_TYPE_FOUND ? "找回密码" : "修改密码");
        mSmsCode = new SmsCodeSender(actPasswordChangeGetCodeTv, CODE_TYPE_PASSWORD);
        actPasswordChangeGetCodeTv.setOnClickListener(v -> mSmsCode.getCode(getString(actPasswordChangePhoneEt)));
        actPasswordChangeSubmitTv.setOnClickListener(v -> {
            if (!isFastClick()) {
                submit();
            }
        });
    }

    private void submit() {
        String phone = getString(actPasswordChangePhoneEt);
        String code = getString(actPasswordChangeCodeEt);
        String password = getString(actPasswordChangePasswordEt);
        // Same checks as the SMS login: the phone format, then a code requested for this exact
        // phone and filled in.
        if (!SmsCodeSender.checkPhone(phone) || !mSmsCode.checkCode(phone, code)) {
            return;
        }
        // The password is checked only after the phone and code pass, so at most one tip shows per
        // tap.
        if (StringUtils.isEmpty(password)) {
            ToastUtils.showShort(R.string.user_password_empty_tip);
            return;
        }
        // Six characters is the least accepted, so "12345" is refused and "123456" passes; no
        // upper limit or character rule is checked here.
        if (password.length() < 6) {
            ToastUtils.showShort(R.string.user_password_short_tip);
            return;
        }
        KeyboardUtils.hideSoftInput(getThisActivity());
        // CODE_TYPE_PASSWORD is sent along with the code id, matching the purpose the sender used
        // when it requested the code.
        AccountRepository.getInstance().checkVerifyCode(mSmsCode.getRegCodeId(), phone, code, CODE_TYPE_PASSWORD, password, new DefaultResultCallback<UserResultInfo>() {
            @Override
            public void onSuccess(UserResultInfo data, BaseResult result) {
                ToastUtils.showShort("密码已修改，请用新密码登录");
                // Closes only this screen; the toast tells the user to log in again with the new
                // password.
                finish();
            }

            @Override
            public void onFail(BaseResult result) {
                super.onFail(result);
                // A failure with a null result or an empty message shows no toast here.
                if (result != null && !StringUtils.isEmpty(result.getMsg())) {
                    ToastUtils.showShort(result.getMsg());
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its timer no longer updates the button once this activity is
        // destroyed.
        if (mSmsCode != null) {
            mSmsCode.cancel();
        }
    }
}
