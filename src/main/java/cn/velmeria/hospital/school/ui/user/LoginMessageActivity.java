package cn.velmeria.hospital.school.ui.user;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.CountDownTimer;
import android.widget.EditText;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.manager.user.UserInfoManager;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.DefaultResultCallback;
import cn.velmeria.hospital.school.data.repositories.AccountRepository;
import cn.velmeria.hospital.school.ui.base.NewBaseActivity;
import cn.velmeria.hospital.school.ui.train.TrainMainActivity;
import cn.velmeria.utils.KeyboardUtils;
import cn.velmeria.utils.PhoneUtil;
import cn.velmeria.utils.StringUtils;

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
     * 获取验证码返回的 id，为 0 时还没有获取验证码
     */
    private int mRegCodeId;
    private String mCodePhone;
    private CountDownTimer mCountDownTimer;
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
        actLoginMessageGetCodeTv.setOnClickListener(v -> getCode());
        actLoginMessageLoginTv.setOnClickListener(v -> {
            if (!isFastClick()) {
                login();
            }
        });
    }

    private boolean checkPhone(String phone) {
        if (StringUtils.isEmpty(phone)) {
            ToastUtils.showShort(R.string.login_phone_number_empty_tip);
            return false;
        }
        if (!PhoneUtil.isPhoneNumber(phone)) {
            ToastUtils.showShort(R.string.user_phone_number_error_tip);
            return false;
        }
        return true;
    }

    private void getCode() {
        String phone = getString(actLoginMessagePhoneEt);
        if (!checkPhone(phone)) {
            return;
        }
        actLoginMessageGetCodeTv.setEnabled(false);
        AccountRepository.getInstance().regCode(phone, CODE_TYPE_LOGIN, new DefaultResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer data, BaseResult result) {
                mRegCodeId = data;
                mCodePhone = phone;
                ToastUtils.showShort("验证码已发送");
                startCountDown();
            }

            @Override
            public void onFail(BaseResult result) {
                super.onFail(result);
                if (result != null && !StringUtils.isEmpty(result.getMsg())) {
                    ToastUtils.showShort(result.getMsg());
                }
                actLoginMessageGetCodeTv.setEnabled(true);
            }
        });
    }

    private void startCountDown() {
        mCountDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                actLoginMessageGetCodeTv.setText((millisUntilFinished / 1000) + "秒后重新获取");
            }

            @Override
            public void onFinish() {
                actLoginMessageGetCodeTv.setText("获取验证码");
                actLoginMessageGetCodeTv.setEnabled(true);
            }
        }.start();
    }

    private void login() {
        String phone = getString(actLoginMessagePhoneEt);
        if (!checkPhone(phone)) {
            return;
        }
        String code = getString(actLoginMessageCodeEt);
        if (mRegCodeId == 0 || !StringUtils.equals(phone, mCodePhone)) {
            ToastUtils.showShort("请先获取验证码");
            return;
        }
        if (StringUtils.isEmpty(code)) {
            ToastUtils.showShort("请输入验证码");
            return;
        }
        KeyboardUtils.hideSoftInput(getThisActivity());
        mLoginDialog = createProgressDialog("正在登录.....");
        mUserInfoManager.loginByVerifyCode(mRegCodeId, phone, code, (resultCode, message) -> {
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
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }
}
