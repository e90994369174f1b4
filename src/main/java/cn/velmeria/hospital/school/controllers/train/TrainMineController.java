/*
 * The personal page: the Presenter loads the current doctor's info and handles info change, helper
 * and contact actions. The View shows DoctorBaseInfo and opens schedule, settings, browser and
 * certificate screens.
 */
package cn.velmeria.hospital.school.controllers.train;

import cn.velmeria.hospital.school.core.entity.doctor.DoctorBaseInfo;
import cn.velmeria.hospital.school.mvp.IPresenter;
import cn.velmeria.hospital.school.mvp.IView;

public interface TrainMineController {
    interface View extends IView {
        void showDoctorInfo(DoctorBaseInfo baseInfo);
        void startStudySchedule();
        void startSetting();
        void startBrowserActivity(String url);
        void startMyCertificates();
    }

    interface Presenter extends IPresenter {
        void getCurrentDoctorInfo();
        void startChangeInfo();
        void startMineHelper();
        void contactUs();
    }
}
