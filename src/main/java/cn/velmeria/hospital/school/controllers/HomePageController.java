/*
 * Pairs a home page View, which receives banner entries, a pending audit value, enabled projects,
 * duty clinic projects and service authorities, with a Presenter that adds a single request for
 * launch authority.
 */
package cn.velmeria.hospital.school.controllers;

import cn.velmeria.hospital.school.core.entity.common.BannerAndQuickEnterInfo;
import cn.velmeria.hospital.school.core.entity.doctor.ServiceAuthorityInfo;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCProjectInfo;
import cn.velmeria.hospital.school.core.entity.user.ProjectListInfo;
import cn.velmeria.hospital.school.mvp.IPresenter;
import cn.velmeria.hospital.school.mvp.IView;

import java.util.List;

public interface HomePageController {
    /**
     * Every method takes the data to show as its only parameter. showPreAudit takes a boxed
     * Integer, so an implementation may be handed null.
     */
    interface View extends IView {
        /**
         * 初始化Banner
         * @param infoList
         */
        void initBanner(List<BannerAndQuickEnterInfo> infoList);

        /**
         * 显示待审核处方
         * @param preAudit
         */
        void showPreAudit(Integer preAudit);

        /**
         * 显示启用项目
         * @param enableProject
         */
        void showDepartment(List<ProjectListInfo> enableProject);

        /**
         * 展示值班门诊
         * @param projectList
         */
        void showDcDuty(List<DCProjectInfo> projectList);

        /**
         * 显示权限
         * @param authorityInfos
         */
        void showServiceAuth(List<ServiceAuthorityInfo> authorityInfos);
    }

    interface Presenter extends IPresenter {
        /**
         * 获取权限
         */
        void getLaunchAuthority();
    }
}
