package cn.velmeria.hospital.school.controllers;

import cn.velmeria.hospital.school.mvp.IPresenter;
import cn.velmeria.hospital.school.mvp.IView;

/**
 * 主页面
 */
public interface MainController {
    /**
     * changeTab and showTabDot identify tabs by plain int with no constants declared, so view and
     * presenter must agree on the same numbering.
     */
    interface View extends IView {
        /**
         * 显示fragment
         */
        void showFragments();

        /**
         * 切换tab
         *
         * @param newTab tab
         */
        void changeTab(int newTab);

        /**
         * 退出
         */
        void exitApp();

        /**
         * 显示tab的消息标识
         *
         * @param tab      tab
         * @param isUnread 是否未读
         */
        void showTabDot(int tab, boolean isUnread);

        /**
         * 显示通知提示
         */
        void showNotificationDialog();

        /**
         * 显示消息数
         *
         * @param unreadTotal 未读条目数
         */
        void showCenterMsg(int unreadTotal);
    }

    /**
     * Apart from exit, every request returns void, so results reach the view only through View
     * callbacks. exit is the one synchronous answer and receives the raw key code.
     */
    interface Presenter extends IPresenter {
        /**
         * 检查版本
         */
        void checkVersion();

        /**
         * 检查通知权限
         */
        void checkNotificationPermission();

        /**
         * 退出判断
         *
         * @param keyCode 按键
         * @return 是否退出
         */
        boolean exit(int keyCode);

        /**
         * 首页更新任务状态
         */
        void updateMaterialTaskState();

        /**
         * 查询消息
         */
        void getMineCenterMessage();
    }
}
