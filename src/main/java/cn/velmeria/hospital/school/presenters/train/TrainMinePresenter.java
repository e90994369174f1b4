/*
 * Backs the training "mine" page: each resume fetches the current user's doctor profile from
 * DoctorRepository, shows it and keeps it. The change-info action opens that kept profile's edit
 * link in a browser view. The other actions dial a fixed contact number or open the user guide
 * page under the configured base URL.
 */
package cn.velmeria.hospital.school.presenters.train;

import cn.velmeria.hospital.school.controllers.train.TrainMineController;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.AppConfig;
import cn.velmeria.hospital.school.core.entity.doctor.DoctorBaseInfo;
import cn.velmeria.hospital.school.core.manager.user.UserInfoManager;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.DefaultResultCallback;
import cn.velmeria.hospital.school.data.repositories.DoctorRepository;

import com.blankj.utilcode.util.PhoneUtils;

public class TrainMinePresenter implements TrainMineController.Presenter {
    private TrainMineController.View mView;
    private UserInfoManager userInfoManager;
    /**
     * Last profile fetched successfully; it is null until the first fetch returns and stays
     * unchanged when a later fetch fails.
     */
    private DoctorBaseInfo currentDoctorBaseInfo;


    public TrainMinePresenter(TrainMineController.View view) {
        this.mView = view;
        userInfoManager = AppApplication.getInstance().getManager(UserInfoManager.class);
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void resume() {
        // Runs on every resume, so each return to the page sends a new request.
        getCurrentDoctorInfo();
    }

    @Override
    public void getCurrentDoctorInfo() {
        DoctorRepository.getInstance().getDoctorInfo(userInfoManager.getCurrentUserInfo().getUserId(), new DefaultResultCallback<DoctorBaseInfo>() {
            @Override
            public void onSuccess(DoctorBaseInfo data, BaseResult result) {
                currentDoctorBaseInfo = data;
                mView.showDoctorInfo(data);
            }

            @Override
            public void onFail(BaseResult result) {
                super.onFail(result);

            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void contactUs() {
        PhoneUtils.dial("010-55501234");
    }

    @Override
    public void startChangeInfo() {
        // Before the first successful fetch a tap does nothing.
        if (currentDoctorBaseInfo != null) {
            mView.startBrowserActivity(currentDoctorBaseInfo.getUpdNetcourseUrl());
        }
    }

    @Override
    public void startMineHelper() {
        mView.startBrowserActivity(AppConfig.getAdwsUrl() + "index/user_guide");
    }

    @Override
    public void destroy() {

    }
}
