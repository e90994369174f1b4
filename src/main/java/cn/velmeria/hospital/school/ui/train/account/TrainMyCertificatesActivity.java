/*
 * Shows the user's certificates as a paged list with pull-to-refresh and load-more, requesting 20
 * items per page from the presenter. initViews starts an auto refresh that loads page 1. The
 * presenter reports back through setCertificateList, showNoDatas, showNoMoreDatas and showError,
 * while hideLoading reads the shared PAGE_INDEX to close the matching animation. Tapping a
 * certificate posts a sticky event carrying its student id and opens the study certificate screen.
 */
package cn.velmeria.hospital.school.ui.train.account;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.controllers.train.TrainMyCertificatesController;
import cn.velmeria.hospital.school.core.entity.event.MyCertificateOfStudyEvent;
import cn.velmeria.hospital.school.core.entity.train.course.TrainCourseCertificateItem;
import cn.velmeria.hospital.school.presenters.train.TrainMyCertificatesPresenter;
import cn.velmeria.hospital.school.ui.base.BaseTrainActivity;
import cn.velmeria.hospital.school.ui.train.adapter.TrainCertificateAdapter;
import cn.velmeria.hospital.school.ui.train.netcourse.MyCertificateOfStudyActivity;
import cn.velmeria.hospital.school.view.AppActionBar;
import cn.velmeria.utils.RecyclerViewUtils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TrainMyCertificatesActivity extends BaseTrainActivity<TrainMyCertificatesPresenter> implements TrainMyCertificatesController.View {

    @FindViewById(R.id.act_title_aab)
    private AppActionBar actTitleAab;

    @FindViewById(R.id.act_certificate_rv)
    private RecyclerView actCertificateRv;
    @FindViewById(R.id.act_certificate_srl)
    private SmartRefreshLayout actCertificateSrl;


    private TrainCertificateAdapter trainCertificateAdapter;

    private View emptyView;

    public static void start(Context context) {
        Intent intent = new Intent(context, TrainMyCertificatesActivity.class);
        context.startActivity(intent);
    }

    /**
     * The Fragment overload builds the intent from the host activity but starts it through the
     * fragment.
     */
    public static void start(Fragment context) {
        Intent intent = new Intent(context.getActivity(), TrainMyCertificatesActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.act_train_my_certificates;
    }

    @Override
    protected TrainMyCertificatesPresenter setPresenter() {
        return new TrainMyCertificatesPresenter(this);
    }

    @Override
    protected void initDatas() {
        trainCertificateAdapter = new TrainCertificateAdapter(R.layout.item_recycle_train_certificate, new ArrayList<>(0));
        trainCertificateAdapter.setOnItemClickListener((adapter, view, position) -> {

            // Only a non-null item opens the next screen. The event is sticky so that screen can
            // read it after it starts; the second constructor argument is passed as null.
            TrainCourseCertificateItem certificateItem = (TrainCourseCertificateItem) adapter.getItem(position);
            if (certificateItem != null) {
                EventBus.getDefault().postSticky(new MyCertificateOfStudyEvent(certificateItem.getStudentId(), null));
                MyCertificateOfStudyActivity.start(TrainMyCertificatesActivity.this);
            }
        });
    }

    @Override
    protected void initViews() {
        actTitleAab.setLeftOnClickListener(view -> onBackPressed());

        // Built once here and reused by showNoDatas each time the list comes back empty.
        emptyView = createEmptyListView(null, R.mipmap.ic_train_no_data_for_certificates, false);
        actCertificateRv.setLayoutManager(RecyclerViewUtils.getVerLinearLayoutManager(getThisActivity()));

        actCertificateRv.setAdapter(trainCertificateAdapter);

        actCertificateSrl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Raised before the request; showError lowers it if this page fails.
                PAGE_INDEX++;//加载下一页
                presenter.getCertificateList(PAGE_INDEX, 20);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                PAGE_INDEX = 1;//加载第一页
                presenter.getCertificateList(PAGE_INDEX, 20);
            }
        });
        // Placed after the listener is set, so the first load goes through onRefresh and starts at
        // page 1.
        actCertificateSrl.autoRefresh();
    }


    @Override
    public void showError(String errorMsg) {
        // A failed load-more steps back so the next swipe requests the same page again.
        if (PAGE_INDEX > 1) {
            PAGE_INDEX--;
            // false marks the load-more as failed, as opposed to the plain finishLoadMore call in
            // hideLoading.
            actCertificateSrl.finishLoadMore(false);
        }
    }

    @Override
    public FragmentActivity context() {
        return this;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

        // PAGE_INDEX of 1 means a refresh is in flight; any higher page means a load-more.
        if (PAGE_INDEX == 1) {
            actCertificateSrl.finishRefresh();
        } else {
            actCertificateSrl.finishLoadMore();
        }
    }

    @Override
    public void setCertificateList(boolean loadMore, List<TrainCourseCertificateItem> dataList) {
        // Replace or append is chosen by the presenter's loadMore flag here, not by PAGE_INDEX.
        if (loadMore) {
            trainCertificateAdapter.addData(dataList);
        } else {
            trainCertificateAdapter.setNewData(dataList);
        }
    }

    @Override
    public void showNoMoreDatas() {
        actCertificateSrl.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void showNoDatas() {
        // Old items are cleared first so the empty view is not hidden behind stale rows.
        trainCertificateAdapter.setNewData(null);
        trainCertificateAdapter.setEmptyView(emptyView);
    }
}
