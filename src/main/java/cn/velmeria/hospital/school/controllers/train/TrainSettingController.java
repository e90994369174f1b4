/*
 * Declares the view and presenter contracts for a settings screen: the presenter exposes version
 * checking, the account protocol, the privacy policy, log-out, account removal and phone change,
 * and results come back through the view's callbacks.
 */
package cn.velmeria.hospital.school.controllers.train;

import cn.velmeria.hospital.school.mvp.IPresenter;
import cn.velmeria.hospital.school.mvp.IView;

public interface TrainSettingController {

    interface View extends IView {

        void showNoUpdateDialog();

        void showVersion(String version);

        void startBrowserActivity(String accountProtocolUrl);

        void onLogOutSuccess();

        void showPhoneNum(String phone);

    }

    interface Presenter extends IPresenter {
        void checkVersion();

        void startAccountProtocol();

        void startPrivacyPolicy();

        void logOut();

        void destroyAccount();

        void startChangePhone();

    }

}
