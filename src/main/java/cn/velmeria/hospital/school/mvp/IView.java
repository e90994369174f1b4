package cn.velmeria.hospital.school.mvp;

import android.support.v4.app.FragmentActivity;

/**
 * desc   : Activity View 基类
 */
public interface IView {
    /**
     * 获取上下文对象
     * @return context
     */
    FragmentActivity context();
}
