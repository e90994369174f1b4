/*
 * A full-screen dialog that shows the patient details and picture attachments behind one
 * duty-clinic order and, in edit mode, sends corrected details and pictures to the server through
 * updateRoomPatient. display() stores the order and calls show(). onCreate binds the views, sizes
 * the window and builds the adapters, then requests the order's medical records, whose newest
 * entry fills the form and the picture lists. When a screening patient id is given, the name,
 * phone, age and gender come from the screening-patient request instead of the edit fields.
 * Pictures picked in the gallery arrive through setAlbumPhotos and are uploaded one at a time by
 * the startUpload and uploaderFirstJourney pair, which track progress in each picture's upload
 * state. onCreate reads orderDetailInfo, so it must be set first, and setAlbumPhotos needs the
 * adapters that onCreate creates.
 */
package cn.velmeria.hospital.school.ui.dutyclinic.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.util.common.FileUtil;
import cn.velmeria.doctorlibrary.util.img.BitmapUtil;
import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.util.screen.ScreenUtil;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.executor.AppExecutors;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppConfig;
import cn.velmeria.hospital.school.core.entity.doctor.DoctorVisitingItem;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCCureTimeInfo;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCDrugInfo;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCDrugUsageDosageInfo;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCDutyRoomPatientMedical;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCDutyScreeningPatientItemInfo;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCInspectInfo;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCMedicalInfo;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCOrderDetailInfo;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCReferralDetailInfo;
import cn.velmeria.hospital.school.core.entity.rounds.FirstJourneyInfo;
import cn.velmeria.hospital.school.core.entity.rounds.FirstJourneyPicInfo;
import cn.velmeria.hospital.school.core.manager.room.ConsultRoomManager;
import cn.velmeria.hospital.school.core.manager.storage.SdManager;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.DefaultResultCallback;
import cn.velmeria.hospital.school.core.upload.simple.DCDutyPatientDiseasePicUploader;
import cn.velmeria.hospital.school.data.DcDutyDataSource;
import cn.velmeria.hospital.school.data.repositories.DcDutyRepository;
import cn.velmeria.hospital.school.data.repositories.RoundsRepository;
import cn.velmeria.hospital.school.ui.dutyclinic.adapter.DCCustomDrugAdapter;
import cn.velmeria.hospital.school.ui.dutyclinic.adapter.DCDrugUsageListAdapter;
import cn.velmeria.hospital.school.ui.rounds.FirstJourneyPicBrowseActivity;
import cn.velmeria.hospital.school.ui.rounds.adapter.FirstCourseMedicalAdapter;
import cn.velmeria.hospital.school.ui.rounds.adapter.NetPicMedicalAdapter;
import cn.velmeria.hospital.school.ui.user.BrowserActivity;
import cn.velmeria.hospital.school.util.DocChoiceTimeHelper;
import cn.velmeria.hospital.school.util.ListUtils;
import cn.velmeria.hospital.school.util.MatisseUtils;
import cn.velmeria.hospital.school.view.DCIssueOrderInputItem;
import cn.velmeria.hospital.school.view.DCIssueOrderTitleAndValueItem;
import cn.velmeria.hospital.school.view.ScrollGridView;
import cn.velmeria.hospital.school.view.spinner.GenderSpinner;
import cn.velmeria.hospital.school.view.timetable.ClickReceptionScheduleView;
import cn.velmeria.hospital.school.view.timetable.WeekDayInfo;
import cn.velmeria.upload.OnNginxUploadStateCallback;
import cn.velmeria.utils.DisplayUtil;
import cn.velmeria.utils.PhoneUtil;
import cn.velmeria.utils.StringUtils;
import cn.velmeria.utils.TimeUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//登记患者信息弹窗

public class PaientInformationDialog extends Dialog {
    /**
     * Log tag shared by the picture-click and upload debug logs below.
     */
    private static final String TAG = "tag_appointment";

    /**
     * Stored by display. The interface it implements declares separate success events for referral
     * and suggestion submissions.
     */
    private OnIssueReferralAndSuggestionDialogStateChangeListener listener;

    // 转诊开单信息布局
    @FindViewById(R.id.activity_issue_referral_mgv)
    private ScrollGridView activityRoundsAddMedicalMgv; // 资料选择图片
    /**
     * The layout holds two copies of the patient summary, a plain one and a dcissue one.
     * showPatientInfo and addPatientMetasView write the same content into both, so the summary
     * appears whichever container is visible.
     */
    @FindViewById(R.id.patient_username_layout_textview)
    private TextView mPatientUserNameInfoTv;
    @FindViewById(R.id.patient_phone_layout_textview)
    private TextView mPatientUserPhoneInfoTv;

    @FindViewById(R.id.patient_username_dcissue_layout_textview)
    private TextView mPatientDcissueUserNameInfoTv;
    @FindViewById(R.id.patient_phone_dcissue_layout_textview)
    private TextView mPatientDcissueUserPhoneInfoTv;
    @FindViewById(R.id.meta_list_layout)
    private LinearLayout mPatientMetaListLl;
    @FindViewById(R.id.dcissue_meta_list_layout)
    private LinearLayout mPatientDcissueMetaListLl;
    /**
     * Written only by showReferral, which puts the same age into this field and into mIssueAgeEt.
     */
    @FindViewById(R.id.issue_suggestion_age_edit)
    private EditText mSuggestionAgeEt;

    @FindViewById(R.id.title_text_title)
    private TextView mTitleTv;
    /**
     * Manual-entry fields. submitReferral reads these only when mScreeningPatientId is empty;
     * otherwise it uses the screening record.
     */
    @FindViewById(R.id.activity_dcinput_dcissue_patient_info_patient_name_et)
    private EditText referralNameItem;
    @FindViewById(R.id.activity_dcinput_patient_info_dcissue_patient_phonenum_et)
    private EditText referralPhoneNumItem;
    @FindViewById(R.id.issue_issue_age_edit)
    private EditText mIssueAgeEt;
    /**
     * Selections from this spinner are stored in mIssueGender, not read back from the spinner at
     * submit time.
     */
    @FindViewById(R.id.issue_issue_gender_spinner)
    private GenderSpinner mIssueGenderSpinner;

    @FindViewById(R.id.layout_dcissue_order_dialog_referral_cardno_item)
    private DCIssueOrderInputItem referralCardNoItem;
    /**
     * Shows either a date cut to its first 10 characters or the day, week and time-range label
     * built by the schedule callback.
     */
    @FindViewById(R.id.layout_dcissue_order_dialog_referral_curedt_tv)
    private TextView referralCureDtTv;

    /**
     * The sender and receiver labels are paired with sendHospitalId and receiveHospitalId. The
     * swap in onClick exchanges labels and ids together so they stay matched.
     */
    @FindViewById(R.id.layout_dcissue_order_dialog_referral_sender_item)
    private DCIssueOrderTitleAndValueItem referralSendItem;
    @FindViewById(R.id.layout_dcissue_order_dialog_referral_receiver_item)
    private DCIssueOrderTitleAndValueItem referralReceiverItem;

    /**
     * Visible only in edit mode. submitReferral disables it while a request is in flight.
     */
    @FindViewById(R.id.layout_dcissue_order_dialog_referral_submit_btn)
    private Button mSubmitBtn;
    @FindViewById(R.id.layout_dcissue_order_dialog_suggestion_drug_usage_dosage_rv)
    private RecyclerView drugUsageDosageRv;
    @FindViewById(R.id.layout_dcissue_order_dialog_referral_ll)
    private LinearLayout referralLL;
    /**
     * These four containers are toggled as two pairs. The "have" pair shows when a screening
     * patient id is present and the "not" pair shows when it is empty. initView and
     * showMedicalInfo both apply the same rule.
     */
    @FindViewById(R.id.have_is_filling_patient_layout)
    private LinearLayout mHaveIsFillingPetientLl;
    @FindViewById(R.id.have_is_filling_dcissue_patient_layout)
    private LinearLayout mHaveIsFillingDcissuePetientLl;
    @FindViewById(R.id.not_is_filling_patient_layout)
    private LinearLayout mNotIsFillingPetientLl;
    @FindViewById(R.id.not_is_filling_dcissue_patient_layout)
    private LinearLayout mNotIsFillingDcissuePetientLl;

    /**
     * Filled by initData before initView hands it to the spinner. Its order fixes the gender
     * codes: position 0 becomes mIssueGender 1 and position 1 becomes 2.
     */
    private List<String> mGenderList = new ArrayList<>();
    /**
     * Backs the editable grid. It holds new local pictures (state 0 until uploaded) and pictures
     * already on the server, which showMedicalInfo adds with state 3. The upload chain changes the
     * states of its entries in place.
     */
    private List<FirstJourneyPicInfo> mReferralPicList = new ArrayList<>();
    /**
     * Server file names only, backing the read-only grid. The full address is built by prefixing
     * AppConfig.getFirstJourneyUrl() when a picture is opened.
     */
    private List<String> mFirstJourneyPicList = new ArrayList<>();
    private FirstCourseMedicalAdapter mReferralMedicalAdapter;
    private NetPicMedicalAdapter mMedicalAdapter;

    /**
     * Set by display before show(). initView, getMedicalList and getReferral all dereference it.
     */
    private DCOrderDetailInfo orderDetailInfo;

    /**
     * Repository singleton used for every duty-clinic network call in this dialog.
     */
    private DcDutyDataSource dcManager = DcDutyRepository.getInstance();
    private ConsultRoomManager dcConsultRoomManager = ConsultRoomManager.getInstance();

    private DCCustomDrugAdapter drugAdapter;

    /**
     * These four adapters are rebuilt each time a usage or dosage window opens. The lists they
     * wrap persist across windows. A choice is held as the selected flag on the list entries, and
     * that flag is cleared when the window is dismissed.
     */
    private DCDrugUsageListAdapter cycleAdapter;
    private DCDrugUsageListAdapter cycleNumAdapter;
    private DCDrugUsageListAdapter doseAdapter;
    private DCDrugUsageListAdapter doseUnAdapter;

    private List<DCDrugUsageDosageInfo> cycleDrugUsageDosageInfos = new ArrayList<>();
    private List<DCDrugUsageDosageInfo> cycleNumDrugUsageDosageInfos = new ArrayList<>();
    private List<DCDrugUsageDosageInfo> doseDrugUsageDosageInfos = new ArrayList<>();

    private List<DCDrugUsageDosageInfo> doseUnDrugUsageDosageInfos = new ArrayList<>();
    /**
     * Backs drugAdapter. The usage and dosage windows write cycle, cycle count, dose and unit into
     * these entries in place and then refresh drugAdapter.
     */
    private List<DCDrugInfo> selectedDrugInfos = new ArrayList<>();

    /**
     * Newest medical record, chosen in getMedicalList. It is null until that request succeeds with
     * at least one record, and submitReferral refuses to send while it is null because it needs
     * the record's id and cure date.
     */
    private DCMedicalInfo currentMedicalInfo;

    /**
     * Starts at 1, the code for the spinner's first entry, so an untouched spinner submits 1.
     */
    private int mIssueGender = 1;
    /**
     * Only the first constructor sets this. A dialog made with the second constructor stays in
     * view mode: the submit button is hidden and the grid uses the read-only adapter.
     */
    private boolean mEditEnable = false;
    /**
     * Order id sent by submitReferral. Only the first constructor sets it, while getMedicalList
     * uses orderDetailInfo.getOrderId().
     */
    private int mOrderId;

    /**
     * An empty or null value selects the manual-entry layout. Any other value is parsed with
     * Integer.valueOf in getPatientInfo, so it must be a decimal integer or a
     * NumberFormatException is thrown.
     */
    private String mScreeningPatientId;

    /**
     * Only the second constructor sets this. It is passed to the visiting-time picker when the
     * cure-date row is tapped.
     */
    private List<DCCureTimeInfo> mUserCureTimeInfo;//出诊时间列表

    private Context context;

    /**
     * Set by the schedule callback together with mDoctorVisitingItem when a visiting slot (not the
     * free date option) is chosen.
     */
    private WeekDayInfo mWeekDayInfo;//选中时间
    private DoctorVisitingItem mDoctorVisitingItem;
    private PopupWindow mPopupWindow;
    /**
     * Start and end time text produced by the time choosers. The date picker sets the start and
     * clears the end; a schedule slot sets both.
     */
    private String startTimeStr = "";
    private String entTimeStr = "";

    /**
     * Screening record from getPatientInfo. submitReferral takes name, age, gender and phone from
     * it and blocks submission while it is still null.
     */
    private DCDutyScreeningPatientItemInfo mDCDutyScreeningPatientItemInfo; //筛选患者信息

    /**
     * Constructor for an existing order. editEnable decides between the "补充资料" edit mode and the
     * "查看资料" view mode.
     */
    public PaientInformationDialog(Context context, int orderId, String screeningPatientId, int themeResId,
                                   boolean editEnable) {
        super(context, themeResId);
        mOrderId = orderId;
        mEditEnable = editEnable;
        mScreeningPatientId = screeningPatientId;
        this.context = context;
    }

    /**
     * Constructor that supplies visiting times for the time picker. It leaves mOrderId at 0 and
     * mEditEnable false.
     */
    public PaientInformationDialog(Context context, String screeningPatientId,List<DCCureTimeInfo> userCureTimeInfo, int themeResId) {
        super(context, themeResId);
        mUserCureTimeInfo = userCureTimeInfo;
        mScreeningPatientId = screeningPatientId;
        this.context = context;
    }

    /**
     * Stores the order and listener before show(). The first show() triggers onCreate, which reads
     * orderDetailInfo, so the order must be set before the dialog is shown.
     */
    public void display(DCOrderDetailInfo info,
                        OnIssueReferralAndSuggestionDialogStateChangeListener listener) {
        orderDetailInfo = info;
        this.listener = listener;
        show();
    }

    /**
     * 设置相册返回的图片path
     */
    public void setAlbumPhotos(int requestCode, List<String> filePath) {
        // Each returned path is copied into the temp folder under a millisecond-timestamp name
        // ending in ".jpg", and the copy is used from then on. A path whose copy does not exist
        // afterwards is skipped. A new picture starts at upload state 0, the only state
        // startUpload picks up.
        for (String path : filePath) {

            String destPath = SdManager.getInstance().getTempPath() + System.currentTimeMillis() + ".jpg";
            FileUtil.copyFile(path, destPath);

            if (!FileUtil.isFileExist(destPath)) {
                continue;
            }
            FirstJourneyPicInfo info = new FirstJourneyPicInfo();
            info.setPicPath(destPath);
            info.setUpLoadState(0);

            // 10013 is the request code the add-picture cell passes to MatisseUtils.show, so only
            // results from that picker are added to the editable list. Results with any other code
            // are copied to temp but then dropped.
            if (requestCode == 10013) {
                mReferralPicList.add(info);
                mReferralMedicalAdapter.notifyDataSetChanged();
                // Called once per added picture. startUpload returns at once if another picture is
                // at state 1, and each upload's completion callback starts the next one, so the
                // pictures are sent one after another.
                startUpload(mReferralPicList, mReferralMedicalAdapter);
            }

        }
    }

    /**
     * Builds the dialog the first time it is shown. The sequence below is initData, then initView,
     * then the medical-record request, because initView needs the gender list and the record
     * callback notifies adapters that initView creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_patient_information_dialog);
        // Injection must come after setContentView, because the annotated fields are looked up
        // inside the content view that call sets.
        ViewInjecter.inject(this);

        // Widens the window to the full screen width and the full parent height, replacing the
        // theme's default size.
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ScreenUtil.getScreenWidth();
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);

        initData();
        initView();

        // 获取病历
        getMedicalList(orderDetailInfo.getOrderId());
    }

    /**
     * The listed ids are matched in the switch by their R.id names. Any routed id that matches no
     * case falls to default and does nothing.
     */
    @OnClick({2131299279, 2131299281, 2131299292, 2131299306, 2131299293, 2131299286, 2131299299, 2131299283,
            2131299295, 2131297809, 2131299956})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_dcissue_order_dialog_close_iv:
                dismiss();
                break;
            case R.id.dcissue_see_details:
            case R.id.see_details:
                // Opens the registration page for the screening patient in the in-app browser. The
                // address is the adws base plus a fixed path plus mScreeningPatientId.
                Intent intent = new Intent(context, BrowserActivity.class);
                intent.putExtra("extra_data_key_loading_url",
                        AppConfig.getAdwsUrl() + "DoctorAdvice/register_info/patient_id/" + mScreeningPatientId);
                context.startActivity(intent);
                break;
            case R.id.layout_dcissue_order_dialog_referral_change_sr_iv:
                // Swaps the sender and receiver through temporaries; despite its name,
                // changeReceiverStr holds the sender's text. Example: sender "A" with id 5 and
                // receiver "B" with id 9 become sender "B" with id 9 and receiver "A" with id 5.
                int changeSendId = sendHospitalId;
                String changeReceiverStr = referralSendItem.getValue();
                String changeSender = referralReceiverItem.getValue();

                referralSendItem.setValue(changeSender);
                sendHospitalId = receiveHospitalId;

                referralReceiverItem.setValue(changeReceiverStr);
                receiveHospitalId = changeSendId;
                break;
            case R.id.layout_dcissue_order_dialog_referral_submit_btn:
                submitReferral();
                break;
            case R.id.layout_dcissue_order_dialog_referral_curedt_ll:
                // Opens the visiting-time popup anchored at the tapped row. The chosen time comes
                // back through itemCallback.
                showIntentionCastTimeDialog(view, mUserCureTimeInfo);
                break;
            default:
                break;
        }
    }

    /**
     * Order matters: index 0 ("男") maps to gender code 1 and index 1 ("女") to code 2 through the
     * spinner listener.
     */
    private void initData() {
        mGenderList.add("男");
        mGenderList.add("女");
    }

    private void initView() {
        // The hospital ids start from the order and then change only when the sender/receiver swap
        // is tapped.
        sendHospitalId = orderDetailInfo.getLaunchHospitalId();
        receiveHospitalId = orderDetailInfo.getDoctorHospitalId();
        referralPhoneNumItem.setInputType(InputType.TYPE_CLASS_PHONE);
        referralSendItem.setValue(orderDetailInfo.getLaunchHospitalName());
        referralReceiverItem.setValue(orderDetailInfo.getDoctorHospitalName());
        referralLL.setVisibility(View.VISIBLE);

        LinearLayoutManager drugLinearLayoutManager = new LinearLayoutManager(context);
        drugLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        drugUsageDosageRv.setLayoutManager(drugLinearLayoutManager);
        drugUsageDosageRv.setNestedScrollingEnabled(false);
        drugAdapter = new DCCustomDrugAdapter(R.layout.item_dcissue_order_custom_drug, selectedDrugInfos);
        // Taps on a drug row's usage or dosage area open a choice window that edits that row's
        // DCDrugInfo directly.
        drugAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            DCDrugInfo dcDrugInfo = (DCDrugInfo) adapter.getItem(position);
            switch (view.getId()) {
                case R.id.item_dcissue_order_custom_drug_drug_usage_ll:
                    showChoiceUsageWindow(dcDrugInfo);
                    break;
                case R.id.item_dcissue_order_custom_drug_drug_dosage_ll:
                    showChoiceDosageWindow(dcDrugInfo);
                    break;
            }

        });
        drugUsageDosageRv.setAdapter(drugAdapter);

        mIssueGenderSpinner.setData(mGenderList);
        mIssueGenderSpinner.setOnItemSelectedListener(new GenderSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                // Turns the zero-based position into the gender code used in submission. Position
                // 0 gives 1 and position 1 gives 2.
                mIssueGender = position + 1;
            }
        });


        if (mEditEnable) {
            mTitleTv.setText("补充资料");
        } else {
            mTitleTv.setText("查看资料");
        }
        // An empty id shows the editable patient fields. Otherwise the read-only summary is shown
        // and filled asynchronously by getPatientInfo.
        if (TextUtils.isEmpty(mScreeningPatientId)) {
            mNotIsFillingPetientLl.setVisibility(View.VISIBLE);
            mNotIsFillingDcissuePetientLl.setVisibility(View.VISIBLE);
            mHaveIsFillingPetientLl.setVisibility(View.GONE);
            mHaveIsFillingDcissuePetientLl.setVisibility(View.GONE);
        }else {
            mNotIsFillingPetientLl.setVisibility(View.GONE);
            mNotIsFillingDcissuePetientLl.setVisibility(View.GONE);
            mHaveIsFillingPetientLl.setVisibility(View.VISIBLE);
            mHaveIsFillingDcissuePetientLl.setVisibility(View.VISIBLE);
            getPatientInfo();
        }

        // Creates both picture adapters and attaches the one for the current mode. It runs before
        // the medical-record response, so that callback always finds the adapters in place.
        setMediaAdapter();
    }

    //筛选患者信息
    private void getPatientInfo(){
        // Fetches the screening record by the parsed patient id. On success the summary views are
        // filled and the record is kept for submitReferral. The empty onFinish leaves failure
        // handling to DefaultResultCallback.
        dcManager.getScreeningPatientDetails(Integer.valueOf(mScreeningPatientId), 0, new DefaultResultCallback<DCDutyScreeningPatientItemInfo>() {
            @Override
            public void onSuccess(DCDutyScreeningPatientItemInfo dcDutyScreeningPatientItemInfo, BaseResult baseResult) {
                showPatientInfo(dcDutyScreeningPatientItemInfo);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Keeps the record for submitReferral and formats the summary, for example "患者:" + name + two
     * spaces + sex label + two spaces + age.
     */
    private void showPatientInfo(DCDutyScreeningPatientItemInfo dcDutyScreeningPatientItemInfo) {
        mDCDutyScreeningPatientItemInfo = dcDutyScreeningPatientItemInfo;
        String sex = "";
        // Codes 0 and 1 both show "男" and any other code shows "女". This is not the spinner's
        // mapping, where 1 is the first entry and 2 the second.
        if (dcDutyScreeningPatientItemInfo.getGender()==0 ||dcDutyScreeningPatientItemInfo.getGender()==1){
            sex = "男";
        }else {
            sex = "女";
        }
        mPatientUserNameInfoTv.setText("患者:"+dcDutyScreeningPatientItemInfo.getPatientName()+"  "+sex+"  "+ dcDutyScreeningPatientItemInfo.getAge());
        mPatientUserPhoneInfoTv.setText("联系电话:"+dcDutyScreeningPatientItemInfo.getPhoneNum());

        mPatientDcissueUserNameInfoTv.setText("患者:"+dcDutyScreeningPatientItemInfo.getPatientName()+"  "+sex+"  "+ dcDutyScreeningPatientItemInfo.getAge());
        mPatientDcissueUserPhoneInfoTv.setText("联系电话:"+dcDutyScreeningPatientItemInfo.getPhoneNum());

        addPatientMetasView(dcDutyScreeningPatientItemInfo.getMetaList());
    }

    /**
     * 动态填充患者标签
     */
    private void addPatientMetasView(List<String> patientMetaInfo) {
        // Clears both containers first. getPatientInfo can run twice (from initView and again from
        // showMedicalInfo), and without this the tags would appear twice.
        mPatientMetaListLl.removeAllViews();
        mPatientDcissueMetaListLl.removeAllViews();
        // Two separate loops inflate separate views because one View can be attached to only one
        // parent, so each container needs its own copies.
        for (int i = 0; i < patientMetaInfo.size(); i++) {
            View metaView = LayoutInflater.from(context).inflate(R.layout.item_screening_patient_meta, null);
            TextView metaCntTxt = metaView.findViewById(R.id.patient_meta_textview);
            metaCntTxt.setText(patientMetaInfo.get(i));
            mPatientMetaListLl.addView(metaView);
        }
        for (int i = 0; i < patientMetaInfo.size(); i++) {
            View metaView = LayoutInflater.from(context).inflate(R.layout.item_screening_patient_meta, null);
            TextView metaCntTxt = metaView.findViewById(R.id.patient_meta_textview);
            metaCntTxt.setText(patientMetaInfo.get(i));
            mPatientDcissueMetaListLl.addView(metaView);
        }
    }

    /**
     * 设置适配器
     */
    private void setMediaAdapter() {
        // Builds the editable adapter over mReferralPicList. A delete removes the entry at that
        // position and refreshes the grid.
        mReferralMedicalAdapter = new FirstCourseMedicalAdapter(context, mReferralPicList);
        mReferralMedicalAdapter.setOnDeletePicClickListener(position -> {
            mReferralPicList.remove(position);
            mReferralMedicalAdapter.notifyDataSetChanged();
        });
        mReferralMedicalAdapter.setOnPicItemClickListener(position -> {
            Logger.logD(TAG, "FirstJourneyUploader->setOnItemClickListener->position()" + position);
            // Positions below the list size are existing pictures. Any other position is treated
            // as the trailing add cell and opens the gallery picker with request code 10013, which
            // setAlbumPhotos checks.
            if (position < mReferralPicList.size()) {
                List<String> localList = new ArrayList<>();
                List<String> netList = new ArrayList<>();

                // Both lists are index-aligned with mReferralPicList: local paths and server
                // addresses (base + service name). That lets extra_data_key_index select the same
                // picture in each.
                for (FirstJourneyPicInfo journeyPicInfo : mReferralPicList) {
                    localList.add(journeyPicInfo.getPicPath());
                    netList.add(AppConfig.getFirstJourneyUrl()
                            + journeyPicInfo.getServiceUrl());
                }

                Intent intent = new Intent(context, FirstJourneyPicBrowseActivity.class);
                intent.putExtra("extra_data_key_first_journey_pic_list", (Serializable) localList);
                intent.putExtra("extra_data_key_server_url", (Serializable) netList);
                intent.putExtra("extra_data_key_index", position); // 设置当前点击的图片index
                context.startActivity(intent);
            } else {
                // 点击添加图片
                MatisseUtils.show((FragmentActivity) context, 99, 10013);
            }

        });

        // Read-only adapter over server names. A tap opens the browser activity with the bare
        // names and the full addresses, again index-aligned.
        mMedicalAdapter = new NetPicMedicalAdapter(context, mFirstJourneyPicList);
        mMedicalAdapter.setOnPicItemClickListener(position -> {
            Logger.logD(TAG, "FirstJourneyUploader->setOnItemClickListener->position()" + position);

            List<String> netList = new ArrayList<>();
            List<String> allNetList = new ArrayList<>();

            for (String netImg : mFirstJourneyPicList) {
                netList.add(netImg);
                allNetList.add(AppConfig.getFirstJourneyUrl() + netImg);
            }

            Intent intent = new Intent(context, FirstJourneyPicBrowseActivity.class);
            intent.putExtra("extra_data_key_first_journey_pic_list", (Serializable) netList);
            intent.putExtra("extra_data_key_server_url", (Serializable) allNetList);
            intent.putExtra("extra_data_key_index", position); // 设置当前点击的图片index
            context.startActivity(intent);
        });

        // Edit mode shows the submit button and the editable grid. View mode hides the button and
        // shows server pictures only.
        if (mEditEnable) {
            mSubmitBtn.setVisibility(View.VISIBLE);
            activityRoundsAddMedicalMgv.setAdapter(mReferralMedicalAdapter);
        } else {
            mSubmitBtn.setVisibility(View.GONE);
            activityRoundsAddMedicalMgv.setAdapter(mMedicalAdapter);
        }
    }

    /**
     * 获取病历
     */
    private void getMedicalList(int orderId) {
        // Loads all medical records for the order. After sorting them on insert_dt, the first one
        // becomes currentMedicalInfo and fills the form.
        dcManager.getDCRoomMedicalList(orderId, new
                DefaultResultCallback<List<DCMedicalInfo>>() {

                    @Override
                    public void onSuccess(List<DCMedicalInfo> value, BaseResult baseResult) {
                        if (value != null && value.size() > 0) {
                            ListUtils.sort(value, false, "insert_dt");
                            currentMedicalInfo = value.get(0);

                            showMedicalInfo(value.get(0));
                            // The cure-date fallback to the order's insert date is applied after
                            // showMedicalInfo. It only affects the cure date that submitReferral
                            // sends.
                            if (StringUtils.isEmpty(currentMedicalInfo.getCureDt())) {
                                currentMedicalInfo.setCureDt(orderDetailInfo.getInsertDt());
                            }
                        } else {
                            // With no records, the order's insert time is cut to its first 10
                            // characters. For example, a 19-character "yyyy-MM-dd HH:mm:ss" string
                            // keeps only "yyyy-MM-dd".
                            String insertDt = orderDetailInfo.getInsertDt();

                            if (!StringUtils.isEmpty(insertDt) && insertDt.length() > 10) {
                                insertDt = insertDt.substring(0, 10);
                            }

                            referralCureDtTv.setText(insertDt);
                        }
                    }

                });
    }

    /**
     * Applies the same layout rule as initView. In manual mode it fills the edit fields from the
     * record; in screening mode it requests the screening record again.
     */
    private void showMedicalInfo(DCMedicalInfo medicalInfo) {
        if (TextUtils.isEmpty(mScreeningPatientId)) {
            mNotIsFillingPetientLl.setVisibility(View.VISIBLE);
            mNotIsFillingDcissuePetientLl.setVisibility(View.VISIBLE);
            mHaveIsFillingPetientLl.setVisibility(View.GONE);
            mHaveIsFillingDcissuePetientLl.setVisibility(View.GONE);
            referralNameItem.setText(medicalInfo.getPatientName());
            referralPhoneNumItem.setText(medicalInfo.getPhoneNum());
            mIssueGenderSpinner.showData(medicalInfo.getGender());
            mIssueAgeEt.setText("" + medicalInfo.getAge());
        }else {
            mNotIsFillingPetientLl.setVisibility(View.GONE);
            mNotIsFillingDcissuePetientLl.setVisibility(View.GONE);
            mHaveIsFillingPetientLl.setVisibility(View.VISIBLE);
            mHaveIsFillingDcissuePetientLl.setVisibility(View.VISIBLE);
            getPatientInfo();
        }
        if (medicalInfo != null) {
            // Server pictures join both lists. In the editable list they get state 3, so
            // startUpload skips them and submitReferral accepts them, with the service name also
            // used as the path.
            for (String serUrl : medicalInfo.getPicList()) {
                FirstJourneyPicInfo info = new FirstJourneyPicInfo();
                info.setServiceUrl(serUrl);
                info.setPicPath(serUrl);
                info.setUpLoadState(3);

                mFirstJourneyPicList.add(serUrl);
                mReferralPicList.add(info);
            }
            mMedicalAdapter.notifyDataSetChanged();
            mReferralMedicalAdapter.notifyDataSetChanged();

        }
    }

    /**
     * 获取默认资料(包括检查项目和药物)
     */
    private void getDefaultInspects() {
        // Chains three requests: default inspections, then in its onFinish default drugs, then in
        // that onFinish the medical records. The success bodies are empty, so the chain only
        // orders the calls.
        dcManager.getDCDefaultInspecList(new
                DefaultResultCallback<List<DCInspectInfo>>() {
                    @Override
                    public void onSuccess(List<DCInspectInfo> value, BaseResult baseResult) {
                    }

                    @Override
                    public void onFinish() {
                        getDefaultDrug();
                    }
                });
    }

    /**
     * 转诊开单信息为空时,默认获取患者信息
     */
    private void getReferral(int orderId) {
        // Shows the server's referral detail when one is returned. For a null value, or a failure
        // with code -102, it builds an equivalent detail from currentMedicalInfo and the order,
        // which is skipped if currentMedicalInfo is null. Any other failure shows the no-network
        // toast.
        if (orderDetailInfo != null) {
            dcManager.getDCReferralDetail(orderId, new
                    DefaultResultCallback<DCReferralDetailInfo>() {
                        @Override
                        public void onSuccess(DCReferralDetailInfo value, BaseResult baseResult) {
                            if (value != null) {
                                showReferral(value);
                            } else {
                                if (currentMedicalInfo != null) {
                                    DCReferralDetailInfo referralDetailInfo = new DCReferralDetailInfo();
                                    referralDetailInfo.setPatientName(currentMedicalInfo.getPatientName());
                                    referralDetailInfo.setCardNo(currentMedicalInfo.getCardNo());
                                    referralDetailInfo.setPhoneNum(currentMedicalInfo.getPhoneNum());
                                    referralDetailInfo.setCureDt(currentMedicalInfo.getCureDt());
                                    referralDetailInfo.setReferralName(orderDetailInfo.getLaunchHospitalName());
                                    referralDetailInfo.setReceiveName(orderDetailInfo.getDoctorHospitalName());
                                    referralDetailInfo.setAge(orderDetailInfo.getAge());
                                    referralDetailInfo.setGender(orderDetailInfo.getGender());
                                    referralDetailInfo.setRegPatientId(orderDetailInfo.getRegPatientId());
                                    showReferral(referralDetailInfo);
                                }
                            }
                        }

                        @Override
                        public void onFail(BaseResult baseResult) {
                            // The -102 branch fills the same fields as the null-value branch
                            // except regPatientId, which it does not set.
                            super.onFail(baseResult);
                            if (baseResult.getCode() == -102) {
                                if (currentMedicalInfo != null) {
                                    DCReferralDetailInfo referralDetailInfo = new DCReferralDetailInfo();
                                    referralDetailInfo.setPatientName(currentMedicalInfo.getPatientName());
                                    referralDetailInfo.setCardNo(currentMedicalInfo.getCardNo());
                                    referralDetailInfo.setPhoneNum(currentMedicalInfo.getPhoneNum());
                                    referralDetailInfo.setCureDt(currentMedicalInfo.getCureDt());
                                    referralDetailInfo.setReferralName(orderDetailInfo.getLaunchHospitalName());
                                    referralDetailInfo.setReceiveName(orderDetailInfo.getDoctorHospitalName());
                                    referralDetailInfo.setGender(orderDetailInfo.getGender());
                                    referralDetailInfo.setAge(orderDetailInfo.getAge());

                                    showReferral(referralDetailInfo);
                                }
                            } else {
                                ToastUtils.showShort(R.string.no_network_connection);
                            }
                        }
                    });
        }
    }

    /**
     * 显示转诊信息
     */
    private void showReferral(DCReferralDetailInfo referralDetailInfo) {
        // Fills the manual-entry fields and the sender/receiver labels from the referral detail,
        // and writes the age into both age fields.
        referralNameItem.setText(referralDetailInfo.getPatientName());
        referralPhoneNumItem.setText(referralDetailInfo.getPhoneNum());
        mIssueGenderSpinner.showData(referralDetailInfo.getGender());
        referralCardNoItem.setInputContent(referralDetailInfo.getCardNo());

        // 切割
        String cureDt = referralDetailInfo.getCureDt();

        // Cuts the cure date to its first 10 characters, the same trimming used in getMedicalList.
        if (!StringUtils.isEmpty(cureDt) && cureDt.length() > 10) {
            cureDt = cureDt.substring(0, 10);
        }
        referralCureDtTv.setText(cureDt);

        referralSendItem.setValue(referralDetailInfo.getReferralName());
        referralReceiverItem.setValue(referralDetailInfo.getReceiveName());
        mIssueAgeEt.setText(""+referralDetailInfo.getAge());
        mSuggestionAgeEt.setText(""+referralDetailInfo.getAge());
        mIssueGenderSpinner.showData(referralDetailInfo.getGender());

        // Server picture names are added only to the read-only list, so they are not counted in
        // the editable list that submitReferral checks.
        if (referralDetailInfo != null && referralDetailInfo.getPicList() != null &&
                referralDetailInfo.getPicList().size() != 0) {
            // 获取到开单信息后在图片信息
            for (String picInfo : referralDetailInfo.getPicList()) {
                mFirstJourneyPicList.add(picInfo);
            }
            mMedicalAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Hospital ids paired with the sender and receiver labels. initView seeds them from the order
     * and the swap case in onClick exchanges them.
     */
    private int receiveHospitalId;
    private int sendHospitalId;

    /**
     * 提交转诊
     */
    private void submitReferral() {
        // Starts from the manual fields. An age box that is blank after trimming gives 0, and any
        // other text goes through Integer.valueOf, which throws on non-numeric input.
        String patientName = referralNameItem.getText().toString();
        int age = 0;
        if (!TextUtils.isEmpty(mIssueAgeEt.getText().toString().trim())){
            age = Integer.valueOf(mIssueAgeEt.getText().toString().trim());
        }
        String strReferralPhone = referralPhoneNumItem.getText().toString();
        int gender = mIssueGender;
        List<DCDutyRoomPatientMedical> mPictureArray = new ArrayList<>();
        // With a screening patient, name, age, gender and phone all come from the screening record
        // and replace the manual values. Submission waits until that record has loaded.
        if (!TextUtils.isEmpty(mScreeningPatientId)){
            if (mDCDutyScreeningPatientItemInfo == null) {
                ToastUtils.showShort("患者信息加载中，请稍后再试");
                return;
            }
            patientName = mDCDutyScreeningPatientItemInfo.getPatientName();
            age = Integer.valueOf(mDCDutyScreeningPatientItemInfo.getAge());
            gender = mDCDutyScreeningPatientItemInfo.getGender();
            strReferralPhone = mDCDutyScreeningPatientItemInfo.getPhoneNum();
        }

        // Validation order: name present, phone present, phone format accepted by PhoneUtil, every
        // picture uploaded, medical record loaded. The first failure shows a toast and stops.
        if (StringUtils.isEmpty(patientName)) {
            ToastUtils.showShort("请填写患者姓名");
            return;
        }

        if (StringUtils.isEmpty(strReferralPhone)) {
            ToastUtils.showShort("请填写患者电话");
            return;
        }

        if (!PhoneUtil.isPhoneNumber(strReferralPhone)) {
            ToastUtils.showShort("请填写正确的患者电话");
            return;
        }

        // One pass both checks and builds the payload. Any picture not at state 3 (still 0, in
        // progress at 1, or failed at 2) aborts the whole submit. Each accepted picture becomes an
        // entry stamped with the current time and its server name.
        if (mReferralPicList.size() != 0) {
            for (FirstJourneyPicInfo info : mReferralPicList) {
                if (info.getUpLoadState() != 3) {
                    ToastUtils.showShort("资料图片正在上传，请稍等");
                    return;
                }

                DCDutyRoomPatientMedical roomPatientMedical = new DCDutyRoomPatientMedical();
                roomPatientMedical.setInsertDt(TimeUtils.getNowString());
                roomPatientMedical.setFileName(info.getServiceUrl());
                mPictureArray.add(roomPatientMedical);
            }
        }

        if (currentMedicalInfo == null) {
            ToastUtils.showShort("病历信息未加载，请稍后再试");
            return;
        }

        // Disabled before the request so repeated taps cannot send it twice. Only the failure
        // callback enables it again; success closes the dialog.
        mSubmitBtn.setEnabled(false);

        // Sends the order id, record id, patient fields, an empty string argument, the record's
        // cure date and the picture entries.
        dcManager.updateRoomPatient(mOrderId, currentMedicalInfo.getMedicalId(), patientName, strReferralPhone, age, gender, "", currentMedicalInfo.getCureDt(), mPictureArray,
                new DefaultResultCallback<String>() {
                    @Override
                    public void onSuccess(String s, BaseResult baseResult) {
                        ToastUtils.showShort("提交成功");
                        // After a successful save the consult-room manager is told with operation
                        // code 2, and then the dialog is closed.
                        dcConsultRoomManager.sendNewUpdateOpt(2);

                        dismiss();
                        cancel();
                    }

                    @Override
                    public void onFail(BaseResult baseResult) {
                        super.onFail(baseResult);
                        mSubmitBtn.setEnabled(true);
                    }

                });
    }

    /**
     * Requests the default drug list and, in onFinish, reloads the medical records. The success
     * body is empty.
     */
    private void getDefaultDrug() {
        dcManager.getDCDefaultDrugList(new DefaultResultCallback<List<DCDrugInfo>>() {

            @Override
            public void onFinish() {
                getMedicalList(orderDetailInfo.getOrderId());
            }

            @Override
            public void onSuccess(List<DCDrugInfo> value, BaseResult baseResult) {
            }
        });
    }

    /**
     * 显示用药信息填写dialog
     */
    private void showChoiceUsageWindow(DCDrugInfo drugInfo) {
        // Opens a fresh choice window for one drug's usage. Picking an entry in one list selects
        // it by title; once the other list also has a selection, the window closes. Closing is
        // where the choice is applied.
        LayoutInflater mInflater = LayoutInflater.from(context);
        View rootView = mInflater.inflate(R.layout.layout_dcdrug_usage_window, null);

        Dialog dialog = new Dialog(context, R.style.custom_noActionbar_window_style);
        dialog.setContentView(rootView);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Window width is the screen width minus 30dp. The height fits the content.
        lp.width = ScreenUtil.getScreenWidth() - DisplayUtil.dp2px(30);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);

        // Switches to free-text entry and closes this window. The dismiss handler below still
        // runs, so a complete pair chosen beforehand is also written to the drug.
        rootView.findViewById(R.id.layout_dcdrug_usage_window_add_dosage_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCustomCycleAndCycleNumWindow(drugInfo);
                dialog.dismiss();
            }
        });

        rootView.findViewById(R.id.layout_dcdrug_usage_window_close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        RecyclerView cycleRv = rootView.findViewById(R.id.layout_dcdrug_usage_window_cycle_rv);
        RecyclerView cycleNumRv = rootView.findViewById(R.id.layout_dcdrug_usage_window_cyclenum_rv);
        LinearLayoutManager cyclelinearLayoutManager = new LinearLayoutManager(context);
        cyclelinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        cycleRv.setLayoutManager(cyclelinearLayoutManager);
        LinearLayoutManager numlinearLayoutManager = new LinearLayoutManager(context);
        numlinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        cycleNumRv.setLayoutManager(numlinearLayoutManager);

        cycleAdapter = new DCDrugUsageListAdapter(R.layout.item_dcdrug_usage, cycleDrugUsageDosageInfos);
        cycleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                DCDrugUsageDosageInfo dosageInfo = (DCDrugUsageDosageInfo) adapter.getData().get(position);
                // Selection is by title equality, so every entry sharing the tapped title becomes
                // selected and all others are cleared.
                for (DCDrugUsageDosageInfo info : cycleDrugUsageDosageInfos) {
                    if (dosageInfo.getTitle().equals(info.getTitle())) {
                        info.setSelected(true);
                    } else {
                        info.setSelected(false);
                    }
                }
                cycleAdapter.notifyDataSetChanged();

                // Closes automatically once both lists have a selection. Example: pick a cycle,
                // then a count, and the second tap dismisses the window and writes both.
                for (DCDrugUsageDosageInfo info : cycleNumDrugUsageDosageInfos) {
                    if (info.isSelected()) {
                        dialog.dismiss();
                        break;
                    }
                }
            }
        });
        cycleRv.setAdapter(cycleAdapter);

        cycleNumAdapter = new DCDrugUsageListAdapter(R.layout.item_dcdrug_usage, cycleNumDrugUsageDosageInfos);
        cycleNumAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                DCDrugUsageDosageInfo dosageInfo = (DCDrugUsageDosageInfo) adapter.getData().get(position);
                for (DCDrugUsageDosageInfo info : cycleNumDrugUsageDosageInfos) {
                    if (dosageInfo.getTitle().equals(info.getTitle())) {
                        info.setSelected(true);
                    } else {
                        info.setSelected(false);
                    }
                }
                cycleNumAdapter.notifyDataSetChanged();

                for (DCDrugUsageDosageInfo info : cycleDrugUsageDosageInfos) {
                    if (info.isSelected()) {
                        dialog.dismiss();
                        break;
                    }
                }
            }
        });
        cycleNumRv.setAdapter(cycleNumAdapter);

        // Writes the choice only when both a cycle and a count are selected; a single pick leaves
        // the drug unchanged. All flags are then cleared so the next window starts with nothing
        // selected.
        dialog.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (drugInfo == null) {
                    return;
                }

                String selectedCycle = "";
                String selectedCycleNum = "";

                for (DCDrugUsageDosageInfo info : cycleDrugUsageDosageInfos) {
                    if (info.isSelected()) {
                        selectedCycle = info.getTitle();
                        break;
                    }
                }

                for (DCDrugUsageDosageInfo info : cycleNumDrugUsageDosageInfos) {
                    if (info.isSelected()) {
                        selectedCycleNum = info.getTitle();
                        break;
                    }
                }

                if (StringUtils.isEmpty(selectedCycle) || StringUtils.isEmpty(selectedCycleNum)) {
                    // ignore
                } else {
                    drugInfo.setCycle(selectedCycle);
                    drugInfo.setCycleNum(selectedCycleNum);
                }

                for (DCDrugUsageDosageInfo info : cycleDrugUsageDosageInfos) {
                    info.setSelected(false);
                }

                for (DCDrugUsageDosageInfo info : cycleNumDrugUsageDosageInfos) {
                    info.setSelected(false);
                }

                cycleAdapter.notifyDataSetChanged();
                cycleNumAdapter.notifyDataSetChanged();
                drugAdapter.notifyDataSetChanged();
            }
        });

        dialog.show();
    }

    /**
     * 显示剂量信息填写dialog
     */
    private void showChoiceDosageWindow(DCDrugInfo drugInfo) {
        // Same flow as the usage window, for dose and unit. It reuses the same layout, so its dose
        // and unit lists sit in the views named cycle_rv and cyclenum_rv.
        LayoutInflater mInflater = LayoutInflater.from(context);
        View rootView = mInflater.inflate(R.layout.layout_dcdrug_usage_window, null);

        Dialog dialog = new Dialog(context, R.style.custom_noActionbar_window_style);
        dialog.setContentView(rootView);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ScreenUtil.getScreenWidth() - DisplayUtil.dp2px(30);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);

        rootView.findViewById(R.id.layout_dcdrug_usage_window_add_dosage_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCustomDoseAndeDoseUnWindow(drugInfo);
                dialog.dismiss();
            }
        });

        rootView.findViewById(R.id.layout_dcdrug_usage_window_close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        RecyclerView doseRv = rootView.findViewById(R.id.layout_dcdrug_usage_window_cycle_rv);
        RecyclerView doseUnRv = rootView.findViewById(R.id.layout_dcdrug_usage_window_cyclenum_rv);
        LinearLayoutManager dorelinearLayoutManager = new LinearLayoutManager(context);
        dorelinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        doseRv.setLayoutManager(dorelinearLayoutManager);
        LinearLayoutManager doseUnlinearLayoutManager = new LinearLayoutManager(context);
        doseUnlinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        doseUnRv.setLayoutManager(doseUnlinearLayoutManager);

        doseAdapter = new DCDrugUsageListAdapter(R.layout.item_dcdrug_usage, doseDrugUsageDosageInfos);
        doseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                DCDrugUsageDosageInfo dosageInfo = (DCDrugUsageDosageInfo) adapter.getData().get(position);
                for (DCDrugUsageDosageInfo info : doseDrugUsageDosageInfos) {
                    if (dosageInfo.getTitle().equals(info.getTitle())) {
                        info.setSelected(true);
                    } else {
                        info.setSelected(false);
                    }
                }
                doseAdapter.notifyDataSetChanged();

                for (DCDrugUsageDosageInfo info : doseUnDrugUsageDosageInfos) {
                    if (info.isSelected()) {
                        dialog.dismiss();
                        break;
                    }
                }
            }
        });
        doseRv.setAdapter(doseAdapter);

        doseUnAdapter = new DCDrugUsageListAdapter(R.layout.item_dcdrug_usage, doseUnDrugUsageDosageInfos);
        doseUnAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                DCDrugUsageDosageInfo dosageInfo = (DCDrugUsageDosageInfo) adapter.getData().get(position);
                for (DCDrugUsageDosageInfo info : doseUnDrugUsageDosageInfos) {
                    if (dosageInfo.getTitle().equals(info.getTitle())) {
                        info.setSelected(true);
                    } else {
                        info.setSelected(false);
                    }
                }
                doseUnAdapter.notifyDataSetChanged();


                for (DCDrugUsageDosageInfo info : doseDrugUsageDosageInfos) {
                    if (info.isSelected()) {
                        dialog.dismiss();
                        break;
                    }
                }
            }
        });
        doseUnRv.setAdapter(doseUnAdapter);

        // Writes the dose and unit only when both are selected, then clears every flag and
        // refreshes the lists and the drug rows.
        dialog.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (drugInfo == null) {
                    return;
                }

                String selectedDose = "";
                String selectedDoseUn = "";

                for (DCDrugUsageDosageInfo info : doseDrugUsageDosageInfos) {
                    if (info.isSelected()) {
                        selectedDose = info.getTitle();
                        break;
                    }
                }

                for (DCDrugUsageDosageInfo info : doseUnDrugUsageDosageInfos) {
                    if (info.isSelected()) {
                        selectedDoseUn = info.getTitle();
                        break;
                    }
                }

                if (StringUtils.isEmpty(selectedDose) || StringUtils.isEmpty(selectedDoseUn)) {
                    // ignore
                } else {
                    drugInfo.setDose(selectedDose);
                    drugInfo.setDoseUnit(selectedDoseUn);
                }


                for (DCDrugUsageDosageInfo info : doseDrugUsageDosageInfos) {
                    info.setSelected(false);
                }

                for (DCDrugUsageDosageInfo info : doseUnDrugUsageDosageInfos) {
                    info.setSelected(false);
                }

                doseAdapter.notifyDataSetChanged();
                doseUnAdapter.notifyDataSetChanged();
                drugAdapter.notifyDataSetChanged();
            }
        });

        dialog.show();
    }

    /**
     * Free-text entry for cycle and cycle count. Both fields are required after trimming. On
     * confirm the values go into the drug, the fields are emptied and the drug rows are refreshed.
     */
    private void showCustomCycleAndCycleNumWindow(DCDrugInfo drugInfo) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        View rootView = mInflater.inflate(R.layout.layout_dcdrug_usage_custom_window, null);

        Dialog dialog = new Dialog(context, R.style.custom_noActionbar_window_style);
        dialog.setContentView(rootView);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ScreenUtil.getScreenWidth() - DisplayUtil.dp2px(30);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);

        EditText cycleEt = rootView.findViewById(R.id.layotu_dcdrug_usage_custom_window_cycle_et);
        EditText cycleNumEt = rootView.findViewById(R.id.layotu_dcdrug_usage_custom_window_cyclenum_et);

        rootView.findViewById(R.id.layotu_dcdrug_usage_custom_window_sure_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String cycle = cycleEt.getText().toString().trim();
                String cycleNum = cycleNumEt.getText().toString().trim();

                if (StringUtils.isEmpty(cycle)) {
                    ToastUtils.showShort("请输入天数");
                    return;
                }

                if (StringUtils.isEmpty(cycleNum)) {
                    ToastUtils.showShort("请输入次数");
                    return;
                }

                if (drugInfo != null) {
                    drugInfo.setCycle(cycle);
                    drugInfo.setCycleNum(cycleNum);
                }

                cycleEt.setText("");
                cycleNumEt.setText("");

                dialog.dismiss();
                drugAdapter.notifyDataSetChanged();
            }
        });

        rootView.findViewById(R.id.layotu_dcdrug_usage_custom_window_close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Free-text entry for dose and unit, built on the same layout as the custom cycle window.
     */
    private void showCustomDoseAndeDoseUnWindow(DCDrugInfo drugInfo) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        View rootView = mInflater.inflate(R.layout.layout_dcdrug_usage_custom_window, null);

        Dialog dialog = new Dialog(context, R.style.custom_noActionbar_window_style);
        dialog.setContentView(rootView);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ScreenUtil.getScreenWidth() - DisplayUtil.dp2px(30);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);

        EditText doseEt = rootView.findViewById(R.id.layotu_dcdrug_usage_custom_window_cycle_et);
        // The hints are replaced because the shared layout's fields are meant for cycle input.
        doseEt.setHint("请输入剂量");
        EditText doseUnNumEt = rootView.findViewById(R.id.layotu_dcdrug_usage_custom_window_cyclenum_et);
        doseUnNumEt.setHint("请输入单位");

        rootView.findViewById(R.id.layotu_dcdrug_usage_custom_window_sure_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String dose = doseEt.getText().toString().trim();
                String doseUn = doseUnNumEt.getText().toString().trim();

                if (StringUtils.isEmpty(dose)) {
                    ToastUtils.showShort("请输入剂量");
                    return;
                }

                if (StringUtils.isEmpty(doseUn)) {
                    ToastUtils.showShort("请输入单位");
                    return;
                }

                if (drugInfo != null) {
                    drugInfo.setDose(dose);
                    drugInfo.setDoseUnit(doseUn);
                }

                doseEt.setText("");
                doseUnNumEt.setText("");

                dialog.dismiss();
                drugAdapter.notifyDataSetChanged();
            }
        });

        rootView.findViewById(R.id.layotu_dcdrug_usage_custom_window_close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * 显示转诊文本时间选择器件
     */
    private void showReferralDatePickDialog() {
        // The picker opens on today's date taken from the device calendar.
        int year;
        int month;
        int day;
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The month is zero-based, hence the +1, and no zero padding is added. Picker
                // month index 0 with day 7 gives "Y-1-7", where Y is the year. The end time is
                // cleared because a bare date has no range.
                String dateStr = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                referralCureDtTv.setText(dateStr);

                PaientInformationDialog.this.startTimeStr = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                PaientInformationDialog.this.entTimeStr = "";
            }
        };

        DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(),
                AlertDialog.THEME_DEVICE_DEFAULT_LIGHT, dateSetListener, year, month, day);
        datePickerDialog.show();
    }

    /**
     * Starts at most one upload. It returns if any picture is at state 1; otherwise it takes the
     * first picture at state 0, marks it 1 and uploads it. Pictures at state 2 or 3 are never
     * picked up again here.
     */
    private void startUpload(final List<FirstJourneyPicInfo> pics, final FirstCourseMedicalAdapter adapter) {
        boolean isUploading = false; // 上传标记
        for (FirstJourneyPicInfo pic : pics) {
            if (pic.getUpLoadState() == 1) {
                isUploading = true;
                break;
            }
        }

        if (isUploading) {
            return;
        }

        for (int i = 0; i < pics.size(); i++) {
            String strPicPath = pics.get(i).getPicPath();
            int storageState = pics.get(i).getUpLoadState();
            if (storageState != 0) {
                continue;
            }

            // Takes the text after the last dot. A path with no dot yields the whole path, which
            // matches no pattern, so the file is uploaded unconverted.
            String ext = strPicPath.substring(strPicPath.lastIndexOf(".") + 1);
            Logger.logD(TAG, "->startUpload()->文件后缀名:" + ext);

            // Case-insensitive png, jpeg or jpg files are converted and compressed first. Temp
            // copies from setAlbumPhotos end in ".jpg", so for them replace gives back the same
            // path.
            if (ext.matches("[pP][nN][gG]") || ext.matches("[jJ][pP][eE][gG]") || ext.matches("[jJ][pP][gG]")) {
                String strNewPath = strPicPath.replace(ext, "jpg");
                BitmapUtil.savePNG2JPEG(strPicPath, strNewPath);
                strPicPath = strNewPath;
                BitmapUtil.compressImageFile(strNewPath);
            }

            // The state is set to 1 before the upload starts, so a call to startUpload arriving
            // meanwhile from setAlbumPhotos sees it and returns.
            pics.get(i).setUpLoadState(1);
            uploaderFirstJourney(pics, adapter, strPicPath, i);
            break;
        }
    }

    /**
     * position is the picture's index in pics when its upload started. Every callback writes its
     * result back to the picture that was at that index.
     */
    private void uploaderFirstJourney(final List<FirstJourneyPicInfo> pics, final FirstCourseMedicalAdapter adapter,
                                      final String filePath, final int position) {
        final FirstJourneyPicInfo pic = pics.get(position);
        DCDutyPatientDiseasePicUploader uploader = new DCDutyPatientDiseasePicUploader(new OnNginxUploadStateCallback() {
            @Override
            public void onUploadProgresssChange(String fileName, long l, long l1, long l2) {
                Logger.logD(TAG, "FirstJourneyUploader->onUploadProgresssChange->String()" + fileName + ",l:" + l +
                        ",l1:" + l1 + ",l2:" + l2);

                // l is used as bytes sent and l2 as the total; l1 is only logged.
                final long sent = l;
                final long total = l2;
                AppExecutors.getInstance().mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Percentage as a float. For example, 512 of 2048 gives 25.0. A total of 0
                        // makes the float division produce NaN or Infinity instead of throwing.
                        float progress = ((float) sent / total) * 100;
                        pic.setProgress(progress);
                        adapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onUploadComplete(String fileName, int s, String s1) {
                Logger.logD(TAG, "FirstJourneyUploader->onUploadComplete->String()" + fileName + ",s1:" + s1);
                // Callbacks may arrive off the main thread, so the picture state and adapter
                // updates are posted to the main thread.
                AppExecutors.getInstance().mainThread().execute(() -> {

                    String servicePath = "";
                    try {
                        // The server's JSON reply carries the stored name under "file_name". If
                        // parsing fails, servicePath stays empty: the picture is still marked
                        // state 3, but its serviceUrl is left unchanged.
                        servicePath = new JSONObject(s1).getString("file_name");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Only the upload that started at index 0 triggers the confirmation request,
                    // and only if a server name was parsed.
                    if (position == 0 && !StringUtils.isEmpty(servicePath)) {
                        uploadFirstJourneyRequester(servicePath);
                    }

                    // Marks the picture done, records its server name, and calls startUpload to
                    // begin the next state-0 picture.
                    pic.setUpLoadState(3);
                    if (!StringUtils.isEmpty(servicePath)) {
                        pic.setServiceUrl(servicePath);
                    }
                    Logger.logD(TAG, "FirstJourneyUploader->onUploadComplete->mFirstJourneyPicList:" + pics);

                    adapter.notifyDataSetChanged();

                    // 开始上传
                    startUpload(pics, adapter);

                });
            }

            @Override
            public void onUploadCancle(String fileName) {
                Logger.logD(TAG, "FirstJourneyUploader->onUploadCancle->String()" + fileName);
                // A cancellation only logs. It does not change the picture's state or start the
                // next upload.
                AppExecutors.getInstance().mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            @Override
            public void onUploadException(String fileName, Exception e) {
                Logger.logD(TAG, "FirstJourneyUploader->onUploadException->String()" + fileName + " ,e:" + e);
                AppExecutors.getInstance().mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        // A failure marks the picture 2 and moves on to the next one. Since
                        // submitReferral requires state 3, a failed picture blocks submission
                        // until it is deleted.
                        pic.setUpLoadState(2);
                        adapter.notifyDataSetChanged();

                        // 开始上传
                        startUpload(pics, adapter);
                    }
                });
            }
        });

        // The extension is always sent as "jpg", matching the conversion done in startUpload.
        uploader.setFilePath(filePath);
        uploader.setExt("jpg");
        uploader.startUpload();
    }

    /**
     * 请求第一次上传资料时,通知后台
     *
     * @param fileName nginx_url
     */
    private void uploadFirstJourneyRequester(final String fileName) {
        // Sends the uploaded name to the rounds repository; the reply is only logged.
        RoundsRepository.getInstance()
                .uploadFirstJourneyConfirm(fileName, new DefaultResultCallback<FirstJourneyInfo>() {
                    @Override
                    public void onSuccess(FirstJourneyInfo firstJourneyInfo, BaseResult baseResult) {
                        Logger.logI("tag_common", "UploadFirstJourneyRequester-baseResult：" + baseResult +
                                ",firstJourneyInfo:" + firstJourneyInfo);
                    }
                });
    }

    // 时间选择
    ClickReceptionScheduleView.OnDoctorVisitingCallback itemCallback =
            new ClickReceptionScheduleView.OnDoctorVisitingCallback() {

                // Type 1 opens the free date picker. Any other type takes the chosen slot: dots in
                // the day become dashes, and dots in the times become colons. A slot from "08.30"
                // to "11.30" produces the label suffix "08:30-11:30". The popup set by
                // showIntentionCastTimeDialog is dismissed in both cases.
                @Override
                public void onDoctorVisitingCallback(int type, DoctorVisitingItem item, WeekDayInfo info) {
                    if (type == 1) {
                        showReferralDatePickDialog();
                    } else {
                        mWeekDayInfo = info;
                        mDoctorVisitingItem = item;
                        PaientInformationDialog.this.startTimeStr = mWeekDayInfo.day.replace(".", "-") + " " + mDoctorVisitingItem.getBeginDt().replace(".", ":");
                        PaientInformationDialog.this.entTimeStr = mWeekDayInfo.day.replace(".", "-") + " " + mDoctorVisitingItem.getEndDt().replace(".", ":");
                        referralCureDtTv.setText(info.day + " " + info.week + " " + item.getBeginDt().replace(".", ":") + "-" + item.getEndDt().replace(".", ":"));
                    }

                    mPopupWindow.dismiss();
                }
            };

    /**
     * Casts context to Activity, so the dialog must be built with an Activity context. The same
     * applies to the FragmentActivity cast used for the gallery picker. The built popup is kept so
     * itemCallback can close it.
     */
    private void showIntentionCastTimeDialog(View view, List<DCCureTimeInfo> mUserCureTimeInfo) {
        DocChoiceTimeHelper.DocChoiceTimeBuilder mDocChoiceTimeBuilder = new DocChoiceTimeHelper.DocChoiceTimeBuilder();
        mDocChoiceTimeBuilder.setActivity((Activity) context, mUserCureTimeInfo, itemCallback);
        mDocChoiceTimeBuilder.setParent(view);
        mPopupWindow = mDocChoiceTimeBuilder.build(true);

    }

    /**
     * Resolves a color resource through ContextCompat using the dialog's context.
     */
    private int getCompatColor(@ColorRes int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    /**
     * Callback for the dialog's owner, with separate events for a successful referral submission
     * and a successful suggestion submission.
     */
    public interface OnIssueReferralAndSuggestionDialogStateChangeListener {
        // 转诊开单成功
        void onSubmitReferralSuccess();

        // 建议开单成功
        void onSubmitSuggestionSuccess();
    }
}
