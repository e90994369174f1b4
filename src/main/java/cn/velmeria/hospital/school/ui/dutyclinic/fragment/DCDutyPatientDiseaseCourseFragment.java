/*
 * Shows one patient's disease-course records in a list and opens a follow-up screen when a record
 * is tapped. The host calls refresh with a medical id, plan id and plan name. The fragment stores
 * them and loads the records through DcDutyRepository into the adapter. Tapping a row first asks
 * for microphone permission, then opens a check screen or an upload screen depending on the
 * record's attr. When either screen returns RESULT_OK, the list is reloaded with the stored
 * values. A static AudioHelper is recreated whenever the fragment resumes or is shown, and
 * destroyed when it pauses or is hidden.
 */
package cn.velmeria.hospital.school.ui.dutyclinic.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCDutyPatientDiseaseItemInfo;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.DefaultResultCallback;
import cn.velmeria.hospital.school.data.repositories.DcDutyRepository;
import cn.velmeria.hospital.school.ui.base.NewBaseFragment;
import cn.velmeria.hospital.school.ui.dutyclinic.adapter.DCDutyPatientDiseaseCourseAdapter;
import cn.velmeria.hospital.school.util.AudioHelper;
import cn.velmeria.hospital.school.view.dialog.CommonDialog;
import cn.velmeria.utils.Utils;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.UtilsTransActivity;

import java.util.ArrayList;
import java.util.List;

public class DCDutyPatientDiseaseCourseFragment extends NewBaseFragment {

    @FindViewById(R.id.fg_dc_duty_patient_disease_course_rv)
    private RecyclerView fgDcDutyPatientDiseaseCourseRv;
    private DCDutyPatientDiseaseCourseAdapter dcDutyPatientDiseaseCourseAdapter;
    /**
     * Static, so every instance of this fragment shares one helper, and each init call replaces
     * it.
     */
    public static AudioHelper audioHelper;
    private int mProjectId; //带教项目ID
    /**
     * medicalId, mPlanId and mPlanName are set only by refresh. Until then medicalId is 0 and no
     * records are requested.
     */
    private int medicalId; //病例号
    private int mPlanId; //计划内容Id
    private String mPlanName; //计划内容 名称
    /**
     * Both target screens are started with this code, so a successful return from either one
     * reloads the list.
     */
    private final int REQUEST_CODE_FOR_DATA_UP_LOAD = 200;

    /**
     * Only this constructor sets mProjectId; the no-argument one leaves it at 0.
     */
    public DCDutyPatientDiseaseCourseFragment(int mProjectId) {
        this.mProjectId = mProjectId;
    }

    /**
     * Used when the system restores the fragment; its screen then puts a new one in its place.
     */
    public DCDutyPatientDiseaseCourseFragment() {
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fg_dc_duty_ppatient_disease_course;
    }


    @Override
    protected void initDatas() {
        super.initDatas();
        audioHelper = AudioHelper.init();
        // Starts empty; getDiseaseListInfo later replaces the contents with setNewData.
        dcDutyPatientDiseaseCourseAdapter = new DCDutyPatientDiseaseCourseAdapter(R.layout.item_dc_duty_patient_disease_layout, new ArrayList<DCDutyPatientDiseaseItemInfo>(0));
        dcDutyPatientDiseaseCourseAdapter.setOnItemClickListener((adapter, itemView, position) -> {
            PermissionUtils.permission("MICROPHONE")
                    .rationale(new PermissionUtils.OnRationaleListener() {
                        @Override
                        public void rationale(UtilsTransActivity activity, ShouldRequest shouldRequest) {
                            // again(true) lets the permission request go on after the rationale is
                            // shown.
                            shouldRequest.again(true);
                            Logger.logI(TAG, shouldRequest.toString());
                        }
                    })
                    .callback((isAllGranted, granted, deniedForever, denied) -> {
                        // If any permission is denied, a non-cancelable dialog appears: "取消" runs
                        // an empty action and "确定" opens the app's detail settings page.
                        if (!isAllGranted) {
                            new CommonDialog.Builder(getBaseActivity())
                                    .setTitle("权限授予")
                                    .setCancelable(false)
                                    .setMessage("在设置-应用管理-权限中开启录音权限，才能正常使用该功能")
                                    .setPositiveButton("取消", () -> {
                                    })
                                    .setNegativeButton("确定", Utils::gotoAppDetailSetting)
                                    .show();
                        } else {
                            //病例详情的病程类型
                            DCDutyPatientDiseaseItemInfo item = (DCDutyPatientDiseaseItemInfo) adapter.getItem(position);
                            if (item != null) {
                                // attr 100 to 105 do nothing, attr 12 and 13 open the check screen
                                // with the record id, and any other value opens the upload screen
                                // with the project and plan data as well. For example, attr 13
                                // opens the check screen and attr 7 opens the upload screen.
                                switch (item.getAttr()) {
                                    case 100 :
                                    case 101 :
                                    case 102 :
                                    case 103 :
                                    case 104 :
                                    case 105 :
                                        break;
                                    case 12 :
                                    case 13 :
                                        //跳转病例病病程检查页面
                                        getDisplay().startDCDutyPatientDiseaseCheckActivity(medicalId, item.getRecordId(), REQUEST_CODE_FOR_DATA_UP_LOAD);
                                        break;
                                    default:
                                        //跳转病例资料上传页面
                                        getDisplay().startDCDutyPatientDataUpLoadActivity(mProjectId, medicalId, item.getRecordId(), mPlanId, mPlanName, REQUEST_CODE_FOR_DATA_UP_LOAD);
                                        break;
                                }
                            }
                        }
                    })
                    .request();
        });
    }

    /**
     * 处理上传成功返回刷新新的
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reuses the values saved by the last refresh, so the same patient's list is fetched
        // again.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_FOR_DATA_UP_LOAD) {
                refresh(medicalId, mPlanId, mPlanName);
            }
        }
    }

    @Override
    public void initViews(View view) {
        fgDcDutyPatientDiseaseCourseRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        fgDcDutyPatientDiseaseCourseRv.setAdapter(dcDutyPatientDiseaseCourseAdapter);
        audioHelper = AudioHelper.init();
    }

    /**
     * 病程列表信息
     */
    private void getDiseaseListInfo(int medicalId) {
        // With an id of 0 no request is sent, so the adapter keeps whatever it showed before.
        if (medicalId != 0) {
            DcDutyRepository.getInstance().getDiseaseListInfo(medicalId, new DefaultResultCallback<List<DCDutyPatientDiseaseItemInfo>>() {
                @Override
                public void onSuccess(List<DCDutyPatientDiseaseItemInfo> data, BaseResult result) {
                    // Only the success path is handled here; the adapter's whole list is swapped
                    // for the returned one.
                    dcDutyPatientDiseaseCourseAdapter.setNewData(data);
                }
            });
        }
    }

    public void refresh(int medicalId, int planId, String name) {
        // The values are stored before loading so that onActivityResult can later repeat the same
        // load.
        this.medicalId = medicalId;
        this.mPlanId = planId;
        this.mPlanName = name;
        getDiseaseListInfo(medicalId);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding releases the shared helper and showing creates a fresh one, matching onPause and
        // onResume.
        if (hidden) {
            audioHelper.destroy();
        } else {
            audioHelper = AudioHelper.init();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Released on every pause; onResume creates a new helper before the fragment is used
        // again.
        audioHelper.destroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        audioHelper = AudioHelper.init();
    }
}
