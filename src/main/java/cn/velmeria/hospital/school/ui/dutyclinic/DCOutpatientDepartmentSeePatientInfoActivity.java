/*
 * Displays a referral read from an intent extra and lays it out in the screen's sections: patient,
 * appointment time, sender and receiver, referral reason, check tags and a picture grid. initDatas
 * copies the referral's picture names into mFirstJourneyPicList, and initViews builds the grid
 * adapter from that list before it fills the other sections. For a registered patient, the patient
 * block is loaded through DcDutyRepository and filled in asynchronously by showPatientInfo.
 * Otherwise it comes straight from the referral object.
 */
package cn.velmeria.hospital.school.ui.dutyclinic;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppConfig;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCDutyScreeningPatientItemInfo;
import cn.velmeria.hospital.school.core.entity.dutyclinic.OutpatientReferralInfo;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.DefaultResultCallback;
import cn.velmeria.hospital.school.data.repositories.DcDutyRepository;
import cn.velmeria.hospital.school.ui.base.NewBaseActivity;
import cn.velmeria.hospital.school.ui.rounds.FirstJourneyPicBrowseActivity;
import cn.velmeria.hospital.school.ui.rounds.adapter.NetPicMedicalAdapter;
import cn.velmeria.hospital.school.view.AppActionBar;
import cn.velmeria.hospital.school.view.DCIssueOrderTitleAndValueItem;
import cn.velmeria.hospital.school.view.ScrollGridView;
import cn.velmeria.utils.StringUtils;

import com.google.android.flexbox.FlexboxLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Desc 转诊转入 查看医生发起的转诊参数
 */
public class DCOutpatientDepartmentSeePatientInfoActivity extends NewBaseActivity {


    @FindViewById(R.id.activity_dcinput_patient_info_actionbar)
    private AppActionBar mAppActionBar;
    @FindViewById(R.id.activity_rounds_add_medical_mgv)
    private ScrollGridView activityRoundsAddMedicalMgv;

    @FindViewById(R.id.item_doctor_name)
    private DCIssueOrderTitleAndValueItem itemNameTv;
    @FindViewById(R.id.layout_dcreferral_make_sure_dialog_referral_reason_item)
    private TextView referralReasonTv; //主诉
    @FindViewById(R.id.inspect_fl)
    private FlexboxLayout inspectFl; //检查信息
    @FindViewById(R.id.layout_dcreferral_make_sure_dialog_sender_item)
    private DCIssueOrderTitleAndValueItem senderItem; //发送方
    @FindViewById(R.id.layout_dcreferral_make_sure_dialog_receiver_item)
    private DCIssueOrderTitleAndValueItem receiverItem; //接收方

    @FindViewById(R.id.layout_dcissue_order_dialog_referral_curedt_tv)
    private TextView referralTimeTv; //预约时间

    @FindViewById(R.id.patient_username_layout_textview_temp)
    private TextView patientNameLlTv;
    @FindViewById(R.id.patient_phone_layout_textview_temp)
    private TextView patientPhoneLlTv;

    @FindViewById(R.id.layout_dcsuggestion_make_sure_dialog_drug_rv)
    private RecyclerView drugUsageAndDosageRv; //处方

    @FindViewById(R.id.layout_dcsuggestion_make_sure_dialog_drug_fl)
    private FlexboxLayout drugFl; //处方

    @FindViewById(R.id.patient_username_layout_textview)
    private TextView mPatientUserNameInfoTv; //用户信息

    @FindViewById(R.id.patient_phone_layout_textview)
    private TextView mPatientUserPhoneInfoTv; //用户手机

    @FindViewById(R.id.meta_list_layout)
    private LinearLayout mPatientMetaListLl; //问卷

    /**
     * Shown when the referral's isRegPatient is 1, with mNotIsFillingPetientLl hidden; initViews
     * shows exactly one of the two.
     */
    @FindViewById(R.id.have_is_filling_patient_layout)
    private LinearLayout mHaveIsFillingPetientLl;
    @FindViewById(R.id.not_is_filling_patient_layout)
    private LinearLayout mNotIsFillingPetientLl;

    @FindViewById(R.id.bottom_hospital_layout)
    private LinearLayout mHospitalLl; //检查信息

    @FindViewById(R.id.pic_layout)
    private LinearLayout mPicLl; //照片

    /**
     * Holds bare picture names, not URLs; the grid adapter and the click handler both read this
     * same list, so it must be filled before initViews creates the adapter.
     */
    private List<String> mFirstJourneyPicList = new ArrayList<>();
    
    private OutpatientReferralInfo mOutpatientReferralInfo;

    private NetPicMedicalAdapter mMedicalAdapter;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_dc_referral_see_patient_info;
    }

    @Override
    protected void initDatas() {
        // The extra may be absent, so the picture list stays empty then; initViews then skips
        // the sections built from this field.
        mOutpatientReferralInfo = (OutpatientReferralInfo) getIntent()
                .getSerializableExtra("extra_data_key_outpatientreferral_info");
        if (mOutpatientReferralInfo != null) {
            for (String picListBean : mOutpatientReferralInfo.getPicList()) {
                mFirstJourneyPicList.add(picListBean);
            }
        }
    }

    @Override
    protected void initViews() {
        // The adapter is set up even when no referral was passed, so the grid always has an
        // adapter, possibly over an empty list.
        mMedicalAdapter = new NetPicMedicalAdapter(this, mFirstJourneyPicList);
        mMedicalAdapter.setOnPicItemClickListener(position -> {
            Logger.logD("tag_appointment", "FirstJourneyUploader->setOnItemClickListener->position()" + position);
            // Each stored name gets a full URL by prefixing AppConfig.getFirstJourneyUrl(), so the
            // two lists stay index-aligned and the clicked position serves as the start index in
            // the browser activity.
            List<String> picNameList = new ArrayList<>();
            List<String> serverUrlList = new ArrayList<>();
            for (String urlName :
                    mFirstJourneyPicList) {
                picNameList.add(urlName);
                serverUrlList.add(AppConfig.getFirstJourneyUrl() + urlName);
            }
            Intent intent = new Intent(getThisActivity(), FirstJourneyPicBrowseActivity.class);
            intent.putExtra("extra_data_key_first_journey_pic_list", (Serializable) picNameList);
            intent.putExtra("extra_data_key_server_url", (Serializable) serverUrlList);
            intent.putExtra("extra_data_key_index", position);
            startActivity(intent);
        });
        activityRoundsAddMedicalMgv.setAdapter(mMedicalAdapter);

        if (mOutpatientReferralInfo == null) {
            return;
        }

        // Only the value 1 counts as registered and triggers a network fetch; any other value
        // fills the unregistered section from the referral's own fields.
        if (1 == mOutpatientReferralInfo.getIsRegPatient()) {
            mNotIsFillingPetientLl.setVisibility(View.GONE);
            mHaveIsFillingPetientLl.setVisibility(View.VISIBLE);
            getPatientInfo();
        } else {
            mNotIsFillingPetientLl.setVisibility(View.VISIBLE);
            mHaveIsFillingPetientLl.setVisibility(View.GONE);
            showInfo();
        }

        // Order types 18 and 19 always show both the hospital and picture sections; for any other
        // type the hospital section is hidden and pictures appear only when the list is non-empty.
        if (18 == mOutpatientReferralInfo.getOrderType() || 19 == mOutpatientReferralInfo.getOrderType()) {
            mHospitalLl.setVisibility(View.VISIBLE);
            mPicLl.setVisibility(View.VISIBLE);
        }else {
            mHospitalLl.setVisibility(View.GONE);
            if (mFirstJourneyPicList.size()!=0){
                mPicLl.setVisibility(View.VISIBLE);
            }else {
                mPicLl.setVisibility(View.GONE);
            }
        }

        showHospitalInfos();
    }

    /**
     * Fills the appointment time, then the sender, receiver, reason and check tags from the first
     * transfer entry; with no transfer entries those views keep their layout values.
     */
    private void showHospitalInfos() {
        if (!TextUtils.isEmpty(mOutpatientReferralInfo.getCureBeginDt())) {
            String cureBeginDt = mOutpatientReferralInfo.getCureBeginDt();
            // The begin time is split on the space into date and time, and the date on "-" into
            // three parts. A value shaped "yyyy-MM-dd HH:mm:ss" therefore shows as year年month月day日
            // followed by the first five time characters, HH:mm.
            String[] split = cureBeginDt.split(" ");
            String[] split1 = split[0].split("-");
            referralTimeTv.setText(split1[0] + "年" + split1[1] + "月" + split1[2] + "日  " + split[1].substring(0, 5));
            // Only the time part of the end value is used, appended after "-", so the text becomes
            // "date  HH:mm-HH:mm" and overwrites the begin-only text set just above.
            if (!TextUtils.isEmpty(mOutpatientReferralInfo.getCureEndDt())) {
                String cureEndDt = mOutpatientReferralInfo.getCureEndDt();
                String[] split2 = cureEndDt.split(" ");
                referralTimeTv.setText(split1[0] + "年" + split1[1] + "月" + split1[2] + "日  " + split[1].substring(0, 5) + "-" + split2[1].substring(0, 5));
            }
        } else {
            referralTimeTv.setText("无预约时间");
        }
        if (mOutpatientReferralInfo.getTransArr() == null || mOutpatientReferralInfo.getTransArr().size() == 0) {
            return;
        } else {
            // Only the first element of the transfer list is read; later entries are ignored.
            OutpatientReferralInfo.TransArrBean transArrBean = mOutpatientReferralInfo.getTransArr().get(0);
            if (transArrBean != null) {
                // Hospital and doctor name come from the referral itself, not from the transfer
                // entry: the launching doctor is the sender and the target doctor is the receiver.
                senderItem.setValue(mOutpatientReferralInfo.getLaunchDoctorHos() + "  " + mOutpatientReferralInfo.getLaunchDoctorName());
                receiverItem.setValue(mOutpatientReferralInfo.getDoctorHos() + "  " + mOutpatientReferralInfo.getDoctorName());
                referralReasonTv.setText(transArrBean.getReferralDesc()); //转诊原因
                itemNameTv.setValue(mOutpatientReferralInfo.getLaunchDoctorName());
                if (transArrBean.getInspect() != null && !StringUtils.isEmpty(transArrBean.getInspect())) {
                    // The check string is comma-separated, and each piece becomes one tag view, so
                    // "a,b" adds two tags; inspectFl is not cleared first, so a second call would
                    // append duplicates.
                    String[] split = transArrBean.getInspect().split(",");
                    View checkItemView;
                    for (int i = 0; i < split.length; i++) {
                        checkItemView = LayoutInflater.from(this).inflate(R.layout.layout_dccheck_item, null);
                        TextView textView = checkItemView.findViewById(R.id.layout_dccheck_item_title);
                        textView.setText(split[i]);
                        textView.setBackgroundResource(R.drawable.bg_solid_049eff_radius_45);
                        textView.setTextColor(ContextCompat.getColor(this, R.color.color_white));
                        inspectFl.addView(checkItemView);
                    }
                }
            }
        }
    }

    /**
     * Opens the registered patient's detail page in the app browser at AppConfig.getAdwsUrl() plus
     * a path ending in the referral's regPatientId.
     */
    @OnClick({R.id.see_details})
    public void onClick(View view) {
        if (view.getId() == R.id.see_details) {
            getAppDisplay().startBrowserActivity(AppConfig.getAdwsUrl() + "DoctorAdvice/register_info/patient_id/" + mOutpatientReferralInfo.getRegPatientId(), "", false, false, 111);
        }
    }

    /**
     * Gender 1 or 0 maps to 男 and every other value to 女; age is followed by 岁 here but not in
     * showPatientInfo.
     */
    private void showInfo() {
        String sex;
        sex = mOutpatientReferralInfo.getGender() == 1 || mOutpatientReferralInfo.getGender() == 0 ? "男" : "女";
        patientNameLlTv.setText("患者：" + mOutpatientReferralInfo.getPatientName() + " " + sex + " " + mOutpatientReferralInfo.getAge() + "岁");
        patientPhoneLlTv.setText("联系电话：" + mOutpatientReferralInfo.getPhoneNum());
    }

    /**
     * Requests the screening-patient details for regPatientId with a second argument of 0; the
     * section is filled only in onSuccess, and onFinish does nothing, so on failure the
     * registered-patient views keep their layout values.
     */
    private void getPatientInfo() {
        DcDutyRepository.getInstance().getScreeningPatientDetails(mOutpatientReferralInfo.getRegPatientId(), 0, new DefaultResultCallback<DCDutyScreeningPatientItemInfo>() {
            @Override
            public void onSuccess(DCDutyScreeningPatientItemInfo responseInfo, BaseResult result) {
                showPatientInfo(responseInfo);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Uses the same gender mapping as showInfo, but reads it from the fetched response and writes
     * to the registered-patient views, then rebuilds the meta rows.
     */
    private void showPatientInfo(DCDutyScreeningPatientItemInfo responseInfo) {
        String sex;
        sex = responseInfo.getGender() == 1 || responseInfo.getGender() == 0 ? "男" : "女";
        mPatientUserNameInfoTv.setText("患者:" + responseInfo.getPatientName() + "  " + sex + "  " + responseInfo.getAge());
        mPatientUserPhoneInfoTv.setText("联系电话:" + responseInfo.getPhoneNum());
        addPatientMetasView(responseInfo.getMetaList());
    }

    /**
     * Clears existing rows first so a repeated response does not stack duplicates; each meta
     * string becomes one inflated row in list order.
     */
    private void addPatientMetasView(List<String> metaList) {
        mPatientMetaListLl.removeAllViews();
        for (int i = 0; i < metaList.size(); i++) {
            View patientMetaView = LayoutInflater.from(this).inflate(R.layout.item_screening_patient_meta, null);
            TextView patientMetaTextview = patientMetaView.findViewById(R.id.patient_meta_textview);
            patientMetaTextview.setText(metaList.get(i));
            mPatientMetaListLl.addView(patientMetaView);
        }
    }
}
