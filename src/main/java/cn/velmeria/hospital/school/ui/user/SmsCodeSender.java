/*
 * Requests SMS codes for one screen's get-code button. getCode validates the number, disables the
 * button and calls AccountRepository.regCode. On success it stores the returned id and the number
 * and runs a 60-second countdown that re-enables the button at the end. On failure the button is
 * enabled again at once. checkCode later compares against the stored number, getRegCodeId supplies
 * the id for the final request, and the owning screen must call cancel when it is destroyed.
 */
package cn.velmeria.hospital.school.ui.user;

import android.os.CountDownTimer;
import android.widget.TextView;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.DefaultResultCallback;
import cn.velmeria.hospital.school.data.repositories.AccountRepository;
import cn.velmeria.utils.PhoneUtil;
import cn.velmeria.utils.StringUtils;

import com.blankj.utilcode.util.ToastUtils;

/**
 * 短信验证码的获取（短信登录与找回密码共用）：校验手机号，获取验证码后 60 秒内不能重复获取，
 * 记下验证码 id 与所发的手机号。
 */
class SmsCodeSender {

    private final TextView mGetCodeTv;
    /**
     * 验证码用途
     */
    private final int mCodeType;
    /**
     * 获取验证码返回的 id，为 0 时还没有获取验证码
     */
    private int mRegCodeId;
    /**
     * The phone number the last code was sent to; it is set together with mRegCodeId, only on
     * success.
     */
    private String mCodePhone;
    /**
     * Null until a code has been sent successfully.
     */
    private CountDownTimer mCountDownTimer;

    SmsCodeSender(TextView getCodeTv, int codeType) {
        mGetCodeTv = getCodeTv;
        mCodeType = codeType;
    }

    /**
     * Static, so the screens can check a number before the final request; an empty number gets its
     * own tip before the format check.
     */
    static boolean checkPhone(String phone) {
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

    void getCode(String phone) {
        if (!checkPhone(phone)) {
            return;
        }
        // Disabled before the request, so a second tap cannot send another one while this one is
        // pending.
        mGetCodeTv.setEnabled(false);
        AccountRepository.getInstance().regCode(phone, mCodeType, new DefaultResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer data, BaseResult result) {
                // A later success overwrites the id and phone, so checkCode always compares
                // against the newest code.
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
                // Enabled again right away on failure, because no countdown was started.
                mGetCodeTv.setEnabled(true);
            }
        });
    }

    private void startCountDown() {
        // 60 000 ms counted down in 1 000 ms ticks; onTick shows the whole seconds left, for
        // example 45 300 ms left shows 45.
        mCountDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mGetCodeTv.setText((millisUntilFinished / 1000) + "秒后重新获取");
            }

            @Override
            public void onFinish() {
                mGetCodeTv.setText("获取验证码");
                mGetCodeTv.setEnabled(true);
            }
        }.start();
    }

    /**
     * 验证码已为这个手机号获取、且已填写时返回 true，否则提示后返回 false
     */
    boolean checkCode(String phone, String code) {
        // An id of 0 means no code has been sent yet; a different phone means the number was
        // changed after sending.
        if (mRegCodeId == 0 || !StringUtils.equals(phone, mCodePhone)) {
            ToastUtils.showShort("请先获取验证码");
            return false;
        }
        if (StringUtils.isEmpty(code)) {
            ToastUtils.showShort("请输入验证码");
            return false;
        }
        return true;
    }

    int getRegCodeId() {
        return mRegCodeId;
    }

    /**
     * Stops the countdown if one was started; onFinish does not run, so the button keeps its
     * current text and state.
     */
    void cancel() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }
}
