/*
 * Collects patient details, check items and case pictures for a referral to the doctor and
 * visiting slot passed in the launch intent, then files the referral and sends a follow-up
 * message. initDatas reads the intent extras and starts loading the default checks, and initViews
 * fills the doctor card, the slot text and the picture grid. The project's isFilling flag picks
 * one of two modes: pick a patient from a fetched screening list, or type the name, age and phone
 * by hand. Pictures upload one at a time through startUpload, each keeping a state: 0 waiting, 1
 * uploading, 2 failed, 3 done. submitReferral needs every picture in state 3, joins their server
 * names with commas and calls DcDutyRepository.createDCReferral.
 */
package cn.velmeria.hospital.school.ui.dutyclinic;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.util.common.FileUtil;
import cn.velmeria.doctorlibrary.util.img.BitmapUtil;
import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.executor.AppExecutors;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.AppConfig;
import cn.velmeria.hospital.school.core.entity.doctor.DoctorBaseInfo;
import cn.velmeria.hospital.school.core.entity.doctor.DoctorVisitingItem;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCDoctorInfo;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCDrugInfo;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCDutyScreeningPatientItemInfo;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCInspectInfo;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCProjectInfo;
import cn.velmeria.hospital.school.core.entity.dutyclinic.OutpatientReferralCallbackInfo;
import cn.velmeria.hospital.school.core.entity.rounds.FirstJourneyPicInfo;
import cn.velmeria.hospital.school.core.manager.storage.SdManager;
import cn.velmeria.hospital.school.core.manager.user.UserInfoManager;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.DefaultResultCallback;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.upload.simple.DCDutyPatientDiseasePicUploader;
import cn.velmeria.hospital.school.data.repositories.DcDutyRepository;
import cn.velmeria.hospital.school.data.repositories.DoctorRepository;
import cn.velmeria.hospital.school.ui.base.NewBaseActivity;
import cn.velmeria.hospital.school.ui.rounds.FirstJourneyPicBrowseActivity;
import cn.velmeria.hospital.school.ui.rounds.adapter.FirstCourseMedicalAdapter;
import cn.velmeria.hospital.school.util.AvatarUtils;
import cn.velmeria.hospital.school.util.DialogHelper;
import cn.velmeria.hospital.school.util.DocChoicePatientHelper;
import cn.velmeria.hospital.school.util.GlideUtils;
import cn.velmeria.hospital.school.util.MatisseUtils;
import cn.velmeria.hospital.school.view.DCIssueOrderTitleAndValueItem;
import cn.velmeria.hospital.school.view.ScrollGridView;
import cn.velmeria.hospital.school.view.spinner.GenderSpinner;
import cn.velmeria.hospital.school.view.timetable.WeekDayInfo;
import cn.velmeria.upload.OnNginxUploadStateCallback;
import cn.velmeria.utils.PhoneUtil;
import cn.velmeria.utils.StringUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.google.android.flexbox.FlexboxLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also receives the patient picked in the DocChoicePatientHelper dialog through
 * onDCDutyPatientCallback.
 */
public class DCReferralInputPatientInfoActivity extends NewBaseActivity implements DocChoicePatientHelper.DocDCDutyPatientBuilder.OnDCDutyPatientCallback {
    /**
     * Gender code sent with the referral: spinner position 0 gives 1 and position 1 gives 2. In
     * filling mode submitReferral replaces it with the chosen patient's own code.
     */
    private int mGender = 1;
    private List<String> mGenderList = new ArrayList<>();
    @AppApplication.Manager
    protected UserInfoManager userInfoManager;
    @FindViewById(R.id.activity_rounds_add_medical_mgv)
    private ScrollGridView activityRoundsAddMedicalMgv;
    @FindViewById(R.id.activity_dcinput_patient_info_doctor_avatar_civ)
    private CircleImageView doctorAvatarCiv;
    @FindViewById(R.id.activity_dcinput_patient_info_doctor_name_tv)
    private TextView doctorNameTv;
    @FindViewById(R.id.activity_dcinput_patient_info_doctor_level_tv)
    private TextView doctorLevelTv;
    @FindViewById(R.id.activity_dcinput_patient_info_doctor_hospital_tv)
    private TextView doctorHospitalTv;
    @FindViewById(R.id.activity_dcinput_patient_info_patient_name_et)
    private EditText patientNameEt;
    @FindViewById(R.id.referral_age_et)
    private EditText mAgeEt;
    @FindViewById(R.id.activity_dcinput_patient_info_patient_phonenum_et)
    private EditText patientPhonenumEt;
    @FindViewById(R.id.appointment_referral_time_text)
    private TextView mAppointmentReferralTimtTv;
    @FindViewById(R.id.gender_spinner)
    private GenderSpinner mGenderSpinner;
    @FindViewById(R.id.activity_dc_referral_input_patient_info_call_btn)
    private Button mSureSubmitBtn;
    @FindViewById(R.id.layout_dcissue_order_dialog_referral_send_reason_et)
    private EditText reasonsReferralInputEt;
    @FindViewById(R.id.layout_dcissue_order_dialog_referral_check_item)
    private EditText referralCheckInputEt;
    @FindViewById(R.id.layout_dcissue_order_dialog_referral_checks_fl)
    private FlexboxLayout referralChecksFl;
    @FindViewById(R.id.layout_dcissue_order_dialog_referral_sender_item)
    private DCIssueOrderTitleAndValueItem referralSendItem;
    @FindViewById(R.id.layout_dcissue_order_dialog_referral_receiver_item)
    private DCIssueOrderTitleAndValueItem referralReceiverItem;
    @FindViewById(R.id.patient_info_text)
    private TextView mPatientInfoTv;
    @FindViewById(R.id.petient_info_layout)
    private LinearLayout mPetientInfoLl;
    @FindViewById(R.id.not_have_patient_layout)
    private LinearLayout mNohavePetientLl;
    @FindViewById(R.id.have_is_filling_patient_layout)
    private LinearLayout mHaveIsFillingPetientLl;
    @FindViewById(R.id.not_is_filling_patient_layout)
    private LinearLayout mNotIsFillingPetientLl;
    @FindViewById(R.id.patient_username_layout_textview)
    private TextView mPatientUserNameInfoTv;
    @FindViewById(R.id.patient_phone_layout_textview)
    private TextView mPatientUserPhoneInfoTv;
    @FindViewById(R.id.meta_list_layout)
    private LinearLayout mPatientMetaListLl;
    /**
     * Visiting slot whose begin and end times, with mWeekDayInfo, build both the displayed slot
     * text and startTimeStr and entTimeStr.
     */
    private DoctorVisitingItem mDoctorVisitingItem;
    private WeekDayInfo mWeekDayInfo;
    private DCDoctorInfo dcDoctorInfo;
    private int mCurrentUserId;
    /**
     * Pictures shown in the grid, in display order, each carrying its upload state, progress and
     * server file name. The adapter, the upload queue and submitReferral all read this list.
     */
    private List<FirstJourneyPicInfo> mFirstJourneyPicList = new ArrayList<>();
    private FirstCourseMedicalAdapter mMedicalAdapter;
    /**
     * Request codes passed to the picture-source dialog. onActivityResult uses them to tell album
     * picks from camera shots.
     */
    private final int REQUEST_CODE_PHOTO = 200;
    private final int REQUEST_CODE_CAMERA = 201;
    private String mUploadPhotoName;
    /**
     * Check items from the server, kept so makeInspectData can rebuild an unchecked copy of each
     * one.
     */
    private List<DCInspectInfo> defaultDCInspectInfos = new ArrayList<>();
    /**
     * Every check chip on screen, default or typed, in the same order as the children of
     * referralChecksFl. The whole list, checked flags included, goes to createDCReferral.
     */
    private List<DCInspectInfo> referralInspectInfos = new ArrayList<>();
    private List<DCDrugInfo> drugInfos = new ArrayList<>();
    private DCProjectInfo mProjectInfo;
    /**
     * Patient chosen in filling mode. submitReferral takes the name, age, phone, id and gender
     * from it instead of the input fields.
     */
    DCDutyScreeningPatientItemInfo mPatientItemInfo;
    /**
     * Latest screening list from getPatients. showChoicePatientDialog hands it to the picker, and
     * each fetch replaces it.
     */
    List<DCDutyScreeningPatientItemInfo> mDCDutyPatientItemInfos = new ArrayList<>();
    /**
     * Slot start and end sent with the referral. Dots in the day become dashes and dots in the
     * times become colons, so a begin time of "08.30" is sent as "08:30".
     */
    private String startTimeStr;
    private String entTimeStr;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_dc_referral_input_patient_info;
    }

    @Override
    protected void initDatas() {
        // Spinner labels. Their positions give the gender codes: position 0 is 1 and position 1 is
        // 2.
        mGenderList.add("男");
        mGenderList.add("女");
        // The doctor, weekday, visiting slot and project extras are cast without null checks, and
        // initViews and the click handlers dereference all four.
        dcDoctorInfo = (DCDoctorInfo) getIntent().getSerializableExtra("extra_data_key_doctor_info");
        mWeekDayInfo = (WeekDayInfo) getIntent().getSerializableExtra("extra_data_key_weekday_info");
        mDoctorVisitingItem = (DoctorVisitingItem) getIntent().getSerializableExtra("extra_data_key_doctor_visiting");
        mProjectInfo = (DCProjectInfo) getIntent().getSerializableExtra("extra_data_key_project_info");
        mMedicalAdapter = new FirstCourseMedicalAdapter(this, mFirstJourneyPicList);
        // Id of the signed-in doctor. It is used to fetch the sender card and to build the
        // patient-register page URL.
        mCurrentUserId = userInfoManager.getCurrentUserInfo().getUserId();
        // Starts the async fetch of default checks, whose chips appear only once the reply
        // arrives.
        getDefaultInspects();
    }

    @Override
    protected void initViews() {
        GlideUtils.showDoctorAvatar(doctorAvatarCiv, this, AvatarUtils.getAvatar(false, dcDoctorInfo.getUserId(), "0"));
        doctorNameTv.setText(dcDoctorInfo.getRealName());
        doctorLevelTv.setText(dcDoctorInfo.getDoctorLevel());
        doctorHospitalTv.setText(dcDoctorInfo.getHospitalName());
        // Displayed slot, for example day, week and "08:30-11:30". submitReferral later reads this
        // exact text back as visitTime.
        mAppointmentReferralTimtTv.setText(mWeekDayInfo.day+" "+mWeekDayInfo.week+" "+mDoctorVisitingItem.getBeginDt().replace(".", ":")+"-"+
        mDoctorVisitingItem.getEndDt().replace(".", ":"));
        mMedicalAdapter = new FirstCourseMedicalAdapter(this, mFirstJourneyPicList);
        // Deleting removes the picture from the list only. An upload still running for it keeps
        // updating the removed object.
        mMedicalAdapter.setOnDeletePicClickListener(new FirstCourseMedicalAdapter.OnDeletePicClickListener() {
            @Override
            public void onDeletePicClick(int position) {
                mFirstJourneyPicList.remove(position);
                mMedicalAdapter.notifyDataSetChanged();
            }
        });
        mMedicalAdapter.setOnPicItemClickListener(new FirstCourseMedicalAdapter.OnPicItemClickListener() {
            @Override
            public void onPicItemClick(int position) {
                Logger.logD("tag_appointment", "FirstJourneyUploader->setOnItemClickListener->position()"+position);
                // Positions inside the list open the full-screen browser. A position at or past
                // the end of the list opens the picture-source dialog instead.
                if (position < mFirstJourneyPicList.size()) {
                    List<String> picPathList = new ArrayList<>();
                    List<String> picUrlList = new ArrayList<>();
                    for (FirstJourneyPicInfo info : mFirstJourneyPicList) {
                        picPathList.add(info.getPicPath());
                        // Local paths and server URLs are built as parallel lists, so index i in
                        // each refers to the same picture. The URL joins AppConfig's base with the
                        // stored server file name.
                        picUrlList.add(AppConfig.getFirstJourneyUrl() + info.getServiceUrl());
                    }
                    Intent intent = new Intent(getThisActivity(), FirstJourneyPicBrowseActivity.class);
                    intent.putExtra("extra_data_key_first_journey_pic_list", (Serializable) picPathList);
                    intent.putExtra("extra_data_key_server_url", (Serializable) picUrlList);
                    intent.putExtra("extra_data_key_index", position);
                    startActivity(intent);
                } else {
                    showPhotographModeDialog();
                }
            }
        });
        activityRoundsAddMedicalMgv.setAdapter(mMedicalAdapter);
        // Built once here from the same extras as the displayed slot, so changes to the slot text
        // do not reach these values.
        startTimeStr = mWeekDayInfo.day.replace(".", "-")+" "+mDoctorVisitingItem.getBeginDt().replace(".", ":");
        entTimeStr = mWeekDayInfo.day.replace(".", "-")+" "+mDoctorVisitingItem.getEndDt().replace(".", ":");
        mGenderSpinner.setData(mGenderList);
        mGenderSpinner.setOnItemSelectedListener(new GenderSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                // Maps spinner position to gender code, for example the second entry, position 1,
                // stores 2.
                mGender = position + 1;
            }
        });
        mGenderSpinner.showData(mGender);

        //是否是填单门诊
        if (1 == mProjectInfo.getIsFilling()) {
            // Filling mode hides the manual fields and keeps submit blocked until getPatients
            // finds at least one patient. The manual mode enables submit right away.
            mNotIsFillingPetientLl.setVisibility(View.GONE);
            mHaveIsFillingPetientLl.setVisibility(View.VISIBLE);
            getPatients();
        } else {
            mNotIsFillingPetientLl.setVisibility(View.VISIBLE);
            mHaveIsFillingPetientLl.setVisibility(View.GONE);
            mSureSubmitBtn.setEnabled(true);
        }

        // Fills the sender card asynchronously with the signed-in doctor's hospital and name. On
        // failure the card stays unset.
        DoctorRepository.getInstance().getDoctorInfo(mCurrentUserId, new DefaultResultCallback<DoctorBaseInfo>() {
            @Override
            public void onSuccess(DoctorBaseInfo doctorWorkInfo, BaseResult baseResult) {
                referralSendItem.setValue(doctorWorkInfo.getHospitalName() + "  " + doctorWorkInfo.getRealName());
            }
        });
        // The receiver card shows the target doctor's hospital and name, two spaces apart, as the
        // sender card does.
        referralReceiverItem.setValue(dcDoctorInfo.getHospitalName() + "  " + dcDoctorInfo.getRealName());
    }

    @OnClick({R.id.activity_dc_referral_input_patient_info_call_btn,
            R.id.layout_dcissue_order_dialog_referral_add_check_btn,
            R.id.patient_info_text,
            R.id.not_have_patient_layout,
            R.id.see_details,
            R.id.layout_dcissue_order_dialog_referral_change_sr_iv})
    public void onClick(View v) {
        // One handler serves every annotated view and branches on the view id. Ids not matched
        // here do nothing.
        if (v.getId() == R.id.activity_dc_referral_input_patient_info_call_btn) {
            submitReferral();

        } else if (v.getId() == R.id.layout_dcissue_order_dialog_referral_add_check_btn) {
            // Adding a check needs non-empty trimmed text and a name not already present, compared
            // exactly and case-sensitively.
            String checkText = referralCheckInputEt.getText().toString().trim();
            if (StringUtils.isEmpty(checkText)) {
                ToastUtils.showShort("检查检验不能为空");
                return;
            }
            // The input is cleared before the duplicate check, so a rejected duplicate is also
            // wiped from the field.
            referralCheckInputEt.setText("");
            for (DCInspectInfo inspectInfo : referralInspectInfos) {
                if (inspectInfo.getInspect().equals(checkText)) {
                    ToastUtils.showShort("该检查检验已经存在，请勿重复添加");
                    return;
                }
            }
            // Typed checks start checked, while default checks start unchecked through
            // makeInspectData.
            DCInspectInfo dcInspectInfo = new DCInspectInfo();
            dcInspectInfo.setInspect(checkText);
            dcInspectInfo.setChecked(true);
            referralInspectInfos.add(dcInspectInfo);
            addInspect(dcInspectInfo);
        } else if (v.getId() == R.id.patient_info_text) {
            showChoicePatientDialog(v);
        } else if(v.getId() == R.id.not_have_patient_layout){

            // Opens the web patient-register page for this doctor and project. On return, onResume
            // refetches the patient list, so a newly registered patient can appear.
            String url = AppConfig.getAdwsUrl()+"DoctorAdvice/patient_register/doctor_id/"+mCurrentUserId+"/item_id/"+mProjectInfo.getItemId();
            getAppDisplay().startBrowserActivity(url, "", false, false, 111);
        }else if (v.getId() == R.id.see_details) {
            // Builds the details URL from the chosen patient's id, so it depends on a patient
            // having been chosen.
            String url = AppConfig.getAdwsUrl()+"DoctorAdvice/register_info/patient_id/"+mPatientItemInfo.getPatientId();
            getAppDisplay().startBrowserActivity(url, "", false, false, 111);
        } else if (v.getId() == R.id.layout_dcissue_order_dialog_referral_change_sr_iv) {
            // Swaps only the text shown on the two cards. submitReferral reads neither card; the
            // receiver sent is always dcDoctorInfo.
            String sendStr = referralSendItem.getValue();
            referralSendItem.setValue(referralReceiverItem.getValue());
            referralReceiverItem.setValue(sendStr);
        }
    }

    private void showChoicePatientDialog(View view) {
        // The picker receives the cached list and the project item id. The chosen patient comes
        // back through onDCDutyPatientCallback.
        new DocChoicePatientHelper.DocDCDutyPatientBuilder()
                .setActivity(getThisActivity(), this)
                .setParent(view)
                .build(mDCDutyPatientItemInfos,mProjectInfo.getItemId());

    }

    private void showPhotographModeDialog() {
        // A new timestamped temp path is made for each dialog opening, and the camera branch of
        // onActivityResult looks for the shot at that path.
        mUploadPhotoName = SdManager.getInstance().getTempPath() + System.currentTimeMillis() + ".jpg";
        new DialogHelper.ChoosePicsBuilder()
                .setActivity(getThisActivity())
                .setRequestCodeAlbum(REQUEST_CODE_PHOTO)
                .setRequestCodeCamera(REQUEST_CODE_CAMERA)
                .setUploadPhotoName(mUploadPhotoName)
                .setCountPics(0)
                .setUploadFirstJoureny(true)
                .setMaxCount(99)
                .show();

    }

    private void getDefaultInspects() {
        // onFinish is empty, so a failed fetch leaves the chip area empty with no message to the
        // user.
        DcDutyRepository.getInstance().getDCDefaultInspecList(new DefaultResultCallback<List<DCInspectInfo>>() {
            @Override
            public void onSuccess(List<DCInspectInfo> result, BaseResult baseResult) {
                // The reply is appended, so defaultDCInspectInfos grows if this fetch ever runs
                // again.
                defaultDCInspectInfos.addAll(result);
                makeInspectData();
                // makeInspectData has just rebuilt referralInspectInfos from the defaults, and a
                // chip is added for each entry in the same order, keeping views and list aligned.
                for (DCInspectInfo inspectInfo : referralInspectInfos) {
                    addInspect(inspectInfo);
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void makeInspectData() {
        // Clears the previous chip list, and drugInfos as well, before copying each default check
        // by name as a new unchecked item. The server objects stay unchanged.
        referralInspectInfos.clear();
        drugInfos.clear();
        for (DCInspectInfo inspectInfo : defaultDCInspectInfos) {
            DCInspectInfo newInspectInfo = new DCInspectInfo();
            newInspectInfo.setInspect(inspectInfo.getInspect());
            newInspectInfo.setChecked(false);
            referralInspectInfos.add(newInspectInfo);
        }
    }

    private void addInspect(DCInspectInfo inspectInfo) {
        Logger.logD("tag_common", "IssueReferralAndSuggestionDialog->addInspect()->info:" + inspectInfo);
        // Each chip is inflated and appended at the end of the flexbox, matching its position in
        // referralInspectInfos when callers append both in the same order.
        View inspectView = LayoutInflater.from(this).inflate(R.layout.layout_dccheck_item, null);
        TextView checkTitleTv = inspectView.findViewById(R.id.layout_dccheck_item_title);
        checkTitleTv.setText(inspectInfo.getInspect());
        checkTitleTv.setBackgroundResource(inspectInfo.isChecked() ? R.drawable.bg_solid_049eff_radius_45 : R.drawable.bg_solid_ffffff_stroke_666666_radius_45);
        checkTitleTv.setTextColor(getCompatColor(inspectInfo.isChecked() ? R.color.color_white : R.color.color_666666));
        referralChecksFl.addView(inspectView);
        // A tap flips the captured item's flag, then changeInspectCheckState repaints the chip
        // through its matching list entry.
        inspectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inspectInfo.setChecked(!inspectInfo.isChecked());
                changeInspectCheckState(inspectInfo);
            }
        });
    }

    private void changeInspectCheckState(DCInspectInfo updateInspectInfo) {
        for (int i = 0; i < referralInspectInfos.size(); i++) {
            DCInspectInfo inspectInfo = referralInspectInfos.get(i);
            // Matches by name and stops at the first hit. The add button's duplicate check keeps
            // names unique, so one entry at most matches.
            if (inspectInfo.getInspect().equals(updateInspectInfo.getInspect())) {
                inspectInfo.setChecked(updateInspectInfo.isChecked());
                // Relies on child i of referralChecksFl being the chip for list item i. That holds
                // because every chip is appended in the same order its item joins the list.
                View checkView = referralChecksFl.getChildAt(i);
                TextView checkTitleTv = checkView.findViewById(R.id.layout_dccheck_item_title);
                checkTitleTv.setBackgroundResource(inspectInfo.isChecked() ? R.drawable.bg_solid_049eff_radius_45 : R.drawable.bg_solid_ffffff_stroke_666666_radius_45);
                checkTitleTv.setTextColor(getCompatColor(inspectInfo.isChecked() ? R.color.color_white : R.color.color_666666));
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled or failed results are ignored, so neither branch adds a picture.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CAMERA:
                    // The camera writes to the path chosen in showPhotographModeDialog. A missing
                    // path or missing file adds nothing.
                    if (mUploadPhotoName == null) {
                        return;
                    }
                    File temp = new File(mUploadPhotoName);
                    if (!temp.exists()) {
                        Logger.logD("tag_appointment", "RoundsPatientAddActivity->onActivityResult()file.exists()：" + temp.exists());
                        return;
                    }
                    // A new picture enters at state 0 so startUpload will queue it. The grid
                    // refreshes before the upload starts.
                    FirstJourneyPicInfo picInfo = new FirstJourneyPicInfo();
                    picInfo.setPicPath(mUploadPhotoName);
                    picInfo.setUpLoadState(0);
                    mFirstJourneyPicList.add(picInfo);
                    mMedicalAdapter.notifyDataSetChanged();
                    startUpload();
                    Logger.logD("tag_appointment", "RoundsPatientAddActivity->onActivityResult()通过相机拍摄的图片路径：" + mUploadPhotoName);
                    break;
                case REQUEST_CODE_PHOTO:
                    // Each album pick is copied to its own temp .jpg first, so uploads and later
                    // conversions work on app-owned files.
                    if (data != null) {
                        List<String> mFirstJourneyPicPathResult = MatisseUtils.obtainPathResult(data);
                        Logger.logD("tag_appointment", "RoundsPatientAddActivity->onActivityResult()通过选择相册的图片路径：" + mFirstJourneyPicPathResult);
                        for (String picPath : mFirstJourneyPicPathResult) {
                            String localImgPath = SdManager.getInstance().getTempPath() + System.currentTimeMillis() + ".jpg";
                            FileUtil.copyFile(picPath, localImgPath);
                            // Only copies that landed on disk are listed. startUpload runs after
                            // each one but returns at once while another picture is in state 1.
                            if (FileUtil.isFileExist(localImgPath)) {
                                FirstJourneyPicInfo picInfo1 = new FirstJourneyPicInfo();
                                picInfo1.setPicPath(localImgPath);
                                picInfo1.setUpLoadState(0);
                                mFirstJourneyPicList.add(picInfo1);
                                mMedicalAdapter.notifyDataSetChanged();
                                startUpload();
                            }
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Keeps at most one upload in flight. It returns if any picture is in state 1, otherwise it
     * starts the first picture in state 0. Completion and failure call it again, which drains the
     * queue in list order.
     */
    private void startUpload() {
        boolean isUpLoadingState = false;
        for (FirstJourneyPicInfo firstJourneyPicInfo : mFirstJourneyPicList) {
            if (firstJourneyPicInfo.getUpLoadState() == 1) {
                isUpLoadingState = true;
                break;
            }
        }
        if (isUpLoadingState) {
            return;
        }
        // Pictures in state 2 (failed) or 3 (done) are skipped, so a failed picture is never
        // retried here.
        for (int i = 0; i < mFirstJourneyPicList.size(); i++) {
            String filePath = mFirstJourneyPicList.get(i).getPicPath();
            if (mFirstJourneyPicList.get(i).getUpLoadState() != 0) {
                continue;
            }
            // The extension is the text after the last dot. Every path this activity creates ends
            // in ".jpg", so ext is "jpg" for them and jpgPath equals filePath.
            String ext = filePath.substring(filePath.lastIndexOf(".") + 1);
            Logger.logD("tag_appointment", "->startUpload()->文件后缀名:" + ext);
            if (ext.matches("[pP][nN][gG]") || ext.matches("[jJ][pP][eE][gG]") || ext.matches("[jJ][pP][gG]")) {
                //png转jpg
                String jpgPath = filePath.replace(ext, "jpg");
                // Converts to JPEG at jpgPath, then compresses that file in place, and only the
                // converted path is uploaded.
                BitmapUtil.savePNG2JPEG(filePath, jpgPath);
                BitmapUtil.compressImageFile(jpgPath);
                filePath = jpgPath;
            }
            //修改状态为正在上传
            mFirstJourneyPicList.get(i).setUpLoadState(1);
            // The picture is marked 1 before the upload begins, so any startUpload call made
            // meanwhile sees it and returns.
            uploaderFirstJourney(filePath, i);
            break;
        }
    }

    /**
     * position is the list index at start. Every callback writes back to the picture held there at
     * that moment.
     */
    private void uploaderFirstJourney(String picFilePath, final int position) {
        // The object is captured once. Later callbacks update it even if the list has shifted
        // since, and never look up the position again.
        final FirstJourneyPicInfo uploadPicInfo = mFirstJourneyPicList.get(position);
        DCDutyPatientDiseasePicUploader uploader = new DCDutyPatientDiseasePicUploader(new OnNginxUploadStateCallback() {
            @Override
            public void onUploadProgresssChange(final String s, final long l, final long l1, final long l2) {
                Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadProgresssChange->String()" + s + ",l:" + l + ",l1:" + l1 + ",l2:" + l2);
                // Each callback hops onto the main thread through AppExecutors before touching the
                // picture or the adapter.
                AppExecutors.getInstance().mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Percentage from bytes sent over total, in float since l is cast first.
                        // For example l = 512 and l2 = 2048 gives 25.0.
                        float progress = (float) l / l2 * 100;//上传进度百分比：0-100
                        uploadPicInfo.setProgress(progress);
                        mMedicalAdapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onUploadComplete(final String filePath, int i, final String s1) {
                Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadComplete->String()" + filePath + ",s1:" + s1);
                AppExecutors.getInstance().mainThread().execute(() -> {
                    String fileName = "";
                    try {
                        // The server name is read from the "file_name" field of the reply JSON. If
                        // parsing fails, fileName stays empty and serviceUrl keeps its old value.
                        JSONObject jsonObject = new JSONObject(s1);
                        fileName = jsonObject.getString("file_name");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    //修改状态为上传成功
                    uploadPicInfo.setUpLoadState(3);
                    // The picture is already marked done at this point, whether or not a file name
                    // was read, so submitReferral still accepts it.
                    if (!StringUtils.isEmpty(fileName)) {
                        uploadPicInfo.setServiceUrl(fileName);
                    }
                    Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadComplete->mFirstJourneyPicList:" + mFirstJourneyPicList);
                    mMedicalAdapter.notifyDataSetChanged();
                    startUpload();
                });
            }

            @Override
            public void onUploadCancle(final String filePath) {
                Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadCancle->String()" + filePath);
                // A cancel leaves the picture in state 1, so startUpload keeps returning early
                // after it.
                AppExecutors.getInstance().mainThread().execute(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }

            @Override
            public void onUploadException(final String filePath, final Exception e) {
                Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadException->String()" + filePath + " ,e:" + e);
                AppExecutors.getInstance().mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        //修改状态为上传失败
                        uploadPicInfo.setUpLoadState(2);
                        mMedicalAdapter.notifyDataSetChanged();
                        // After marking the picture failed, the queue moves on to the next waiting
                        // picture.
                        startUpload();
                    }
                });
            }
        });
        // The uploader is told "jpg" whatever the original source was, which matches the converted
        // or copied file.
        uploader.setFilePath(picFilePath);
        uploader.setExt("jpg");
        uploader.startUpload();
    }

    /**
     * Validates input in this order: name, phone present, phone format, reason, then every picture
     * in state 3. The first failure shows a toast and returns with nothing sent.
     */
    private void submitReferral() {
        String patientName = patientNameEt.getText().toString().trim();
        String patientAge = mAgeEt.getText().toString().trim();
        String patientPhonenum = patientPhonenumEt.getText().toString().trim();
        // Stays null in manual mode, so only a filling-mode referral carries a patient id.
        String mDcPatientId = null;
        //是否是填单门诊
        if (1 == mProjectInfo.getIsFilling()&& mPatientItemInfo!=null) {
            // In filling mode with a chosen patient, that patient's name, age, phone, id and
            // gender replace the typed values. mGender is overwritten for good.
            patientName = mPatientItemInfo.getPatientName();
            patientAge = mPatientItemInfo.getAge();
            patientPhonenum = mPatientItemInfo.getPhoneNum();
            mDcPatientId = mPatientItemInfo.getPatientId();
            mGender = mPatientItemInfo.getGender();
        }
        if (StringUtils.isEmpty(patientName)) {
            ToastUtils.showShort("请填写患者姓名");
            return;
        }
        if (StringUtils.isEmpty(patientPhonenum)) {
            ToastUtils.showShort("请填写患者电话");
            return;
        }
        // Age is not checked here; whatever text it holds, empty included, is sent as is.
        if (!PhoneUtil.isPhoneNumber(patientPhonenum)) {
            ToastUtils.showShort("请填写正确的患者电话");
            return;
        }

        String reason = reasonsReferralInputEt.getText().toString().trim();
        if (StringUtils.isEmpty(reason)) {
            ToastUtils.showShort("请填写转诊原因");
            return;
        }
        String fileNames = "";
        for (FirstJourneyPicInfo picInfo : mFirstJourneyPicList) {
            // A picture still waiting, uploading or failed blocks submitting with the "still
            // uploading" toast.
            if (picInfo.getUpLoadState() != 3) {
                ToastUtils.showShort("资料图片正在上传，请稍等");
                return;
            }
            fileNames += picInfo.getServiceUrl() + ",";
        }
        // Trims the trailing comma: names "a.jpg" and "b.jpg" build "a.jpg,b.jpg," and become
        // "a.jpg,b.jpg". With no pictures the string stays empty.
        if (fileNames.length() != 0) {
            //去掉最后一个“,”
            fileNames = fileNames.substring(0, fileNames.length() - 1);
        }
        final ProgressDialog dialog = createProgressDialog(getString(R.string.data_committing));
        dialog.show();

        // visitTime is the slot text built in initViews, while startTimeStr and entTimeStr carry
        // the formatted start and end.
        String visitTime = mAppointmentReferralTimtTv.getText().toString();
        DcDutyRepository.getInstance().createDCReferral(2, mProjectInfo.getItemId(), dcDoctorInfo.getUserId(), mDcPatientId, mGender, patientAge,
                patientName, patientPhonenum, "", visitTime, 0, 0, reason, fileNames, referralInspectInfos,startTimeStr,entTimeStr, new DefaultResultCallback<OutpatientReferralCallbackInfo>() {
                    @Override
                    public void onSuccess(OutpatientReferralCallbackInfo result, BaseResult baseResult) {
                        // On success, the message for the new medical id is sent without waiting
                        // for its result before the activity closes.
                        sendMsg(result.getMedicalId(), 4);
                        ToastUtils.showShort("您可以在39医院中，点击门诊转诊查看 对应预约 。");
                        dialog.dismiss();
                        dialog.cancel();
                        finish();
                    }

                    @Override
                    public void onFail(BaseResult baseResult) {
                        super.onFail(baseResult);
                        dialog.dismiss();
                        // Codes 120 and 102 give the same phone-number toast. Any other failure
                        // code shows the no-network message.
                        if (baseResult.getCode() == 120) {
                            ToastUtils.showShort("患者联系电话不能填写医生或销售代表电话");
                        } else if (baseResult.getCode() == 102) {
                            ToastUtils.showShort("患者联系电话不能填写医生或销售代表电话");
                        } else {
                            ToastUtils.showShort(R.string.no_network_connection);
                        }
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }
    /**
     * Only filling mode fetches. Runs from initViews and from every onResume, refreshing the list
     * after a return from the register page.
     */
    private void getPatients() {
        if (1 == mProjectInfo.getIsFilling()) {
            DcDutyRepository.getInstance().getScreeningPatientList(mProjectInfo.getItemId(),1, PAGE_INDEX, 20, new DefaultResultCallback<List<DCDutyScreeningPatientItemInfo>>() {
                @Override
                public void onSuccess(List<DCDutyScreeningPatientItemInfo> result, BaseResult baseResult) {
                    // The reply replaces the cached list, which then drives the visible panel and
                    // the picker dialog.
                    mDCDutyPatientItemInfos = result;
                    showPatientInfoLl(mDCDutyPatientItemInfos);
                }

                @Override
                public void onFinish() {

                }
            });
        }
    }
    /**
     * A non-empty list shows the chosen patient, or its first patient, and enables submitting. An
     * empty list shows the register prompt and disables submitting.
     */
    private void showPatientInfoLl(List<DCDutyScreeningPatientItemInfo>dcDutyScreeningPatientItemInfoList ) {
        // Each refresh keeps the earlier choice if that patient is still listed, else selects the first.
        if (dcDutyScreeningPatientItemInfoList.size()!=0) {
            mPetientInfoLl.setVisibility(View.VISIBLE);
            mNohavePetientLl.setVisibility(View.GONE);
            DCDutyScreeningPatientItemInfo itemInfo = dcDutyScreeningPatientItemInfoList.get(0);
            if (mPatientItemInfo != null && mPatientItemInfo.getPatientId() != null) {
                for (DCDutyScreeningPatientItemInfo info : dcDutyScreeningPatientItemInfoList) {
                    if (mPatientItemInfo.getPatientId().equals(info.getPatientId())) {
                        itemInfo = info;
                        break;
                    }
                }
            }
            showPatientInfo(itemInfo);
            mSureSubmitBtn.setEnabled(true);
        } else {
            mPetientInfoLl.setVisibility(View.GONE);
            mNohavePetientLl.setVisibility(View.VISIBLE);
            mSureSubmitBtn.setEnabled(false);
        }
    }
    /**
     * Stores the patient as the current choice, then writes a one-line summary and two split
     * fields and rebuilds the meta list.
     */
    private void showPatientInfo(DCDutyScreeningPatientItemInfo patientItemInfo) {
        mPatientItemInfo = patientItemInfo;
        // Gender codes 0 and 1 both display "男". Any other code displays "女".
        String patientGederStr = patientItemInfo.getGender()==0? "男":patientItemInfo.getGender()==1? "男":"女";
        String patientInfoStr = "患者:"+patientItemInfo.getPatientName()+"  "+patientGederStr+"  "+patientItemInfo.getAge()+"岁" +"   联系电话:"+patientItemInfo.getPhoneNum();
        mPatientInfoTv.setText(patientInfoStr);
        mPatientUserNameInfoTv.setText("患者:"+patientItemInfo.getPatientName()+"  "+patientGederStr+"  "+patientItemInfo.getAge());
        mPatientUserPhoneInfoTv.setText("联系电话:"+patientItemInfo.getPhoneNum());
        addPatientMetasView(patientItemInfo.getMetaList());
    }
    private void addPatientMetasView(List<String> metaList) {
        // Clears old rows first, so switching patients never stacks meta lines; then inflates one
        // row per entry in order.
        mPatientMetaListLl.removeAllViews();
        for(int i=0;i<metaList.size();i++){
            View view = LayoutInflater.from(this).inflate(R.layout.item_screening_patient_meta, null);
            TextView patientMetaTv = view.findViewById(R.id.patient_meta_textview);
            patientMetaTv.setText(metaList.get(i));
            mPatientMetaListLl.addView(view);
        }

    }
    /**
     * The patient picked in the dialog becomes the one submitted, and stays chosen across refreshes
     * while still listed.
     */
    @Override
    public void onDCDutyPatientCallback(DCDutyScreeningPatientItemInfo mDCDutyPatientItemInfo) {
        showPatientInfo(mDCDutyPatientItemInfo);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Refetches the patient list whenever the activity returns to the foreground; in manual
        // mode getPatients does nothing.
        getPatients();
    }

    private void sendMsg(int medicalId, int messageType) {
        // Posts the message for the referral's medical id and type. All three callbacks are empty,
        // so the outcome is ignored.
        DcDutyRepository.getInstance().sendMsgForIssueAndSuggest(medicalId, messageType, new OnResultCallback<Void>() {

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(Void result, BaseResult baseResult) {
            }

            @Override
            public void onFail(BaseResult baseResult) {
            }
        });
    }
}
