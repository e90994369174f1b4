/*
 * Base type for managers. getManager forwards to the application singleton, so it only works once
 * AppApplication.getInstance() returns the running application.
 */
package cn.velmeria.hospital.school.core.manager;

import cn.velmeria.hospital.school.core.AppApplication;

/**
 * 管理器基类：由 {@link AppApplication#getManager(Class)} 创建，每种一个实例。
 */
public abstract class BaseManager {

    /**
     * 管理器创建并注入字段之后调用一次。
     */
    public abstract void onManagerCreate(AppApplication application);

    /**
     * 取得另一个管理器。
     */
    protected <T> T getManager(Class<T> clazz) {
        return AppApplication.getInstance().getManager(clazz);
    }
}
