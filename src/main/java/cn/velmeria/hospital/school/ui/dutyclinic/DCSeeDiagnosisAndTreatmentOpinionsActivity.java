/*
 * Shows a read-only view of a outpatient referral's diagnosis and treatment opinion, taken from a
 * serialized OutpatientReferralInfo passed in the launching intent. initDatas reads the referral
 * and copies its picture paths, and initViews then fills the picture grid, the diagnosis text and
 * the patient section. The patient section depends on getIsRegPatient: value 1 fetches patient
 * details from DcDutyRepository, and any other value shows the fields stored in the referral.
 * Tapping a picture opens a browser activity for the whole set, and the details button opens a web
 * page for the registered patient.
 */
package cn.velmeria.hospital.school.ui.dutyclinic;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppConfig;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCDrugInfo;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCDutyScreeningPatientItemInfo;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCInspectInfo;
import cn.velmeria.hospital.school.core.entity.dutyclinic.OutpatientReferralInfo;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.DefaultResultCallback;
import cn.velmeria.hospital.school.data.repositories.DcDutyRepository;
import cn.velmeria.hospital.school.ui.base.NewBaseActivity;
import cn.velmeria.hospital.school.ui.rounds.FirstJourneyPicBrowseActivity;
import cn.velmeria.hospital.school.ui.rounds.adapter.NetPicMedicalAdapter;
import cn.velmeria.hospital.school.view.AppActionBar;
import cn.velmeria.hospital.school.view.ScrollGridView;

import com.google.android.flexbox.FlexboxLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DCSeeDiagnosisAndTreatmentOpinionsActivity extends NewBaseActivity {


    @FindViewById(R.id.activity_dcinput_patient_info_patient_name_et)
    private TextView patientNameEt;
    @FindViewById(R.id.activity_dcinput_patient_info_patient_phonenum_et)
    private TextView patientPhonenumEt;
    @FindViewById(R.id.input_patient_user_age_et)
    private TextView patientAgeEt;
    @FindViewById(R.id.gender_spinner)
    private TextView mGenderSpinner;

    @FindViewById(R.id.disease_diagnose_et)
    private TextView mDiseaseDiagnoseTv;
    @FindViewById(R.id.illness_abstract_et)
    private TextView mIllnessAbstractTv;
    @FindViewById(R.id.activity_dcinput_patient_info_actionbar)
    private AppActionBar mAppActionBar;
    @FindViewById(R.id.activity_rounds_add_medical_mgv)
    private ScrollGridView activityRoundsAddMedicalMgv;
    private NetPicMedicalAdapter mMedicalAdapter;
    /**
     * Holds the picture paths copied in initDatas; the adapter built in initViews is given this
     * same list, so grid positions match indexes here.
     */
    private List<String> mFirstJourneyPicList = new ArrayList<>();
    OutpatientReferralInfo mOutpatientReferralInfo;
    /**
     * Uses the same view id as mPatientUserNameInfoTv, so both fields refer to one TextView; the
     * same holds for patientPhoneLlTv and mPatientUserPhoneInfoTv.
     */
    @FindViewById(R.id.patient_username_layout_textview)
    private TextView patientNameLlTv;
    @FindViewById(R.id.patient_phone_layout_textview)
    private TextView patientPhoneLlTv;
    @FindViewById(R.id.not_is_filling_patient_layout)
    private LinearLayout mNotIsFillingPetientLl;
    @FindViewById(R.id.have_is_filling_patient_layout)
    private LinearLayout mHaveIsFillingPetientLl;
    @FindViewById(R.id.patient_username_layout_textview)
    private TextView mPatientUserNameInfoTv;
    @FindViewById(R.id.patient_phone_layout_textview)
    private TextView mPatientUserPhoneInfoTv;
    @FindViewById(R.id.meta_list_layout)
    private LinearLayout mPatientMetaListLl;
    @FindViewById(R.id.layout_dcissue_order_dialog_referral_checks_fl)
    private FlexboxLayout referralChecksFl;
    private List<DCInspectInfo> referralInspectInfos = new ArrayList<>();
    private List<DCDrugInfo> drugInfos = new ArrayList<>();

    @Override
    protected int getContentViewId() {
        return R.layout.activity_see_issue_diagnosis_and_treatment_opinions;
    }

    @Override
    protected void initDatas() {
        // Stays null if the intent carries no such extra; later steps in initViews read it.
        mOutpatientReferralInfo = (OutpatientReferralInfo) getIntent().getSerializableExtra("extra_data_key_outpatientreferral_info");
        if (mOutpatientReferralInfo != null) {
            // Copies paths in their original order so a tapped grid position indexes the same
            // picture here.
            for (String url : mOutpatientReferralInfo.getPicList()) {
                mFirstJourneyPicList.add(url);
            }
        }
    }


    private void showPatientInfo() {
        // A gender of 0 or 1 shows the "男" label; every other value shows "女".
        String patientGender = "女";
        if (mOutpatientReferralInfo.getGender() == 0 || mOutpatientReferralInfo.getGender() == 1)
            patientGender = "男";
        patientNameEt.setText(mOutpatientReferralInfo.getPatientName());
        patientPhonenumEt.setText(mOutpatientReferralInfo.getPhoneNum());
        patientAgeEt.setText(mOutpatientReferralInfo.getAge());
        mGenderSpinner.setText(patientGender);
    }

    @OnClick({R.id.see_details,})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.see_details:
                //查看详情
                getAppDisplay().startBrowserActivity(AppConfig.getAdwsUrl() + "DoctorAdvice/register_info/patient_id/" + mOutpatientReferralInfo.getRegPatientId(), "", false
                        , false, 111);
                break;
        }
    }

    @Override
    protected void initViews() {
        mMedicalAdapter = new NetPicMedicalAdapter(this, mFirstJourneyPicList);
        // Builds two parallel lists from the same paths, raw and prefixed with
        // AppConfig.getFirstJourneyUrl(), and passes the tapped position; with three pictures and
        // a tap on position 1, both lists have three entries and the browser receives index 1.
        mMedicalAdapter.setOnPicItemClickListener(position -> {
            Logger.logD("tag_appointment", "FirstJourneyUploader->setOnItemClickListener->position()" + position);
            // Positions at or beyond the list size are ignored, so no intent is built for them.
            if (position < mFirstJourneyPicList.size()) {
                List<String> uri = new ArrayList<>();
                List<String> strings = new ArrayList<>();
                for (String path : mFirstJourneyPicList) {
                    uri.add(path);
                    strings.add(AppConfig.getFirstJourneyUrl() + path);
                }
                Intent intent = new Intent(getThisActivity(), FirstJourneyPicBrowseActivity.class);
                intent.putExtra("extra_data_key_first_journey_pic_list", (Serializable) uri);
                intent.putExtra("extra_data_key_server_url", (Serializable) strings);
                intent.putExtra("extra_data_key_index", position);
                startActivity(intent);
            }
        });

        activityRoundsAddMedicalMgv.setAdapter(mMedicalAdapter);

        // Only the first advice entry is shown; the checks run left to right, so get(0) is reached
        // only on a non-null, non-empty list, and a null name leaves the layout's default text.
        if (mOutpatientReferralInfo != null && mOutpatientReferralInfo.getAdviceArr() != null && !mOutpatientReferralInfo.getAdviceArr().isEmpty() && mOutpatientReferralInfo.getAdviceArr().get(0).getDiseaseName() != null) {
            mDiseaseDiagnoseTv.setText(mOutpatientReferralInfo.getAdviceArr().get(0).getDiseaseName());
        }

        if (mOutpatientReferralInfo != null && mOutpatientReferralInfo.getAdviceArr() != null && !mOutpatientReferralInfo.getAdviceArr().isEmpty() && mOutpatientReferralInfo.getAdviceArr().get(0).getDiseaseDesc() != null) {
            mIllnessAbstractTv.setText(mOutpatientReferralInfo.getAdviceArr().get(0).getDiseaseDesc());
        }
        // Expects mOutpatientReferralInfo to have been set by initDatas. A value of 1 hides the
        // local fields and loads details from the server; 0 and any unknown value share the
        // default branch that shows the referral's own fields.
        switch (mOutpatientReferralInfo.getIsRegPatient()) {
            case 0://自己填写
            default:
                mNotIsFillingPetientLl.setVisibility(View.VISIBLE);
                mHaveIsFillingPetientLl.setVisibility(View.GONE);
                showPatientInfo();
                break;
            case 1://系统填写
                mNotIsFillingPetientLl.setVisibility(View.GONE);
                mHaveIsFillingPetientLl.setVisibility(View.VISIBLE);
                getPatientInfo();
                break;
        }
    }

    private void getPatientInfo() {
        // The request is keyed by both the registered patient id and the medical id, and the
        // screen is updated only from onSuccess; this callback overrides no failure method and its
        // onFinish does nothing.
        DcDutyRepository.getInstance().getScreeningPatientDetails(mOutpatientReferralInfo.getRegPatientId()
                , mOutpatientReferralInfo.getMedicalId(), new DefaultResultCallback<DCDutyScreeningPatientItemInfo>() {
                    @Override
                    public void onSuccess(DCDutyScreeningPatientItemInfo result, BaseResult baseResult) {
                        showPatientInfo(result);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * Combines the fields into one line, for example gender 1 and age 30 give "患者:" plus the name,
     * two spaces, "男", two spaces and 30.
     */
    private void showPatientInfo(DCDutyScreeningPatientItemInfo item) {
        String patientGender = "女";
        if (item.getGender() == 0 || item.getGender() == 1)
            patientGender = "男";
        mPatientUserNameInfoTv.setText("患者:" + item.getPatientName() + "  " + patientGender + "  " + item.getAge());
        mPatientUserPhoneInfoTv.setText("联系电话:" + item.getPhoneNum());
        addPatientMetasView(item.getMetaList());

    }

    private void addPatientMetasView(List<String> metaList) {
        // Clearing first keeps rows from piling up if details are shown more than once.
        mPatientMetaListLl.removeAllViews();
        for (int i = 0; i < metaList.size(); i++) {
            // With a null parent, the layout_* attributes on the item's root view are not applied,
            // so each row gets the container's default layout params.
            View view = LayoutInflater.from(this).inflate(R.layout.item_screening_patient_meta, null);
            TextView patientMetaTextview = view.findViewById(R.id.patient_meta_textview);
            patientMetaTextview.setText(metaList.get(i));
            mPatientMetaListLl.addView(view);
        }
    }
}
