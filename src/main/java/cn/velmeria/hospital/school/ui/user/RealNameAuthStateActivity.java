/*
 * Shows a doctor's real-name authentication status. A vertical RecyclerView lists eight fixed
 * prescription-related entries, and a status panel is switched according to the state the server
 * reports. initDatas builds the list adapter, and initViews attaches it, wires the edit link and
 * asks PrescriptionRepository for the approval state. When a non-null state arrives,
 * displayAuthState changes which panels are visible. Tapping the edit link opens the application
 * screen and closes this one.
 */
package cn.velmeria.hospital.school.ui.user;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.prescription.PrescriptionApproveState;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.DefaultResultCallback;
import cn.velmeria.hospital.school.data.repositories.PrescriptionRepository;
import cn.velmeria.hospital.school.ui.base.NewBaseActivity;
import cn.velmeria.hospital.school.ui.prescription.adapter.PrescritionRealNameAuthListAdapter;
import cn.velmeria.hospital.school.core.entity.prescription.PrescritionAuthInfo;
import cn.velmeria.hospital.school.util.PrescritionAuthInfoHelper;
import cn.velmeria.utils.RecyclerViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 处方认证状态
 **/

public class RealNameAuthStateActivity extends NewBaseActivity {
    /**
     * View fields are bound through FindViewById to ids in the layout returned by
     * getContentViewId, so they can only be used after that binding has run.
     */
    @FindViewById(R.id.act_real_name_auth_rv)
    private RecyclerView actRealNameAuthRv;
    @FindViewById(R.id.act_pre_real_name_auth_state_ll)
    private LinearLayout actPreRealNameAuthStateLl;
    @FindViewById(R.id.act_pre_real_name_auth_submit_success_tv)
    private TextView actPreRealNameAuthSubmitSuccessTv;
    @FindViewById(R.id.ic_act_pre_real_name_auth_is_audit_iv)
    private ImageView icActPreRealNameAuthIsAuditIv;
    @FindViewById(R.id.act_pre_real_name_auth_is_audit_tv)
    private TextView actPreRealNameAuthIsAuditTv;
    @FindViewById(R.id.act_pre_real_name_auth_note_tv)
    private TextView actPreRealNameAuthNoteTv;
    @FindViewById(R.id.act_pre_real_name_auth_relation_tv)
    private TextView actPreRealNameAuthRelationTv;
    @FindViewById(R.id.act_pre_real_name_auth_is_audit_rl)
    private RelativeLayout actPreRealNameAuthIsAuditRl;
    @FindViewById(R.id.act_pre_real_name_auth_edit_data_tv)
    private TextView actPreRealNameAuthEditDataTv;
    @FindViewById(R.id.act_pre_real_name_auth_audit_success_rl)
    private RelativeLayout actPreRealNameAuthAuditSuccessRl;
    @FindViewById(R.id.act_pre_real_name_auth_audit_failure_iv)
    private ImageView actPreRealNameAuthAuditFailureIv;
    @FindViewById(R.id.act_pre_real_name_auth_audit_failure_tv)
    private TextView actPreRealNameAuthAuditFailureTv;
    @FindViewById(R.id.act_pre_real_name_auth_audit_failure_rl)
    private RelativeLayout actPreRealNameAuthAuditFailureRl;
    @FindViewById(R.id.act_pre_real_name_auth_audit_success_tv)
    private TextView actPreRealNameAuthAuditSuccessTv;
    @FindViewById(R.id.act_pre_real_name_auth_audit_failure_reason_tv)
    private TextView actPreRealNameAuthAuditFailureReasonTv;
    @FindViewById(R.id.ic_act_pre_real_name_auth_audit_success_iv)
    private ImageView icActPreRealNameAuthAuditSuccessIv;

    /**
     * This field is created in initDatas and attached in initViews, so it is null before initDatas
     * runs.
     */
    private PrescritionRealNameAuthListAdapter prescritionRealNameAuthListAdapter;

    @Override
    protected void initDatas() {
        // The list content comes from local resources through getPrescriptionAuthInfo and does not
        // depend on the server response.
        prescritionRealNameAuthListAdapter = new PrescritionRealNameAuthListAdapter(R.layout
                .item_perscrition_auth_list, getPrescriptionAuthInfo());
    }

    @Override
    protected void initViews() {
        // Uses a vertical linear layout manager, which gives one entry per row in the order that
        // getPrescriptionAuthInfo builds.
        actRealNameAuthRv.setLayoutManager(RecyclerViewUtils.getVerLinearLayoutManager(getThisActivity()));
        actRealNameAuthRv.setAdapter(prescritionRealNameAuthListAdapter);
        initListener();
        // The request is asynchronous, and only onSuccess is overridden here, so any other outcome
        // follows DefaultResultCallback's own handling. A null payload is ignored, and the panels
        // then keep their layout defaults.
        PrescriptionRepository.getInstance().getMedicineAuthState(new DefaultResultCallback<PrescriptionApproveState>() {
            @Override
            public void onSuccess(PrescriptionApproveState data, BaseResult result) {
                if (null != data) {
                    displayAuthState(data);
                }
            }
        });
    }

    private void initListener() {
        // Calling finish after starting the apply screen removes this screen from the back stack.
        // Pressing back from the form therefore does not return here.
        actPreRealNameAuthEditDataTv.setOnClickListener(v -> {
            getAppDisplay().startRealNameApplyActivity();
            finish();
        });
    }

    /**
     * Builds eight entries in a fixed order, each looked up by a string resource id through the
     * PrescritionAuthInfoHelper instance for this activity. Adding or reordering the add calls
     * changes the rows the adapter shows.
     */
    private List<PrescritionAuthInfo> getPrescriptionAuthInfo() {
        List<PrescritionAuthInfo> prescritionAuthInfoList = new ArrayList<>();
        prescritionAuthInfoList.add(PrescritionAuthInfoHelper.getInstance(getThisActivity()).getMenuById(R.string.pre_auth_study_online));
        prescritionAuthInfoList.add(PrescritionAuthInfoHelper.getInstance(getThisActivity()).getMenuById(R.string.pre_auth_consultation));
        prescritionAuthInfoList.add(PrescritionAuthInfoHelper.getInstance(getThisActivity()).getMenuById(R.string.pre_auth_remote_consultation));
        prescritionAuthInfoList.add(PrescritionAuthInfoHelper.getInstance(getThisActivity()).getMenuById(R.string.pre_auth_remote_video_consultation));
        prescritionAuthInfoList.add(PrescritionAuthInfoHelper.getInstance(getThisActivity()).getMenuById(R.string.pre_auth_remote_clinics));
        prescritionAuthInfoList.add(PrescritionAuthInfoHelper.getInstance(getThisActivity()).getMenuById(R.string.pre_auth_remote_operation));
        prescritionAuthInfoList.add(PrescritionAuthInfoHelper.getInstance(getThisActivity()).getMenuById(R.string.pre_auth_remote_interrogation));
        prescritionAuthInfoList.add(PrescritionAuthInfoHelper.getInstance(getThisActivity()).getMenuById(R.string.pre_auth_electronic_prescription));
        return prescritionAuthInfoList;
    }

    /**
     * State 0 hides all three panels. States 1, 2 and 3 each make one panel visible and leave the
     * others untouched. Any other value changes nothing.
     */
    private void displayAuthState(PrescriptionApproveState state) {
        //实名认证状态：0:未认证,1:认证成功,2:认证失败,3:待审核
        int authState = state.getRealStat();
        if (0 == authState) {
            actPreRealNameAuthAuditFailureRl.setVisibility(View.GONE);
            actPreRealNameAuthIsAuditRl.setVisibility(View.GONE);
            actPreRealNameAuthAuditSuccessRl.setVisibility(View.GONE);
        } else if (2 == authState) {
            // The server's remark is substituted into the formatted failure-reason string. For
            // example, a state of 2 with a remark fills that text and shows the failure panel.
            actPreRealNameAuthAuditFailureReasonTv.setText(getString(R.string.real_name_apply_state_failed_reason, state.getRealRemark()));
            actPreRealNameAuthAuditFailureRl.setVisibility(View.VISIBLE);
        } else if (3 == authState) {
            // State 3 makes the is-audit panel visible.
            actPreRealNameAuthIsAuditRl.setVisibility(View.VISIBLE);
        } else if (1 == authState) {
            // State 1 shows only the success panel and sets no text here, so its content comes
            // from the layout.
            actPreRealNameAuthAuditSuccessRl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getContentViewId() {
        // Supplies the layout that the base activity inflates, and the FindViewById ids above must
        // exist in this layout.
        return R.layout.act_real_name_auth_state;
    }
}
