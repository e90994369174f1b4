/*
 * Older activity base: after the platform onCreate it injects the app's managers into the
 * activity. It also offers small helpers to hide the keyboard and show a short toast.
 */
package cn.velmeria.hospital.school.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import cn.velmeria.hospital.school.core.AppApplication;

/**
 * 旧式页面基类：子类在 onCreate 中自行设置布局并注入控件；@AppApplication.Manager 字段在此注入。
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection follows super.onCreate, so manager fields stay unset inside a subclass's
        // onCreate until that subclass has called super.
        AppApplication.getInstance().injectManager(this);
    }

    public Activity getActivity() {
        return this;
    }

    /**
     * 隐藏键盘
     */
    public void hideSoftInput() {
        View view = getCurrentFocus();
        if (view == null) {
            // With no focused view there is no window token to pass, so nothing is hidden.
            return;
        }
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    protected void showToast(int id) {
        // Takes a string resource id; getString throws if the id does not exist.
        Toast.makeText(this, getString(id), Toast.LENGTH_SHORT).show();
    }
}
