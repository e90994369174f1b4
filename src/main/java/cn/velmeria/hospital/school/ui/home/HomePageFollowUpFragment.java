/*
 * Shows a pull-to-refresh list of difficult-problem entries from DcDutyRepository and opens a
 * reply screen when a row is tapped. initDatas builds the adapter and its click handler, and
 * initViews, which needs that adapter, binds it to the RecyclerView and wires the refresh and
 * load-more gestures to getDifficultProblemList. Both gestures change the inherited PAGE_INDEX,
 * and the request callback reads it back to decide which indicator to close. onResume, fetchData
 * and an OK result for request code 128 each start a reload through autoRefresh.
 */
package cn.velmeria.hospital.school.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCDutyDifficultProblemsInfo;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.DefaultResultCallback;
import cn.velmeria.hospital.school.data.repositories.DcDutyRepository;
import cn.velmeria.hospital.school.ui.base.BaseLazyFragment;
import cn.velmeria.hospital.school.ui.prescription.adapter.PreHomePageFollowUpAdapter;
import cn.velmeria.utils.LibCollections;
import cn.velmeria.utils.RecyclerViewUtils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class HomePageFollowUpFragment extends BaseLazyFragment {

    @FindViewById(R.id.fg_home_page_prescription_rv)
    private RecyclerView fgHomePagePrescriptionRv;
    @FindViewById(R.id.fg_home_page_prescription_srl)
    private SmartRefreshLayout fgHomePagePrescriptionSrl;

    private PreHomePageFollowUpAdapter preHomePageFollUpAdapter;
    /**
     * Request code matched in onActivityResult; an OK result with this code reloads the list.
     */
    private final int REQUEST_CODE_FOR_PRE_DETAILS = 128;




    @Override
    protected int getContentViewId() {
        return R.layout.layout_home_page_prescription;
    }

    @Override
    protected void initDatas() {
        super.initDatas();
        // Starts empty; rows arrive only through setNewData in the request callback.
        preHomePageFollUpAdapter = new PreHomePageFollowUpAdapter(R.layout.item_followup_home_page, new ArrayList<>(0));
        preHomePageFollUpAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The null check skips a position with no entry, so the reply screen only ever
            // receives a real item.
            DCDutyDifficultProblemsInfo info = (DCDutyDifficultProblemsInfo) adapter.getItem(position);
            if (info != null) {
                getDisplay().startFollowUpDifficultReplyActivity(info);
            }
        });
    }

    @Override
    public void initViews(View view) {
        fgHomePagePrescriptionRv.setLayoutManager(RecyclerViewUtils.getVerLinearLayoutManager(getActivity()));
        fgHomePagePrescriptionRv.setAdapter(preHomePageFollUpAdapter);
        fgHomePagePrescriptionSrl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The counter only goes up here; since the request always sends 0, the value
                // matters only for choosing finishLoadMore in onFinish.
                PAGE_INDEX++;
                getDifficultProblemList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to 1 makes onFinish close the refresh indicator rather than the
                // load-more one.
                PAGE_INDEX = 1;
                getDifficultProblemList();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && REQUEST_CODE_FOR_PRE_DETAILS == requestCode) {
            fgHomePagePrescriptionSrl.autoRefresh();
        }
    }

    private void getDifficultProblemList() {
        DcDutyRepository.getInstance().getDifficultProblemsList(0, new DefaultResultCallback<List<DCDutyDifficultProblemsInfo>>() {
            @Override
            public void onSuccess(List<DCDutyDifficultProblemsInfo> response, BaseResult baseResult) {
                // isFinish puts the footer into its no-more-data state, so further load-more
                // gestures stop firing.
                if (baseResult.isFinish()) {
                    fgHomePagePrescriptionSrl.finishLoadMoreWithNoMoreData();
                }
                // The request names no page, so every response is the whole list and replaces
                // the rows.
                preHomePageFollUpAdapter.setNewData(response);
                // An empty reply clears the rows and shows a freshly built empty view.
                if (LibCollections.isEmpty(response)) {
                    preHomePageFollUpAdapter.setEmptyView(createEmptyListView());
                }
            }

            @Override
            public void onFinish() {
                // PAGE_INDEX is read when the reply arrives, so the indicator closed follows
                // whichever gesture last set it; after two load-mores it is 3 and finishLoadMore
                // runs.
                if (PAGE_INDEX == 1) {
                    fgHomePagePrescriptionSrl.finishRefresh();
                } else {
                    fgHomePagePrescriptionSrl.finishLoadMore();
                }
            }
        });
    }

    public void setEnableLoadMore(boolean enableLoadMore) {
        // The view is null until injection has run, so calls made before the view exists are
        // ignored instead of throwing.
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
    public void onResume() {
        super.onResume();
        // Every return to the foreground reloads the list, so changes made on other screens show
        // up.
        fgHomePagePrescriptionSrl.autoRefresh();
    }

    @Override
    public void fetchData() {
        // Lazy-load entry point; autoRefresh triggers onRefresh, which resets the counter and
        // requests the list.
        fgHomePagePrescriptionSrl.autoRefresh();
    }
}
