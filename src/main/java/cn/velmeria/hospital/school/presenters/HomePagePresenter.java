/*
 * Home-page presenter that fetches banners, department projects, duty-clinic projects, the
 * prescription-audit permission and the service permissions from repositories. It passes each
 * result straight to the view. The duty-clinic list is chained after the department list. Every
 * request is asynchronous, and results reach the view only through onSuccess callbacks.
 */
package cn.velmeria.hospital.school.presenters;

import cn.velmeria.hospital.school.controllers.HomePageController;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.entity.common.BannerAndQuickEnterInfo;
import cn.velmeria.hospital.school.core.entity.doctor.ServiceAuthorityInfo;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCProjectInfo;
import cn.velmeria.hospital.school.core.entity.user.ProjectListInfo;
import cn.velmeria.hospital.school.core.manager.user.UserInfoManager;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.DefaultResultCallback;
import cn.velmeria.hospital.school.data.repositories.CommonRepository;
import cn.velmeria.hospital.school.data.repositories.DcDutyRepository;
import cn.velmeria.hospital.school.data.repositories.DepartmentBuildRepository;
import cn.velmeria.hospital.school.data.repositories.DoctorRepository;
import cn.velmeria.hospital.school.data.repositories.PrescriptionRepository;

import java.util.List;

public class HomePagePresenter implements HomePageController.Presenter {

    private HomePageController.View mView;
    private UserInfoManager userInfoManager;
    /**
     * The user id is read once at construction and reused for every later permission request.
     */
    private int currentDoctorId;

    public HomePagePresenter(HomePageController.View view) {
        mView = view;
        userInfoManager = AppApplication.getInstance().getManager(UserInfoManager.class);
        currentDoctorId = userInfoManager.getCurrentUserInfo().getUserId();
    }

    @Override
    public void onCreate() {
        //首页banner
        getBannerList();

        //全科项目
        getDepartmentProjects();

        //新处方审核权限
        getPreAuditAuth();

        // The audit-permission request runs here a second time, so the view may receive
        // showPreAudit twice.
        getPreAuditAuth();
    }

    /**
     * 请求获取首页banner
     */
    private void getBannerList() {
        // The arguments "0" and 1 are passed as given. Only onSuccess is overridden, so failures
        // fall back to the DefaultResultCallback behaviour.
        CommonRepository.getInstance().getBannerQuickEnterInfo("0", 1, new DefaultResultCallback<List<BannerAndQuickEnterInfo>>() {
            @Override
            public void onSuccess(List<BannerAndQuickEnterInfo> bannerAndQuickEnterInfos, BaseResult baseResult) {
                mView.initBanner(bannerAndQuickEnterInfos);
            }
        });
    }

    /**
     * 全科项目
     */
    private void getDepartmentProjects() {
        DepartmentBuildRepository.getInstance().getProjectList(new DefaultResultCallback<List<ProjectListInfo>>() {
            @Override
            public void onSuccess(List<ProjectListInfo> projectListInfos, BaseResult baseResult) {
                mView.showDepartment(projectListInfos);
                // The duty-clinic request starts only after the department list succeeds. If the
                // first request does not succeed, the duty section is never requested.
                getDCProjectList();

            }
        });
    }

    /**
     * 值班门诊
     */
    private void getDCProjectList() {
        // The arguments 0 and "" are passed through unchanged, and the list goes to showDcDuty
        // without filtering.
        DcDutyRepository.getInstance().getProjectList(0, "", new DefaultResultCallback<List<DCProjectInfo>>() {
            @Override
            public void onSuccess(List<DCProjectInfo> dcProjectInfos, BaseResult baseResult) {
                mView.showDcDuty(dcProjectInfos);

            }
        });
    }


    /**
     * 获取新处方审核权限
     */
    private void getPreAuditAuth() {
        //新处方审核
        PrescriptionRepository.getInstance().getPrescriptionMedicineAuth(new DefaultResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer auditNum, BaseResult baseResult) {
                // The boxed Integer is handed over as received, so the view must cope with
                // whatever value the repository delivers.
                mView.showPreAudit(auditNum);
            }
        });

    }


    /**
     * 获取按钮权限
     */
    @Override
    public void getLaunchAuthority() {
        // This request is not started from onCreate, so the view has to call getLaunchAuthority
        // itself. It uses the id cached in the constructor.
        DoctorRepository.getInstance().getServiceAuth(currentDoctorId, new DefaultResultCallback<List<ServiceAuthorityInfo>>() {
            @Override
            public void onSuccess(List<ServiceAuthorityInfo> serviceAuthorityInfos, BaseResult baseResult) {
                mView.showServiceAuth(serviceAuthorityInfos);
            }

            @Override
            public void onFail(BaseResult baseResult) {
                // The override only delegates to the default failure handling and adds no
                // behaviour of its own.
                super.onFail(baseResult);
            }
        });
    }

    /**
     * Nothing is unregistered or cleared here, so callbacks still in flight keep calling mView
     * after destroy.
     */
    @Override
    public void destroy() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }
}
