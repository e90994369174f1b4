/*
 * Base fragment that builds its presenter through setPresenter and adds it as a lifecycle
 * observer, so the presenter's annotated callbacks follow this fragment's lifecycle. The observer
 * is removed again in onDestroy.
 */
package cn.velmeria.hospital.school.mvp;

import cn.velmeria.hospital.school.ui.base.NewBaseFragment;

public abstract class BasePresenterFragment<P extends IPresenter> extends NewBaseFragment {
    protected P presenter;

    @Override
    protected void initPresenter() {
        presenter = setPresenter();
        // The observer is added after the presenter is assigned, so setPresenter must not return
        // null.
        getLifecycle().addObserver(presenter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The observer is removed after the superclass call, which matches the addObserver in
        // initPresenter.
        getLifecycle().removeObserver(presenter);
    }

    protected abstract P setPresenter();
}
