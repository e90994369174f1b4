/*
 * Base support-library fragment that runs a fixed setup order for every subclass. onAttach stores
 * the host activity, and onCreate builds an AppDisplay and asks the application to inject managers
 * before calling initPresenter and then initDatas. onCreateView inflates the subclass layout,
 * injects its views, then calls initAdapter, initViews and initListener in that order. Hidden and
 * user-visible-hint changes share one flag, and each change reports the combined on-screen state
 * through onVisibleChanged. Helpers that read the stored activity build progress dialogs, throttle
 * clicks and inflate footer, empty and error list views.
 */
package cn.velmeria.hospital.school.ui.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.school.Display;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.ui.AppDisplay;
import cn.velmeria.utils.Preconditions;
import cn.velmeria.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 所有Fragment基类
 */
public abstract class NewBaseFragment extends Fragment {
    /**
     * Window in milliseconds used by isFastClick.
     */
    private final long BTN_CLICK_MIN_INTERVAL = 1000; // 控件点击最小间隔

    /**
     * Set in onAttach and read through getBaseActivity, which checks it against null using a
     * message built from TAG.
     */
    private Activity mActivity;
    private Display display;
    private long mBtnClickedTime; // 记录用于防止重复点击的时间
    public final String TAG = "TAG_" + getClass().getSimpleName(); // TAG，子类通过此变量打印日志
    protected final int PAGE_SIZE = 20; // 单次加载数量
    protected final int MIN_PAGE_INDEX_1 = 1, MIN_PAGE_INDEX_0 = 0; // 许多请求第一页是从0开始的，也有从1开始的，需要按照接口标准来
    /**
     * Starts at MIN_PAGE_INDEX_1, so a subclass whose interface counts pages from 0 has to reset
     * it to MIN_PAGE_INDEX_0 itself.
     */
    protected int PAGE_INDEX = 1;

    @Override
    public void onAttach(Context context) {
        // The cast assumes the attaching context is an Activity.
        mActivity = (Activity) context;
        super.onAttach(context);
    }

    /**
     * 初始化presenter及数据。
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onDestroy checks the same hook before unregistering, so an override should return the
        // same value both times.
        if (isUseEventBus()) {
            EventBus.getDefault().register(this);
        }
        Logger.logI("tag_common", TAG + "#" + "onCreate");
        // Created before initPresenter so that presenters built there can already call getDisplay.
        display = new AppDisplay(this);
        // Injection runs before initPresenter and initDatas so those hooks can use the injected
        // members.
        AppApplication.getInstance().injectManager(this);
        initPresenter();
        initDatas();
    }

    @Override
    public View onCreateView(LayoutInflater inflate, ViewGroup container, Bundle savedInstanceState) {
        View view = inflate.inflate(getContentViewId(), container, false);
        // Views are injected before initAdapter and initViews so the bound fields are already set
        // when those hooks run.
        ViewInjecter.inject(this, view);
        initAdapter();
        initViews(view);
        initListener();
        return view;
    }

    public NewBaseFragment() {
        super();
    }


    /**
     * 设置数据，初始化presenter。
     */
    protected void initPresenter() {
    }

    /**
     * 设置数据，初始化adapter。
     */
    protected void initAdapter() {
    }

    /**
     * 设置数据，处理界面上的数据。
     */
    protected void initDatas() {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hiding sets the flag to false, so onVisibleChanged receives false even while the
        // user-visible hint is still true.
        isCanShowing =!hidden;
        onVisibleChanged(isVisibleOnScreen());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This overwrites the same flag as onHiddenChanged, so the most recent of the two signals
        // decides it.
        isCanShowing = isVisibleToUser;
        onVisibleChanged(isVisibleOnScreen());
    }

    /**
     * Defaults to true so a fragment that has never been hidden or hinted counts as showable.
     */
    private boolean isCanShowing = true;

    /**
     * 判断当前fragment是否占据屏幕，显示内容。
     *
     * @return true：占据屏幕可见
     * false:不可见
     */
    public boolean isVisibleOnScreen() {
        // All three checks on this fragment must pass before any parent is consulted.
        if (!isCanShowing || !getUserVisibleHint() || !isVisible()) { // 自身不可见
            return false;
        }
        if (getParentFragment() == null) { // 上级fragment没有时，自己就是上级
            return true;
        }

        // This recurses up through base-class parents; for any other parent type only that
        // parent's isVisible is checked, and ancestors above it are ignored.
        if (getParentFragment() instanceof NewBaseFragment) {
            return ((NewBaseFragment) getParentFragment()).isVisibleOnScreen();
        } else {
            return getParentFragment().isVisible();
        }
    }

    protected void onVisibleChanged(boolean visibleOnScreen) {
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.logI("tag_common", TAG + "#" + "onResume");
    }

    @Override
    public void onDestroy() {
        if (isUseEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * 设置界面布局，此处由子类实现。
     */
    protected abstract int getContentViewId();

    /**
     * 初始化界面所有空间，此处由子类实现。
     */
    public abstract void initViews(View view);

    /**
     * 初始化界面相关功能，此处由子类实现。
     */
    protected void initListener() {

    }

    /**
     * 开启/关闭EventBus
     *
     * @return true:开启；false:关闭
     */
    protected boolean isUseEventBus() {
        return false;
    }

    /**
     * 设置非网络错误点击监听
     *
     * @return 监听
     */
    protected View.OnClickListener setNoDataListener() {
        return null;
    }

    /**
     * 设置网络错误点击监听
     *
     * @return 监听
     */
    protected View.OnClickListener setNetErrorListener() {
        return null;
    }

    public void onBackClick(View v) {
        // This finishes the whole host activity, not only this fragment.
        getBaseActivity().finish();
    }

    public Activity getBaseActivity() {
        return Preconditions.checkNotNull(mActivity, TAG + "#" + "getActivity is null");
    }

    public void showSoftInput(EditText editText) {
        InputMethodManager manager = (InputMethodManager) getBaseActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
    }

    /**
     * @param msg：提示语
     * @param cancelable：是否可以取消 false:不能取消，true:可以取消
     * @function 创建进度对话框
     */
    public ProgressDialog createProgressDialog(String msg, boolean cancelable) {
        // This uses getActivity rather than getBaseActivity, so the stored-activity check is
        // skipped here.
        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(false);// 设置是否为不明确的状态
        progressDialog.setMessage(msg);
        progressDialog.show();
        // The dialog is already showing when cancelable is set, and the caller owns the returned
        // dialog and must dismiss it.
        progressDialog.setCancelable(cancelable);
        return progressDialog;
    }

    /**
     * @param msg：提示语
     * @function 创建进度对话框
     */
    public ProgressDialog createProgressDialog(String msg) {
        return createProgressDialog(msg, false);
    }

    public boolean isFastClick() {
        // The timestamp is refreshed even on rejected clicks, so taps at 0, 500 and 1300 ms all
        // count as fast after the first, because each gap is under 1000 ms; only a full one-second
        // pause lets a click through.
        if ((System.currentTimeMillis() - mBtnClickedTime) < BTN_CLICK_MIN_INTERVAL) {
            mBtnClickedTime = System.currentTimeMillis();
            return true;
        } else {
            mBtnClickedTime = System.currentTimeMillis();
            return false;
        }
    }

    protected int getCompatColor(int colorRes) {
        return ContextCompat.getColor(getBaseActivity(), colorRes);
    }

    protected ColorStateList getCompatColorStateList(int color) {
        return ContextCompat.getColorStateList(getBaseActivity(), color);
    }

    protected String getString(TextView textView) {
        // Returns the trimmed text, so input made only of spaces comes back as an empty string.
        return textView.getText().toString().trim();
    }

    public Display getDisplay() {
        return Preconditions.checkNotNull(display, "Display can not be null");
    }

    /**
     * 统一管理底部加载view
     *
     * @return 底部加载控件
     */
    protected View createDefaultView() {
        // Inflated with a null root, so it is not attached, and the caller adds it to a list as a
        // footer.
        return getSafeLayoutInflater().inflate(R.layout.include_bottom_default_view_list, null);
    }

    /**
     * 创建时数据为空时布局
     *
     * @param text  空数据提示文字
     * @param resId ic资源
     * @return 页面
     */
    protected View createEmptyListView(String text, int resId) {
        View view = getSafeLayoutInflater().inflate(R.layout.include_new_no_data_list, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.include_new_no_data_iv);
        TextView textView = (TextView) view.findViewById(R.id.include_new_no_data_tv);
        // An empty text or a resId of 0 keeps the text or image the layout defines by default.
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
     * 创建搜索数据为空时布局
     *
     * @param text  空数据提示文字
     * @param resId ic资源
     * @return 页面
     */
    protected View createEmptySearchListView(String text, int resId) {
        // This uses the same view ids as the plain empty view but inflates the search layout.
        View view = getSafeLayoutInflater().inflate(R.layout.include_new_no_search_data_list, null);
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

    protected View createEmptySearchListView() {
        return createEmptySearchListView(null, 0);
    }

    /**
     * 创建时网络错误布局
     *
     * @param error         错误提示文字
     * @param resId         ic资源
     * @param clickListener 点击重试监听
     * @return 页面
     */
    protected View createErrorListView(String error, int resId, View.OnClickListener clickListener) {
        View view = getSafeLayoutInflater().inflate(R.layout.include_new_no_data_list, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.include_new_no_data_iv);
        TextView textView = (TextView) view.findViewById(R.id.include_new_no_data_tv);
        if (!StringUtils.isEmpty(error)) {
            textView.setText(error);
        } else {
            // With no error text, it falls back to a tap-to-retry prompt.
            textView.setText("点击重试");
        }
        textView.setTextColor(getCompatColor(R.color.color_049eff));
        // The listener covers the whole view, so tapping anywhere triggers a retry.
        view.setOnClickListener(clickListener);
        if (resId != 0) {
            imageView.setImageResource(resId);
        }
        return view;
    }

    protected View createErrorListView(View.OnClickListener clickListener) {
        return createErrorListView(null, 0, clickListener);
    }

    private LayoutInflater getSafeLayoutInflater() {
        // Built from the stored activity, so every inflating helper needs the fragment to be
        // attached.
        return LayoutInflater.from(getBaseActivity());
    }
}
