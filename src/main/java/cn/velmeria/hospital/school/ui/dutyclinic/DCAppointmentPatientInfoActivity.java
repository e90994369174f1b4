/*
 * Collects the patient details for a duty-clinic appointment with the doctor and time slot passed
 * in the intent, then submits the order through DcDutyRepository. The intent extras are read in
 * initDatas, and initViews then shows the doctor and slot and picks between two modes based on the
 * project's isFilling flag. In list mode (isFilling == 1) patients are fetched on every onResume,
 * the first one is shown, and another can be picked through DocChoicePatientHelper, which calls
 * back into onDCDutyPatientCallback. Otherwise the name, age, phone and gender spinner are typed
 * by hand. On a successful submit a message is sent for the new medical id and the screen closes.
 */
package cn.velmeria.hospital.school.ui.dutyclinic;

import android.app.ProgressDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.AppConfig;
import cn.velmeria.hospital.school.core.entity.doctor.DoctorVisitingItem;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCDoctorInfo;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCDutyScreeningPatientItemInfo;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCProjectInfo;
import cn.velmeria.hospital.school.core.entity.dutyclinic.OutpatientReferralCallbackInfo;
import cn.velmeria.hospital.school.core.manager.user.UserInfoManager;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.DefaultResultCallback;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.data.repositories.DcDutyRepository;
import cn.velmeria.hospital.school.ui.base.NewBaseActivity;
import cn.velmeria.hospital.school.util.AvatarUtils;
import cn.velmeria.hospital.school.util.DocChoicePatientHelper;
import cn.velmeria.hospital.school.util.GlideUtils;
import cn.velmeria.hospital.school.view.spinner.GenderSpinner;
import cn.velmeria.hospital.school.view.timetable.WeekDayInfo;
import cn.velmeria.utils.PhoneUtil;
import cn.velmeria.utils.StringUtils;

import com.blankj.utilcode.util.ToastUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the helper's callback so that a patient picked in the chooser dialog replaces the one
 * shown and the one submitted.
 */
public class DCAppointmentPatientInfoActivity extends NewBaseActivity implements DocChoicePatientHelper.DocDCDutyPatientBuilder.OnDCDutyPatientCallback {

    @FindViewById(R.id.activity_dcinput_patient_info_doctor_avatar_civ)
    private CircleImageView doctorAvatarCiv;

    @FindViewById(R.id.activity_dcinput_patient_info_doctor_level_tv)
    private TextView doctorLevelTv;

    @FindViewById(R.id.activity_dcinput_patient_info_doctor_hospital_tv)
    private TextView doctorHospitalTv;

    @FindViewById(R.id.activity_dcinput_patient_info_doctor_name_tv)
    private TextView doctorNameTv;

    @FindViewById(R.id.appointment_referral_time_text)
    private TextView mAppointmentReferralTimtTv;

    @FindViewById(R.id.activity_dcinput_patient_info_patient_name_et)
    private EditText patientNameEt;

    @FindViewById(R.id.activity_dcinput_patient_info_patient_phonenum_et)
    private EditText patientPhonenumEt;

    @FindViewById(R.id.patient_info_text)
    private TextView mPatientInfoTv;

    @FindViewById(R.id.patient_username_layout_textview)
    private TextView mPatientUserNameInfoTv;

    @FindViewById(R.id.patient_phone_layout_textview)
    private TextView mPatientUserPhoneInfoTv;

    @FindViewById(R.id.meta_list_layout)
    private LinearLayout mPatientMetaListLl;

    @FindViewById(R.id.petient_info_layout)
    private LinearLayout mPetientInfoLl;

    @FindViewById(R.id.not_have_patient_layout)
    private LinearLayout mNohavePetientLl;

    @FindViewById(R.id.have_is_filling_patient_layout)
    private LinearLayout mHaveIsFillingPetientLl;

    @FindViewById(R.id.not_is_filling_patient_layout)
    private LinearLayout mNotIsFillingPetientLl;

    @FindViewById(R.id.input_patient_user_age_et)
    private EditText patientAgeEt;

    @FindViewById(R.id.gender_spinner)
    private GenderSpinner mGenderSpinner;

    /**
     * Doctor the appointment is booked with. Its user id is the doctor id sent with the order.
     */
    private DCDoctorInfo dcDoctorInfo;

    @FindViewById(R.id.activity_dcinput_patient_info_call_btn)
    private Button mSureSubmitBtn;

    /**
     * Day of the slot. Its day and week strings feed both the displayed slot text and the
     * submitted start and end times.
     */
    private WeekDayInfo mWeekDayInfo;
    @AppApplication.Manager
    protected UserInfoManager userInfoManager;
    /**
     * Id of the logged-in user, placed in the patient-registration page URL as doctor_id.
     */
    private int mCurrentUserId;

    /**
     * Start and end timestamps sent with the order, built once in initViews from the slot day and
     * the visiting item's begin and end times.
     */
    private String startTimeStr;
    private String entTimeStr;

    /**
     * Submitted gender code, 1 or 2. It stays 1 unless the spinner changes it or a listed patient
     * overrides it.
     */
    private int mGender = 1;
    /**
     * Patient currently shown in list mode. It is null until the first list load or a pick, and
     * its fields override the typed input on submit.
     */
    private DCDutyScreeningPatientItemInfo mDCDutyPatientInfo;
    private DoctorVisitingItem mDoctorVisitingItem;
    private List<String> mGenderList = new ArrayList<>();

    @Override
    protected int getContentViewId () {
        return R.layout.activity_dcinput_appointment_patient_info;
    }

    @Override
    protected void initDatas () {
        // Each extra is cast without a check, and initViews and getPatients dereference all of
        // them, so the starting screen must supply all four keys.
        dcDoctorInfo = (DCDoctorInfo) getIntent().getSerializableExtra("extra_data_key_doctor_info");
        mWeekDayInfo = (WeekDayInfo) getIntent().getSerializableExtra("extra_data_key_weekday_info");
        mDoctorVisitingItem = (DoctorVisitingItem) getIntent().getSerializableExtra("extra_data_key_doctor_visiting");
        mProjectInfo = (DCProjectInfo) getIntent().getSerializableExtra("extra_data_key_project_info");
        // Assumes a user is logged in, since getCurrentUserInfo is dereferenced directly.
        mCurrentUserId = userInfoManager.getCurrentUserInfo().getUserId();
    }

    @Override
    protected void initViews () {
        GlideUtils.showDoctorAvatar(doctorAvatarCiv, this, AvatarUtils.getAvatar(false, dcDoctorInfo.getUserId(), "0"));
        doctorNameTv.setText(dcDoctorInfo.getRealName());
        doctorLevelTv.setText(dcDoctorInfo.getDoctorLevel());
        doctorHospitalTv.setText(dcDoctorInfo.getHospitalName());

        // Dots in the begin and end times become colons for display, so a begin of "08.30" is
        // shown as "08:30".
        mAppointmentReferralTimtTv.setText(mWeekDayInfo.day + " " + mWeekDayInfo.week + " " + mDoctorVisitingItem.getBeginDt().replace(".", ":") + "-" + mDoctorVisitingItem.getEndDt().replace(".", ":"));

        // The same conversion builds the submitted timestamps, with the day's dots turned into
        // dashes and the time's dots into colons, joined by a space.
        startTimeStr = mWeekDayInfo.day.replace(".", "-") + " " + mDoctorVisitingItem.getBeginDt().replace(".", ":");
        entTimeStr = mWeekDayInfo.day.replace(".", "-") + " " + mDoctorVisitingItem.getEndDt().replace(".", ":");

        mGenderList.add("男");
        mGenderList.add("女");
        mGenderSpinner.setData(mGenderList);
        mGenderSpinner.setOnItemSelectedListener(new GenderSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected (int position) {
                // Converts the spinner index to the gender code: position 0 gives 1 and position 1
                // gives 2.
                mGender = position + 1;
            }
        });

        // Only list mode hides the manual-entry form and loads patients. Manual mode enables
        // submit at once because its fields are checked only on click.
        if (1 == mProjectInfo.getIsFilling()) {

            mNotIsFillingPetientLl.setVisibility(View.GONE);
            mHaveIsFillingPetientLl.setVisibility(View.VISIBLE);

            // onResume also calls getPatients right after this, so the list is requested again
            // when the screen first appears.
            getPatients();
        } else {
            mNotIsFillingPetientLl.setVisibility(View.VISIBLE);
            mHaveIsFillingPetientLl.setVisibility(View.GONE);
            mSureSubmitBtn.setEnabled(true);
        }
    }

    /**
     * Does nothing outside list mode, which makes the unconditional call from onResume harmless
     * for manual projects.
     */
    private void getPatients () {
        if (1 == mProjectInfo.getIsFilling()) {
            // Requests the project's screening patients, ten per page at PAGE_INDEX. Only success
            // is handled, and onFinish is empty, so a failed load leaves the previous display
            // unchanged.
            DcDutyRepository.getInstance().getScreeningPatientList(mProjectInfo.getItemId(), 1, PAGE_INDEX, 10, new DefaultResultCallback<List<DCDutyScreeningPatientItemInfo>>() {
                @Override
                public void onSuccess (List<DCDutyScreeningPatientItemInfo> result, BaseResult baseResult) {
                    // The stored list is what the chooser dialog later offers.
                    mDCDutyPatientItemInfos = result;
                    showPatientInfoLl(mDCDutyPatientItemInfos);
                }

                @Override
                public void onFinish () {

                }
            });


        }

    }

    /**
     * One handler serves four views: submit, the patient summary (opens the chooser), the
     * empty-list panel (opens registration) and the details link.
     */
    @OnClick({R.id.activity_dcinput_patient_info_call_btn, R.id.patient_info_text, R.id.not_have_patient_layout, R.id.see_details})
    public void onClick (View view) {
        if (view.getId() == R.id.activity_dcinput_patient_info_call_btn) {
            String patientName = getString(patientNameEt);
            String age = getString(patientAgeEt);
            String phonenum = getString(patientPhonenumEt);
            // Stays null in manual mode, so the order is created without a patient id.
            String patentId = null;
            // In list mode the selected patient's name, age, phone, id and gender override the
            // typed fields and the spinner.
            if (1 == mProjectInfo.getIsFilling()) {
                if (null != mDCDutyPatientInfo) {
                    patientName = mDCDutyPatientInfo.getPatientName();
                    age = mDCDutyPatientInfo.getAge();
                    phonenum = mDCDutyPatientInfo.getPhoneNum();
                    patentId = mDCDutyPatientInfo.getPatientId();
                    // Maps the listed patient's gender so that 0 or 1 become 1 and anything else
                    // becomes 2, matching the label logic in showPatientInfo.
                    mGender = (0 == mDCDutyPatientInfo.getGender() || 1 == mDCDutyPatientInfo.getGender()) ? 1 : 2;
                }
            }
            // Validation runs in order (name, then phone present, then phone format), and only the
            // first failure is toasted. Age is never checked.
            if (StringUtils.isEmpty(patientName)) {
                ToastUtils.showShort("请填写患者姓名");
            } else if (StringUtils.isEmpty(phonenum)) {
                ToastUtils.showShort("请填写患者电话");
            } else if (!PhoneUtil.isPhoneNumber(phonenum)) {
                ToastUtils.showShort("请填写正确的患者电话");
            } else {
                // The dialog is dismissed in onFinish, so it closes on both success and failure.
                ProgressDialog dialog = createProgressDialog(getString(R.string.data_committing));
                dialog.show();
                DcDutyRepository.getInstance().createDCRoomOrder(mProjectInfo.getItemId(), 2,
                        dcDoctorInfo.getUserId(), patentId, mGender,
                        age, patientName, phonenum, "", startTimeStr, entTimeStr, new OnResultCallback<OutpatientReferralCallbackInfo>() {
                            @Override
                            public void onSuccess (OutpatientReferralCallbackInfo result, BaseResult baseResult) {
                                ToastUtils.showShort("您可以在39医院中，点击门诊转诊查看 对应预约 。");

                                // Passes the returned medical id to sendMsg, whose own callbacks
                                // ignore the outcome, so finish runs right after the request is
                                // issued without waiting for its result.
                                sendMsg(result.getMedicalId(), 3);

                                finish();
                            }

                            @Override
                            public void onFail (BaseResult baseResult) {
                                // Codes 120 and 102 get a specific phone-number message, and any
                                // other failure code is reported as a network error.
                                if (baseResult.getCode() == 120) {
                                    ToastUtils.showShort("患者联系电话不能填写医生或销售代表电话");
                                } else if (baseResult.getCode() == 102) {
                                    ToastUtils.showShort("患者联系电话不能填写医生或销售代表电话");
                                } else {
                                    ToastUtils.showShort(R.string.no_network_connection);
                                }
                            }

                            @Override
                            public void onFinish () {
                                dialog.dismiss();
                            }
                        });
            }


        } else if (view.getId() == R.id.patient_info_text) {
            showChoicePatientDialog(view);
        } else if (view.getId() == R.id.not_have_patient_layout) {
            // The registration page URL is the configured base URL followed by doctor_id/<current
            // user id>/item_id/<project item id>. Returning from it triggers onResume, which
            // reloads the list.
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(AppConfig.getAdwsUrl())
                    .append("DoctorAdvice/patient_register/doctor_id").append("/").append(mCurrentUserId).append("/").append("item_id").append("/").append(mProjectInfo.getItemId());
            getAppDisplay().startBrowserActivity(stringBuilder.toString(), "", false, false, 111);
        } else if (view.getId() == R.id.see_details) {
            // Uses the patient currently shown, so it depends on a patient having been loaded or
            // picked.
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(AppConfig.getAdwsUrl())
                    .append("DoctorAdvice/register_info/patient_id").append("/").append(mDCDutyPatientInfo.getPatientId());
            getAppDisplay().startBrowserActivity(stringBuilder.toString(), "", false, false, 111);
        }
    }

    /**
     * An empty list shows the no-patient panel and disables submit, so an order can't be placed in
     * list mode until a patient exists.
     */
    private void showPatientInfoLl (List<DCDutyScreeningPatientItemInfo> data) {
        if (data.size() != 0) {
            mPetientInfoLl.setVisibility(View.VISIBLE);
            mNohavePetientLl.setVisibility(View.GONE);
            // Each reload shows the first patient again, replacing any earlier pick from the
            // dialog.
            showPatientInfo(data.get(0));
            mSureSubmitBtn.setEnabled(true);
        } else {
            mPetientInfoLl.setVisibility(View.GONE);
            mNohavePetientLl.setVisibility(View.VISIBLE);
            mSureSubmitBtn.setEnabled(false);
        }
    }

    /**
     * Records the patient as the one to submit before rendering, so display and submission stay in
     * step.
     */
    private void showPatientInfo (DCDutyScreeningPatientItemInfo patientInfoItem) {
        mDCDutyPatientInfo = patientInfoItem;
        String sexStr;
        // Gender 0 and 1 both get the first label, and any other value gets the second.
        if (0 == patientInfoItem.getGender() || 1 == patientInfoItem.getGender()) {
            sexStr = "男";
        } else {
            sexStr = "女";
        }
        // The summary line adds a suffix after the age, while the two-line layout below shows the
        // age bare with the phone on its own line.
        String patienStr = "患者:" + patientInfoItem.getPatientName() + "  " + sexStr + "  " + patientInfoItem.getAge() + "岁" + "   联系电话:" + patientInfoItem.getPhoneNum();
        mPatientInfoTv.setText(patienStr);

        String patienNameStr = "患者:" + patientInfoItem.getPatientName() + "  " + sexStr + "  " + patientInfoItem.getAge();
        String patienPhoneStr = "联系电话:" + patientInfoItem.getPhoneNum();
        mPatientUserNameInfoTv.setText(patienNameStr);
        mPatientUserPhoneInfoTv.setText(patienPhoneStr);
        // Meta entries are rendered as one row each under the patient.
        addPatientMetasView(patientInfoItem.getMetaList());
    }

    private void addPatientMetasView (List<String> mMetaList) {
        // Clears rows from the previous patient first, or picking a new patient would append to
        // the old list.
        mPatientMetaListLl.removeAllViews();
        for (int i = 0; i < mMetaList.size(); i++) {
            // Inflated with a null parent, so the row's own layout params are not applied until
            // addView gives it the container's defaults.
            View view = LayoutInflater.from(this).inflate(R.layout.item_screening_patient_meta, null);
            TextView patientMetaTv = view.findViewById(R.id.patient_meta_textview);
            patientMetaTv.setText(mMetaList.get(i));
            mPatientMetaListLl.addView(view);
        }

    }

    /**
     * The dialog is anchored to the tapped summary view and offers the last loaded list, filtered
     * by the project item id passed to build.
     */
    private void showChoicePatientDialog (View parent) {
        new DocChoicePatientHelper.DocDCDutyPatientBuilder()
                .setActivity(getThisActivity(), this)
                .setParent(parent)
                .build(mDCDutyPatientItemInfos, mProjectInfo.getItemId());
    }

    /**
     * Starts empty, so opening the chooser before the first load succeeds passes an empty list.
     */
    private List<DCDutyScreeningPatientItemInfo> mDCDutyPatientItemInfos = new ArrayList<>(4);

    /**
     * Set from the intent in initDatas. Its isFilling flag selects list or manual mode, and its
     * item id keys the patient list, the order and the registration URL.
     */
    private DCProjectInfo mProjectInfo;

    /**
     * Invoked by the chooser when a patient is picked. It only updates the display and selection
     * and does not change submit's enabled state.
     */
    @Override
    public void onDCDutyPatientCallback (DCDutyScreeningPatientItemInfo dcDutyScreeningPatientItemInfo) {
        showPatientInfo(dcDutyScreeningPatientItemInfo);
    }

    @Override
    protected void onResume () {
        super.onResume();
        // Refreshes the patient list each time the screen returns to the foreground, picking up
        // patients registered in the browser page.
        getPatients();
    }

    /**
     * 发送消息通知
     */
    private void sendMsg (int requestId,int msgType) {
        // Sends message type msgType for the given request id. All three callbacks are empty, so
        // the outcome is neither shown nor retried.
        DcDutyRepository.getInstance().sendMsgForIssueAndSuggest(requestId, msgType, new OnResultCallback<Void>() {
            @Override
            public void onSuccess (Void result, BaseResult baseResult) {

            }

            @Override
            public void onFail (BaseResult baseResult) {

            }

            @Override
            public void onFinish () {

            }
        });
    }
}
