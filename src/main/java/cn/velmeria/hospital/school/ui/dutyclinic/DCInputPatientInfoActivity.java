/*
 * Lets a doctor create a duty-clinic room order for a patient. initDatas reads the doctor, item id
 * and filling mode from the launching intent. initViews fills the doctor header and picks a
 * layout: in mode 1 it loads a screening patient list from DcDutyRepository and shows the first
 * entry, and in any other mode the doctor types the name, age, gender and phone. onResume reloads
 * that list, and the choice dialog hands a picked patient back through onDCDutyPatientCallback.
 * Submitting checks the name and phone, sends createDCRoomOrder, and on success opens the room
 * screen and closes this one.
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
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCDoctorInfo;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCDutyScreeningPatientItemInfo;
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
import cn.velmeria.utils.PhoneUtil;
import cn.velmeria.utils.StringUtils;

import com.blankj.utilcode.util.ToastUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the patient choice callback so the dialog built in showChoicePatientDialog can pass
 * the picked patient back to this screen.
 */
public class DCInputPatientInfoActivity extends NewBaseActivity implements DocChoicePatientHelper.DocDCDutyPatientBuilder.OnDCDutyPatientCallback {
    /**
     * Filled by the annotation; initDatas reads the current user from it, so it has to be injected
     * before that call.
     */
    @AppApplication.Manager
    protected UserInfoManager userInfoManager;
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
    @FindViewById(R.id.input_patient_user_age_et)
    private EditText patientAgeEt;
    @FindViewById(R.id.gender_spinner)
    private GenderSpinner mGenderSpinner;
    @FindViewById(R.id.activity_dcinput_patient_info_patient_phonenum_et)
    private EditText patientPhonenumEt;
    @FindViewById(R.id.activity_dcinput_patient_info_call_btn)
    private Button mSureSubmitBtn;

    /**
     * Read from the intent; initViews, the order request and the room screen all dereference it.
     */
    private DCDoctorInfo dcDoctorInfo;
    /**
     * Defaults to 0 when the intent has no extra; used for the patient list query, the order and
     * the register page URL.
     */
    private int itemId;


    //是否需要填写过号病人信息

    @FindViewById(R.id.have_is_filling_patient_layout)
    private LinearLayout mHaveIsFillingPetientLl;
    @FindViewById(R.id.not_is_filling_patient_layout)
    private LinearLayout mNotIsFillingPetientLl;

    @FindViewById(R.id.petient_info_layout)
    private LinearLayout mPetientInfoLl;

    @FindViewById(R.id.not_have_patient_layout)
    private LinearLayout mNohavePetientLl;
    @FindViewById(R.id.patient_info_text)
    private TextView mPatientInfoTv;
    @FindViewById(R.id.meta_list_layout)
    private LinearLayout mPatientMetaListLl;
    @FindViewById(R.id.patient_phone_layout_textview)
    private TextView mPatientUserPhoneInfoTv;
    @FindViewById(R.id.patient_username_layout_textview)
    private TextView mPatientUserNameInfoTv;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_dcinput_patient_info;
    }


    /**
     * Gender code sent with the order; the spinner listener maps position 0 to 1 and position 1 to
     * 2, and in mode 1 submit overwrites it with the chosen patient's own gender.
     */
    private int mGender = 1;
    private List<String> mGenderList = new ArrayList<>();
    /**
     * Every check below compares against 1, so any other value behaves like 0.
     */
    private int mIsFilling; //0:不需要医生填写病人信息,1:需要医生填写病人信息
    /**
     * Read once and placed in the patient register page URL.
     */
    private int mCurrentUserId;

    @Override
    protected void initDatas() {
        // These keys have to match the ones the launching screen puts into the intent.
        dcDoctorInfo = (DCDoctorInfo) getIntent().getSerializableExtra("extra_data_key_doctor_info");
        itemId = getIntent().getIntExtra("extra_data_key_item_id", 0);
        mIsFilling = getIntent().getIntExtra("extra_data_project_is_filling", 0);
        mCurrentUserId = userInfoManager.getCurrentUserInfo().getUserId();
    }

    @Override
    protected void initViews() {
        GlideUtils.showDoctorAvatar(doctorAvatarCiv, this, AvatarUtils.getAvatar(false, dcDoctorInfo.getUserId(), "0"));
        doctorNameTv.setText(dcDoctorInfo.getRealName());
        doctorLevelTv.setText(dcDoctorInfo.getDoctorLevel());
        doctorHospitalTv.setText(dcDoctorInfo.getHospitalName());

        // The order of this list fixes the gender codes, since the listener adds 1 to the selected
        // position.
        mGenderList.add("男");
        mGenderList.add("女");
        mGenderSpinner.setData(mGenderList);
        mGenderSpinner.setOnItemSelectedListener(new GenderSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                mGender = position + 1;
            }
        });

        // In mode 1 the submit button is left as the layout sets it until showPatientInfoLl
        // decides, because there is nothing to submit until a patient has loaded; in manual mode
        // it is enabled at once and the typed fields are checked on submit.
        if (1 == mIsFilling) {
            mNotIsFillingPetientLl.setVisibility(View.GONE);
            mHaveIsFillingPetientLl.setVisibility(View.VISIBLE);
            getPatients();
        } else {
            mNotIsFillingPetientLl.setVisibility(View.VISIBLE);
            mHaveIsFillingPetientLl.setVisibility(View.GONE);
            mSureSubmitBtn.setEnabled(true);
        }
    }

    /**
     * Requests up to 20 screening patients for this item; the mode check is repeated because
     * onResume calls this in every mode, and it makes that call a no-op in manual mode.
     */
    private void getPatients() {
        if (1 == mIsFilling) {
            DcDutyRepository.getInstance().getScreeningPatientList(itemId, 1, PAGE_INDEX, 20, new DefaultResultCallback<List<DCDutyScreeningPatientItemInfo>>() {
                @Override
                public void onSuccess(List<DCDutyScreeningPatientItemInfo> mDCDutyPatientItemInfos, BaseResult baseResult) {
                    // Cached in the field so the choice dialog offers the same list that was just
                    // shown.
                    DCInputPatientInfoActivity.this.mDCDutyPatientItemInfos = mDCDutyPatientItemInfos;
                    showPatientInfoLl(mDCDutyPatientItemInfos);
                }

                @Override
                public void onFinish() {

                }
            });
        }
    }

    /**
     * An empty list shows the "no patient" panel, which is clickable and opens the register page,
     * and disables submit; otherwise the first patient is shown, so every refresh resets the
     * selection to the first entry.
     */
    private void showPatientInfoLl(List<DCDutyScreeningPatientItemInfo> mDCDutyPatientItemInfos) {
        if (mDCDutyPatientItemInfos.size() != 0) {
            mPetientInfoLl.setVisibility(View.VISIBLE);
            mNohavePetientLl.setVisibility(View.GONE);
            showPatientInfo(mDCDutyPatientItemInfos.get(0));
            mSureSubmitBtn.setEnabled(true);
        } else {
            mPetientInfoLl.setVisibility(View.GONE);
            mNohavePetientLl.setVisibility(View.VISIBLE);
            mSureSubmitBtn.setEnabled(false);
        }
    }

    /**
     * Patient submitted in mode 1 and opened by the details link; it is set only by
     * showPatientInfo, so an empty refresh keeps whatever was selected before.
     */
    DCDutyScreeningPatientItemInfo mDCDutyPatientInfo;

    private void showPatientInfo(DCDutyScreeningPatientItemInfo mDCDutyPatientInfo) {
        this.mDCDutyPatientInfo = mDCDutyPatientInfo;
        String sex;
        // Codes 0 and 1 both get the male label and any other value the female one; for example,
        // code 2 shows female.
        if (mDCDutyPatientInfo.getGender() == 0 || mDCDutyPatientInfo.getGender() == 1) {
            sex = "男";
        } else {
            sex = "女";
        }
        // One-line summary for the clickable text that opens the choice dialog; name and phone are
        // also shown in their own views below.
        String mSutingPatientInfo = "患者:" + mDCDutyPatientInfo.getPatientName() + "  " + sex + "  "
                + mDCDutyPatientInfo.getAge() + "岁   " + "联系电话:" + mDCDutyPatientInfo.getPhoneNum();
        mPatientInfoTv.setText(mSutingPatientInfo);
        mPatientUserNameInfoTv.setText("患者:" + mDCDutyPatientInfo.getPatientName() + "  " + sex + "  "
                + mDCDutyPatientInfo.getAge());
        mPatientUserPhoneInfoTv.setText("联系电话:" + mDCDutyPatientInfo.getPhoneNum());
        addPatientMetasView(mDCDutyPatientInfo.getMetaList());
    }

    /**
     * Clears old rows first so switching patients does not stack meta lines; each string becomes
     * one inflated row, and because it is inflated with a null parent, the item root's layout
     * params are not applied.
     */
    private void addPatientMetasView(List<String> mPatientMetaList) {
        mPatientMetaListLl.removeAllViews();
        for (int i = 0; i < mPatientMetaList.size(); i++) {
            View metaView = LayoutInflater.from(this).inflate(R.layout.item_screening_patient_meta, null);
            TextView mMetaTv = metaView.findViewById(R.id.patient_meta_textview);
            mMetaTv.setText(mPatientMetaList.get(i));
            mPatientMetaListLl.addView(metaView);
        }
    }

    /**
     * One handler for four views, told apart by id.
     */
    @OnClick({R.id.activity_dcinput_patient_info_call_btn, R.id.patient_info_text, R.id.see_details, R.id.not_have_patient_layout})
    public void onClick(View v) {
        if (v.getId() == R.id.activity_dcinput_patient_info_call_btn) {
            String patientName = getString(patientNameEt);
            String age = getString(patientAgeEt);
            String phone = getString(patientPhonenumEt);
            // Stays null in manual mode, so those orders carry no existing patient id.
            String patientId = null;

            // In mode 1 the selected patient's data, gender included, replaces the typed fields,
            // which are hidden in that mode; if no patient is selected, the hidden fields' values
            // are used.
            if (1 == mIsFilling) {
                if (null != mDCDutyPatientInfo) {
                    patientName = mDCDutyPatientInfo.getPatientName();
                    age = mDCDutyPatientInfo.getAge();
                    phone = mDCDutyPatientInfo.getPhoneNum();
                    patientId = mDCDutyPatientInfo.getPatientId();
                    mGender = mDCDutyPatientInfo.getGender();
                }
            }
            // Name, then empty phone, then phone format are checked in that order, and the first
            // failure shows a toast and returns before any dialog or request; age is not checked.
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
            // Shown before the request and dismissed in onFinish.
            ProgressDialog dialog = createProgressDialog(getString(R.string.data_committing));
            dialog.show();
            DcDutyRepository.getInstance().createDCRoomOrder(itemId, 1, dcDoctorInfo.getUserId(), patientId, mGender, age,
                    patientName, phone, "", "", "", new OnResultCallback<OutpatientReferralCallbackInfo>() {
                        @Override
                        public void onSuccess(OutpatientReferralCallbackInfo info, BaseResult result) {
                            // Opens the room with the returned order id and finishes, so going
                            // back does not return to this filled form.
                            getAppDisplay().startDCRoomActivity(dcDoctorInfo, info.getOrderId(), 1, 0);
                            finish();
                        }

                        @Override
                        public void onFail(BaseResult result) {
                            // Codes 120 and 102 show the same message about the phone number; any
                            // other failure shows the no-network text.
                            if (result.getCode() == 120) {
                                ToastUtils.showShort("患者联系电话不能填写医生或销售代表电话");
                            } else if (result.getCode() == 102) {
                                ToastUtils.showShort("患者联系电话不能填写医生或销售代表电话");
                            } else {
                                ToastUtils.showShort(R.string.no_network_connection);
                            }
                        }

                        @Override
                        public void onFinish() {
                            dialog.dismiss();
                        }
                    });
        } else if (v.getId() == R.id.patient_info_text) {
            showChoicePatientDialog(v);
        } else if (v.getId() == R.id.not_have_patient_layout) {
            // Opens the patient register page for this doctor and item, such as base +
            // "DoctorAdvice/patient_register/doctor_id/7/item_id/3"; coming back triggers
            // onResume, which fetches the list again so a newly registered patient can appear.
            getAppDisplay().startBrowserActivity(AppConfig.getAdwsUrl() + "DoctorAdvice/patient_register/doctor_id/" + mCurrentUserId
                    + "/item_id/" + itemId, "", false, false, 111);
        } else if (v.getId() == R.id.see_details){
            // Opens the register details of the currently selected patient by id.
            getAppDisplay().startBrowserActivity(AppConfig.getAdwsUrl()+"DoctorAdvice/register_info/patient_id/"+mDCDutyPatientInfo.getPatientId(),"",false,false,111);
        }
    }

    /**
     * The capacity of 4 only sizes the first backing array; each successful fetch replaces the
     * whole list.
     */
    List<DCDutyScreeningPatientItemInfo> mDCDutyPatientItemInfos = new ArrayList<>(4);

    /**
     * Builds the choice popup anchored at the clicked summary view, passing the cached list and
     * item id; a pick comes back through onDCDutyPatientCallback.
     */
    private void showChoicePatientDialog(View view) {
        new DocChoicePatientHelper.DocDCDutyPatientBuilder().setActivity(getThisActivity(), this).setParent(view).build(mDCDutyPatientItemInfos, itemId);
    }

    @Override
    public void onDCDutyPatientCallback(DCDutyScreeningPatientItemInfo dcDutyScreeningPatientItemInfo) {
        // The picked patient redraws the summary and meta rows and becomes the one submitted; the
        // button state is left unchanged.
        showPatientInfo(dcDutyScreeningPatientItemInfo);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getPatients();
    }
}
