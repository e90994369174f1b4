/*
 * Collects a doctor's referral diagnosis and treatment opinion for one outpatient referral and
 * submits it with the patient's details, chosen drugs, inspections and uploaded pictures.
 * Everything starts from the OutpatientReferralInfo read from the launching intent. For a
 * registered patient the details are fetched and shown read-only; otherwise they are pre-filled
 * into editable fields. Default drugs and inspections load asynchronously and are merged with
 * entries the user typed meanwhile, then shown as toggleable chips; checked drugs also appear in a
 * list whose usage and dosage are edited through dialogs. Pictures upload one at a time through a
 * state field on each FirstJourneyPicInfo, and submission is refused until every picture has
 * reached state 3.
 */
package cn.velmeria.hospital.school.ui.dutyclinic;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.util.common.FileUtil;
import cn.velmeria.doctorlibrary.util.img.BitmapUtil;
import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.util.screen.ScreenUtil;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.executor.AppExecutors;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppConfig;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCDrugInfo;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCDrugUsageDosageInfo;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCDutyScreeningPatientItemInfo;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCInspectInfo;
import cn.velmeria.hospital.school.core.entity.dutyclinic.OutpatientReferralInfo;
import cn.velmeria.hospital.school.core.entity.rounds.FirstJourneyPicInfo;
import cn.velmeria.hospital.school.core.manager.storage.SdManager;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.DefaultResultCallback;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.upload.simple.DCDutyPatientDiseasePicUploader;
import cn.velmeria.hospital.school.data.repositories.DcDutyRepository;
import cn.velmeria.hospital.school.ui.base.NewBaseActivity;
import cn.velmeria.hospital.school.ui.dutyclinic.adapter.DCCustomDrugAdapter;
import cn.velmeria.hospital.school.ui.dutyclinic.adapter.DCDrugUsageListAdapter;
import cn.velmeria.hospital.school.ui.rounds.FirstJourneyPicBrowseActivity;
import cn.velmeria.hospital.school.ui.rounds.adapter.FirstCourseMedicalAdapter;
import cn.velmeria.hospital.school.util.DialogHelper;
import cn.velmeria.hospital.school.util.MatisseUtils;
import cn.velmeria.hospital.school.view.AppActionBar;
import cn.velmeria.hospital.school.view.ScrollGridView;
import cn.velmeria.hospital.school.view.spinner.GenderSpinner;
import cn.velmeria.upload.OnNginxUploadStateCallback;
import cn.velmeria.utils.DisplayUtil;
import cn.velmeria.utils.StringUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.FlexboxLayout;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 转诊诊断意见
 */

public class DCReferralDiagnosisAndTreatmentOpinionsActivity extends NewBaseActivity {

    @FindViewById(R.id.activity_dcinput_patient_info_actionbar)
    private AppActionBar mAppActionBar;
    /**
     * The "have" layout shows fetched details for a registered patient (getIsRegPatient() == 1)
     * and the "not" layout shows editable fields; initViews makes exactly one of them visible.
     */
    @FindViewById(R.id.have_is_filling_patient_layout)
    private LinearLayout mHaveIsFillingPetientLl;
    @FindViewById(R.id.not_is_filling_patient_layout)
    private LinearLayout mNotIsFillingPetientLl;
    @FindViewById(R.id.activity_dcinput_patient_info_patient_name_et)
    private EditText patientNameEt;
    @FindViewById(R.id.dcinput_patient_info_patient_age_et)
    private EditText patientAgeEt;
    @FindViewById(R.id.gender_spinner)
    private GenderSpinner mGenderSpinner;
    @FindViewById(R.id.activity_dcinput_patient_info_patient_phonenum_et)
    private EditText patientPhonenumEt;
    /**
     * These two text views and the meta list are only filled by
     * showPatientInfo(DCDutyScreeningPatientItemInfo), i.e. only for registered patients.
     */
    @FindViewById(R.id.patient_phone_layout_textview)
    private TextView mPatientUserPhoneInfoTv;
    @FindViewById(R.id.patient_username_layout_textview)
    private TextView mPatientUserNameInfoTv;
    @FindViewById(R.id.meta_list_layout)
    private LinearLayout mPatientMetaListLl;
    @FindViewById(R.id.disease_diagnose_et)
    private EditText mDiseaseDiagnoseEt;
    @FindViewById(R.id.illness_abstract_et)
    private EditText mIllnessAbstractEt;
    @FindViewById(R.id.activity_rounds_add_medical_mgv)
    private ScrollGridView activityRoundsAddMedicalMgv;
    /**
     * Cleared on every add attempt that passes the empty check, even when the name then turns out
     * to be a duplicate.
     */
    @FindViewById(R.id.layout_dcissue_order_dialog_suggestion_add_drug_et)
    private EditText addDrugEt;//自定义药物
    @FindViewById(R.id.layout_dcissue_order_dialog_referral_check_item)
    private EditText referralCheckInputEt;//自定义检查检验
    /**
     * Child i of this layout must stay the chip for drugInfos entry i, because
     * changeDrugCheckState finds the view by the list index; every add to drugInfos is paired with
     * an addDrugItem call in the same order.
     */
    @FindViewById(R.id.layout_dcissue_order_dialog_suggestion_drug_fl)
    private FlexboxLayout drugFl;//推荐的药物
    /**
     * Child i must match referralInspectInfos entry i for the same reason; changeInspectCheckState
     * looks the chip up by list index.
     */
    @FindViewById(R.id.layout_dcissue_order_dialog_referral_checks_fl)
    private FlexboxLayout referralChecksFl;//推荐的检查检验
    // 用药用量
    @FindViewById(R.id.layout_dcissue_order_dialog_suggestion_drug_usage_dosage_rv)
    private RecyclerView drugUsageDosageRv;
    /**
     * Backed by selectedDrugInfos, so every add to or removal from that list is followed by
     * notifyDataSetChanged here, and dialog edits to a drug's dose or cycle refresh it the same
     * way.
     */
    private DCCustomDrugAdapter drugAdapter;//医嘱

    /**
     * Shows mFirstJourneyPicList; item clicks at an index past the list's end open the
     * picture-source dialog instead of the browser.
     */
    private FirstCourseMedicalAdapter mMedicalAdapter;//首诊资料选择
    /**
     * Gender code sent on submit: 1 or 2 from the spinner, or the referral's own gender value once
     * showPatientInfo() has run.
     */
    private int mPatientGender;
    private List<String> mGenderList = new ArrayList<>();
    /**
     * Pictures attached to the opinion. Each entry's upload state drives the queue: 0 waits for
     * upload, 1 is uploading, 2 is set on an upload exception, 3 is set on completion and by
     * initDatas for pictures that came with the referral.
     */
    private List<FirstJourneyPicInfo> mFirstJourneyPicList = new ArrayList<>();
    /**
     * Camera target path, set just before the picture-source dialog opens so the
     * REQUEST_CODE_CAMERA result can find the file.
     */
    private String mUploadPhotoName;

    /**
     * Set once in initDatas from the intent; initViews, onClick, getPatientInfo and submission all
     * read it.
     */
    OutpatientReferralInfo mOutpatientReferralInfo;

    /**
     * Recreated each time a usage or dosage dialog opens; the lists they show are fields, so they
     * persist across openings.
     */
    private DCDrugUsageListAdapter cycleAdapter;//用药周期
    private DCDrugUsageListAdapter cycleNumAdapter;//用药次数
    private DCDrugUsageListAdapter doseAdapter;//用药剂量
    private DCDrugUsageListAdapter doseUnAdapter;//用药剂单位

    /**
     * Option lists for the two dialogs; only the selected flags change here, and each dialog's
     * dismiss handler clears them so the next opening starts with nothing selected.
     */
    private List<DCDrugUsageDosageInfo> cycleDrugUsageDosageInfos = new ArrayList<>();
    private List<DCDrugUsageDosageInfo> cycleNumDrugUsageDosageInfos = new ArrayList<>();
    private List<DCDrugUsageDosageInfo> doseDrugUsageDosageInfos = new ArrayList<>();
    private List<DCDrugUsageDosageInfo> doseUnDrugUsageDosageInfos = new ArrayList<>();

    /**
     * Replaced wholesale by the server list in getDefaultDrug; makeDrugData copies from it into
     * drugInfos.
     */
    private List<DCDrugInfo> defaultDrugInfos = new ArrayList<>(4);
    /**
     * Drugs whose chip is checked, in the order they were checked; this list drives the usage and
     * dosage RecyclerView.
     */
    private List<DCDrugInfo> selectedDrugInfos = new ArrayList<>(4);
    /**
     * Accumulates with addAll in getDefaultInspects rather than being replaced.
     */
    private List<DCInspectInfo> defaultDCInspectInfos = new ArrayList<>();//推荐的检查检验
    /**
     * Every inspection chip, default or custom, checked or not; the whole list, with each entry's
     * checked flag, is passed to the submit call.
     */
    private List<DCInspectInfo> referralInspectInfos = new ArrayList<>();

    /**
     * Passed to the picture-source dialog builder and matched again in onActivityResult to tell
     * album picks from camera shots.
     */
    private final int REQUEST_CODE_PHOTO = 200;         //选择相册
    private final int REQUEST_CODE_CAMERA = 201;        //相机拍摄

    /**
     * Every drug chip, default copies and custom entries alike; the whole list with checked flags
     * is passed to the submit call, while only checked entries also sit in selectedDrugInfos.
     */
    private List<DCDrugInfo> drugInfos = new ArrayList<>();

    @Override
    protected int getContentViewId() {
        return R.layout.activity_issue_diagnosis_and_treatment_opinions;
    }


    @Override
    protected void initDatas() {
        // Pictures already on the referral get the same string as both path and service URL and
        // state 3, so they count as uploaded and startUpload never sends them again.
        mOutpatientReferralInfo = (OutpatientReferralInfo) getIntent().getSerializableExtra("extra_data_key_outpatientreferral_info");
        if (mOutpatientReferralInfo != null) {
            for (String picList : mOutpatientReferralInfo.getPicList()) {
                FirstJourneyPicInfo firstJourneyPicInfo = new FirstJourneyPicInfo();
                firstJourneyPicInfo.setServiceUrl(picList);
                firstJourneyPicInfo.setPicPath(picList);
                firstJourneyPicInfo.setUpLoadState(3);
                mFirstJourneyPicList.add(firstJourneyPicInfo);
            }
        }
        // Both requests are asynchronous.
        getDefaultInspects();//默认推荐检查
        getDefaultDrug();//默认推荐药物
    }

    @OnClick({R.id.activity_dc_referral_input_patient_info_call_btn,
            R.id.layout_dcissue_order_dialog_suggestion_add_drug_btn,
            R.id.layout_dcissue_order_dialog_referral_add_check_btn,
            R.id.see_details})
    public void onClick(View v) {
        // Submit: gathers patient fields, checks them, joins uploaded picture names, then posts
        // everything and finishes on success.
        if (v.getId() == R.id.activity_dc_referral_input_patient_info_call_btn) {
            String patientName = getString(patientNameEt);
            String patientPhone = getString(patientPhonenumEt);
            int genderInt = mPatientGender;
            // Empty age text becomes 0; otherwise the text must parse as an integer through
            // Integer.valueOf.
            int age = !TextUtils.isEmpty(getString(patientAgeEt)) ? Integer.valueOf(getString(patientAgeEt)) : 0;
            // For a registered patient the editable fields are hidden, so name, phone, age and
            // gender come from the referral instead of the inputs.
            if (1 == mOutpatientReferralInfo.getIsRegPatient()) {
                patientName = mOutpatientReferralInfo.getPatientName();
                patientPhone = mOutpatientReferralInfo.getPhoneNum();
                age = Integer.valueOf(mOutpatientReferralInfo.getAge());
                genderInt = mOutpatientReferralInfo.getGender();
            }
            if (StringUtils.isEmpty(patientName)) {
                ToastUtils.showShort("请填写患者姓名");
                return;
            }
            // The phone must be exactly 11 characters; "13800000000" passes, a 10-digit number or
            // an empty field shows the toast and stops.
            if (StringUtils.isEmpty(patientPhone) || patientPhone.length() != 11) {
                ToastUtils.showShort("请填写正确的手机号码");
                return;
            }
            String picts = "";//对应患者疾病图
            // Any picture not at state 3 (still waiting, uploading, or failed with state 2) blocks
            // submission with the "uploading" toast.
            if (mFirstJourneyPicList.size() != 0) {
                for (FirstJourneyPicInfo firstJourneyPicInfo : mFirstJourneyPicList) {
                    if (firstJourneyPicInfo.getUpLoadState() != 3) {
                        ToastUtils.showShort("资料图片正在上传，请稍等");
                        return;
                    }
                    picts += firstJourneyPicInfo.getServiceUrl() + ",";
                }
            }
            // Drops the trailing comma of the joined list, e.g. "a.jpg,b.jpg," becomes
            // "a.jpg,b.jpg"; with no pictures the string stays empty.
            if (picts.length() != 0) {
                picts = picts.substring(0, picts.length() - 1);
            }

            // The progress dialog is shown before the asynchronous request; success ends the
            // activity via finish().
            createProgressDialog(getString(R.string.data_committing)).show();
            // Diagnosis and illness summary are trimmed; the full drugInfos and
            // referralInspectInfos lists are sent, each entry carrying its checked flag and, for
            // drugs, its cycle and dose values.
            DcDutyRepository.getInstance().submitDCSuggestion(0, mOutpatientReferralInfo.getOrderId(), mOutpatientReferralInfo.getMedicalId(),
                    patientName, patientPhone, genderInt, age, "", mOutpatientReferralInfo.getCureDt(), mDiseaseDiagnoseEt.getText().toString().trim(),
                    mIllnessAbstractEt.getText().toString().trim(), picts, drugInfos, referralInspectInfos, new DefaultResultCallback<Void>() {
                        @Override
                        public void onSuccess(Void data, BaseResult baseResult) {
                            // The notification request is fired and the activity finishes at once
                            // without waiting for its result.
                            sendMsg(mOutpatientReferralInfo.getMedicalId(), 2);
                            finish();
                        }

                        @Override
                        public void onFail(BaseResult baseResult) {
                            super.onFail(baseResult);

                            // Codes 120 and 102 both show the same phone-number message; any other
                            // failure code shows the no-network message.
                            if (baseResult.getCode() == 120) {
                                ToastUtils.showShort("患者联系电话不能填写医生或销售代表电话");
                            } else if(baseResult.getCode() == 102){
                                ToastUtils.showShort("患者联系电话不能填写医生或销售代表电话");
                            }else{
                                ToastUtils.showShort(R.string.no_network_connection);
                            }
                        }

                        @Override
                        public void onFinish() {

                        }
                    });

        } else if (v.getId() == R.id.layout_dcissue_order_dialog_suggestion_add_drug_btn) {//增加药物
            // Adds a custom drug chip from the input text, checked from the start so it also
            // enters the usage list.
            String drugName = addDrugEt.getText().toString().trim();
            if (StringUtils.isEmpty(drugName)) {
                ToastUtils.showShort("药品名称不能为空");
                return;
            }
            addDrugEt.setText("");
            // The duplicate check is an exact, case-sensitive match of the trimmed name against
            // every drug, default ones included.
            for (DCDrugInfo drugInfo : drugInfos) {
                if (drugInfo.getDrugName().equals(drugName)) {
                    ToastUtils.showShort("该药品已经存在，请勿重复添加");
                    return;
                }
            }
            // A new custom drug gets preset usage ("一天", "三次") and dose ("2", "mg") values, which
            // the dialogs can change later.
            DCDrugInfo dcDrugInfo = new DCDrugInfo();
            dcDrugInfo.setDrugName(drugName);
            dcDrugInfo.setCycle("一天");
            dcDrugInfo.setCycleNum("三次");
            dcDrugInfo.setDose("2");
            dcDrugInfo.setDoseUnit("mg");
            dcDrugInfo.setChecked(true);
            // Added to drugInfos and its chip appended in the same step so chip index and list
            // index stay aligned; being checked, it also goes into selectedDrugInfos.
            drugInfos.add(dcDrugInfo);
            selectedDrugInfos.add(dcDrugInfo);
            addDrugItem(dcDrugInfo);
            drugAdapter.notifyDataSetChanged();
        } else if (v.getId() == R.id.layout_dcissue_order_dialog_referral_add_check_btn) {//增加检查
            // Adds a custom inspection chip from the input text, checked from the start.
            String checkName = referralCheckInputEt.getText().toString().trim();
            if (StringUtils.isEmpty(checkName)) {
                ToastUtils.showShort("检查检验不能为空");
                return;
            }
            referralCheckInputEt.setText("");
            // Exact, case-sensitive match against every inspection, defaults included.
            for (DCInspectInfo inspectInfo : referralInspectInfos) {
                if (inspectInfo.getInspect().equals(checkName)) {
                    ToastUtils.showShort("该检查检验已经存在，请勿重复添加");
                    return;
                }
            }
            DCInspectInfo inspectInfo = new DCInspectInfo();
            inspectInfo.setInspect(checkName);
            inspectInfo.setChecked(true);
            // List entry and chip are appended together to keep their indexes aligned.
            referralInspectInfos.add(inspectInfo);
            addInspect(inspectInfo);
        } else if (v.getId() == R.id.see_details) {//查看患者登记信息
            // Opens the registration details page for the patient, built from the configured base
            // URL and the referral's registered patient id.
            getAppDisplay().startBrowserActivity(AppConfig.getAdwsUrl() + "DoctorAdvice/register_info/patient_id/" + mOutpatientReferralInfo.getRegPatientId(),"",false,false,111);
        }
    }

    /**
     * 获取默认的药物数据
     */
    private void getDefaultDrug() {
        // Loads the recommended drugs and rebuilds all drug chips from drugInfos.
        DcDutyRepository.getInstance().getDCDefaultDrugList(new DefaultResultCallback<List<DCDrugInfo>>() {
            @Override
            public void onSuccess(List<DCDrugInfo> drugInfoList, BaseResult baseResult) {
                // A null list leaves drugInfos and the chips as they are.
                if (drugInfoList == null) return;
                defaultDrugInfos = drugInfoList;
                // makeDrugData appends after any custom drugs already in drugInfos, so custom
                // entries added before the response come first, e.g. custom "A" then defaults "B",
                // "C".
                makeDrugData();
                // The chips are cleared and redrawn from drugInfos so child order matches list
                // order again.
                drugFl.removeAllViews();
                for (DCDrugInfo drugInfo : drugInfos) {
                    addDrugItem(drugInfo);
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Appends an unchecked copy of each default drug to drugInfos without clearing it first; the
     * copies, not the server objects, are what the chips toggle.
     */
    private void makeDrugData() {
        for (DCDrugInfo defaultDrugInfo : defaultDrugInfos) {
            DCDrugInfo drugInfo = new DCDrugInfo();
            drugInfo.setId(defaultDrugInfo.getId());
            drugInfo.setDrugName(defaultDrugInfo.getDrugName());
            drugInfo.setCycle(defaultDrugInfo.getCycle());
            drugInfo.setCycleNum(defaultDrugInfo.getCycleNum());
            drugInfo.setDose(defaultDrugInfo.getDose());
            drugInfo.setDoseUnit(defaultDrugInfo.getDoseUnit());
            drugInfo.setRemark(defaultDrugInfo.getRemark());
            drugInfo.setInsertDt(defaultDrugInfo.getInsertDt());
            drugInfo.setChecked(false);
            drugInfos.add(drugInfo);
        }
    }

    /**
     * Inflates one chip for the drug, styles it from its checked flag, and appends it; callers
     * must keep the append order equal to drugInfos order.
     */
    private void addDrugItem(DCDrugInfo drugInfo) {
        View drugItem = LayoutInflater.from(this).inflate(R.layout.layout_dccheck_item, null);
        TextView textView = drugItem.findViewById(R.id.layout_dccheck_item_title);
        textView.setText(drugInfo.getDrugName());
        // Checked chips get the filled blue background and white text; unchecked ones the outlined
        // background and grey text.
        textView.setBackgroundResource(drugInfo.isChecked() ? R.drawable.bg_solid_049eff_radius_45 : R.drawable.bg_solid_ffffff_stroke_666666_radius_45);
        textView.setTextColor(getCompatColor(drugInfo.isChecked() ? R.color.color_white : R.color.color_666666));
        drugFl.addView(drugItem);
        // The listener holds the same DCDrugInfo object that sits in drugInfos, so flipping its
        // flag here is what the rest of the screen sees.
        drugItem.setOnClickListener(v -> {
            drugInfo.setChecked(!drugInfo.isChecked());
            changeDrugCheckState(drugInfo);
        });
    }

    /**
     * Finds the first drug with the same name, restyles the chip at that same index, then mirrors
     * the new state into selectedDrugInfos and refreshes the usage list.
     */
    private void changeDrugCheckState(DCDrugInfo drugInfo) {
        for (int i = 0; i < drugInfos.size(); i++) {
            DCDrugInfo info = drugInfos.get(i);
            if (!info.getDrugName().equals(drugInfo.getDrugName())) continue;
            info.setChecked(drugInfo.isChecked());
            View drugItem = drugFl.getChildAt(i);
            TextView tvCheck = drugItem.findViewById(R.id.layout_dccheck_item_title);
            tvCheck.setBackgroundResource(drugInfo.isChecked() ? R.drawable.bg_solid_049eff_radius_45 : R.drawable.bg_solid_ffffff_stroke_666666_radius_45);
            tvCheck.setTextColor(getCompatColor(drugInfo.isChecked() ? R.color.color_white : R.color.color_666666));
            break;
        }
        // A chip click always flips the flag, so add and remove alternate for a given drug and it
        // appears at most once in selectedDrugInfos.
        if (drugInfo.isChecked()) {
            selectedDrugInfos.add(drugInfo);
        } else {
            selectedDrugInfos.remove(drugInfo);
        }
        drugAdapter.notifyDataSetChanged();
    }

    /**
     * Pre-fills the editable fields for an unregistered patient from the referral.
     */
    private void showPatientInfo() {
        patientNameEt.setText(mOutpatientReferralInfo.getPatientName());
        patientPhonenumEt.setText(mOutpatientReferralInfo.getPhoneNum());
        mGenderSpinner.showData(mOutpatientReferralInfo.getGender());
        patientAgeEt.setText(mOutpatientReferralInfo.getAge());
        // Set directly so a submit without touching the spinner still sends the referral's gender.
        mPatientGender = mOutpatientReferralInfo.getGender();
    }

    @Override
    protected void initViews() {
        // Spinner index 0 is "男" and index 1 is "女".
        mGenderList.add("男");
        mGenderList.add("女");
        mGenderSpinner.setData(mGenderList);
        mGenderSpinner.setOnItemSelectedListener(new GenderSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                // Maps the spinner index to a gender code: index 0 gives 1, index 1 gives 2.
                mPatientGender = position + 1;
            }
        });

        mMedicalAdapter = new FirstCourseMedicalAdapter(this, mFirstJourneyPicList);

        // Removing a picture that is still uploading does not stop its upload; the callbacks keep
        // updating the removed object.
        mMedicalAdapter.setOnDeletePicClickListener(position -> {
            //删除资料
            mFirstJourneyPicList.remove(position);
            mMedicalAdapter.notifyDataSetChanged();
        });

        // The argument is the clicked grid position.
        mMedicalAdapter.setOnPicItemClickListener(feedInfo1 -> {
            Logger.logD("tag_appointment", "FirstJourneyUploader->setOnItemClickListener->position()" + feedInfo1);
            // A real picture opens the browser with both local paths and full server URLs; any
            // other position opens the picture-source dialog.
            if (feedInfo1 < mFirstJourneyPicList.size()) {
                List<String> picServicePathList = new ArrayList<>();
                List<String> picList = new ArrayList<>();

                for (FirstJourneyPicInfo firstJourneyPicInfo : mFirstJourneyPicList) {
                    picList.add(firstJourneyPicInfo.getPicPath());
                    // Server URLs are the configured base URL followed by each picture's stored
                    // service name.
                    picServicePathList.add(AppConfig.getFirstJourneyUrl() + firstJourneyPicInfo.getServiceUrl());
                }

                Intent intent = new Intent(getThisActivity(), FirstJourneyPicBrowseActivity.class);
                intent.putExtra("extra_data_key_first_journey_pic_list", (Serializable) picList);
                intent.putExtra("extra_data_key_server_url", (Serializable) picServicePathList);
                intent.putExtra("extra_data_key_index", feedInfo1);
                startActivity(intent);
            } else {
                showPhotographModeDialog();
            }
        });

        activityRoundsAddMedicalMgv.setAdapter(mMedicalAdapter);

        // Registered patients get the read-only layout and a details fetch; others get the
        // editable fields filled from the referral.
        if (1 == mOutpatientReferralInfo.getIsRegPatient()) {
            mNotIsFillingPetientLl.setVisibility(View.GONE);
            mHaveIsFillingPetientLl.setVisibility(View.VISIBLE);
            getPatientInfo();//获取患者信息
        } else {
            mNotIsFillingPetientLl.setVisibility(View.VISIBLE);
            mHaveIsFillingPetientLl.setVisibility(View.GONE);
            showPatientInfo();
        }

        // Nested scrolling is turned off so the list scrolls with its parent instead of on its
        // own.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        drugUsageDosageRv.setLayoutManager(layoutManager);
        drugUsageDosageRv.setNestedScrollingEnabled(false);
        drugAdapter = new DCCustomDrugAdapter(R.layout.item_dcissue_order_custom_drug, selectedDrugInfos);
        // Tapping a drug row's dosage area opens the dosage dialog, its usage area the usage
        // dialog, both for that row's DCDrugInfo.
        drugAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            DCDrugInfo dcDrugInfo = (DCDrugInfo) adapter.getItem(position);
            if (view.getId() == R.id.item_dcissue_order_custom_drug_drug_dosage_ll) {
                showChoiceDosageWindow(dcDrugInfo);
            } else if (view.getId() == R.id.item_dcissue_order_custom_drug_drug_usage_ll) {
                showChoiceUsageWindow(dcDrugInfo);
            }
        });
        drugUsageDosageRv.setAdapter(drugAdapter);
    }

    /**
     * Lets the user type a dose and unit for one drug, reusing the custom cycle layout with new
     * hints.
     */
    private void showCustomDoseAndeDoseUnWindow(DCDrugInfo drugInfo) {
        View cycleCustomView = LayoutInflater.from(this).inflate(R.layout.layout_dcdrug_usage_custom_window, null);
        Dialog customWindow = new Dialog(this, R.style.custom_noActionbar_window_style);
        customWindow.setContentView(cycleCustomView);
        customWindow.setCanceledOnTouchOutside(false);
        customWindow.setCancelable(true);
        Window window = customWindow.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Dialog width is the screen width minus 30dp, e.g. a 1080px screen at density 3 gives
        // 1080 - 90 = 990px.
        attributes.width = ScreenUtil.getScreenWidth() - DisplayUtil.dp2px(30);
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);

        // The fields keep their cycle ids from the shared layout; here the first holds the dose
        // and the second the unit.
        EditText dayEt = cycleCustomView.findViewById(R.id.layotu_dcdrug_usage_custom_window_cycle_et);
        dayEt.setHint("请输入剂量");
        EditText daysEt = cycleCustomView.findViewById(R.id.layotu_dcdrug_usage_custom_window_cyclenum_et);
        daysEt.setHint("请输入单位");
        cycleCustomView.findViewById(R.id.layotu_dcdrug_usage_custom_window_sure_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String days = dayEt.getText().toString().trim();
                String times = daysEt.getText().toString().trim();
                if (StringUtils.isEmpty(days)) {
                    ToastUtils.showShort("请输入剂量");
                    return;
                }
                if (StringUtils.isEmpty(times)) {
                    ToastUtils.showShort("请输入单位");
                    return;
                }
                // Both fields are required before anything is written; with a null drug the dialog
                // still closes without changing data.
                if (drugInfo != null) {
                    drugInfo.setDose(days);
                    drugInfo.setDoseUnit(times);
                }
                // Fields are cleared before dismissing, then the usage list is refreshed to show
                // the new values.
                dayEt.setText("");
                daysEt.setText("");
                customWindow.dismiss();
                drugAdapter.notifyDataSetChanged();
            }
        });
        cycleCustomView.findViewById(R.id.layotu_dcdrug_usage_custom_window_close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customWindow.dismiss();
            }
        });
        customWindow.show();
    }

    /**
     * Picks a dose and unit for one drug from two option lists; the custom button switches to
     * free-text entry.
     */
    private void showChoiceDosageWindow(DCDrugInfo dcDrugInfo) {
        View windowView = LayoutInflater.from(this).inflate(R.layout.layout_dcdrug_usage_window, null);
        Dialog choiceDosageWindow = new Dialog(this, R.style.custom_noActionbar_window_style);
        choiceDosageWindow.setContentView(windowView);
        choiceDosageWindow.setCanceledOnTouchOutside(false);
        choiceDosageWindow.setCancelable(true);
        Window window = choiceDosageWindow.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ScreenUtil.getScreenWidth() - DisplayUtil.dp2px(30);
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        // The custom dialog opens first, then this one is dismissed; its dismiss handler runs and
        // resets the option selections.
        windowView.findViewById(R.id.layout_dcdrug_usage_window_add_dosage_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCustomDoseAndeDoseUnWindow(dcDrugInfo);
                choiceDosageWindow.dismiss();
            }
        });
        windowView.findViewById(R.id.layout_dcdrug_usage_window_close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choiceDosageWindow.dismiss();
            }
        });
        RecyclerView cycleRv = windowView.findViewById(R.id.layout_dcdrug_usage_window_cycle_rv);
        RecyclerView cycleNumRv = windowView.findViewById(R.id.layout_dcdrug_usage_window_cyclenum_rv);
        LinearLayoutManager cycleRvManager = new LinearLayoutManager(this);
        cycleRvManager.setOrientation(LinearLayoutManager.VERTICAL);
        cycleRv.setLayoutManager(cycleRvManager);
        LinearLayoutManager cycleRNumvManager = new LinearLayoutManager(this);
        cycleRNumvManager.setOrientation(LinearLayoutManager.VERTICAL);
        cycleNumRv.setLayoutManager(cycleRNumvManager);

        // New adapters are built on each opening, but the option lists are shared fields, so
        // selections live in the list items.
        doseAdapter = new DCDrugUsageListAdapter(R.layout.item_dcdrug_usage, doseDrugUsageDosageInfos);
        cycleRv.setAdapter(doseAdapter);
        doseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Selection is single per list: the clicked option's title marks it and every
                // other option in the list is unmarked.
                DCDrugUsageDosageInfo drugUsageCycleInfo = ((DCDrugUsageDosageInfo) adapter.getData().get(position));
                for (DCDrugUsageDosageInfo o : doseDrugUsageDosageInfos) {
                    if (drugUsageCycleInfo.getTitle().equals(o.getTitle())) {
                        o.setSelected(true);
                    } else {
                        o.setSelected(false);
                    }
                }
                doseAdapter.notifyDataSetChanged();
                // Once the other list also has a selection the dialog closes, which applies both
                // values in the dismiss handler.
                for (DCDrugUsageDosageInfo o : doseUnDrugUsageDosageInfos) {
                    if (o.isSelected()) {
                        choiceDosageWindow.dismiss();
                        break;
                    }
                }
            }
        });

        doseUnAdapter = new DCDrugUsageListAdapter(R.layout.item_dcdrug_usage, doseUnDrugUsageDosageInfos);
        cycleNumRv.setAdapter(doseUnAdapter);
        doseUnAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                DCDrugUsageDosageInfo drugUsageCycleNumInfo = ((DCDrugUsageDosageInfo) adapter.getData().get(position));
                for (DCDrugUsageDosageInfo o : doseUnDrugUsageDosageInfos) {
                    if (drugUsageCycleNumInfo.getTitle().equals(o.getTitle())) {
                        o.setSelected(true);
                    } else {
                        o.setSelected(false);
                    }
                }
                doseUnAdapter.notifyDataSetChanged();
                for (DCDrugUsageDosageInfo o : doseDrugUsageDosageInfos) {
                    if (o.isSelected()) {
                        choiceDosageWindow.dismiss();
                        break;
                    }
                }
            }
        });

        // Runs on every way of closing, including the close button and back press.
        choiceDosageWindow.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dcDrugInfo == null) return;
                String selectedCycle = "";
                for (DCDrugUsageDosageInfo selectedDrugUsageCycleInfo : doseDrugUsageDosageInfos) {
                    if (selectedDrugUsageCycleInfo.isSelected()) {
                        selectedCycle = selectedDrugUsageCycleInfo.getTitle();
                        break;
                    }
                }
                String selectedCycleNum = "";
                for (DCDrugUsageDosageInfo selectedDrugUsageCycleNumInfo : doseUnDrugUsageDosageInfos) {
                    if (selectedDrugUsageCycleNumInfo.isSelected()) {
                        selectedCycleNum = selectedDrugUsageCycleNumInfo.getTitle();
                        break;
                    }
                }
                // Values are written only when both lists had a selection; a half-finished choice
                // leaves the drug unchanged.
                if (!StringUtils.isEmpty(selectedCycle) && !StringUtils.isEmpty(selectedCycleNum)) {
                    dcDrugInfo.setDose(selectedCycle);
                    dcDrugInfo.setDoseUnit(selectedCycleNum);
                }
                // Clears every selection so the next opening of either dialog starts blank.
                for (DCDrugUsageDosageInfo selectedDrugUsageCycleInfo : doseDrugUsageDosageInfos) {
                    selectedDrugUsageCycleInfo.setSelected(false);
                }
                for (DCDrugUsageDosageInfo selectedDrugUsageCycleNumInfo : doseUnDrugUsageDosageInfos) {
                    selectedDrugUsageCycleNumInfo.setSelected(false);
                }
                doseAdapter.notifyDataSetChanged();
                doseUnAdapter.notifyDataSetChanged();
                drugAdapter.notifyDataSetChanged();
            }
        });
        choiceDosageWindow.show();
    }


    /**
     * Same mechanism as the dosage dialog, but over the cycle and cycle-count lists and writing
     * setCycle and setCycleNum.
     */
    private void showChoiceUsageWindow(DCDrugInfo dcDrugInfo) {
        View windowView = LayoutInflater.from(this).inflate(R.layout.layout_dcdrug_usage_window, null);
        Dialog choiceUsageWindow = new Dialog(this, R.style.custom_noActionbar_window_style);
        choiceUsageWindow.setContentView(windowView);
        choiceUsageWindow.setCanceledOnTouchOutside(false);
        choiceUsageWindow.setCancelable(true);
        Window window = choiceUsageWindow.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ScreenUtil.getScreenWidth() - DisplayUtil.dp2px(30);
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        // Switches to the free-text cycle dialog; dismissing this one afterwards resets its
        // selections.
        windowView.findViewById(R.id.layout_dcdrug_usage_window_add_dosage_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCustomCycleAndCycleNumWindow(dcDrugInfo);
                choiceUsageWindow.dismiss();
            }
        });
        windowView.findViewById(R.id.layout_dcdrug_usage_window_close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choiceUsageWindow.dismiss();
            }
        });
        RecyclerView cycleRv = windowView.findViewById(R.id.layout_dcdrug_usage_window_cycle_rv);
        RecyclerView cycleNumRv = windowView.findViewById(R.id.layout_dcdrug_usage_window_cyclenum_rv);
        LinearLayoutManager cycleRvManager = new LinearLayoutManager(this);
        cycleRvManager.setOrientation(LinearLayoutManager.VERTICAL);
        cycleRv.setLayoutManager(cycleRvManager);
        LinearLayoutManager cycleRNumvManager = new LinearLayoutManager(this);
        cycleRNumvManager.setOrientation(LinearLayoutManager.VERTICAL);
        cycleNumRv.setLayoutManager(cycleRNumvManager);

        cycleAdapter = new DCDrugUsageListAdapter(R.layout.item_dcdrug_usage, cycleDrugUsageDosageInfos);
        cycleRv.setAdapter(cycleAdapter);
        cycleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                DCDrugUsageDosageInfo drugUsageCycleInfo = ((DCDrugUsageDosageInfo) adapter.getData().get(position));
                for (DCDrugUsageDosageInfo o : cycleDrugUsageDosageInfos) {
                    if (drugUsageCycleInfo.getTitle().equals(o.getTitle())) {
                        o.setSelected(true);
                    } else {
                        o.setSelected(false);
                    }
                }
                cycleAdapter.notifyDataSetChanged();
                for (DCDrugUsageDosageInfo o : cycleNumDrugUsageDosageInfos) {
                    if (o.isSelected()) {
                        choiceUsageWindow.dismiss();
                        break;
                    }
                }
            }
        });

        cycleNumAdapter = new DCDrugUsageListAdapter(R.layout.item_dcdrug_usage, cycleNumDrugUsageDosageInfos);
        cycleNumRv.setAdapter(cycleNumAdapter);
        cycleNumAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                DCDrugUsageDosageInfo drugUsageCycleNumInfo = ((DCDrugUsageDosageInfo) adapter.getData().get(position));
                for (DCDrugUsageDosageInfo o : cycleNumDrugUsageDosageInfos) {
                    if (drugUsageCycleNumInfo.getTitle().equals(o.getTitle())) {
                        o.setSelected(true);
                    } else {
                        o.setSelected(false);
                    }
                }
                cycleNumAdapter.notifyDataSetChanged();
                for (DCDrugUsageDosageInfo o : cycleDrugUsageDosageInfos) {
                    if (o.isSelected()) {
                        choiceUsageWindow.dismiss();
                        break;
                    }
                }
            }
        });

        // Applies the chosen cycle and count only if both lists have a selection, then clears all
        // selections and refreshes.
        choiceUsageWindow.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dcDrugInfo == null) return;
                String selectedCycle = "";
                for (DCDrugUsageDosageInfo selectedDrugUsageCycleInfo : cycleDrugUsageDosageInfos) {
                    if (selectedDrugUsageCycleInfo.isSelected()) {
                        selectedCycle = selectedDrugUsageCycleInfo.getTitle();
                        break;
                    }
                }
                String selectedCycleNum = "";
                for (DCDrugUsageDosageInfo selectedDrugUsageCycleNumInfo : cycleNumDrugUsageDosageInfos) {
                    if (selectedDrugUsageCycleNumInfo.isSelected()) {
                        selectedCycleNum = selectedDrugUsageCycleNumInfo.getTitle();
                        break;
                    }
                }
                if (!StringUtils.isEmpty(selectedCycle) && !StringUtils.isEmpty(selectedCycleNum)) {
                    dcDrugInfo.setCycle(selectedCycle);
                    dcDrugInfo.setCycleNum(selectedCycleNum);
                }
                for (DCDrugUsageDosageInfo selectedDrugUsageCycleInfo : cycleDrugUsageDosageInfos) {
                    selectedDrugUsageCycleInfo.setSelected(false);
                }
                for (DCDrugUsageDosageInfo selectedDrugUsageCycleNumInfo : cycleNumDrugUsageDosageInfos) {
                    selectedDrugUsageCycleNumInfo.setSelected(false);
                }
                cycleAdapter.notifyDataSetChanged();
                cycleNumAdapter.notifyDataSetChanged();
                drugAdapter.notifyDataSetChanged();
            }
        });
        choiceUsageWindow.show();
    }

    /**
     * Lets the user type a cycle (first field) and a count (second field) for one drug.
     */
    private void showCustomCycleAndCycleNumWindow(DCDrugInfo drugInfo) {
        View cycleCustomView = LayoutInflater.from(this).inflate(R.layout.layout_dcdrug_usage_custom_window, null);
        Dialog customWindow = new Dialog(this, R.style.custom_noActionbar_window_style);
        customWindow.setContentView(cycleCustomView);
        customWindow.setCanceledOnTouchOutside(false);
        customWindow.setCancelable(true);
        Window window = customWindow.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ScreenUtil.getScreenWidth() - DisplayUtil.dp2px(30);
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);

        EditText dayEt = cycleCustomView.findViewById(R.id.layotu_dcdrug_usage_custom_window_cycle_et);
        EditText daysEt = cycleCustomView.findViewById(R.id.layotu_dcdrug_usage_custom_window_cyclenum_et);
        cycleCustomView.findViewById(R.id.layotu_dcdrug_usage_custom_window_sure_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String days = dayEt.getText().toString().trim();
                String times = daysEt.getText().toString().trim();
                // Both fields are required; either empty shows a toast and keeps the dialog open.
                if (StringUtils.isEmpty(days)) {
                    ToastUtils.showShort("请输入天数");
                    return;
                }
                if (StringUtils.isEmpty(times)) {
                    ToastUtils.showShort("请输入次数");
                    return;
                }
                if (drugInfo != null) {
                    drugInfo.setCycle(days);
                    drugInfo.setCycleNum(times);
                }
                dayEt.setText("");
                daysEt.setText("");
                customWindow.dismiss();
                drugAdapter.notifyDataSetChanged();
            }
        });
        cycleCustomView.findViewById(R.id.layotu_dcdrug_usage_custom_window_close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customWindow.dismiss();
            }
        });
        customWindow.show();
    }

    /**
     * Fetches details only for registered patients; called from initViews and again on every
     * onResume.
     */
    private void getPatientInfo() {
        if (1 == mOutpatientReferralInfo.getIsRegPatient()) {
            DcDutyRepository.getInstance().getScreeningPatientDetails(mOutpatientReferralInfo.getRegPatientId(), mOutpatientReferralInfo.getMedicalId(), new DefaultResultCallback<DCDutyScreeningPatientItemInfo>() {
                @Override
                public void onSuccess(DCDutyScreeningPatientItemInfo dcDutyScreeningPatientItemInfo, BaseResult baseResult) {
                    showPatientInfo(dcDutyScreeningPatientItemInfo);
                }

                @Override
                public void onFinish() {

                }
            });
        }
    }

    /**
     * Gender codes 0 and 1 show "男"; any other value shows "女".
     */
    private void showPatientInfo(DCDutyScreeningPatientItemInfo patientItemInfo) {
        String gender = (patientItemInfo.getGender() == 0 || patientItemInfo.getGender() == 1) ? "男" : "女";
        // Produces text such as "患者:name  男  30", with two spaces between parts.
        mPatientUserNameInfoTv.setText("患者:" + patientItemInfo.getPatientName() + "  " + gender + "  " + patientItemInfo.getAge());
        mPatientUserPhoneInfoTv.setText("联系电话:" + patientItemInfo.getPhoneNum());
        addPatientMetasView(patientItemInfo.getMetaList());
    }

    /**
     * Clears the layout first so repeated fetches from onResume replace the rows instead of adding
     * to them.
     */
    private void addPatientMetasView(List<String> metaList) {
        mPatientMetaListLl.removeAllViews();
        for (int i = 0; i < metaList.size(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_screening_patient_meta, null);
            TextView metaTv = view.findViewById(R.id.patient_meta_textview);
            metaTv.setText(metaList.get(i));
            mPatientMetaListLl.addView(view);
        }
    }

    /**
     * Loads the recommended inspections and merges them ahead of any custom inspections added
     * before the response.
     */
    private void getDefaultInspects() {
        DcDutyRepository.getInstance().getDCDefaultInspecList(new DefaultResultCallback<List<DCInspectInfo>>() {
            @Override
            public void onSuccess(List<DCInspectInfo> inspectInfoList, BaseResult baseResult) {
                // addAll, so a second response would add the defaults again to this list.
                defaultDCInspectInfos.addAll(inspectInfoList);
                // makeInspectData clears referralInspectInfos, so custom entries are copied aside
                // first.
                List<DCInspectInfo> customInspectInfos = new ArrayList<>(referralInspectInfos);
                makeInspectData();
                // Custom entries go back after the defaults, e.g. defaults "X", "Y" then custom
                // "Z"; their checked flags are kept because the same objects are re-added.
                referralInspectInfos.addAll(customInspectInfos);
                referralChecksFl.removeAllViews();
                for (DCInspectInfo info : referralInspectInfos) {
                    addInspect(info);
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }


    /**
     * Rebuilds referralInspectInfos from the defaults as unchecked copies, dropping any custom
     * inspections added earlier.
     */
    private void makeInspectData() {
        referralInspectInfos.clear();
        for (DCInspectInfo inspectInfo : defaultDCInspectInfos) {
            DCInspectInfo dcInspectInfo = new DCInspectInfo();
            dcInspectInfo.setInspect(inspectInfo.getInspect());
            dcInspectInfo.setChecked(false);
            referralInspectInfos.add(dcInspectInfo);
        }
    }

    /**
     * Inflates one chip for the inspection, styles it from its checked flag, and appends it in
     * list order.
     */
    private void addInspect(DCInspectInfo inspectInfo) {
        Logger.logD("tag_common", "IssueReferralAndSuggestionDialog->addInspect()->info:" + inspectInfo);
        View inspectItem = LayoutInflater.from(this).inflate(R.layout.layout_dccheck_item, null);
        TextView textView = inspectItem.findViewById(R.id.layout_dccheck_item_title);
        textView.setText(inspectInfo.getInspect());
        textView.setBackgroundResource(inspectInfo.isChecked() ? R.drawable.bg_solid_049eff_radius_45 : R.drawable.bg_solid_ffffff_stroke_666666_radius_45);
        textView.setTextColor(getCompatColor(inspectInfo.isChecked() ? R.color.color_white : R.color.color_666666));
        referralChecksFl.addView(inspectItem);
        // The listener holds the same object stored in referralInspectInfos, so the flag flip is
        // what submission sends.
        inspectItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inspectInfo.setChecked(!inspectInfo.isChecked());
                changeInspectCheckState(inspectInfo);
            }
        });
    }

    /**
     * Only restyles the chip at the matching index; inspections have no separate selected list,
     * since the whole list goes to submission.
     */
    private void changeInspectCheckState(DCInspectInfo inspectInfo) {
        for (int i = 0; i < referralInspectInfos.size(); i++) {
            DCInspectInfo info = referralInspectInfos.get(i);
            if (!info.getInspect().equals(inspectInfo.getInspect())) continue;
            info.setChecked(inspectInfo.isChecked());
            View inspectItem = referralChecksFl.getChildAt(i);
            TextView tvCheck = inspectItem.findViewById(R.id.layout_dccheck_item_title);
            tvCheck.setBackgroundResource(inspectInfo.isChecked() ? R.drawable.bg_solid_049eff_radius_45 : R.drawable.bg_solid_ffffff_stroke_666666_radius_45);
            tvCheck.setTextColor(getCompatColor(inspectInfo.isChecked() ? R.color.color_white : R.color.color_666666));
            break;
        }
    }


    private void showPhotographModeDialog() {
        //图片路径
        mUploadPhotoName = SdManager.getInstance().getTempPath() + System.currentTimeMillis() + ".jpg";

        // The album request code and camera request code tell onActivityResult which branch to
        // run; mUploadPhotoName is handed over as the camera's output path.
        DialogHelper.ChoosePicsBuilder builder = new DialogHelper.ChoosePicsBuilder();
        builder.setActivity(getThisActivity())
                .setRequestCodeAlbum(REQUEST_CODE_PHOTO)
                .setRequestCodeCamera(REQUEST_CODE_CAMERA)
                .setUploadPhotoName(mUploadPhotoName)
                .setCountPics(0)
                .setUploadFirstJoureny(true)
                .setMaxCount(99)
                .show();
    }

    /**
     * Adds picked or shot pictures to the list at state 0 and starts the upload queue.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed picks change nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_PHOTO:
                    if (data != null) {
                        // Each picked file is copied into the temp folder under a time-based name,
                        // and only copies that exist afterwards are added.
                        List<String> result = MatisseUtils.obtainPathResult(data);
                        Logger.logD("tag_appointment", "RoundsPatientAddActivity->onActivityResult()通过选择相册的图片路径：" + result);

                        for (String picPath : result) {
                            String targetPath = SdManager.getInstance().getTempPath() + System.currentTimeMillis() + ".jpg";
                            FileUtil.copyFile(picPath, targetPath);
                            if (FileUtil.isFileExist(targetPath)) {
                                FirstJourneyPicInfo firstJourneyPicInfo = new FirstJourneyPicInfo();
                                firstJourneyPicInfo.setPicPath(targetPath);
                                firstJourneyPicInfo.setUpLoadState(0);
                                mFirstJourneyPicList.add(firstJourneyPicInfo);
                                mMedicalAdapter.notifyDataSetChanged();
                                // Called for every picture, but once the first one is at state 1
                                // the later calls return at once; the rest go out as each upload
                                // finishes.
                                startUpload();
                            }
                        }
                    }
                    break;

                case REQUEST_CODE_CAMERA:
                    // The camera branch returns early when no target path was set or the camera
                    // wrote no file there.
                    if (mUploadPhotoName == null) {
                        return;
                    }
                    File file = new File(mUploadPhotoName);
                    if (!file.exists()) {
                        Logger.logD("tag_appointment", "RoundsPatientAddActivity->onActivityResult()file.exists()：" + file.exists());
                        return;
                    }
                    FirstJourneyPicInfo firstJourneyPicInfo = new FirstJourneyPicInfo();
                    firstJourneyPicInfo.setPicPath(mUploadPhotoName);
                    firstJourneyPicInfo.setUpLoadState(0);
                    mFirstJourneyPicList.add(firstJourneyPicInfo);
                    mMedicalAdapter.notifyDataSetChanged();

                    startUpload();
                    Logger.logD("tag_appointment", "RoundsPatientAddActivity->onActivityResult()通过相机拍摄的图片路径：" + mUploadPhotoName);
                    break;
            }
        }


    }

    /**
     * Starts the next upload only when none is in progress, keeping at most one picture at state
     * 1.
     */
    private void startUpload() {//等待上传
        boolean isUploading = false;
        // Any picture at state 1 means an upload is running; its completion or exception callback
        // calls this method again.
        for (FirstJourneyPicInfo firstJourneyPicInfo : mFirstJourneyPicList) {
            if (firstJourneyPicInfo.getUpLoadState() == 1) {
                isUploading = true;
                break;
            }
        }
        if (isUploading) {
            return;
        }
        // Takes the first picture still at state 0; states 2 and 3 are skipped.
        for (int i = 0; i < mFirstJourneyPicList.size(); i++) {
            String picsPath = mFirstJourneyPicList.get(i).getPicPath();
            if (mFirstJourneyPicList.get(i).getUpLoadState() != 0) {
                continue;
            }
            // Extension is the text after the last dot, e.g. "/tmp/123.png" gives "png" and the
            // new path "/tmp/123.jpg".
            String extensionName = picsPath.substring(picsPath.lastIndexOf(".") + 1);
            Logger.logD("tag_appointment", "->startUpload()->文件后缀名:" + extensionName);
            // The patterns match png, jpeg and jpg in any letter case; these are converted to JPEG
            // and compressed before upload, other extensions go as they are.
            if (extensionName.matches("[pP][nN][gG]") || extensionName.matches("[jJ][pP][eE][gG]") || extensionName.matches("[jJ][pP][gG]")) {
                String newPath = picsPath.replace(extensionName, "jpg");
                BitmapUtil.savePNG2JPEG(picsPath, newPath);
                BitmapUtil.compressImageFile(newPath);
                picsPath = newPath;
            }
            // The state must become 1 before the upload starts so concurrent calls see it as busy.
            mFirstJourneyPicList.get(i).setUpLoadState(1);
            uploaderFirstJourney(picsPath, i);
            break;
        }
    }

    /**
     * position is the picture's list index when the upload starts, and every callback writes to
     * the picture found at that index then.
     */
    private void uploaderFirstJourney(String path, int position) {
        // The picture object is captured here, so later callbacks update it directly even if the
        // list changes meanwhile.
        FirstJourneyPicInfo picInfo = mFirstJourneyPicList.get(position);
        DCDutyPatientDiseasePicUploader uploader = new DCDutyPatientDiseasePicUploader(new OnNginxUploadStateCallback() {
            @Override
            public void onUploadProgresssChange(final String s, final long l, final long l1, final long l2) {
                Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadProgresssChange->String()" + s + ",l:" + l + ",l1:" + l1 + ",l2:" + l2);
                // Upload callbacks may arrive off the main thread, so each one posts its work to
                // the main executor before touching views or shared lists.
                AppExecutors.getInstance().mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Progress is l divided by l2 times 100, e.g. 512 and 2048 give 25.0.
                        float progress = (float) l / (float) l2 * 100;
                        picInfo.setProgress(progress);
                        mMedicalAdapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onUploadComplete(final String s, final int i, final String s1) {
                Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadComplete->String()" + s + ",s1:" + s1);
                AppExecutors.getInstance().mainThread().execute(() -> {
                    String fileName = "";
                    try {
                        // The response s1 is parsed as JSON and its "file_name" value becomes the
                        // service URL; on a parse error the name stays empty and the URL is left
                        // unchanged.
                        JSONObject jsonObject = new JSONObject(s1);
                        fileName = jsonObject.getString("file_name");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // State becomes 3 whether or not a file name was found, which lets submission
                    // proceed.
                    picInfo.setUpLoadState(3);
                    if (!StringUtils.isEmpty(fileName)) {
                        picInfo.setServiceUrl(fileName);
                    }
                    Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadComplete->mFirstJourneyPicList:" + mFirstJourneyPicList);
                    mMedicalAdapter.notifyDataSetChanged();
                    // Chains to the next waiting picture, so the queue drains one upload after
                    // another.
                    startUpload();
                });

            }

            @Override
            public void onUploadCancle(final String s) {
                Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadCancle->String()" + s);

                AppExecutors.getInstance().mainThread().execute(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }

            @Override
            public void onUploadException(final String s, final Exception e) {
                Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadException->String()" + s + " ,e:" + e);
                AppExecutors.getInstance().mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        // State 2 takes the picture out of the queue, since startUpload only picks
                        // state 0, and it blocks submission until removed.
                        picInfo.setUpLoadState(2);
                        mMedicalAdapter.notifyDataSetChanged();
                        startUpload();
                    }
                });
            }
        });
        // Extension is always given as "jpg", also for files that were not converted.
        uploader.setFilePath(path);
        uploader.setExt("jpg");
        uploader.startUpload();
    }

    /**
     * Notifies the server about the submitted opinion; all three callbacks are empty, so the
     * outcome is ignored.
     */
    private void sendMsg(int medicalID, int type) {
        DcDutyRepository.getInstance().sendMsgForIssueAndSuggest(medicalID, type, new OnResultCallback<Void>() {
            @Override
            public void onSuccess(Void data, BaseResult baseResult) {
            }

            @Override
            public void onFail(BaseResult baseResult) {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Refreshes the registered patient's details each time the screen returns to the front;
     * unregistered patients trigger no request.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getPatientInfo();//获取患者信息
    }

    /**
     * Drops the drug chips, whose click listeners refer to this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        drugFl.removeAllViews();
    }
}
