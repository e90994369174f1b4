/*
 * Loads the user's course certificates page by page from TrainRepository and tells the view how to
 * show each page. Page 1 either replaces the list or shows an empty state. Later pages are passed
 * with the flag set to true. The loading indicator is hidden in onFinish after success or failure.
 */
package cn.velmeria.hospital.school.presenters.train;

import cn.velmeria.hospital.school.controllers.train.TrainMyCertificatesController;
import cn.velmeria.hospital.school.core.entity.train.course.TrainCourseCertificateItem;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.DefaultResultCallback;
import cn.velmeria.hospital.school.data.TrainDataSource;
import cn.velmeria.hospital.school.data.repositories.TrainRepository;
import cn.velmeria.utils.LibCollections;

import java.util.List;

public class TrainMyCertificatesPresenter implements TrainMyCertificatesController.Presenter {
    private TrainMyCertificatesController.View mView;
    private TrainDataSource trainDataSource;
    /**
     * Index of the first page; paging starts at 1, not 0.
     */
    private final int MIN_INDEX = 1;

    public TrainMyCertificatesPresenter(TrainMyCertificatesController.View view) {
        mView = view;
        trainDataSource = TrainRepository.getInstance();
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void getCertificateList(int pageIndex, int pageSize) {
        trainDataSource.getCourseCertificateList(pageIndex, pageSize, new DefaultResultCallback<List<TrainCourseCertificateItem>>() {
            @Override
            public void onSuccess(List<TrainCourseCertificateItem> data, BaseResult result) {
                // Checked before the empty test, so a last page that is also empty still reports
                // that no more data exists.
                if (result.isFinish()) {
                    mView.showNoMoreDatas();
                }
                // Example: page 1 with no items shows the empty state and skips
                // setCertificateList, while page 3 with no items still calls it with true and an
                // empty list.
                if (pageIndex == MIN_INDEX) {
                    if (LibCollections.isEmpty(data)) {
                        mView.showNoDatas();
                        return;
                    }
                    mView.setCertificateList(false, data);
                } else {
                    mView.setCertificateList(true, data);
                }
            }

            @Override
            public void onFail(BaseResult result) {
                super.onFail(result);
                mView.showError(result.getMsg());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                mView.hideLoading();
            }
        });
    }

    @Override
    public void destroy() {

    }
}
