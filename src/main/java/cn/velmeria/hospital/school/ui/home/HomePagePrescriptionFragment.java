/*
 * Lists AuditPreProjectItem rows fetched from PrescriptionRepository in pages of 20, and opens the
 * detail screen for a tapped row with request code 128. Refresh resets the inherited PAGE_INDEX to
 * 1 and replaces the rows. Load-more increments it and appends, and a failed later page steps it
 * back. An OK result from the detail screen, like fetchData, reloads from page 1 through
 * autoRefresh. Each request captures its page number, so its completion closes the matching
 * indicator.
 */
package cn.velmeria.hospital.school.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.prescription.AuditPreProjectItem;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.data.repositories.PrescriptionRepository;
import cn.velmeria.hospital.school.ui.base.BaseLazyFragment;
import cn.velmeria.hospital.school.ui.prescription.adapter.PreHomePagePrescriptionAdapter;
import cn.velmeria.utils.LibCollections;
import cn.velmeria.utils.RecyclerViewUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class HomePagePrescriptionFragment extends BaseLazyFragment {

    @FindViewById(R.id.fg_home_page_prescription_rv)
    private RecyclerView fgHomePagePrescriptionRv;
    @FindViewById(R.id.fg_home_page_prescription_srl)
    private SmartRefreshLayout fgHomePagePrescriptionSrl;

    private PreHomePagePrescriptionAdapter preHomePagePrescriptionAdapter;
    /**
     * Passed when the detail screen is started and checked in onActivityResult; the two uses must
     * stay equal for a returning screen to trigger a reload.
     */
    private final int REQUEST_CODE_FOR_PRE_DETAILS = 128;




    @Override
    protected int getContentViewId() {
        return R.layout.layout_home_page_prescription;
    }

    @Override
    protected void initDatas() {
        super.initDatas();
        preHomePagePrescriptionAdapter = new PreHomePagePrescriptionAdapter(R.layout.item_perscription_home_page, new ArrayList<>(0));
        preHomePagePrescriptionAdapter.setOnItemClickListener((adapter, view, position) -> {
            AuditPreProjectItem info = (AuditPreProjectItem) adapter.getItem(position);
            if (info != null) {
                // The last argument is the request code, so the detail screen's result comes back
                // to onActivityResult.
                getDisplay().startPrescriptionDetailsActivity(info.getRpId(), info.getItemId(), info.getChannelNo(), true, REQUEST_CODE_FOR_PRE_DETAILS);
            }
        });
    }

    @Override
    public void initViews(View view) {
        fgHomePagePrescriptionRv.setLayoutManager(RecyclerViewUtils.getVerLinearLayoutManager(getActivity()));
        fgHomePagePrescriptionRv.setAdapter(preHomePagePrescriptionAdapter);
        fgHomePagePrescriptionSrl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more asks for the next page; after page 1, this requests page 2 and its
                // reply is appended.
                PAGE_INDEX++;
                getAuditPrescriptionList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh goes back to page 1, whose reply replaces the rows.
                PAGE_INDEX = 1;
                getAuditPrescriptionList();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && REQUEST_CODE_FOR_PRE_DETAILS == requestCode) {
            fgHomePagePrescriptionSrl.autoRefresh();
        }
    }

    private void getAuditPrescriptionList() {
        // Snapshot of the page this request asks for, because another gesture may change
        // PAGE_INDEX before the reply arrives.
        final int pageIndex = PAGE_INDEX;
        // Arguments are the page number, a page size of 20, then two fixed values passed through
        // unchanged.
        PrescriptionRepository.getInstance().getAuditPrescriptionList(PAGE_INDEX, 20, 2, "100110", new OnResultCallback<List<AuditPreProjectItem>>() {
            @Override
            public void onSuccess(List<AuditPreProjectItem> response, BaseResult baseResult) {
                // isFinish puts the footer into its no-more-data state, so load-more stops firing.
                if (baseResult.isFinish()) {
                    fgHomePagePrescriptionSrl.finishLoadMoreWithNoMoreData();
                }
                // Later pages append and page 1 replaces; only an empty first page shows the empty
                // view.
                if (PAGE_INDEX != 1) {
                    preHomePagePrescriptionAdapter.addData(response);
                } else {
                    preHomePagePrescriptionAdapter.setNewData(response);
                    if (LibCollections.isEmpty(response)) {
                        preHomePagePrescriptionAdapter.setEmptyView(createEmptyListView());
                    }
                }
            }

            @Override
            public void onFail(BaseResult baseResult) {
                // A failure shows a toast and steps a failed later page back; the list keeps its
                // current rows.
                if (pageIndex != 1 && PAGE_INDEX == pageIndex) {
                    // Example: load-more raises PAGE_INDEX from 2 to 3 and page 3 fails, so it
                    // goes back to 2 and the next load-more asks for page 3 again. If a refresh
                    // has reset it to 1 in the meantime, the values differ and nothing changes.
                    PAGE_INDEX--;
                }
                ToastUtils.showShort(R.string.load_data_faild);
            }
            @Override
            public void onFinish() {
                // Decides by the captured page, so a refresh reply closes the refresh indicator
                // even if a load-more has started since.
                if (pageIndex == 1) {
                    fgHomePagePrescriptionSrl.finishRefresh();
                } else {
                    fgHomePagePrescriptionSrl.finishLoadMore();
                }
            }
        });
    }

    public void setEnableLoadMore(boolean enableLoadMore) {
        // The view is null until injection has run, so an early call is ignored.
        if (fgHomePagePrescriptionSrl != null) {
            fgHomePagePrescriptionSrl.setEnableLoadMore(enableLoadMore);
        }
    }

    public void setEnableRefresh(boolean enableLoadMore) {
        if (fgHomePagePrescriptionSrl != null) {
            fgHomePagePrescriptionSrl.setEnableRefresh(enableLoadMore);
        }
    }

    @Override
    public void fetchData() {
        // Lazy-load hook; autoRefresh runs onRefresh, which loads page 1.
        fgHomePagePrescriptionSrl.autoRefresh();
    }
}
