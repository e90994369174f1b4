/*
 * Base class for presenters that keeps the view it was built with. It declares four abstract
 * callbacks that a lifecycle owner calls on create, resume, pause and destroy once the presenter
 * is added as an observer.
 */
package cn.velmeria.hospital.school.mvp;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;

public abstract class BasePresenter<V extends IView> implements LifecycleObserver {
    protected V mView;

    public BasePresenter(V view) {
        mView = view;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    protected abstract void onCreate();

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    protected abstract void resume();

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    protected abstract void pause();

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    protected abstract void destroy();
}
