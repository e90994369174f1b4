/*
 * Presenter contract bound to lifecycle events through annotations. Resume and pause default to
 * empty bodies, so implementers must supply only onCreate and destroy.
 */
package cn.velmeria.hospital.school.mvp;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;

public interface IPresenter extends LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    void onCreate();

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    default void resume(){

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    default void pause(){

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void destroy();
}
