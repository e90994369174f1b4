/*
 * Shows a pull-to-refresh list of prescription items fetched from PrescriptionRepository, filtered
 * by an item type taken from the launching intent. initDatas builds the adapter and its click
 * handler, and initViews attaches that adapter, so initDatas must run first. Each refresh replaces
 * the list. A tap opens either the doctor-advice screen or the project details screen, depending
 * on the adapter's mode. A successful return from details reloads the list, while a successful
 * return from advice closes this screen.
 */
package cn.velmeria.hospital.school.ui.prescription;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.prescription.PreProjectItem;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.data.repositories.PrescriptionRepository;
import cn.velmeria.hospital.school.ui.base.NewBaseActivity;
import cn.velmeria.hospital.school.ui.prescription.adapter.PrescritionApplyOnlineListAdapter;
import cn.velmeria.hospital.school.view.AppActionBar;
import cn.velmeria.utils.LibCollections;
import cn.velmeria.utils.RecyclerViewUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 我要申请在线处方
 */

public class PrescriptionApplyOnlineProjectActivity extends NewBaseActivity {
    @FindViewById(R.id.act_prescrition_apply_online_actionbar)
    private AppActionBar         actPrescritionApplyOnlineActionbar;
    @FindViewById(R.id.act_prescrition_apply_online_srl)
    private SmartRefreshLayout   actPrescritionApplyOnlineSrl;
    @FindViewById(R.id.act_prescrition_apply_online_rv)
    private RecyclerView         actPrescritionApplyOnlineRv;

    private PrescritionApplyOnlineListAdapter prescritionAddMedicineListAdapter;
    /**
     * Request codes tell onActivityResult which of the two opened screens is returning.
     */
    private final int REQUEST_CODE_FOR_PROJECT_DERAILS      = 100;
    private final int REQUEST_CODE_FOR_PRESCRIPTION_DETAILS = 101;
    private int itemType = 1;
    @Override
    protected void initDatas() {
        // A missing extra falls back to 1, which selects the "申请在线处方" title and leaves the adapter
        // in its default mode.
        itemType = getIntent().getIntExtra("extra_data_key_prescription_doctor_item_type", 1);
        // The adapter starts with an empty list, and its rows arrive only when the first refresh
        // succeeds.
        prescritionAddMedicineListAdapter = new PrescritionApplyOnlineListAdapter(R.layout.item_perscrition_apply_onine, new ArrayList<>(0));
        prescritionAddMedicineListAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Clicks on a position for which the adapter returns no item are ignored.
            PreProjectItem item = (PreProjectItem) adapter.getItem(position);
            if (item != null) {
                // The mode becomes true only after a type 0 load returns items, and nothing sets
                // it back, so those rows go to the doctor-advice screen with an empty second
                // argument.
                if (prescritionAddMedicineListAdapter.getMod()) {
                    getAppDisplay().startPrescriptionDoctorAdviceActivity(item.getItemId(), "", REQUEST_CODE_FOR_PRESCRIPTION_DETAILS);
                } else {
                    getAppDisplay().startPrescriptionApplyOnlineDetailsActivity(item.getItemId(), null, REQUEST_CODE_FOR_PROJECT_DERAILS);
                }
            }
        });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_prescrition_apply_online;
    }

    @Override
    protected void initViews() {
        // Only type 1 gets the apply title; every other type, including 0, gets "选择快速处方".
        actPrescritionApplyOnlineActionbar.setTitle(itemType == 1 ? "申请在线处方" : "选择快速处方");
        actPrescritionApplyOnlineRv.setLayoutManager(RecyclerViewUtils.getVerLinearLayoutManager(getThisActivity()));
        actPrescritionApplyOnlineRv.setAdapter(prescritionAddMedicineListAdapter);
        initListener();
        // initListener has already run, so the refresh started here reaches the listener and loads
        // the first page.
        actPrescritionApplyOnlineSrl.autoRefresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed returns change nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_FOR_PROJECT_DERAILS) {
                actPrescritionApplyOnlineSrl.autoRefresh();

            }
            if (requestCode == REQUEST_CODE_FOR_PRESCRIPTION_DETAILS) {
                finish();
            }
        }
    }

    private void initListener() {
        // The repository call has no paging, so only pull-down refresh is offered.
        actPrescritionApplyOnlineSrl.setEnableLoadMore(false);
        actPrescritionApplyOnlineSrl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getPreElectronicProjectListInfo(itemType);
            }
        });
    }

    private void getPreElectronicProjectListInfo(int type) {
        PrescriptionRepository.getInstance().getPrescriptionList(type, new OnResultCallback<List<PreProjectItem>>() {
            @Override
            public void onSuccess(List<PreProjectItem> data, BaseResult baseResult) {
                // A null or empty result only installs the empty view, so rows from an earlier
                // load stay on screen.
                if(LibCollections.isNotEmpty(data)) {
                    if (type == 0) {
                        prescritionAddMedicineListAdapter.setMod(true);
                    }
                    prescritionAddMedicineListAdapter.setNewData(data);
                }else {
                    prescritionAddMedicineListAdapter.setEmptyView(createEmptyListView());
                }
            }

            @Override
            public void onFail(BaseResult baseResult) {
                // On failure the list keeps whatever it showed before.
                ToastUtils.showShort(R.string.load_data_faild);
            }

            @Override
            public void onFinish() {
                // Stops the refresh spinner started either by autoRefresh or by the user's pull.
                actPrescritionApplyOnlineSrl.finishRefresh();
            }
        });
    }
}
