package cn.velmeria.hospital.school.ui.dutyclinic;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.ui.base.NewBaseActivity;
import cn.velmeria.hospital.school.ui.dutyclinic.fragment.DCDutyPatientDiseaseCourseFragment;
import cn.velmeria.hospital.school.view.AppActionBar;

/**
 * 值班门诊患者详情。
 * 其余部分（患者资料、随访计划等）的代码不在本源码中：本页只以最简的形式承载患者的病程
 * DCDutyPatientDiseaseCourseFragment，把打开本页时带的参数（AppDisplay#startDCDutyPatientDetailActivity：
 * 病历、项目、计划的 ID 和计划名称）交给它。
 */
public class DCDutyPatientDetailActivity extends NewBaseActivity {

    @FindViewById(R.id.act_dc_duty_patient_detail_aab)
    private AppActionBar mActionBar;

    @Override
    protected int getContentViewId() {
        return R.layout.act_dc_duty_patient_detail;
    }

    @Override
    protected void initDatas() {
    }

    @Override
    protected void initViews() {
        mActionBar.setTitle(getString(R.string.screen_title_dc_duty_patient_detail));
        DCDutyPatientDiseaseCourseFragment fragment = new DCDutyPatientDiseaseCourseFragment(
                getIntent().getIntExtra("extra_data_key_dc_duty_project_id", 0));
        getSupportFragmentManager().beginTransaction().replace(R.id.act_dc_duty_patient_detail_content_fl, fragment).commitNow();
        fragment.refresh(getIntent().getIntExtra("extra_data_key_dc_duty_medical_id", 0),
                getIntent().getIntExtra("extra_data_key_dc_duty_plan_id", 0),
                getIntent().getStringExtra("extra_data_key_dc_duty_plan_name"));
    }
}
