/*
 * Shows the visit plan record of one prescription, split into a not-remind list (tip state 0) and
 * an is-remind list (any other tip state). initDatas reads the prescription id and creates both
 * adapters, and initViews attaches them before it starts the single request. A non-empty response
 * shows the template name from its first item and is split between the two lists. Each section is
 * shown only when its list has entries, and the divider only when both lists do. An empty response
 * shows the no-record text and hides the name, both sections and the divider.
 */
package cn.velmeria.hospital.school.ui.prescription;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCDutyVisitPlantTempItem;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.DefaultResultCallback;
import cn.velmeria.hospital.school.data.repositories.PrescriptionRepository;
import cn.velmeria.hospital.school.ui.base.NewBaseActivity;
import cn.velmeria.hospital.school.ui.dutyclinic.adapter.DCDutyVisitPlanIsRemindAdapter;
import cn.velmeria.hospital.school.ui.dutyclinic.adapter.DCDutyVisitPlanNotRemindAdapter;
import cn.velmeria.hospital.school.view.AppActionBar;
import cn.velmeria.utils.LibCollections;
import cn.velmeria.utils.RecyclerViewUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ALL")
public class PreVisitPlanRecordActivity extends NewBaseActivity {

    @FindViewById(R.id.act_pre_patient_visit_plan_aab)
    private AppActionBar actPrePatientVisitPlanAab;
    @FindViewById(R.id.act_pre_patient_visit_plan_is_remind_ll)
    private LinearLayout actPreDutyPatientVisitPlanIsRemindll;
    @FindViewById(R.id.act_pre_patient_visit_plan_not_remind_ll)
    private LinearLayout actPreDutyPatientVisitPlanNotRemindll;
    @FindViewById(R.id.act_pre_patient_visit_plan_no_network_ll)
    private LinearLayout actPreNoNetworkll;
    @FindViewById(R.id.act_pre_patient_visit_plan_is_remind_rv)
    private RecyclerView actPrePpatientvisitPlanIsRemindRv;
    @FindViewById(R.id.act_pre_patient_visit_plan_not_remind_rv)
    private RecyclerView actPrePpatientvisitPlanNotRemindRv;
    @FindViewById(R.id.act_pre_patient_visit_plan_is_remind_tv)
    private TextView actPrePpatientvisitPlanIsRemindTv;
    @FindViewById(R.id.act_pre_patient_visit_plan_not_remind_tv)
    private TextView actPrePpatientvisitPlanNotRemindTv;
    @FindViewById(R.id.act_pre_patient_visit_plan_no_record_tv)
    private TextView actPreNoRecordTv;
    @FindViewById(R.id.act_pre_patient_visit_plan_divide_view)
    private View actPrePpatientVisitPlanDivideView;
    @FindViewById(R.id.act_pre_patient_visit_plan_name_ll)
    private LinearLayout actPrePpatientvisitPlanNamell;
    @FindViewById(R.id.act_pre_patient_visit_plan_name_tv)
    private TextView actPrePpatientvisitPlanNameTv;

    private String rpId;
    private DCDutyVisitPlanIsRemindAdapter dcDutyVisitPlanIsRemindAdapter;
    private DCDutyVisitPlanNotRemindAdapter dcDutyVisitPlanNotRemindAdapter;

    /**
     * Tip state value that sends an item to the not-remind list; every other value sends it to the
     * is-remind list.
     */
    private final int VISIT_PLAN_INFO_TIP_STATE_NOT_REMIND = 0;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_pre_visit_plan_record;
    }

    @Override
    protected void initDatas() {
        // Null when the extra is missing; it is passed to the repository unchanged.
        rpId = getIntent().getStringExtra("extra_data_key_prescription_rp_id");
        dcDutyVisitPlanIsRemindAdapter = new DCDutyVisitPlanIsRemindAdapter(R.layout.item_dc_duty_visit_plan_is_redmin_adapter_layout,
                new ArrayList<>(0));
        dcDutyVisitPlanNotRemindAdapter = new DCDutyVisitPlanNotRemindAdapter(R.layout.item_dc_duty_visit_plan_not_redmin_adapter_layout,
                new ArrayList<>(0));
    }

    @Override
    protected void initViews() {
        actPrePpatientvisitPlanIsRemindRv.setLayoutManager(RecyclerViewUtils.getVerLinearLayoutManager(getThisActivity()));
        actPrePpatientvisitPlanIsRemindRv.setAdapter(dcDutyVisitPlanIsRemindAdapter);
        actPrePpatientvisitPlanNotRemindRv.setLayoutManager(RecyclerViewUtils.getVerLinearLayoutManager(getThisActivity()));
        actPrePpatientvisitPlanNotRemindRv.setAdapter(dcDutyVisitPlanNotRemindAdapter);
        // The request starts after both RecyclerViews have their layout managers and adapters.
        getPatientVisitPlanInfo(rpId);
        actPrePatientVisitPlanAab.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void getPatientVisitPlanInfo(String rpId) {
        PrescriptionRepository.getInstance().getQuickPreVisitPlanRecord(rpId, new DefaultResultCallback<List<DCDutyVisitPlantTempItem>>() {
            @Override
            public void onSuccess(List<DCDutyVisitPlantTempItem> response, BaseResult result) {
                if (LibCollections.isNotEmpty(response)) {
                    actPrePpatientvisitPlanNamell.setVisibility(View.VISIBLE);
                    // The name comes from the first item only; for example, three items of one
                    // template show that template's name once.
                    actPrePpatientvisitPlanNameTv.setText(response.get(0).getTempName());
                    setPrePatientVisitPlanRvData(response);
                } else {
                    actPreNoRecordTv.setVisibility(View.VISIBLE);
                    actPrePpatientvisitPlanNamell.setVisibility(View.GONE);
                    actPreDutyPatientVisitPlanIsRemindll.setVisibility(View.GONE);
                    actPrePpatientVisitPlanDivideView.setVisibility(View.GONE);
                    actPreDutyPatientVisitPlanNotRemindll.setVisibility(View.GONE);
                    // Only the is-remind adapter is cleared here; the not-remind adapter keeps its
                    // data, but its section is hidden.
                    dcDutyVisitPlanIsRemindAdapter.setNewData(null);
                }
            }
        });
    }

    /**
     * Splits the items in one pass and keeps the response order within each list; for example, tip
     * states [0, 1, 0, 2] give not-remind [first, third] and is-remind [second, fourth].
     */
    private void setPrePatientVisitPlanRvData(List<DCDutyVisitPlantTempItem> dcDutyVisitPlantTempItem) {
        List<DCDutyVisitPlantTempItem> notRemindList = new ArrayList<>();
        List<DCDutyVisitPlantTempItem> isRemindList = new ArrayList<>();
        for (DCDutyVisitPlantTempItem item : dcDutyVisitPlantTempItem) {
            if (item.getTipState() == VISIT_PLAN_INFO_TIP_STATE_NOT_REMIND) {
                notRemindList.add(item);
            } else {
                isRemindList.add(item);
            }
        }
        // Each section is shown or hidden from its own list, so a response where every item has
        // tip state 0 shows only the not-remind section.
        actPreDutyPatientVisitPlanIsRemindll.setVisibility(LibCollections.isEmpty(isRemindList) ? View.GONE : View.VISIBLE);
        actPreDutyPatientVisitPlanNotRemindll.setVisibility(LibCollections.isEmpty(notRemindList) ? View.GONE : View.VISIBLE);

        dcDutyVisitPlanNotRemindAdapter.setNewData(notRemindList);
        dcDutyVisitPlanIsRemindAdapter.setNewData(isRemindList);
        // This method only ever makes the divider visible; when one list is empty, the divider
        // keeps its current visibility.
        if (LibCollections.isNotEmpty(notRemindList) && LibCollections.isNotEmpty(isRemindList)) {
            actPrePpatientVisitPlanDivideView.setVisibility(View.VISIBLE);
        }
    }

}
