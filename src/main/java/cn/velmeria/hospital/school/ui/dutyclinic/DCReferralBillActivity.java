/*
 * Builds and submits a referral bill for one outpatient referral passed in through the launching
 * Intent. Patient details come from one of two places: registered patients are fetched from
 * DcDutyRepository and shown read-only, while the rest are typed into editable fields. Pictures
 * come from the album or camera and are queued in mFirstJourneyPicList. startUpload uploads them
 * one at a time, and every upload callback runs on the main thread and then starts the next
 * picture. Submitting validates name and phone, joins the server names of the uploaded pictures
 * and finishes the activity on success. Default inspect items are fetched separately and shown as
 * toggle chips.
 */
package cn.velmeria.hospital.school.ui.dutyclinic;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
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
import cn.velmeria.hospital.school.core.AppConfig;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCDrugInfo;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCDutyScreeningPatientItemInfo;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCInspectInfo;
import cn.velmeria.hospital.school.core.entity.dutyclinic.OutpatientReferralInfo;
import cn.velmeria.hospital.school.core.entity.rounds.FirstJourneyPicInfo;
import cn.velmeria.hospital.school.core.manager.storage.SdManager;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.DefaultResultCallback;
import cn.velmeria.hospital.school.core.upload.simple.DCDutyPatientDiseasePicUploader;
import cn.velmeria.hospital.school.data.repositories.DcDutyRepository;
import cn.velmeria.hospital.school.ui.base.NewBaseActivity;
import cn.velmeria.hospital.school.ui.rounds.FirstJourneyPicBrowseActivity;
import cn.velmeria.hospital.school.ui.rounds.adapter.FirstCourseMedicalAdapter;
import cn.velmeria.hospital.school.util.DialogHelper;
import cn.velmeria.hospital.school.util.MatisseUtils;
import cn.velmeria.hospital.school.view.AppActionBar;
import cn.velmeria.hospital.school.view.ScrollGridView;
import cn.velmeria.hospital.school.view.spinner.GenderSpinner;
import cn.velmeria.upload.OnNginxUploadStateCallback;
import cn.velmeria.utils.StringUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.google.android.flexbox.FlexboxLayout;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DCReferralBillActivity extends NewBaseActivity {

    @FindViewById(R.id.activity_dcinput_patient_info_actionbar)
    private AppActionBar mAppActionBar;
    @FindViewById(R.id.activity_dcinput_patient_info_patient_name_et)
    private EditText patientNameEt;
    @FindViewById(R.id.activity_dcinput_patient_info_patient_phonenum_et)
    private EditText patientPhonenumEt;
    @FindViewById(R.id.gender_spinner)
    private GenderSpinner mGenderSpinner;
    @FindViewById(R.id.dcinput_patient_info_patient_age_et)
    private EditText patientAgeEt;

    @FindViewById(R.id.disease_diagnose_et)
    private EditText mDiseaseDiagnoseEt;
    @FindViewById(R.id.illness_abstract_et)
    private EditText mIllnessAbstractEt;
    @FindViewById(R.id.activity_rounds_add_medical_mgv)
    private ScrollGridView activityRoundsAddMedicalMgv;

    @FindViewById(R.id.meta_list_layout)
    private LinearLayout mPatientMetaListLl;
    @FindViewById(R.id.not_is_filling_patient_layout)
    private LinearLayout mNotIsFillingPetientLl;
    @FindViewById(R.id.have_is_filling_patient_layout)
    private LinearLayout mHaveIsFillingPetientLl;
    @FindViewById(R.id.patient_username_layout_textview)
    private TextView mPatientUserNameInfoTv;
    @FindViewById(R.id.patient_phone_layout_textview)
    private TextView mPatientUserPhoneInfoTv;
    @FindViewById(R.id.layout_dcissue_order_dialog_referral_checks_fl)
    private FlexboxLayout referralChecksFl;

    /**
     * Gender code sent on submit. It stays 0 unless the spinner listener runs, and that listener
     * is only installed when the bill is editable.
     */
    private int mPatientGender;
    private List<String> mGenderList = new ArrayList<>();
    /**
     * Picture queue shared by the grid adapter, the upload chain and submission. Each entry's
     * upload state decides what happens to it: 0 waits to be uploaded, 1 is uploading, 2 is set
     * after an upload exception and 3 after completion or for pictures passed in.
     */
    private List<FirstJourneyPicInfo> mFirstJourneyPicList = new ArrayList<>();
    private FirstCourseMedicalAdapter mMedicalAdapter;
    /**
     * Request codes passed to the picture chooser; onActivityResult uses them to tell album
     * results from camera results.
     */
    private final int REQUEST_CODE_PHOTO = 200;
    private final int REQUEST_CODE_CAMERA = 201;
    /**
     * Defaults to true when the Intent carries no flag. When false, the gender listener and the
     * add-picture action are not set up.
     */
    private boolean mCanbeEdit;

    /**
     * Inspect items exactly as the server returned them; makeInspectData copies them into
     * referralInspectInfos.
     */
    private List<DCInspectInfo> defaultDCInspectInfos = new ArrayList<>();
    /**
     * Unchecked working copies, one per default item, in the same order as the chips added to
     * referralChecksFl, so index i in this list is child i of the layout.
     */
    private List<DCInspectInfo> referralInspectInfos = new ArrayList<>();
    private List<DCDrugInfo> drugInfos = new ArrayList<>();

    /**
     * Read from the Intent in initDatas. initViews and the submit handler read it without a null
     * check.
     */
    OutpatientReferralInfo mOutpatientReferralInfo;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_issue_referral_bill;
    }

    @Override
    protected void initDatas() {
        mCanbeEdit = getIntent().getBooleanExtra("extra_data_key_item_canbe_edit", true);
        // Missing extra leaves this null, which skips the preloaded pictures below.
        mOutpatientReferralInfo = (OutpatientReferralInfo) getIntent().getSerializableExtra("extra_data_key_outpatientreferral_info");
        if (mOutpatientReferralInfo != null) {
            // Each existing picture string is used both as the local path and as the server name.
            // State 3 makes startUpload skip it, and its server name is still joined into the
            // submitted list.
            for (String pic : mOutpatientReferralInfo.getPicList()) {
                FirstJourneyPicInfo firstJourneyPicInfo = new FirstJourneyPicInfo();
                firstJourneyPicInfo.setServiceUrl(pic);
                firstJourneyPicInfo.setPicPath(pic);
                firstJourneyPicInfo.setUpLoadState(3);
                mFirstJourneyPicList.add(firstJourneyPicInfo);
            }
        }
        // Fetched on every start; the chips are added only when the request succeeds.
        getDefaultInspects();
    }

    /**
     * Fills the editable fields for a patient who is not registered, using the values stored on
     * the referral.
     */
    private void showPatientInfo() {
        patientNameEt.setText(mOutpatientReferralInfo.getPatientName());
        patientPhonenumEt.setText(mOutpatientReferralInfo.getPhoneNum());
        mGenderSpinner.showData(mOutpatientReferralInfo.getGender());
        patientAgeEt.setText(mOutpatientReferralInfo.getAge());
    }

    @Override
    protected void initViews() {
        // Spinner positions: 0 is "男" and 1 is "女".
        mGenderList.add("男");
        mGenderList.add("女");
        mGenderSpinner.setData(mGenderList);
        if (mCanbeEdit) {
            mGenderSpinner.setOnItemSelectedListener(new GenderSpinner.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int position) {
                    // Maps spinner position to a gender code: position 0 gives 1 and position 1
                    // gives 2.
                    mPatientGender = position + 1;
                }
            });
        }

        // The adapter shares mFirstJourneyPicList directly, so each change to that list is
        // followed by notifyDataSetChanged.
        mMedicalAdapter = new FirstCourseMedicalAdapter(this, mFirstJourneyPicList);
        // Removes the picture by grid position. A picture still uploading keeps receiving
        // callbacks, because they hold the object rather than the index.
        mMedicalAdapter.setOnDeletePicClickListener(position -> {
            mFirstJourneyPicList.remove(position);
            mMedicalAdapter.notifyDataSetChanged();
        });
        mMedicalAdapter.setOnPicItemClickListener(position -> {
            //点击gridview中的图片
            Logger.logD("tag_appointment", "FirstJourneyUploader->setOnItemClickListener->position()" + position);
            // Positions inside the list open the browser at that picture. A position at or past
            // the list end is treated as the add-picture cell.
            if (position < mFirstJourneyPicList.size()) {
                List<String> picPathList = new ArrayList<>();
                List<String> serverUrlList = new ArrayList<>();
                for (FirstJourneyPicInfo firstJourneyPicInfo : mFirstJourneyPicList) {
                    picPathList.add(firstJourneyPicInfo.getPicPath());
                    // Full URLs are built by prefixing each picture's server name with the
                    // configured base URL. They are passed in parallel with the local paths, so
                    // both lists share indexes.
                    serverUrlList.add(AppConfig.getFirstJourneyUrl() + firstJourneyPicInfo.getServiceUrl());
                }
                Intent intent = new Intent(getThisActivity(), FirstJourneyPicBrowseActivity.class);
                intent.putExtra("extra_data_key_first_journey_pic_list", (Serializable) picPathList);
                intent.putExtra("extra_data_key_server_url", (Serializable) serverUrlList);
                intent.putExtra("extra_data_key_index", position);
                startActivity(intent);
            } else {
                if (mCanbeEdit) {
                    showPhotographModeDialog();
                }
            }
        });
        activityRoundsAddMedicalMgv.setAdapter(mMedicalAdapter);

        // A value of 1 selects the read-only registered-patient layout and loads details from the
        // server. Any other value shows the editable fields filled from the referral.
        if (1 == mOutpatientReferralInfo.getIsRegPatient()) {
            mNotIsFillingPetientLl.setVisibility(View.GONE);
            mHaveIsFillingPetientLl.setVisibility(View.VISIBLE);
            getPatientInfo();
        } else {
            mNotIsFillingPetientLl.setVisibility(View.VISIBLE);
            mHaveIsFillingPetientLl.setVisibility(View.GONE);
            showPatientInfo();
        }
    }

    /**
     * Looks up the registered patient by the referral's patient id and medical id. The read-only
     * views are filled only on success; failures leave them as they were.
     */
    private void getPatientInfo() {
        DcDutyRepository.getInstance().getScreeningPatientDetails(mOutpatientReferralInfo.getRegPatientId(), mOutpatientReferralInfo.getMedicalId(), new DefaultResultCallback<DCDutyScreeningPatientItemInfo>() {
            @Override
            public void onSuccess(DCDutyScreeningPatientItemInfo dcDutyScreeningPatientItemInfo, BaseResult result) {
                showPatientInfo(dcDutyScreeningPatientItemInfo);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private void showPatientInfo(DCDutyScreeningPatientItemInfo dcDutyScreeningPatientItemInfo) {
        String gender = "女";
        // Gender codes 0 and 1 display "男", and every other value displays "女". For example, 2
        // shows "女".
        if (dcDutyScreeningPatientItemInfo.getGender() == 0 || dcDutyScreeningPatientItemInfo.getGender() == 1) {
            gender = "男";
        }
        // The line reads "患者:" + name + gender + age, with two spaces between the parts.
        mPatientUserNameInfoTv.setText("患者:" + dcDutyScreeningPatientItemInfo.getPatientName() + "  " + gender + "  " + dcDutyScreeningPatientItemInfo.getAge());
        mPatientUserPhoneInfoTv.setText("联系电话:" + dcDutyScreeningPatientItemInfo.getPhoneNum());
        addPatientMetasView(dcDutyScreeningPatientItemInfo.getMetaList());
    }

    private void addPatientMetasView(List<String> metaList) {
        // Cleared first so that a repeated load replaces the rows instead of appending to them. An
        // empty metaList leaves the layout empty.
        mPatientMetaListLl.removeAllViews();
        for (int i = 0; i < metaList.size(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_screening_patient_meta, null);
            TextView textView = view.findViewById(R.id.patient_meta_textview);
            textView.setText(metaList.get(i));
            mPatientMetaListLl.addView(view);
        }
    }

    /**
     * Chips are built only after this callback, so referralChecksFl holds nothing until the server
     * answers.
     */
    private void getDefaultInspects() {
        DcDutyRepository.getInstance().getDCDefaultInspecList(new DefaultResultCallback<List<DCInspectInfo>>() {
            @Override
            public void onSuccess(List<DCInspectInfo> dcInspectInfos, BaseResult result) {
                defaultDCInspectInfos.addAll(dcInspectInfos);
                makeInspectData();
                // Chips are added in list order, which keeps chip index and list index aligned for
                // changeInspectCheckState.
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
     * Rebuilds referralInspectInfos as fresh unchecked copies of the defaults holding only the
     * inspect text. Example: defaults [A, B] give two new entries A and B, both unchecked. It also
     * empties drugInfos.
     */
    private void makeInspectData() {
        referralInspectInfos.clear();
        drugInfos.clear();
        for (DCInspectInfo inspectInfo : defaultDCInspectInfos) {
            DCInspectInfo info = new DCInspectInfo();
            info.setInspect(inspectInfo.getInspect());
            info.setChecked(false);
            referralInspectInfos.add(info);
        }
    }


    /**
     * Inflates one chip for the given item and appends it to the flexbox. The item's checked flag
     * picks the filled or outlined background and the white or grey text.
     */
    private void addInspect(DCInspectInfo info) {
        Logger.logD("tag_common", "IssueReferralAndSuggestionDialog->addInspect()->info:" + info);
        View checkView = LayoutInflater.from(this).inflate(R.layout.layout_dccheck_item, null);
        TextView checkItemTv = checkView.findViewById(R.id.layout_dccheck_item_title);
        checkItemTv.setText(info.getInspect());
        checkItemTv.setBackgroundResource(info.isChecked() ? R.drawable.bg_solid_049eff_radius_45 : R.drawable.bg_solid_ffffff_stroke_666666_radius_45);
        checkItemTv.setTextColor(getCompatColor(info.isChecked() ? R.color.color_white : R.color.color_666666));
        referralChecksFl.addView(checkView);

        // The clicked item is the list element itself, so toggling it here changes the list.
        // changeInspectCheckState then repaints the matching chip.
        checkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                info.setChecked(!info.isChecked());
                changeInspectCheckState(info);
            }
        });
    }

    /**
     * Finds the first entry whose inspect text equals the clicked item's text. It copies the
     * checked flag onto that entry and restyles the chip at the same index. If two items share the
     * same text, only the first entry and its chip are updated.
     */
    private void changeInspectCheckState(DCInspectInfo info) {
        for (int i = 0; i < referralInspectInfos.size(); i++) {
            DCInspectInfo inspectInfo = referralInspectInfos.get(i);
            if (inspectInfo.getInspect().equals(info.getInspect())) {
                inspectInfo.setChecked(info.isChecked());
                View view = referralChecksFl.getChildAt(i);
                TextView checkItemTv = view.findViewById(R.id.layout_dccheck_item_title);
                checkItemTv.setBackgroundResource(info.isChecked() ? R.drawable.bg_solid_049eff_radius_45 : R.drawable.bg_solid_ffffff_stroke_666666_radius_45);
                checkItemTv.setTextColor(getCompatColor(info.isChecked() ? R.color.color_white : R.color.color_666666));
                break;
            }
        }
    }

    /**
     * Handles only the submit button. Checks run in order, name then phone, and the first failure
     * shows a toast and stops.
     */
    @OnClick({R.id.activity_dc_referral_input_patient_info_call_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_dc_referral_input_patient_info_call_btn:
                String patientName = getString(patientNameEt);
                String phoneNumber = getString(patientPhonenumEt);
                String patientAge = getString(patientAgeEt);
                // An empty or non-numeric age leaves age at 0 instead of blocking submission.
                int age = 0;
                try {
                    age = Integer.valueOf(patientAge);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                if (StringUtils.isEmpty(patientName)) {
                    ToastUtils.showShort("请填写患者姓名");
                    return;
                }

                // Requires exactly 11 characters; no other format check is done here.
                if (StringUtils.isEmpty(phoneNumber) || phoneNumber.length() != 11) {
                    ToastUtils.showShort("请填写正确的手机号码");
                    return;
                }

                // Joins the server names of the pictures with commas, skipping pictures that have
                // none. Example: names "a.jpg", empty and "b.jpg" become "a.jpg,b.jpg" once the
                // trailing comma is cut. No names gives "".
                String strUrlList = "";
                for (FirstJourneyPicInfo pic : mFirstJourneyPicList) {
                    String url = pic.getServiceUrl();
                    if (StringUtils.isEmpty(url)) {
                        continue;
                    }
                    strUrlList += url + ",";
                }
                if (strUrlList.length() != 0) {
                    strUrlList = strUrlList.substring(0, strUrlList.length() - 1);
                }

                // The dialog is shown before the request and dismissed in onFinish.
                ProgressDialog progressDialog = createProgressDialog(getString(R.string.data_committing));
                progressDialog.show();
                // Sends the typed name, phone, gender and age, the referral's ids and cure date,
                // the trimmed diagnosis and abstract, and the joined picture names. Gender is the
                // spinner code, so it is 0 when the spinner was never changed.
                DcDutyRepository.getInstance().submitDCSuggestion(
                        0,
                        mOutpatientReferralInfo.getOrderId(),
                        mOutpatientReferralInfo.getMedicalId(),
                        patientName,
                        phoneNumber,
                        mPatientGender,
                        age,
                        "",
                        mOutpatientReferralInfo.getCureDt(),
                        mDiseaseDiagnoseEt.getText().toString().trim(),
                        mIllnessAbstractEt.getText().toString().trim(),
                        strUrlList,
                        null,
                        null,
                        new DefaultResultCallback<Void>() {
                            @Override
                            public void onSuccess(Void aVoid, BaseResult result) {
                                DCReferralBillActivity.this.finish();
                            }

                            @Override
                            public void onFail(BaseResult result) {
                                super.onFail(result);
                                // Codes 120 and 102 both show the same phone-number message; every
                                // other failure code shows the no-network toast.
                                if (result.getCode() == 120) {
                                    ToastUtils.showShort("患者联系电话不能填写医生或销售代表电话");
                                } else if (result.getCode() == 102) {
                                    ToastUtils.showShort("患者联系电话不能填写医生或销售代表电话");
                                } else {
                                    ToastUtils.showShort(R.string.no_network_connection);
                                }
                            }

                            // Dismisses the progress dialog once the request finishes.
                            @Override
                            public void onFinish() {
                                progressDialog.dismiss();
                            }
                        });
                break;
            default:
                break;
        }
    }

    //展示选择从相册还是相机拍摄的页面
    private void showPhotographModeDialog() {
        // The camera target path is chosen here, before the dialog opens. The camera branch of
        // onActivityResult reads the photo back from this path.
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

    /**
     * Temp path of the last camera photo; it is null until the chooser dialog has been opened
     * once.
     */
    private String mUploadPhotoName;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                //相册返回
                case REQUEST_CODE_PHOTO:
                    if (data != null) {
                        // Each chosen album file is copied to a new temp file named by the current
                        // time in milliseconds. It is queued only if the copy exists, and each
                        // queued copy calls startUpload.
                        List<String> pathList = MatisseUtils.obtainPathResult(data);
                        Logger.logD("tag_appointment", "RoundsPatientAddActivity->onActivityResult()通过选择相册的图片路径：" + pathList);
                        for (String src : pathList) {
                            String destPath = SdManager.getInstance().getTempPath() + System.currentTimeMillis() + ".jpg";
                            FileUtil.copyFile(src, destPath);
                            // A failed copy is skipped without a message, and the other chosen
                            // files are still processed.
                            if (FileUtil.isFileExist(destPath)) {
                                FirstJourneyPicInfo firstJourneyPicInfo = new FirstJourneyPicInfo();
                                firstJourneyPicInfo.setPicPath(destPath);
                                firstJourneyPicInfo.setUpLoadState(0);
                                mFirstJourneyPicList.add(firstJourneyPicInfo);
                                mMedicalAdapter.notifyDataSetChanged();
                                startUpload();
                            }
                        }
                    }
                    break;
                //相机返回
                case REQUEST_CODE_CAMERA:
                    // Returns quietly if no camera path was set or the camera wrote no file.
                    if (mUploadPhotoName == null) return;
                    File file = new File(mUploadPhotoName);
                    if (!file.exists()) {
                        Logger.logD("tag_appointment", "RoundsPatientAddActivity->onActivityResult()" + "file.exists()：" + file.exists());
                        return;
                    }
                    // The camera file is queued in place at state 0 without copying, then the
                    // upload chain is started.
                    FirstJourneyPicInfo firstJourneyPicInfo = new FirstJourneyPicInfo();
                    firstJourneyPicInfo.setPicPath(mUploadPhotoName);
                    firstJourneyPicInfo.setUpLoadState(0);
                    mFirstJourneyPicList.add(firstJourneyPicInfo);
                    mMedicalAdapter.notifyDataSetChanged();
                    startUpload();
                    Logger.logD("tag_appointment", "RoundsPatientAddActivity->onActivityResult()" + "通过相机拍摄的图片路径：" + mUploadPhotoName);
                    break;
                default:
                    break;
            }
        }
    }

    //图片开始上传
    private void startUpload() {
        //保证有一张图片在上传的时候不进行其他上传动作
        boolean isHavePicUploading = false;
        // Only one picture is uploaded at a time. If any entry is in state 1, this call does
        // nothing, and the running upload's callback will start the next one.
        for (FirstJourneyPicInfo firstJourneyPicInfo : mFirstJourneyPicList) {
            if (firstJourneyPicInfo.getUpLoadState() == 1) {
                isHavePicUploading = true;
                break;
            }
        }
        if (isHavePicUploading) return;
        //如果没有在上传的图片开始上传
        for (int i = 0; i < mFirstJourneyPicList.size(); i++) {
            String piacPath = mFirstJourneyPicList.get(i).getPicPath();
            // Only state 0 is picked, so pictures in state 2 after an exception and state 3 after
            // completion are never uploaded again here.
            if (mFirstJourneyPicList.get(i).getUpLoadState() != 0) {
                continue;
            }

            //获取文件的后缀名
            String tempFilename = piacPath.substring(piacPath.lastIndexOf(".") + 1);
            Logger.logD("tag_appointment", "->startUpload()->文件后缀名:" + tempFilename);
            //判断是否是png、jpeg或jpg结尾--判断不区分大小写
            if (tempFilename.matches("[pP][nN][gG]") || tempFilename.matches("[jJ][pP][eE][gG]") || tempFilename.matches("[jJ][pP][gG]")) {
                // The extension is taken after the last dot and matched case-insensitively.
                // Matching PNG, JPEG or JPG files are re-saved and compressed as a .jpg file.
                // Example: /tmp/a.PNG becomes /tmp/a.jpg. Other extensions are uploaded unchanged.
                String strNew = piacPath.replace(tempFilename, "jpg");

                BitmapUtil.savePNG2JPEG(piacPath, strNew);
                BitmapUtil.compressImageFile(strNew);
                piacPath = strNew;
            }

            // Marked as uploading before the upload starts, so a second startUpload call made
            // meanwhile returns early.
            mFirstJourneyPicList.get(i).setUpLoadState(1);
            // The callbacks keep the picture found at this index when the upload starts.
            final int position = i;
            uploaderFirstJourney(piacPath, position);
            // Stops after the first waiting picture; the rest wait for later calls.
            break;
        }
    }

    //上传图片到服务器
    private void uploaderFirstJourney(final String piacPath, final int position) {
        // The picture object is captured now, so callbacks update it even if deletions shift its
        // index.
        final FirstJourneyPicInfo picInfo = mFirstJourneyPicList.get(position);
        DCDutyPatientDiseasePicUploader firstJourneyUploader = new DCDutyPatientDiseasePicUploader(new OnNginxUploadStateCallback() {
            @Override
            public void onUploadProgresssChange(String filePath, long l, long l1, long l2) {
                Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadProgresssChange->String()" + filePath + ",l:" + l + ",l1:" + l1 + ",l2:" + l2);
                AppExecutors.getInstance().mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Progress percentage is l divided by l2, times 100. Example: l = 50 and
                        // l2 = 200 give 25.
                        float tempProgress = ((float) l / (float) l2) * (float) 100;
                        picInfo.setProgress(tempProgress);
                        mMedicalAdapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onUploadComplete(String filePath, int state, String response) {
                Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadComplete->String()" + filePath + ",s1:" + response);
                AppExecutors.getInstance().mainThread().execute(() -> {
                    String serverName = "";
                    try {
                        // The server name is read from the "file_name" field of the JSON response.
                        // If parsing fails, serverName stays empty.
                        JSONObject jsonObject = new JSONObject(response);
                        serverName = jsonObject.getString("file_name");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The picture is marked done even when no server name came back. In that case
                    // its service URL is left as it was, and submission skips it if that URL is
                    // empty.
                    picInfo.setUpLoadState(3);
                    if (!StringUtils.isEmpty(serverName)) {
                        picInfo.setServiceUrl(serverName);
                    }
                    Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadComplete->mFirstJourneyPicList:" + mFirstJourneyPicList);
                    mMedicalAdapter.notifyDataSetChanged();
                    // Chains to the next waiting picture, which keeps the queue draining one
                    // picture at a time.
                    startUpload();
                });
            }

            @Override
            public void onUploadCancle(String filePath) {
                Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadCancle->String()" + filePath);
                // The cancel callback only logs; the runnable posted to the main thread does
                // nothing, so the picture's state stays as it was.
                AppExecutors.getInstance().mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            @Override
            public void onUploadException(String filePath, Exception e) {
                Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadException->String()" + filePath + " ,e:" + e);
                AppExecutors.getInstance().mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Marks the picture as state 2 so it is not picked again. startUpload then
                        // moves on to the next waiting picture.
                        picInfo.setUpLoadState(2);
                        mMedicalAdapter.notifyDataSetChanged();
                        startUpload();
                    }
                });
            }
        });
        firstJourneyUploader.setFilePath(piacPath);
        // The extension is always sent as "jpg", including for files that were not converted
        // above.
        firstJourneyUploader.setExt("jpg");
        firstJourneyUploader.startUpload();
    }
}
