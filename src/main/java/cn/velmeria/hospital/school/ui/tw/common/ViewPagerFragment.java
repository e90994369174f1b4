/*
 * Lazy-loading base fragment for view pagers. The subclass hooks initView, initData and
 * setListener run, in that order, only when the fragment becomes visible, not when it is created.
 * Visibility arrives through setUserVisibleHint once the view exists, or through onViewCreated for
 * a page that is already visible when its view is built. hasCreateView stops the second path once
 * the first has run.
 */
package cn.velmeria.hospital.school.ui.tw.common;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

public abstract class ViewPagerFragment extends Fragment {

    /**
     * 是否加载过布局
     */
    private boolean hasCreateView = false;
    /**
     * Fragment当前状态是否可见
     */
    private boolean isFragmentVisible = false;

    protected View rootView = null;

    /**
     * Nothing in this class sets it. Until a subclass sets it true, every change to visible reruns
     * the three hooks; once it is true, onCreateView returns the kept rootView.
     */
    public boolean isInitDataSuccess = false;

    /**
     * 布局  这里返回的是view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returning the existing rootView skips a second inflation when the pager recreates the
        // view. initRootView is expected to assign rootView, which this class never does.
        if (isInitDataSuccess){
            return rootView;
        }else {
            return initRootView(inflater,container,savedInstanceState);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hints that arrive before rootView is set are dropped; onViewCreated covers the initial
        // visible case.
        if (rootView == null) {
            return;
        }
        hasCreateView = true;
        if (isVisibleToUser) {
            onFragmentVisibleChange(true);
            isFragmentVisible = true;
            return;
        }
        // Only a change from visible to hidden reports false, so repeated hidden hints do nothing.
        if (isFragmentVisible) {
            onFragmentVisibleChange(false);
            isFragmentVisible = false;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!hasCreateView && getUserVisibleHint()) {
            onFragmentVisibleChange(true);
            isFragmentVisible = true;
        }

    }

    private void onFragmentVisibleChange(Boolean isVisibleToUser) {
        if (isVisibleToUser && !isInitDataSuccess){
            initView();
            initData();
            setListener();
        }
    }


    /**
     * 隐藏键盘
     */
    public void hideSoftInput() {
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = getActivity().getCurrentFocus();
        if (view == null) return;
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    protected abstract View initRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void setListener();

}
