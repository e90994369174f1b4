/*
 * Training home screen: the Presenter checks the version and decides whether to exit, and the View
 * exits the app.
 */
package cn.velmeria.hospital.school.controllers.train;

import cn.velmeria.hospital.school.mvp.IPresenter;
import cn.velmeria.hospital.school.mvp.IView;

public interface TrainMainController {
    interface View extends IView {

        void exitApp();
    }

    interface Presenter extends IPresenter {
        void checkVersion();

        boolean exit();
    }
}
