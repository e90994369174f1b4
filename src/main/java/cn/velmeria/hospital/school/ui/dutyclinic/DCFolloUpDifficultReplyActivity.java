/*
 * Shows a difficult question that a doctor raised about a patient, together with that patient's
 * details and earlier record sections, and lets the user type and submit a reply. handleIntent
 * reads the question from the intent. initViews builds three picture/voice adapter pairs, fills
 * the question views, then starts two independent repository requests keyed by the question's
 * medical id. One request fills the patient views. The other looks up a record id and then fetches
 * that record, whose text, pictures and voices fill the section views. The AudioHelper created in
 * initDatas is shared by the three voice adapters and released in onDestroy.
 */
package cn.velmeria.hospital.school.ui.dutyclinic;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.school.Display;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppConfig;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCDutyDifficultProblemsInfo;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCDutyPatientDiseaseItemInfo;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCDutyPrognoteDataInfo;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCDutyScreeningPatientItemInfo;
import cn.velmeria.hospital.school.core.entity.event.BrowserPicEvent;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.DefaultResultCallback;
import cn.velmeria.hospital.school.data.repositories.DcDutyRepository;
import cn.velmeria.hospital.school.data.utils.DCUtils;
import cn.velmeria.hospital.school.ui.base.NewBaseActivity;
import cn.velmeria.hospital.school.ui.dutyclinic.adapter.DCDutyDataUploadPicAdapter;
import cn.velmeria.hospital.school.ui.dutyclinic.adapter.DCDutyDataUploadVoiceAdapter;
import cn.velmeria.hospital.school.util.AudioHelper;
import cn.velmeria.utils.LibCollections;
import cn.velmeria.utils.RecyclerViewUtils;

import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class DCFolloUpDifficultReplyActivity extends NewBaseActivity {
    @FindViewById(R.id.petient_idcard_textview)
    private TextView mPatienIdcardTv;   //患者身份证
    @FindViewById(R.id.petient_address_textview)
    private TextView mPatienAddressTv;  //患者住址
    @FindViewById(R.id.petient_contact_phone_textview)
    private TextView mPatientContactPhoneTv;  //患者联系人电话
    @FindViewById(R.id.petient_name_textview)
    private TextView mPatientNameTv;    //患者姓名
    @FindViewById(R.id.petient_gender_textview)
    private TextView mPatientGenderTv;  //患者性别
    @FindViewById(R.id.petient_age_textview)
    private TextView mPatientAgeTv;     //患者年龄
    @FindViewById(R.id.petient_phone_textview)
    private TextView mPatientPhoneTv;   //患者电话

    @FindViewById(R.id.item_doctor_value_tv)
    private TextView mDoctorNameTv; //提供问题主治医师姓名
    @FindViewById(R.id.item_date_tv)
    private TextView mDateTv;   //提出问题日期
    @FindViewById(R.id.problems_desc)
    private TextView mProblemsDescTv;   //疑难问题描述
    @FindViewById(R.id.item_doctor_phone_value_tv)
    private TextView mPhoneTv;  //主治医师联系方式

    /**
     * Reply input; it is prefilled with any existing answer and must be non-empty before
     * submitAnswer sends it.
     */
    @FindViewById(R.id.activity_processing_results_et)  //处理结果
    private EditText mAnswerContentTv;
    @FindViewById(R.id.activity_submi_btn)
    private Button mSubmitBtn;

    /**
     * Receives the content for prognote type 1, as set in showDiseaseInfo.
     */
    @FindViewById(R.id.act_dc_duty_patient_data_up_load_diagnosis_et)
    private TextView actDcDutyPatientDataUpLoadDiagnosisEt;
    //病程调查
    @FindViewById(R.id.act_dc_duty_patient_data_up_load_survey_et)
    private TextView actDcDutyCourseSurveyEt;
    /**
     * Grid of the type 7 pictures, the same type as the survey text above it.
     */
    @FindViewById(R.id.act_dc_duty_patient_data_up_load_survey_pic_rv)
    private RecyclerView actDcDutyFrontPageOfMedicalRecordPicRv;
    @FindViewById(R.id.act_dc_duty_front_page_of_medical_record_voice_rv)
    private RecyclerView actDcDutyFrontPageOfMedicalRecordVoiceRv;
    //病程记录
    @FindViewById(R.id.act_dc_duty_course_record_et)
    private TextView actDcDutyCourseRecordEt;
    @FindViewById(R.id.act_dc_duty_course_record_pic_rv)
    private RecyclerView actDcDutyCourseRecordPicRv;
    @FindViewById(R.id.act_dc_duty_course_record_voice_rv)
    private RecyclerView actDcDutyCourseRecordVoiceRv;
    //出院记录
    @FindViewById(R.id.act_dc_duty_discharge_record_et)
    private TextView actDcDutyDischargeRecordEt;
    @FindViewById(R.id.act_dc_duty_discharge_record_pic_rv)
    private RecyclerView actDcDutyDischargeRecordPicRv;
    @FindViewById(R.id.act_dc_duty_discharge_record_voice_rv)
    private RecyclerView actDcDutyDischargeRecordVoiceRv;

    /**
     * Question passed in by the caller; it supplies the medical id for both loads and the id used
     * when submitting. It stays null when the intent lacks the extra.
     */
    private DCDutyDifficultProblemsInfo mDCDutyDifficultProblemsInfo;

    /**
     * One picture adapter and one voice adapter per section; showDiseaseInfo fills each pair from
     * prognote type 7, 8 or 9 respectively.
     */
    private DCDutyDataUploadPicAdapter dcDutyDataUploadFrontPageOfMedicalRecordPicAdapter;
    private DCDutyDataUploadVoiceAdapter dcDutyDataUploadFrontPageOfMedicalRecordVoiceAdapter;
    private DCDutyDataUploadPicAdapter dcDutyDataUploadCourseRecordPicAdapter;
    private DCDutyDataUploadVoiceAdapter dcDutyDataUploadCourseRecordVoiceAdapter;
    private DCDutyDataUploadPicAdapter dcDutyDataUploadDischargeRecordPicAdapter;
    private DCDutyDataUploadVoiceAdapter dcDutyDataUploadDischargeRecordVoiceAdapter;

    /**
     * Single player instance passed to every voice adapter, so playback state is shared across all
     * three voice lists.
     */
    private AudioHelper audioHelper;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_followup_difficult_reply;
    }

    @Override
    protected void initDatas() {
        // Created here because the voice adapters built in initViews receive this instance in
        // their constructors, so it must already exist by then.
        audioHelper = AudioHelper.init();
    }

    @Override
    protected void handleIntent(Intent intent, Display display) {
        super.handleIntent(intent, display);
        // The extra must have been put as a Serializable of this exact type, or the cast throws.
        mDCDutyDifficultProblemsInfo = (DCDutyDifficultProblemsInfo) intent.getSerializableExtra("extra_data_key_difficultproblem_info");
    }

    @Override
    protected void initViews() {
        //病程调查
        dcDutyDataUploadFrontPageOfMedicalRecordPicAdapter = new DCDutyDataUploadPicAdapter(R.layout.item_dc_duty_data_up_load_pic, new ArrayList<>(0));
        dcDutyDataUploadFrontPageOfMedicalRecordPicAdapter.setMod(true);
        // Opens the viewer at the tapped index over this adapter's whole current list; for
        // example, tapping the third of five thumbnails starts the viewer at index 2.
        dcDutyDataUploadFrontPageOfMedicalRecordPicAdapter.setOnItemClickListener((adapter, view, position) -> {
            showPic(position, dcDutyDataUploadFrontPageOfMedicalRecordPicAdapter.getData());
        });
        dcDutyDataUploadCourseRecordPicAdapter = new DCDutyDataUploadPicAdapter(R.layout.item_dc_duty_data_up_load_pic, new ArrayList<>(0));
        dcDutyDataUploadCourseRecordPicAdapter.setMod(true);
        dcDutyDataUploadCourseRecordPicAdapter.setOnItemClickListener((adapter, view, position) -> {
            showPic(position, dcDutyDataUploadCourseRecordPicAdapter.getData());
        });

        dcDutyDataUploadDischargeRecordPicAdapter = new DCDutyDataUploadPicAdapter(R.layout.item_dc_duty_data_up_load_pic, new ArrayList<>(0));
        dcDutyDataUploadDischargeRecordPicAdapter.setMod(true);
        dcDutyDataUploadDischargeRecordPicAdapter.setOnItemClickListener((adapter, view, position) -> {
            showPic(position, dcDutyDataUploadDischargeRecordPicAdapter.getData());
        });
        dcDutyDataUploadFrontPageOfMedicalRecordVoiceAdapter = new DCDutyDataUploadVoiceAdapter(audioHelper, R.layout.item_dc_duty_data_up_load_voice, new ArrayList<>(0));
        dcDutyDataUploadFrontPageOfMedicalRecordVoiceAdapter.setMod(true);
        // Only taps on the row container are handled, and an item missing at that position is
        // ignored. getViewByPosition is given the RecyclerView this adapter is attached to, so the
        // icon handed to playVoice belongs to the tapped row.
        dcDutyDataUploadFrontPageOfMedicalRecordVoiceAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.item_dc_duty_data_up_load_voice_ll:
                    DCDutyPrognoteDataInfo DCDutyPrognoteDataInfo = (DCDutyPrognoteDataInfo) adapter.getItem(position);
                    if (DCDutyPrognoteDataInfo == null) {
                        return;
                    }
                    dcDutyDataUploadFrontPageOfMedicalRecordVoiceAdapter.playVoice(position, (ImageView) adapter.getViewByPosition(actDcDutyFrontPageOfMedicalRecordVoiceRv, position, R.id.item_dc_duty_data_up_load_voice_iv));
                    break;
            }
        });
        dcDutyDataUploadCourseRecordVoiceAdapter = new DCDutyDataUploadVoiceAdapter(audioHelper, R.layout.item_dc_duty_data_up_load_voice, new ArrayList<>(0));
        dcDutyDataUploadCourseRecordVoiceAdapter.setMod(true);
        dcDutyDataUploadCourseRecordVoiceAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.item_dc_duty_data_up_load_voice_ll:
                    DCDutyPrognoteDataInfo DCDutyPrognoteDataInfo = (DCDutyPrognoteDataInfo) adapter.getItem(position);
                    if (DCDutyPrognoteDataInfo == null) {
                        return;
                    }
                    dcDutyDataUploadCourseRecordVoiceAdapter.playVoice(position, (ImageView) adapter.getViewByPosition(actDcDutyCourseRecordVoiceRv, position, R.id.item_dc_duty_data_up_load_voice_iv));
                    break;
            }
        });
        dcDutyDataUploadDischargeRecordVoiceAdapter = new DCDutyDataUploadVoiceAdapter(audioHelper, R.layout.item_dc_duty_data_up_load_voice, new ArrayList<>(0));
        dcDutyDataUploadDischargeRecordVoiceAdapter.setMod(true);
        dcDutyDataUploadDischargeRecordVoiceAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.item_dc_duty_data_up_load_voice_ll:
                    DCDutyPrognoteDataInfo DCDutyPrognoteDataInfo = (DCDutyPrognoteDataInfo) adapter.getItem(position);
                    if (DCDutyPrognoteDataInfo == null) {
                        return;
                    }
                    dcDutyDataUploadDischargeRecordVoiceAdapter.playVoice(position, (ImageView) adapter.getViewByPosition(actDcDutyDischargeRecordVoiceRv, position, R.id.item_dc_duty_data_up_load_voice_iv));
                    break;
            }
        });
        // Picture lists use three columns and voice lists two; each adapter must be attached to
        // the RecyclerView that its click handler passes to getViewByPosition.
        actDcDutyFrontPageOfMedicalRecordPicRv.setLayoutManager(RecyclerViewUtils.getGridLayoutManager(getThisActivity(), 3));
        actDcDutyFrontPageOfMedicalRecordPicRv.setAdapter(dcDutyDataUploadFrontPageOfMedicalRecordPicAdapter);
        actDcDutyFrontPageOfMedicalRecordVoiceRv.setLayoutManager(RecyclerViewUtils.getGridLayoutManager(getThisActivity(), 2));
        actDcDutyFrontPageOfMedicalRecordVoiceRv.setAdapter(dcDutyDataUploadFrontPageOfMedicalRecordVoiceAdapter);

        actDcDutyCourseRecordPicRv.setLayoutManager(RecyclerViewUtils.getGridLayoutManager(getThisActivity(), 3));
        actDcDutyCourseRecordPicRv.setAdapter(dcDutyDataUploadCourseRecordPicAdapter);
        actDcDutyCourseRecordVoiceRv.setLayoutManager(RecyclerViewUtils.getGridLayoutManager(getThisActivity(), 2));
        actDcDutyCourseRecordVoiceRv.setAdapter(dcDutyDataUploadCourseRecordVoiceAdapter);

        actDcDutyDischargeRecordPicRv.setLayoutManager(RecyclerViewUtils.getGridLayoutManager(getThisActivity(), 3));
        actDcDutyDischargeRecordPicRv.setAdapter(dcDutyDataUploadDischargeRecordPicAdapter);
        actDcDutyDischargeRecordVoiceRv.setLayoutManager(RecyclerViewUtils.getGridLayoutManager(getThisActivity(), 2));
        actDcDutyDischargeRecordVoiceRv.setAdapter(dcDutyDataUploadDischargeRecordVoiceAdapter);

        // Question texts and the submit listener are bound only when a question arrived, so
        // without one the button has no handler.
        if (mDCDutyDifficultProblemsInfo != null) {
            mDoctorNameTv.setText(mDCDutyDifficultProblemsInfo.getAskDocName());
            mDateTv.setText(mDCDutyDifficultProblemsInfo.getInsertDt());
            mProblemsDescTv.setText(mDCDutyDifficultProblemsInfo.getQuestionDesc());
            mPhoneTv.setText(mDCDutyDifficultProblemsInfo.getPhoneNum());

            // An empty stored answer leaves the input as laid out; otherwise the earlier reply is
            // shown for editing.
            if (!TextUtils.isEmpty(mDCDutyDifficultProblemsInfo.getQuestionAnswer())) {
                mAnswerContentTv.setText(mDCDutyDifficultProblemsInfo.getQuestionAnswer());
            }
            mSubmitBtn.setOnClickListener(v -> {
                submitAnswer();
            });
        }
        // Both requests are asynchronous and may complete in either order. That does not matter
        // because they write to separate views. Both read mDCDutyDifficultProblemsInfo without a
        // null check.
        getDiseaseListInfo();
        getPatientInfo();
    }

    private void getPatientInfo() {
        // onFinish is empty, so no loading state is shown or cleared for this request.
        DcDutyRepository.getInstance().getScreeningPatientDetails(0, mDCDutyDifficultProblemsInfo.getMedicalId(), new DefaultResultCallback<DCDutyScreeningPatientItemInfo>() {
            @Override
            public void onSuccess(DCDutyScreeningPatientItemInfo data, BaseResult result) {
                showPatientInfo(data);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void showPatientInfo(DCDutyScreeningPatientItemInfo patientInfo) {
        //患者性别（1：男，2：女）
        String gender = patientInfo.getGender() == 1 ? "男" : patientInfo.getGender() == 2 ? "女" : "保密";
        mPatientNameTv.setText(patientInfo.getPatientName());
        mPatientGenderTv.setText(gender);
        // The integer age gets the unit appended, so 35 displays as "35岁".
        mPatientAgeTv.setText(patientInfo.getAge() + "岁");
        mPatientPhoneTv.setText(patientInfo.getPhoneNum());
        mPatientContactPhoneTv.setText(patientInfo.getContactPhone());
        mPatienIdcardTv.setText(patientInfo.getCardNo());
        mPatienAddressTv.setText(patientInfo.getNowAddr());
    }

    private void getDiseaseListInfo() {
        DcDutyRepository.getInstance().getDiseaseListInfo(mDCDutyDifficultProblemsInfo.getMedicalId(), new DefaultResultCallback<List<DCDutyPatientDiseaseItemInfo>>() {
            @Override
            public void onSuccess(List<DCDutyPatientDiseaseItemInfo> data, BaseResult result) {
                // Picks the first non-null entry whose attr is 14 and stops there. If none
                // matches, no record is fetched and the section views keep their empty adapters
                // and text.
                for (DCDutyPatientDiseaseItemInfo item : data) {
                    if (item != null && item.getAttr() == 14) {
                        getDiseaseInfo(item.getRecordId());
                        break;
                    }
                }

            }
        });
    }

    /**
     * Second step of the chain: a null record is ignored, leaving the section views untouched.
     */
    private void getDiseaseInfo(int recordId) {
        DcDutyRepository.getInstance().getDiseaseInfo(recordId, new DefaultResultCallback<DCDutyPatientDiseaseItemInfo>() {
            @Override
            public void onSuccess(DCDutyPatientDiseaseItemInfo data, BaseResult result) {
                if (data != null) {
                    showDiseaseInfo(data);
                }
            }
        });
    }

    private void showDiseaseInfo(DCDutyPatientDiseaseItemInfo diseaseItemInfo) {
        // Each view reads one prognote type: 1 for diagnosis, 7 for survey, 8 for course record
        // and 9 for discharge record. The pictures and voices below use the same types 7, 8 and 9.
        actDcDutyPatientDataUpLoadDiagnosisEt.setText(DCUtils.getPrognoteContent(diseaseItemInfo, 1));
        actDcDutyCourseSurveyEt.setText(DCUtils.getPrognoteContent(diseaseItemInfo, 7));
        actDcDutyCourseRecordEt.setText(DCUtils.getPrognoteContent(diseaseItemInfo, 8));
        actDcDutyDischargeRecordEt.setText(DCUtils.getPrognoteContent(diseaseItemInfo, 9));

        // setNewData replaces each adapter's list, so the lists that showPic and the voice
        // handlers read from become these.
        dcDutyDataUploadFrontPageOfMedicalRecordPicAdapter.setNewData(DCUtils.getPrognotePics(diseaseItemInfo, 7));
        dcDutyDataUploadFrontPageOfMedicalRecordVoiceAdapter.setNewData(DCUtils.getPrognoteVoices(diseaseItemInfo, 7));
        dcDutyDataUploadCourseRecordPicAdapter.setNewData(DCUtils.getPrognotePics(diseaseItemInfo, 8));
        dcDutyDataUploadCourseRecordVoiceAdapter.setNewData(DCUtils.getPrognoteVoices(diseaseItemInfo, 8));
        dcDutyDataUploadDischargeRecordPicAdapter.setNewData(DCUtils.getPrognotePics(diseaseItemInfo, 9));
        dcDutyDataUploadDischargeRecordVoiceAdapter.setNewData(DCUtils.getPrognoteVoices(diseaseItemInfo, 9));
    }


    private void callPhone(String mobile) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * 提交答案
     */
    private void submitAnswer() {
        // Only a zero-length answer is rejected; whitespace-only text passes this check.
        if (TextUtils.isEmpty(mAnswerContentTv.getText().toString())) {
            ToastUtils.showShort("请填写处理结果再提交!");
            return;
        }
        // Sends the question's own id, not the medical id used for loading, along with the current
        // input text.
        DcDutyRepository.getInstance().updateAnswersToQuestions(mDCDutyDifficultProblemsInfo.getId(), mAnswerContentTv.getText().toString(), new DefaultResultCallback<Void>() {
            @Override
            public void onSuccess(Void data, BaseResult result) {
                // The screen closes only when the server code is 0; any other code leaves it open
                // with no message from this callback.
                if (result.getCode() == 0)
                    finish();
            }
        });
    }

    /**
     * Builds one full URL per picture by prefixing the configured base URL to each stored path.
     * The whole list is passed and position selects the image shown first.
     */
    private void showPic(int position, List<DCDutyPrognoteDataInfo> files) {
        List<String> cloudFilePaths = new ArrayList<>();
        for (int i = 0; i < LibCollections.size(files); i++) {
            cloudFilePaths.add(AppConfig.getFirstJourneyUrl() + files.get(i).getMaterialPic());
        }
        BrowserPicEvent picEvent = new BrowserPicEvent();
        picEvent.setIndex(position);
        picEvent.setAssistant(false);
        picEvent.setServerFilePaths(cloudFilePaths);
        getAppDisplay().startPicBrowseActivity(picEvent, 0);
    }

    @Override
    protected void onDestroy() {
        // Releases the shared player before the base teardown, since all three voice adapters hold
        // it.
        audioHelper.destroy();
        super.onDestroy();
    }
}
