package cn.velmeria.hospital.school.ui.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.school.Display;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.ui.AppDisplay;
import cn.velmeria.utils.StringUtils;

/**
 * 所有Activity基类
 * 创建时依次：注入管理器、handleIntent、initDatas、设置布局并注入控件、initViews。
 */
public abstract class NewBaseActivity extends AppCompatActivity {
    /**
     * 控件点击最小间隔（毫秒）
     */
    private final long BTN_CLICK_MIN_INTERVAL = 1000;

    /**
     * TAG，子类通过此变量打印日志，如 "TAG_LoginActivity"
     */
    public final String TAG = "TAG_" + getClass().getSimpleName();
    protected final int PAGE_SIZE = 20; // 单次加载数量
    protected final int MIN_PAGE_INDEX_1 = 1, MIN_PAGE_INDEX_0 = 0; // 许多请求第一页是从0开始的，也有从1开始的，需要按照接口标准来
    protected int PAGE_INDEX = 1;

    private Display display;
    private long mBtnClickedTime; // 记录用于防止重复点击的时间
    /**
     * 是否在前台（onResume 与 onPause 之间）
     */
    private boolean mIsForeground = false;
    /**
     * 账号在其它设备登录时，本页面在前台是否弹出被踢下线对话框
     */
    private boolean mEnableShowKickoff = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.logI("tag_common", TAG + "#" + "onCreate");
        AppApplication.getInstance().injectManager(this);
        display = new AppDisplay(this);
        handleIntent(getIntent(), display);
        // initDatas 在设置布局之前执行：子类可在其中设置窗口属性，准备 initViews 要用的数据和适配器
        initDatas();
        setContentView(getContentViewId());
        ViewInjecter.inject(this);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsForeground = true;
        Logger.logI("tag_common", TAG + "#" + "onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsForeground = false;
    }

    /**
     * 设置界面布局，此处由子类实现。
     */
    protected abstract int getContentViewId();

    /**
     * 初始化界面控件，此时布局已设置、控件已注入。
     */
    protected abstract void initViews();

    /**
     * 初始化数据，在设置布局之前执行。
     */
    protected abstract void initDatas();

    /**
     * 处理启动页面的 intent，在 initDatas 之前执行，此时管理器已注入。
     */
    protected void handleIntent(Intent intent, Display display) {
    }

    public NewBaseActivity getThisActivity() {
        return this;
    }

    /**
     * 页面跳转
     */
    public Display getAppDisplay() {
        return display;
    }

    /**
     * 本页面在前台时，账号在其它设备登录是否弹出被踢下线对话框，默认弹出。
     */
    protected void setEnableShowKickoff(boolean enable) {
        mEnableShowKickoff = enable;
    }

    public boolean isEnableShowKickoff() {
        return mEnableShowKickoff;
    }

    public boolean isActivityIsForeground() {
        return mIsForeground;
    }

    /**
     * @param msg：提示语
     * @param cancelable：是否可以取消 false:不能取消，true:可以取消
     * @function 创建并显示进度对话框
     */
    public ProgressDialog createProgressDialog(String msg, boolean cancelable) {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(false);
        progressDialog.setMessage(msg);
        progressDialog.show();
        progressDialog.setCancelable(cancelable);
        return progressDialog;
    }

    public ProgressDialog createProgressDialog(String msg) {
        return createProgressDialog(msg, false);
    }

    public ProgressDialog createProgressDialog(int msgId) {
        return createProgressDialog(getString(msgId), false);
    }

    /**
     * 距上次点击不足 1000 毫秒时返回 true。
     */
    public boolean isFastClick() {
        long now = System.currentTimeMillis();
        boolean fast = (now - mBtnClickedTime) < BTN_CLICK_MIN_INTERVAL;
        mBtnClickedTime = now;
        return fast;
    }

    protected int getCompatColor(int colorRes) {
        return ContextCompat.getColor(this, colorRes);
    }

    protected ColorStateList getCompatColorStateList(int colorRes) {
        return ContextCompat.getColorStateList(this, colorRes);
    }

    /**
     * 取图片资源，并按其原始大小设好边界，可直接用于 setCompoundDrawables。
     */
    protected Drawable getCompatDrawable(int drawableRes) {
        Drawable drawable = ContextCompat.getDrawable(this, drawableRes);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        return drawable;
    }

    protected String getString(TextView textView) {
        return textView.getText().toString().trim();
    }

    /**
     * 创建数据为空时布局
     *
     * @param text  空数据提示文字，为空时用布局中的默认文字
     * @param resId ic资源，为0时用布局中的默认图片
     */
    protected View createEmptyListView(String text, int resId) {
        View view = LayoutInflater.from(this).inflate(R.layout.include_new_no_data_list, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.include_new_no_data_iv);
        TextView textView = (TextView) view.findViewById(R.id.include_new_no_data_tv);
        if (!StringUtils.isEmpty(text)) {
            textView.setText(text);
        }
        if (resId != 0) {
            imageView.setImageResource(resId);
        }
        return view;
    }

    protected View createEmptyListView() {
        return createEmptyListView(null, 0);
    }

    protected View createEmptyListView(String text) {
        return createEmptyListView(text, 0);
    }

    /**
     * showText 为 false 时只显示图片。
     */
    protected View createEmptyListView(String text, int resId, boolean showText) {
        View view = createEmptyListView(text, resId);
        view.findViewById(R.id.include_new_no_data_tv).setVisibility(showText ? View.VISIBLE : View.GONE);
        return view;
    }
}
