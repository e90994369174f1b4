/*
 * Stores itself in a static field during onCreate and serves as a registry of managers. getManager
 * builds one instance per class through its no-argument constructor. It then fills that instance's
 * @Manager fields via injectManager and finally calls onManagerCreate on BaseManager subclasses.
 * injectManager calls getManager for every annotated field, so the two methods recurse into each
 * other. The call and login flags are plain fields written through their setters.
 */
package cn.velmeria.hospital.school.core;

import android.app.Application;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.hospital.school.core.manager.BaseManager;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * 应用入口。
 * 持有各个管理器（每种一个实例，第一次用到时创建），并把它们注入到标有 {@link Manager} 的字段中。
 */
public class AppApplication extends Application {

    private static final String TAG = "AppApplication";

    /**
     * This is null until onCreate runs, so getInstance returns null to anything that runs earlier,
     * such as a ContentProvider's onCreate.
     */
    private static AppApplication instance;

    /**
     * Keyed by the exact Class that is passed in, so a subclass and its superclass are separate
     * entries with separate instances. All access goes through the map's own monitor.
     */
    private final Map<Class<?>, Object> managers = new HashMap<>();

    /**
     * 是否正在视频通话
     */
    private boolean isCalling = false;
    /**
     * 是否在视频房间中
     */
    private boolean isEnterVideoRoom = false;
    /**
     * 是否已登录到消息服务（由登录流程维护）
     */
    private boolean isOnLogin = false;
    /**
     * 登录是否成功（由登录流程维护）
     */
    private boolean isLogin = false;

    /**
     * 标记需要注入的管理器字段，字段类型即管理器类型。
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface Manager {
    }

    public static AppApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // utilcode 的页面栈、SP、Toast 等都依赖它
        com.blankj.utilcode.util.Utils.init(this);
        Logger.I(TAG + "#onCreate");
    }

    /**
     * 取得某种管理器，第一次取时创建：先注入它自己的管理器字段，再调用 onManagerCreate。
     */
    @SuppressWarnings("unchecked")
    public <T> T getManager(Class<T> clazz) {
        // The whole lookup, creation and initialization sequence holds this lock. Java monitors
        // are reentrant, so the nested getManager calls made by injectManager on the same thread
        // pass straight through. Other threads wait until initialization has finished.
        synchronized (managers) {
            Object manager = managers.get(clazz);
            if (manager != null) {
                return (T) manager;
            }
            try {
                // The class needs a no-argument constructor, which may be private because of
                // setAccessible. A missing constructor, an abstract class or a throwing
                // constructor all surface as an IllegalStateException that names the class.
                Constructor<T> constructor = clazz.getDeclaredConstructor();
                constructor.setAccessible(true);
                manager = constructor.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("can not create manager " + clazz.getName(), e);
            }
            // 先放入再初始化，管理器在 onManagerCreate 中互相获取时不会重复创建
            managers.put(clazz, manager);
            // If this attempt fails, managers that were created as dependencies during it stay in
            // the map. Only this class's own entry is removed.
            try {
                injectManager(manager);
                if (manager instanceof BaseManager) {
                    ((BaseManager) manager).onManagerCreate(this);
                }
            } catch (RuntimeException e) {
                // 初始化失败的管理器不留下，下次获取时重新创建
                managers.remove(clazz);
                throw e;
            }
            return (T) manager;
        }
    }

    /**
     * 为 target 及其父类中标有 {@link Manager} 的字段赋上对应的管理器。
     */
    public void injectManager(Object target) {
        // Walks from the runtime class up to Object, stopping before Object itself, so @Manager
        // fields declared in superclasses are filled too. Unlike ViewInjecter, this walk has no
        // framework cut-off.
        for (Class<?> clazz = target.getClass(); clazz != null && clazz != Object.class; clazz = clazz.getSuperclass()) {
            for (Field field : clazz.getDeclaredFields()) {
                if (!field.isAnnotationPresent(Manager.class)) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    // The field's declared type is the registry key, so a field typed FooManager
                    // receives getManager(FooManager.class). If that type cannot be constructed,
                    // the IllegalStateException from getManager propagates out of injectManager.
                    field.set(target, getManager(field.getType()));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(clazz.getName() + "#" + field.getName(), e);
                }
            }
        }
    }

    public void setIsCalling(boolean isCalling) {
        this.isCalling = isCalling;
    }

    public void setIsEnterVideoRoom(boolean isEnterVideoRoom) {
        this.isEnterVideoRoom = isEnterVideoRoom;
    }

    public boolean isOnLogin() {
        return isOnLogin;
    }

    public void setIsOnLogin(boolean isOnLogin) {
        this.isOnLogin = isOnLogin;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setIsLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }
}
