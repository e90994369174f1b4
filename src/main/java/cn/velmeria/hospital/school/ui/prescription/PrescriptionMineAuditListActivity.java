/*
 * Shows the current user's audited prescriptions as a paged list with pull-to-refresh and
 * load-more. Both gestures change the shared page counter PAGE_INDEX, inherited from the base
 * activity, and then call getAuditPrescriptionList. For page 1 that request replaces the adapter
 * data, and for later pages it appends. Its callbacks stop the matching refresh or load-more
 * animation, roll the counter back when a later page fails, and mark the end of data when the
 * result reports it is finished. Tapping a row opens that prescription's detail screen.
 */
package cn.velmeria.hospital.school.ui.prescription;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.entity.prescription.AuditPreProjectItem;
import cn.velmeria.hospital.school.core.manager.user.UserInfoManager;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.DefaultResultCallback;
import cn.velmeria.hospital.school.data.repositories.PrescriptionRepository;
import cn.velmeria.hospital.school.ui.base.NewBaseActivity;
import cn.velmeria.hospital.school.ui.prescription.adapter.PreHomePagePrescriptionAdapter;
import cn.velmeria.utils.LibCollections;
import cn.velmeria.utils.RecyclerViewUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的审方列表
 */
public class PrescriptionMineAuditListActivity extends NewBaseActivity {

    private int currentUserId;
    @FindViewById(R.id.act_pre_for_medicine_list_srl)
    private SmartRefreshLayout actPreForMedicineListSrl;

    @FindViewById(R.id.act_pre_for_medicine_list_rv)
    private RecyclerView actPreForMedicineListRv;

    @AppApplication.Manager
    private UserInfoManager userInfoManager;
    /**
     * Created in initDatas with an empty list and attached to the RecyclerView in initViews, so
     * initDatas must run before initViews or the list would get a null adapter.
     */
    private PreHomePagePrescriptionAdapter preHomePagePrescriptionAdapter;
    /**
     * Used only when the first page comes back empty; an empty later page leaves the existing rows
     * untouched.
     */
    private View emptyView;

    @Override
    protected int getContentViewId() {
        return R.layout.act_pre_for_medicine_list;
    }

    @Override
    protected void initDatas() {
        preHomePagePrescriptionAdapter = new PreHomePagePrescriptionAdapter(R.layout.item_perscription_home_page, new ArrayList<>(0));
        // Rows hold AuditPreProjectItem; a null item from getItem is ignored instead of opening
        // the detail screen.
        preHomePagePrescriptionAdapter.setOnItemClickListener((adapter, view, position) -> {
            AuditPreProjectItem preProjectItem = (AuditPreProjectItem) adapter.getItem(position);
            if (preProjectItem != null) {
                getAppDisplay().startPrescriptionDetailsActivity(preProjectItem.getRpId(), preProjectItem.getItemId(), preProjectItem.getChannelNo(), true, 0);
            }
        });
        currentUserId = userInfoManager.getCurrentUserInfo().getUserId();
    }

    @Override
    protected void initViews() {
        actPreForMedicineListRv.setLayoutManager(RecyclerViewUtils.getVerLinearLayoutManager(getThisActivity()));
        actPreForMedicineListRv.setAdapter(preHomePagePrescriptionAdapter);
        actPreForMedicineListSrl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The counter advances before the request so the request reads the next page
                // number; onFail undoes this if that page fails.
                PAGE_INDEX++;
                getAuditPrescriptionList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh always restarts at page 1, which makes onSuccess replace the list
                // instead of appending to it.
                PAGE_INDEX = 1;
                getAuditPrescriptionList();
            }
        });
        // Fires onRefresh from code, so the first page loads as soon as the screen opens, without
        // a user gesture.
        actPreForMedicineListSrl.autoRefresh();
        emptyView = createEmptyListView();
    }


    /**
     * 获取我的审方列表
     */
    private void getAuditPrescriptionList() {
        // Snapshot of the page this request asks for; the callbacks compare it with PAGE_INDEX,
        // which another gesture may change before the response arrives.
        final int requestPage = PAGE_INDEX;
        PrescriptionRepository.getInstance().getAuditPrescriptionList(PAGE_INDEX, 20, 3, "100110", new DefaultResultCallback<List<AuditPreProjectItem>>() {
            @Override
            public void onSuccess(List<AuditPreProjectItem> items, BaseResult result) {
                // Once the result reports the end, later load-more gestures show the no-more-data
                // state instead of requesting again.
                if (result.isFinish()) {
                    actPreForMedicineListSrl.finishLoadMoreWithNoMoreData();
                }
                // Append or replace is chosen from the current PAGE_INDEX; for example, after one
                // load-more PAGE_INDEX is 2, so the new rows go below the first page.
                if (PAGE_INDEX != 1) {
                    preHomePagePrescriptionAdapter.addData(items);
                } else {
                    preHomePagePrescriptionAdapter.setNewData(items);
                    if (LibCollections.isEmpty(items)) {
                        preHomePagePrescriptionAdapter.setEmptyView(emptyView);
                    }
                }
            }

            @Override
            public void onFail(BaseResult result) {
                super.onFail(result);
                // Example: a load-more for page 3 fails, so PAGE_INDEX drops back to 2 and the
                // next load-more asks for page 3 again. Page 1 is never decremented, and if a
                // newer gesture has already moved PAGE_INDEX it is left alone.
                if (requestPage != 1 && PAGE_INDEX == requestPage) {
                    PAGE_INDEX--;
                }
                ToastUtils.showShort(R.string.load_data_faild);
            }

            @Override
            public void onFinish() {
                // The indicator to stop is chosen by this request's own page, not the shared
                // counter, so it matches the gesture that started it.
                if (requestPage == 1) {
                    actPreForMedicineListSrl.finishRefresh();
                } else {
                    actPreForMedicineListSrl.finishLoadMore();
                }
            }
        });
    }
}
