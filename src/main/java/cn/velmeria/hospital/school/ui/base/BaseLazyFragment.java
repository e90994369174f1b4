/*
 * Fragment base that defers loading until the page can be seen. fetchData runs once per created
 * view, at the first moment the view exists, the user-visible hint is true and the fragment is not
 * hidden.
 */
package cn.velmeria.hospital.school.ui.base;

import android.os.Bundle;
import android.view.View;

/**
 * 懒加载Fragment基类：界面创建后第一次对用户可见时调用一次 {@link #fetchData()}。
 */
public abstract class BaseLazyFragment extends NewBaseFragment {

    private boolean isViewCreated = false;
    private boolean isDataFetched = false;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
        prepareFetchData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A new view needs its data again.
        isViewCreated = false;
        isDataFetched = false;
    }

    @Override
    protected void onVisibleChanged(boolean visibleOnScreen) {
        super.onVisibleChanged(visibleOnScreen);
        prepareFetchData();
    }

    private void prepareFetchData() {
        // All four conditions must hold: a page created off screen in a pager waits until it is
        // shown, and later visibility changes find isDataFetched set and do nothing.
        if (isViewCreated && !isDataFetched && getUserVisibleHint() && !isHidden()) {
            // Set before fetchData, so a visibility callback fired during the fetch cannot start a
            // second one.
            isDataFetched = true;
            fetchData();
        }
    }

    /**
     * 加载数据，界面第一次可见时调用。
     */
    public abstract void fetchData();
}
