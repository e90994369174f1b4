/*
 * Backs the settings screen: it shows the app version, shows on each resume whether a phone number
 * is bound, and offers logout, account deletion, an update check and browser links. Deleting the
 * account asks AccountRepository to log off. Only on success does it run the same local cleanup
 * that logOut runs at once: clear the offline push info, log the user out of DcpManager and
 * disconnect, remove the stored user and reset the material upload tasks. Each link is a path
 * appended to AppConfig.getAdwsUrl().
 */
package cn.velmeria.hospital.school.presenters.train;

import cn.velmeria.hospital.school.controllers.train.TrainSettingController;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.AppConfig;
import cn.velmeria.hospital.school.core.entity.doctor.DoctorBaseInfo;
import cn.velmeria.hospital.school.core.manager.common.DcpManager;
import cn.velmeria.hospital.school.core.manager.user.UserInfo;
import cn.velmeria.hospital.school.core.manager.user.UserInfoManager;
import cn.velmeria.hospital.school.core.manager.user.VersionManager;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.DefaultResultCallback;
import cn.velmeria.hospital.school.core.upload.newupload.MaterialTaskManager;
import cn.velmeria.hospital.school.data.repositories.AccountRepository;
import cn.velmeria.hospital.school.data.repositories.DoctorRepository;
import cn.velmeria.utils.SPUtils;
import cn.velmeria.utils.StringUtils;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;

public class TrainSettingPresenter implements TrainSettingController.Presenter {
    private TrainSettingController.View mView;
    private UserInfoManager userInfoManager;
    private MaterialTaskManager materialTaskManager;

    public TrainSettingPresenter(TrainSettingController.View view) {
        mView = view;
        userInfoManager = AppApplication.getInstance().getManager(UserInfoManager.class);
        materialTaskManager = AppApplication.getInstance().getManager(MaterialTaskManager.class);
    }

    @Override
    public void onCreate() {
        // The version name gets a leading "v"; for example, "1.2" is shown as "v1.2".
        mView.showVersion("v" + AppUtils.getAppVersionName());
    }

    @Override
    public void resume() {
        getDoctorInfo();
    }

    @Override
    public void destroy() {

    }

    private void getDoctorInfo() {
        // The refresh call is made before the current user's profile is read below.
        DoctorRepository.getInstance().refreshDoctorInfo();
        DoctorRepository.getInstance().getDoctorInfo(userInfoManager.getCurrentUserInfo().getUserId(), new DefaultResultCallback<DoctorBaseInfo>() {
            @Override
            public void onSuccess(DoctorBaseInfo data, BaseResult result) {
                // Only presence is shown: an empty phone number gets the unbound label and any
                // other value gets the bound label. The number itself is never passed to the view.
                if (StringUtils.isEmpty(data.getPhoneNum())) {
                    mView.showPhoneNum("未绑定");
                } else {
                    mView.showPhoneNum("已绑定");
                }
            }
        });
    }


    @Override
    public void destroyAccount() {
        AccountRepository.getInstance().logOff(new DefaultResultCallback<Void>() {
            @Override
            public void onSuccess(Void data, BaseResult result) {
                userInfoManager.setOfflinePushInfo("");
                // The user id is taken here, before removeUserInfo runs further down.
                UserInfo userInfo = userInfoManager.getCurrentUserInfo();
                DcpManager.getInstance().logout(userInfo.getUserId());
                DcpManager.getInstance().disconnect();
                userInfoManager.removeUserInfo(null);
                materialTaskManager.reset();
                ToastUtils.showShort("注销账号成功");
                mView.onLogOutSuccess();
            }

            @Override
            public void onFail(BaseResult result) {
                super.onFail(result);
                // On failure nothing local is cleared and the view is not told.
                ToastUtils.showShort("注销失败，请重试");
            }
        });
    }

    @Override
    public void logOut() {
        userInfoManager.setOfflinePushInfo("");
        UserInfo userInfo = userInfoManager.getCurrentUserInfo();
        DcpManager.getInstance().logout(userInfo.getUserId());
        DcpManager.getInstance().disconnect();
        userInfoManager.removeUserInfo(null);
        materialTaskManager.reset();
        mView.onLogOutSuccess();
    }

    @Override
    public void checkVersion() {
        int current = VersionManager.getInstance().getCurrentClientVersion();
        // Only the latest version is compared here, not the limit; with no stored value it
        // defaults to 0 and the no-update dialog shows.
        int lastVersion = SPUtils.getInstance().getInt("key_server_lastest_version", 0);
        if (current < lastVersion) {
            VersionManager.getInstance().showUpdateDialog(mView.context());
        } else {
            mView.showNoUpdateDialog();
        }
    }

    @Override
    public void startChangePhone() {
        // The current user's id is appended as the last path segment.
        mView.startBrowserActivity(AppConfig.getAdwsUrl() + "index/upd_docphone/uid/" + userInfoManager.getCurrentUserInfo().getUserId());
    }

    @Override
    public void startAccountProtocol() {
        mView.startBrowserActivity(AppConfig.getAdwsUrl() + "index/pt_protocol");
    }

    @Override
    public void startPrivacyPolicy() {
        mView.startBrowserActivity(AppConfig.getAdwsUrl() + "index/pt_policy");
    }
}
