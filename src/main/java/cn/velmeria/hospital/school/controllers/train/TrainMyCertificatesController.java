/*
 * Pairs a view and presenter contract for a paged list of certificate items: the presenter is
 * asked for a page by index and size, and the view is handed the page with a refresh flag or an
 * empty-state signal.
 */
package cn.velmeria.hospital.school.controllers.train;

import cn.velmeria.hospital.school.core.entity.train.course.TrainCourseCertificateItem;
import cn.velmeria.hospital.school.mvp.ILoadingView;
import cn.velmeria.hospital.school.mvp.IPresenter;

import java.util.List;

/**
 * @desc 我的证书
 */
public interface TrainMyCertificatesController {
    interface View extends ILoadingView {
        void setCertificateList(boolean isRefresh, List<TrainCourseCertificateItem> list);

        void showNoDatas();

        void showNoMoreDatas();
    }

    interface Presenter extends IPresenter {
        void getCertificateList(int pageIndex, int pageSize);
    }
}
