/*
 * Completes a referred patient's details and attaches medical images before the referral is
 * resubmitted. The referral object from the intent fills both the form and the picture grid. For a
 * registered patient, the form is replaced by a read-only summary fetched from the repository, and
 * that summary is fetched again on each resume. Picked or captured images join one shared list and
 * upload strictly one at a time, with each finished upload starting the next. Submitting reads the
 * form or the fetched details, requires every image to be uploaded, sends the update and closes
 * the screen on success.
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
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCDutyRoomPatientMedical;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCDutyScreeningPatientItemInfo;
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
import cn.velmeria.utils.PhoneUtil;
import cn.velmeria.utils.StringUtils;
import cn.velmeria.utils.TimeUtils;

import com.blankj.utilcode.util.ToastUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @描述 值班转诊新建或编辑患者信息
 */
public class DCReferralNewOrEditPatientInfoActivity extends NewBaseActivity {
    @FindViewById(R.id.activity_rounds_add_medical_mgv)
    private ScrollGridView activityRoundsAddMedicalMgv;
    @FindViewById(R.id.activity_dc_referral_input_patient_info_call_btn)
    private Button sureBtn;
    @FindViewById(R.id.activity_dcinput_patient_info_patient_name_et)
    private EditText patientNameEt;
    @FindViewById(R.id.activity_dcinput_patient_info_patient_phonenum_et)
    private EditText patientPhonenumEt;
    @FindViewById(R.id.dcinput_patient_info_patient_age_et)
    private EditText patientAgeEt;
    @FindViewById(R.id.gender_spinner)
    private GenderSpinner mGenderSpinner;
    @FindViewById(R.id.activity_dcinput_patient_info_actionbar)
    private AppActionBar mAppActionBar;

    @FindViewById(R.id.have_is_filling_patient_layout)
    private LinearLayout mHaveIsFillingPetientLl;
    @FindViewById(R.id.patient_username_layout_textview)
    private TextView mPatientUserNameInfoTv;
    @FindViewById(R.id.patient_phone_layout_textview)
    private TextView mPatientUserPhoneInfoTv;
    @FindViewById(R.id.not_is_filling_patient_layout)
    private LinearLayout mNotIsFillingPetientLl;
    @FindViewById(R.id.meta_list_layout)
    private LinearLayout mPatientMetaListLl;


    /**
     * Wraps mFirstJourneyPicList directly, so every add, remove or state change on that list needs
     * notifyDataSetChanged to reach the grid.
     */
    private FirstCourseMedicalAdapter mMedicalAdapter;
    private List<String> mGenderList = new ArrayList<>();
    /**
     * Gender code sent on submit: the spinner index plus one, so the first item (男) gives 1 and
     * the second gives 2. It is first set from the referral's gender string.
     */
    private int mPatientGender;
    /**
     * Temp file path chosen just before the picker dialog opens; the camera branch of
     * onActivityResult reads it back to find the photo the camera wrote.
     */
    private String mUploadPhotoName;
    /**
     * One list backs both the picture grid and the upload queue. As set in this class, an entry's
     * upload state is 0 when queued, 1 while uploading, 2 after an upload exception and 3 once the
     * file is on the server.
     */
    private List<FirstJourneyPicInfo> mFirstJourneyPicList = new ArrayList<>();
    /**
     * The two request codes let onActivityResult tell album results from camera results.
     */
    private final int REQUEST_CODE_PHOTO = 200;
    private final int REQUEST_CODE_CAMERA = 201;

    /**
     * Referral passed in by the caller under extra_data_key_outpatientreferral_info; initViews
     * dereferences it, so the caller must supply it.
     */
    OutpatientReferralInfo mOutpatientReferralInfo;
    /**
     * Details of a registered patient. It stays null until the fetch succeeds, and both the
     * details button and submitReferral check for that.
     */
    DCDutyScreeningPatientItemInfo mDCDutyPatientInfo;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_dc_referral_new_or_edit_patient_info;
    }


    @Override
    protected void initDatas() {
        mOutpatientReferralInfo = (OutpatientReferralInfo) getIntent().getSerializableExtra("extra_data_key_outpatientreferral_info");
        if (null != mOutpatientReferralInfo) {
            // Existing pictures are already on the server, so each is marked 3 and uses its URL as
            // both local and server path; startUpload skips them and submitReferral accepts them
            // as they are.
            for (String picPath : mOutpatientReferralInfo.getPicList()) {
                FirstJourneyPicInfo firstJourneyPicInfo = new FirstJourneyPicInfo();
                firstJourneyPicInfo.setServiceUrl(picPath);
                firstJourneyPicInfo.setPicPath(picPath);
                firstJourneyPicInfo.setUpLoadState(3);
                mFirstJourneyPicList.add(firstJourneyPicInfo);
            }
        }
    }

    @Override
    protected void initViews() {
        mGenderList.add("男");
        mGenderList.add("女");
        mGenderSpinner.setData(mGenderList);
        mGenderSpinner.setOnItemSelectedListener(new GenderSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int selectedId) {
                // Stores the index plus one: index 0 gives 1 and index 1 gives 2.
                mPatientGender = selectedId + 1;
            }
        });
        mMedicalAdapter = new FirstCourseMedicalAdapter(AppApplication.getInstance(), mFirstJourneyPicList);
        mMedicalAdapter.setOnDeletePicClickListener(position -> {
            // Removing by position is fine during an upload because the uploader holds its entry
            // by reference, not by index.
            mFirstJourneyPicList.remove(position);
            mMedicalAdapter.notifyDataSetChanged();
        });

        mMedicalAdapter.setOnPicItemClickListener(position -> {
            Logger.logD("tag_appointment", "FirstJourneyUploader->setOnItemClickListener->position()" + position);
            // A position inside the list opens the viewer at that picture; any position past the
            // last picture opens the picker dialog instead.
            if (position < mFirstJourneyPicList.size()) {
                List<String> showPicPaths = new ArrayList<>();
                List<String> serverUrls = new ArrayList<>();
                // The two lists are built in list order, so they line up with the grid and the
                // viewer can start at the clicked index.
                for (FirstJourneyPicInfo item : mFirstJourneyPicList) {
                    showPicPaths.add(item.getPicPath());
                    serverUrls.add(AppConfig.getFirstJourneyUrl() + item.getServiceUrl());
                }
                Intent intent = new Intent(getThisActivity(), FirstJourneyPicBrowseActivity.class);
                intent.putExtra("extra_data_key_first_journey_pic_list", (Serializable) showPicPaths);
                intent.putExtra("extra_data_key_server_url", (Serializable) serverUrls);
                intent.putExtra("extra_data_key_index", position);
                startActivity(intent);
            } else {
                showPhotographModeDialog();
            }
        });
//        设置GridView
        activityRoundsAddMedicalMgv.setAdapter(mMedicalAdapter);

        // The referral stores gender as a string; it is parsed to the same 1-based code that the
        // spinner listener writes.
        mPatientGender = Integer.valueOf(mOutpatientReferralInfo.getGender());
        patientNameEt.setText(mOutpatientReferralInfo.getPatientName());
        patientPhonenumEt.setText(mOutpatientReferralInfo.getPhoneNum());
        patientAgeEt.setText(mOutpatientReferralInfo.getAge());
        mGenderSpinner.showData(mPatientGender);
        sureBtn.setVisibility(View.VISIBLE);
        mAppActionBar.setTitle("补充资料");
        patientAgeEt.setEnabled(true);
        patientNameEt.setEnabled(true);
        patientPhonenumEt.setEnabled(true);

        //        是否待完善患者信息
        if (1 == mOutpatientReferralInfo.getIsRegPatient()) {
            mNotIsFillingPetientLl.setVisibility(View.GONE);
            mHaveIsFillingPetientLl.setVisibility(View.VISIBLE);
            getPatientInfo();
        } else {
            mNotIsFillingPetientLl.setVisibility(View.VISIBLE);
            mHaveIsFillingPetientLl.setVisibility(View.GONE);
            sureBtn.setEnabled(true);
        }
    }

    //    获取患者信息
    private void getPatientInfo() {
        // Checked again here because onResume also calls this method; for an unregistered patient
        // it does nothing.
        if (1 == mOutpatientReferralInfo.getIsRegPatient()) {
            DcDutyRepository.getInstance().getScreeningPatientDetails(mOutpatientReferralInfo.getRegPatientId(), mOutpatientReferralInfo.getMedicalId(), new DefaultResultCallback<DCDutyScreeningPatientItemInfo>() {
                @Override
                public void onSuccess(DCDutyScreeningPatientItemInfo result, BaseResult r) {
                    // Only success is handled. On failure the summary stays blank and
                    // mDCDutyPatientInfo stays null.
                    showPatientInfo(result);
                }

                @Override
                public void onFinish() {

                }
            });

        }
    }

    //    展示信息
    private void showPatientInfo(DCDutyScreeningPatientItemInfo DCDutyPatientInfo) {
        mDCDutyPatientInfo = DCDutyPatientInfo;
        String genderstring;
        // Codes 0 and 1 both read as 男 and every other value reads as 女; for example, 2 gives 女.
        if (DCDutyPatientInfo.getGender() == 0 || DCDutyPatientInfo.getGender() == 1) {
            genderstring = "男";
        } else {
            genderstring = "女";
        }
        mPatientUserNameInfoTv.setText("患者:" + DCDutyPatientInfo.getPatientName() + "  " + genderstring + "  " + DCDutyPatientInfo.getAge());
        mPatientUserPhoneInfoTv.setText("联系电话:" + DCDutyPatientInfo.getPhoneNum());
        addPatientMetasView(DCDutyPatientInfo.getMetaList());

    }

    //    动态添加患者标签
    private void addPatientMetasView(List<String> metas) {
        // Clearing first keeps tags from piling up, since every resume fetches and draws them
        // again.
        mPatientMetaListLl.removeAllViews();
        for (int i = 0; i < metas.size(); i++) {
            View item = LayoutInflater.from(this).inflate(R.layout.item_screening_patient_meta, null);
            TextView metaTv = item.findViewById(R.id.patient_meta_textview);
            metaTv.setText(metas.get(i));
            mPatientMetaListLl.addView(item);
        }
    }

    @OnClick({
            R.id.activity_dc_referral_input_patient_info_call_btn,
            R.id.see_details,
    })
    public void onClick(View view) {
        if (view.getId() == R.id.activity_dc_referral_input_patient_info_call_btn) {
            submitReferral();
        } else if (view.getId() == R.id.see_details) {
            // The details page opens only once the fetch has filled mDCDutyPatientInfo; a tap
            // before that is ignored.
            if (null == mDCDutyPatientInfo) {
                return;
            }
            getAppDisplay().startBrowserActivity(AppConfig.getAdwsUrl() + "DoctorAdvice/register_info/patient_id/" + mDCDutyPatientInfo.getPatientId(), "", false, false, 111);
        }
    }

    private void showPhotographModeDialog() {
        // Name built from the temp folder and the current time in milliseconds, kept in a field so
        // the camera result can be found later.
        mUploadPhotoName = SdManager.getInstance().getTempPath() + System.currentTimeMillis() + ".jpg";

        DialogHelper.ChoosePicsBuilder choosePicsBuilder = new DialogHelper.ChoosePicsBuilder();
        choosePicsBuilder.setActivity(getThisActivity())
                .setRequestCodeAlbum(REQUEST_CODE_PHOTO)
                .setRequestCodeCamera(REQUEST_CODE_CAMERA)
                .setUploadPhotoName(mUploadPhotoName)
                .setCountPics(0)
                .setUploadFirstJoureny(true)
                .setMaxCount(99)
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or shot returns a result other than RESULT_OK and adds nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_PHOTO:

                    if (null != data) {
                        List<String> paths = MatisseUtils.obtainPathResult(data);
                        Logger.logD("tag_appointment", "RoundsPatientAddActivity->onActivityResult()通过选择相册的图片路径：" + paths);
                        for (String path : paths) {
                            // Each album image is copied into the temp folder, so the conversion
                            // and compression in startUpload work on the copy, not on the user's
                            // file. Only copies that actually exist are queued.
                            String uploadPicName = SdManager.getInstance().getTempPath() + System.currentTimeMillis() + ".jpg";
                            FileUtil.copyFile(path, uploadPicName);
                            if (FileUtil.isFileExist(uploadPicName)) {
                                FirstJourneyPicInfo firstJourneyPicInfo = new FirstJourneyPicInfo();
                                firstJourneyPicInfo.setPicPath(uploadPicName);
                                firstJourneyPicInfo.setUpLoadState(0);
                                mFirstJourneyPicList.add(firstJourneyPicInfo);
                                mMedicalAdapter.notifyDataSetChanged();
                                // startUpload returns at once while another upload is running, so
                                // calling it once per image just queues the image.
                                startUpload();
                            }
                        }
                    }

                    break;
                case REQUEST_CODE_CAMERA:
                    // Without a stored path, or a file actually written there, there is nothing to
                    // add.
                    if (null == mUploadPhotoName) {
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

    private void submitReferral() {
        String patientName = patientNameEt.getText().toString().trim();
        // Age falls back to 0 when the field is empty or not a number; for example, "" or "abc"
        // both submit 0.
        int age = 0;
        try {
            age = Integer.valueOf(patientAgeEt.getText().toString().trim());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        int gender = mPatientGender;
        String phone = patientPhonenumEt.getText().toString().trim();

        List<DCDutyRoomPatientMedical> dcDutyRoomPatientMedicals = new ArrayList<>();
        // For a registered patient whose details have loaded, name, gender and phone come from the
        // server record instead of the hidden form, while age is still read from the age field.
        if (1 == mOutpatientReferralInfo.getIsRegPatient()) {
            if (null != mDCDutyPatientInfo) {
                patientName = mDCDutyPatientInfo.getPatientName();
                gender = mDCDutyPatientInfo.getGender();
                phone = mDCDutyPatientInfo.getPhoneNum();
            }
        }

        // Checks run in order (name, then phone present, then phone format), and the first one
        // that fails shows its toast and stops the submit.
        if (StringUtils.isEmpty(patientName)) {
            ToastUtils.showShort("请填写患者姓名");
            return;
        }
        if (StringUtils.isEmpty(phone)) {
            ToastUtils.showShort("请填写患者电话");
            return;
        }
        if (!PhoneUtil.isPhoneNumber(phone)) {
            ToastUtils.showShort("请填写正确的患者电话");
            return;
        }
        // Any image not yet at state 3 (queued, uploading or failed) blocks the whole submit. Each
        // uploaded image becomes a medical record stamped with the current time and its server
        // file name.
        for (FirstJourneyPicInfo info : mFirstJourneyPicList) {
            if (info.getUpLoadState() != 3) {
                ToastUtils.showShort("资料图片正在上传，请稍等");
                return;
            }
            DCDutyRoomPatientMedical dcDutyRoomPatientMedical = new DCDutyRoomPatientMedical();
            dcDutyRoomPatientMedical.setInsertDt(TimeUtils.getNowString());
            dcDutyRoomPatientMedical.setFileName(info.getServiceUrl());
            dcDutyRoomPatientMedicals.add(dcDutyRoomPatientMedical);
        }

        ProgressDialog loadingDialog = createProgressDialog(getString(R.string.data_committing));
        loadingDialog.show();

        //接口调用
        DcDutyRepository.getInstance().updateRoomPatient(mOutpatientReferralInfo.getOrderId(), mOutpatientReferralInfo.getMedicalId(), patientName, phone, age, gender, "", mOutpatientReferralInfo.getCureDt(), dcDutyRoomPatientMedicals, new DefaultResultCallback<String>() {
            @Override
            public void onSuccess(String result, BaseResult r) {
                ToastUtils.showShort("提交成功");
                // Subscribers to String events on the default EventBus receive this text as the
                // success signal.
                EventBus.getDefault().post("完善患者资料成功");
                loadingDialog.dismiss();
                loadingDialog.cancel();
                finish();
            }

            @Override
            public void onFinish() {
                // onFinish also dismisses the dialog, so it closes when the request fails as well.
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Runs the upload queue one file at a time. It returns if any entry is at state 1; otherwise
     * it starts the first entry at state 0 and stops. The completion and exception callbacks call
     * it again to move on, and entries at state 2 are never picked again.
     */
    private void startUpload() {
        // 看有没有正在上传的
        boolean isUploading = false;
        for (FirstJourneyPicInfo info : mFirstJourneyPicList) {
            if (info.getUpLoadState() == 1) {
                isUploading = true;
                break;
            }
        }

        if (isUploading) {
            return;
        }
        for (int i = 0; i < mFirstJourneyPicList.size(); i++) {
            String filePath = mFirstJourneyPicList.get(i).getPicPath();
            if (mFirstJourneyPicList.get(i).getUpLoadState() != 0) {
                continue;
            }
            // The suffix is the text after the last dot, so /a/b.PNG gives PNG. With no dot,
            // lastIndexOf returns -1 and the whole path becomes the suffix, which then matches
            // none of the patterns.
            int position = filePath.lastIndexOf(".");
            String postfixName = filePath.substring(position + 1);
            Logger.logD("tag_appointment", "->startUpload()->文件后缀名:" + postfixName);
            if (postfixName.matches("[pP][nN][gG]") || postfixName.matches("[jJ][pP][eE][gG]") || postfixName.matches("[jJ][pP][gG]")) {
                // replace swaps every occurrence of the suffix, so /tmp/1.png becomes /tmp/1.jpg.
                // A .jpg path maps onto itself, and that image is re-encoded and compressed in
                // place. The entry keeps its original picPath; only the upload uses the new file.
                String newPath = filePath.replace(postfixName, "jpg");
                BitmapUtil.savePNG2JPEG(filePath, newPath);
                BitmapUtil.compressImageFile(newPath);
                filePath = newPath;
            }
            // Marked as uploading before the call, so a startUpload triggered by a new pick sees
            // it and waits.
            mFirstJourneyPicList.get(i).setUpLoadState(1);
            uploaderFirstJourney(filePath, i);
            break;
        }
    }

    private void uploaderFirstJourney(String filePath, int position) {
        // The entry is captured now, so the callbacks update the right picture even if deletions
        // shift the indices during the upload.
        final FirstJourneyPicInfo picInfo = mFirstJourneyPicList.get(position);
        DCDutyPatientDiseasePicUploader uploader = new DCDutyPatientDiseasePicUploader(new OnNginxUploadStateCallback() {
            @Override
            public void onUploadProgresssChange(String filepath, long l, long l1, long l2) {
                Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadProgresssChange->String()" + filepath + ",l:" + l + ",l1:" + l1 + ",l2:" + l2);
                // Every callback posts its work to the main thread before touching the list or the
                // adapter, which the grid reads there.
                AppExecutors.getInstance().mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Percentage is l divided by l2, times 100; for example, 512 of 2048 gives
                        // 25.
                        float progress = (float) l / (float) l2 * 100;
                        picInfo.setProgress(progress);
                        mMedicalAdapter.notifyDataSetChanged();

                    }
                });
            }

            @Override
            public void onUploadComplete(String filepath, int i, String s1) {
                Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadComplete->String()" + filepath + ",s1:" + s1);
                AppExecutors.getInstance().mainThread().execute(() -> {
                    String fileName = "";
                    try {
                        // The server reply is JSON whose file_name becomes the entry's service
                        // URL. If parsing fails, the entry is still marked 3 but keeps its
                        // previous service URL.
                        JSONObject jsonObject = new JSONObject(s1);
                        fileName = jsonObject.getString("file_name");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    picInfo.setUpLoadState(3);
                    if (!StringUtils.isEmpty(fileName)) {
                        picInfo.setServiceUrl(fileName);
                    }
                    Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadComplete->mFirstJourneyPicList:" + mFirstJourneyPicList);
                    mMedicalAdapter.notifyDataSetChanged();
                    // Chains to the next queued file, which keeps the queue draining without any
                    // other trigger.
                    startUpload();

                });
            }

            @Override
            public void onUploadCancle(String filepath) {
                Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadCancle->String()" + filepath);
                AppExecutors.getInstance().mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            @Override
            public void onUploadException(String s, Exception e) {
                Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadException->String()" + s + " ,e:" + e);
                AppExecutors.getInstance().mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        // A failure marks the entry 2 and moves on, so one bad file does not hold
                        // up the rest.
                        picInfo.setUpLoadState(2);
                        mMedicalAdapter.notifyDataSetChanged();
                        startUpload();
                    }
                });
            }
        });
        uploader.setFilePath(filePath);
        uploader.setExt("jpg");
        uploader.startUpload();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches the registered patient's summary again each time the screen returns to the
        // front, for example after the details page closes.
        getPatientInfo();
    }
}
