/*
 * Base activity for the inquiry screens. It owns one lazily created loading dialog that the show
 * and dismiss calls share, and it tracks destruction so the dialog is not shown on a dead window.
 * While the activity is in the foreground, the app's message notifications are switched off. It
 * also bundles helpers for toasts, dp conversion, the soft keyboard and two-decimal formatting.
 */
package cn.velmeria.hospital.school.ui.tw.common;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.manager.tw.MsgManager;
import cn.velmeria.hospital.school.ui.base.NewBaseActivity;
import cn.velmeria.hospital.school.ui.tw.common.view.LoadingProgressDialog;
import cn.velmeria.utils.StringUtils;

import java.text.DecimalFormat;

public abstract class BaseInquiryActivity extends NewBaseActivity {

    /**
     * Created on the first show and reused afterwards; while it is still null, dismiss has nothing
     * to close.
     */
    private LoadingProgressDialog mCurrentProgressDialog;
    private boolean mIsDestroy = false;

    /**
     * 默认不可取消
     */
    public void showLoadingProgressDialog() {
        showLoadingProgressDialog(false);
    }

    public void showLoadingProgressDialog(boolean isCancelAble) {
        // Showing a dialog on a destroyed activity fails, so the request is dropped.
        if (isDestroy()) {
            return;
        }
        if (mCurrentProgressDialog == null) {
            mCurrentProgressDialog = new LoadingProgressDialog(this);
        }
        // Cancelable is set again on every call, so the latest caller decides whether back
        // dismisses the shared dialog.
        mCurrentProgressDialog.setCancelable(isCancelAble);
        if (!mCurrentProgressDialog.isShowing()) {
            // show can still throw, for instance when the window is already gone; the error is
            // only printed.
            try {
                mCurrentProgressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void dismissLoadingProgressDialog() {
        if (mCurrentProgressDialog != null) {
            try {
                if (mCurrentProgressDialog.isShowing()) {
                    mCurrentProgressDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();


        // Clears the flag and cancels notifications already posted, so messages do not appear as
        // notifications while this screen is in front; onPause turns them back on.
        AppApplication.getInstance().getManager(MsgManager.class).getMsgNotification().notificationEnable = false;
        AppApplication.getInstance().getManager(MsgManager.class).getMsgNotification().cancelMessageNotification();
    }


    @Override
    protected void onPause() {
        super.onPause();
        AppApplication.getInstance().getManager(MsgManager.class).getMsgNotification().notificationEnable = true;
    }

    public boolean isDestroy() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return isDestroyed();
        }
        return mIsDestroy;
    }

    @Override
    protected void onDestroy() {
        // Set before the parent teardown, so code running during it already sees the activity as
        // destroyed.
        mIsDestroy = true;
        super.onDestroy();
    }

    protected void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    protected void showToast(int id) {
        Toast.makeText(this, getString(id), Toast.LENGTH_SHORT).show();
    }

    /**
     * dp转换为像素
     */
    public static int dipToPx(Context context, float dip) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 3dp at density 1.5 gives 4.5 +
        // 0.5 = 5 px.
        return (int) (dip * density + 0.5f);
    }

    public int dipToPx(float dip) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (dip * density + 0.5f);
    }

    /**
     * 隐藏键盘
     */
    public void hideSoftInput() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        // With no focused view there is no window token to close the keyboard against.
        if (view == null) return;
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 打开键盘
     */
    public void openSoftInput(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(view, 0);

    }

    /**
     * 将一个数转换成两位小数
     */
    public String getTwoDouble(String num) {
        // Empty input yields "0.00"; other text must parse as a double or NumberFormatException is
        // thrown. With "##0.00", "5" becomes "5.00" and ".5" becomes "0.50".
        if (StringUtils.isEmpty(num)) return "0.00";
        double v = Double.parseDouble(num);
        DecimalFormat decimalFormat = new DecimalFormat("##0.00");
        return decimalFormat.format(v);
    }


}
