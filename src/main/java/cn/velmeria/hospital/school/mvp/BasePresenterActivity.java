/*
 * Activity base that wires an optional presenter and EventBus into the page's lifecycle. In
 * onCreate, setPresenter runs before the base activity's own setup, and the presenter is added as
 * a lifecycle observer. Subclasses that answer true from isUseEventBus are registered in onCreate
 * and unregistered in onDestroy, so both methods must agree.
 */
package cn.velmeria.hospital.school.mvp;

import android.os.Bundle;

import cn.velmeria.hospital.school.ui.base.NewBaseActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 带 presenter 的 Activity 基类：presenter 在页面初始化之前创建，并随页面生命周期回调。
 */
public abstract class BasePresenterActivity<P extends IPresenter> extends NewBaseActivity {
    protected P presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The presenter exists before initDatas and initViews run, so both hooks can use it. Its
        // onCreate follows once the activity has been created.
        presenter = setPresenter();
        // A screen without a presenter (setPresenter answers null) has nothing to observe.
        if (presenter != null) {
            getLifecycle().addObserver(presenter);
        }
        // Registered before the page is set up, so that the sticky events the caller posted before
        // start() reach their fields before initDatas and initViews read them.
        if (isUseEventBus()) {
            EventBus.getDefault().register(this);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        if (isUseEventBus()) {
            // Unregistered before the base teardown, so events stop reaching the page before it is
            // dismantled.
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
        if (presenter != null) {
            getLifecycle().removeObserver(presenter);
        }
    }

    /**
     * Called once, early in onCreate, before any view exists. Returning null is allowed and skips
     * the lifecycle wiring.
     */
    protected abstract P setPresenter();

    /**
     * 开启/关闭EventBus
     *
     * @return true:开启；false:关闭
     */
    protected boolean isUseEventBus() {
        return false;
    }
}
