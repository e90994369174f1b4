/*
 * Loads the follow-up templates for the project id passed in the intent and shows them as a
 * single-choice list. On confirm, the chosen template is posted on the default EventBus and the
 * screen closes. getFollowUpList shows a progress dialog while loading and stores the result both
 * in the adapter and in mFollowUpTemplates. mCurrentPosition indexes into that list, so the two
 * must stay the same list.
 */
package cn.velmeria.hospital.school.ui.dutyclinic;

import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.hospital.school.Display;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCFollowUpTemplateInfo;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.DefaultResultCallback;
import cn.velmeria.hospital.school.data.repositories.DcDutyRepository;
import cn.velmeria.hospital.school.ui.base.NewBaseActivity;
import cn.velmeria.hospital.school.ui.dutyclinic.adapter.DCFollowUpTemplateAdapter;
import cn.velmeria.hospital.school.view.AppActionBar;
import cn.velmeria.utils.RecyclerViewUtils;

import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 回访模板列表
 */
public class DCFollowUpTemplateActivity extends NewBaseActivity {

    @FindViewById(R.id.chat_actionbar)
    private AppActionBar mAppActionBar;
    @FindViewById(R.id.activity_dcduty_list_rv)
    private RecyclerView recyclerView;

    private DCFollowUpTemplateAdapter mDCFollowUpTemplateAdapter;
    /**
     * Starts empty and is replaced by the server list; the confirm button reads the selected
     * template from here.
     */
    private List<DCFollowUpTemplateInfo> mFollowUpTemplates;

    private int mProjectId;
    /**
     * -1 means nothing has been chosen yet, and confirming in that state only shows a toast.
     */
    private int mCurrentPosition = -1;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_template_doctor_followup_list;
    }

    @Override
    protected void handleIntent(Intent intent, Display display) {
        super.handleIntent(intent, display);
        // Falls back to 0 when the caller did not supply a project id.
        mProjectId = intent.getIntExtra("extra_data_key_dc_duty_project_id", 0);
    }

    @Override
    protected void initDatas() {
        mFollowUpTemplates = new ArrayList<>();
    }

    @Override
    protected void initViews() {
        mAppActionBar.setTitle("配置回访模板");
        mDCFollowUpTemplateAdapter = new DCFollowUpTemplateAdapter(R.layout.item_dc_followup_template, new ArrayList<>(0));
        recyclerView.setLayoutManager(RecyclerViewUtils.getVerLinearLayoutManager(this));
        recyclerView.setAdapter(mDCFollowUpTemplateAdapter);
        mDCFollowUpTemplateAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Tapping the already-selected row does nothing, so setItemChecked runs only when the
            // selection changes.
            if (mCurrentPosition == position) {
                return;
            }
            mCurrentPosition = position;
            mDCFollowUpTemplateAdapter.setItemChecked(position);
        });
        getFollowUpList(mProjectId);
    }

    @OnClick({R.id.activity_dc_sure_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_dc_sure_btn:
                // Posts the template object itself, so receivers must subscribe to
                // DCFollowUpTemplateInfo events.
                if (mCurrentPosition != -1) {
                    EventBus.getDefault().post(mFollowUpTemplates.get(mCurrentPosition));
                    finish();
                } else
                    ToastUtils.showShort("请选择回访模板");
                break;
        }
    }

    private void getFollowUpList(int projectId) {
        // The dialog is dismissed in onFinish rather than onSuccess, so it also closes when the
        // request fails.
        ProgressDialog dialog = createProgressDialog(getString(R.string.loading_data));
        dialog.show();
        DcDutyRepository.getInstance().getFollowupList(projectId, new DefaultResultCallback<List<DCFollowUpTemplateInfo>>() {
            @Override
            public void onSuccess(List<DCFollowUpTemplateInfo> dcFollowUpTemplateInfos, BaseResult result) {
                // Keeping this field and the adapter on the same list makes mCurrentPosition valid
                // for both.
                mFollowUpTemplates = dcFollowUpTemplateInfos;
                mDCFollowUpTemplateAdapter.setNewData(dcFollowUpTemplateInfos);
            }

            @Override
            public void onFinish() {
                dialog.dismiss();
            }
        });
    }
}
