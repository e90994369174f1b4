/*
 * Shows one visit plan template, fetched by its id, and lets the user select it; the whole plan
 * goes back to the caller as the activity result. initDatas reads the template id from the intent
 * and creates an empty adapter. initViews attaches that adapter before it starts the request, so
 * the list is already bound when the response arrives. On success the name row, the name and the
 * list become visible and the adapter receives the plan's follow-up items; the select button then
 * sends back the stored plan.
 */
package cn.velmeria.hospital.school.ui.prescription;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCDutyVisitPlantItem;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCDutyVisitPlantTempItem;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.DefaultResultCallback;
import cn.velmeria.hospital.school.data.repositories.PrescriptionRepository;
import cn.velmeria.hospital.school.ui.base.NewBaseActivity;
import cn.velmeria.hospital.school.ui.dutyclinic.adapter.DCDutyVisitPlanDetailsNotRedactAdapter;
import cn.velmeria.hospital.school.view.AppActionBar;
import cn.velmeria.utils.RecyclerViewUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ALL")
public class PreVisitPlanDetailsActivity extends NewBaseActivity {

    @FindViewById(R.id.act_pre_visit_plan_details_root)
    private LinearLayout actPreVisitPlanDetailsRoot;
    @FindViewById(R.id.act_pre_visit_plant_details_aab)
    private AppActionBar actPreVisitPlantDetailsAab;
    @FindViewById(R.id.act_pre_visit_plant_details_rv)
    private RecyclerView actPreVisitPlantDetailsRv;
    @FindViewById(R.id.act_pre_visit_plant_details_name_ll)
    private LinearLayout actPreVisitPlantDetailsNamell;
    @FindViewById(R.id.act_pre_visit_plant_details_name)
    private TextView actPreVisitPlantDetailsName;
    @FindViewById(R.id.act_pre_visit_plant_details_selected)
    private TextView actPreVisitPlantDetailsSelected;

    /**
     * Set only from a non-null successful response and null until then; it is the object returned
     * by the select button.
     */
    private DCDutyVisitPlantItem mDcDutyVisitPlantItem;

    private int mPlantId;

    private List<DCDutyVisitPlantTempItem> followupTempListBeanList = new ArrayList<>();
    private DCDutyVisitPlanDetailsNotRedactAdapter dcDutyVisitPlanDetailsNotRedactAdapter;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_pre_visit_plan_details;
    }

    @Override
    protected void initDatas() {
        // Defaults to 0 when the caller passed no id, and that 0 is still sent to the repository.
        mPlantId = getIntent().getIntExtra("extra_data_key_prescription_visit_plan_temp_id", 0);

        // Starts empty; setNewData later swaps in the loaded follow-up items.
        dcDutyVisitPlanDetailsNotRedactAdapter = new DCDutyVisitPlanDetailsNotRedactAdapter(R.layout.item_dc_duty_visit_plan_details_adapter_layout,
                new ArrayList<>(0));
    }

    @Override
    protected void initViews() {
        actPreVisitPlantDetailsRv.setLayoutManager(RecyclerViewUtils.getVerLinearLayoutManager(getThisActivity()));
        actPreVisitPlantDetailsRv.setHasFixedSize(true);
        actPreVisitPlantDetailsRv.setAdapter(dcDutyVisitPlanDetailsNotRedactAdapter);
        // The fetch runs after the adapter is attached, so the result renders into a list that is
        // already bound.
        getVisitPlantDetails(mPlantId);
        initListener();
    }

    private void initListener() {
        actPreVisitPlantDetailsAab.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        actPreVisitPlantDetailsSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // If the plan has not loaded yet, this puts a null extra into the result.
                intent.putExtra("extra_data_key_prescription_visit_plan_item", mDcDutyVisitPlantItem);
                // Returns RESULT_OK with the plan under the key that the list screen reads in its
                // onActivityResult, which passes the plan on to its own caller.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }


    /**
     * 获取计划详情
     *
     * @param plantId
     */
    private void getVisitPlantDetails(int plantId) {
        // Clears the old list before the request; the success path then replaces the field with
        // the response's list instead of refilling this one.
        followupTempListBeanList.clear();
        PrescriptionRepository.getInstance().getPreVisitPlantDetailsInfo(plantId, new DefaultResultCallback<DCDutyVisitPlantItem>() {
            @Override
            public void onSuccess(DCDutyVisitPlantItem response, BaseResult result) {
                // A null response leaves the name row and the list at their layout visibility and
                // leaves the stored plan unchanged.
                if (response != null) {
                    mDcDutyVisitPlantItem = response;
                    actPreVisitPlantDetailsNamell.setVisibility(View.VISIBLE);
                    actPreVisitPlantDetailsName.setVisibility(View.VISIBLE);
                    actPreVisitPlantDetailsRv.setVisibility(View.VISIBLE);
                    actPreVisitPlantDetailsName.setText(response.getTempName());
                    followupTempListBeanList = response.getFollowupTempList();
                    dcDutyVisitPlanDetailsNotRedactAdapter.setNewData(followupTempListBeanList);
                }
            }
        });
    }
}
