/*
 * Lists the visit plan templates for an open id and a project id, and passes the plan chosen on
 * the details screen back to its own caller. handleIntent reads both ids from the launching
 * intent. The pull-to-refresh layout sends the same request on refresh and on load-more, and
 * initViews starts a refresh in code so the first load needs no gesture. Tapping a row opens the
 * details screen for result with that row's template id. When the details screen returns
 * RESULT_OK, the plan is copied into a new result intent and this screen finishes as well.
 */
package cn.velmeria.hospital.school.ui.prescription;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.school.Display;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCDutyVisitPlantItem;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.data.repositories.PrescriptionRepository;
import cn.velmeria.hospital.school.ui.base.NewBaseActivity;
import cn.velmeria.hospital.school.ui.dutyclinic.adapter.DCDutyVisitPlantListAdapter;
import cn.velmeria.hospital.school.view.AppActionBar;
import cn.velmeria.utils.LibCollections;
import cn.velmeria.utils.RecyclerViewUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ALL")
public class PreVisitPlanListActivity extends NewBaseActivity {

    @FindViewById(R.id.act_pre_visit_plan_list_aab)
    private AppActionBar actPreVisitPlanListAab;
    @FindViewById(R.id.act_pre_visit_plan_list_rv)
    private RecyclerView actPreVisitPlanListRv;
    @FindViewById(R.id.act_pre_visit_plan_list_srl)
    private SmartRefreshLayout actPreVisitPlanListSrl;

    private DCDutyVisitPlantListAdapter dcDutyVisitPlantListAdapter;

    /**
     * Request code that marks results coming from the details screen in onActivityResult.
     */
    private final int REQUEST_CODE_FOR_VISIT_PLANT_DETAILS = 200;

    private String openId;
    private String itemId;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_pre_visit_plan_list;
    }

    @Override
    protected void handleIntent(Intent intent, Display display) {
        super.handleIntent(intent, display);
        // Either id is null when its extra is absent; both are passed to the repository as they
        // are.
        openId = intent.getStringExtra("extra_data_key_prescription_open_id");
        itemId = intent.getStringExtra("extra_data_key_prescription_project_id");
    }

    @Override
    protected void initDatas() {
        dcDutyVisitPlantListAdapter = new DCDutyVisitPlantListAdapter(R.layout.item_dc_duty_visit_plant, new ArrayList<>(0));
        dcDutyVisitPlantListAdapter.setOnItemClickListener((adapter, view1, position) -> {
            // When the adapter returns no item for the tapped position, nothing opens.
            DCDutyVisitPlantItem item = (DCDutyVisitPlantItem) adapter.getItem(position);
            if (item != null) {
                getAppDisplay().startPreVisitPlanDetailsActivity(item.getTempId(), REQUEST_CODE_FOR_VISIT_PLANT_DETAILS);
            }
        });
    }

    @Override
    protected void initViews() {
        // Refresh and load-more both send the same request with the same ids and no page value;
        // each response replaces the adapter data instead of adding to it.
        actPreVisitPlanListSrl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getPreVisitPlan(openId, itemId);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getPreVisitPlan(openId, itemId);
            }
        });

        actPreVisitPlanListRv.setLayoutManager(RecyclerViewUtils.getVerLinearLayoutManager(getThisActivity()));
        actPreVisitPlanListRv.setHasFixedSize(true);
        actPreVisitPlanListRv.setAdapter(dcDutyVisitPlantListAdapter);
        actPreVisitPlanListAab.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // autoRefresh shows the refresh header and fires onRefresh, which performs the first load.
        actPreVisitPlanListSrl.autoRefresh();
    }

    private void getPreVisitPlan(String openId, String itemId) {
        PrescriptionRepository.getInstance().getVisitPlant(openId, itemId, new OnResultCallback<List<DCDutyVisitPlantItem>>() {
            @Override
            public void onSuccess(List<DCDutyVisitPlantItem> response, BaseResult result) {
                // isFinish on the result decides whether the footer shows no more data or stays
                // ready to load again.
                if (result.isFinish()) {
                    actPreVisitPlanListSrl.finishLoadMoreWithNoMoreData();
                } else {
                    actPreVisitPlanListSrl.finishLoadMore();
                }
                // A null or empty response clears the adapter and attaches an empty placeholder
                // view; otherwise setNewData replaces all rows.
                if (LibCollections.isEmpty(response)) {
                    dcDutyVisitPlantListAdapter.setNewData(null);
                    dcDutyVisitPlantListAdapter.setEmptyView(createEmptyListView());
                } else {
                    dcDutyVisitPlantListAdapter.setNewData(response);
                }
            }

            @Override
            public void onFail(BaseResult result) {
                // On failure this handler closes only the load-more state; the refresh header is
                // closed in onFinish.
                ToastUtils.showShort(R.string.load_data_faild);
                actPreVisitPlanListSrl.finishLoadMore();
            }

            @Override
            public void onFinish() {
                // The refresh header is closed here rather than in onSuccess or onFail.
                actPreVisitPlanListSrl.finishRefresh();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code, or a result that is not RESULT_OK, leaves this list open.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_FOR_VISIT_PLANT_DETAILS) {
            DCDutyVisitPlantItem mDcDutyVisitPlantItem = (DCDutyVisitPlantItem) data.getSerializableExtra("extra_data_key_prescription_visit_plan_item");
            Intent intent = new Intent();
            // The details screen uses the same extra key, so the caller reads the plan with one
            // key.
            intent.putExtra("extra_data_key_prescription_visit_plan_item", mDcDutyVisitPlantItem);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
