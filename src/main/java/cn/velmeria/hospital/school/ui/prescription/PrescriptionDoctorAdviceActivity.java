/*
 * Collects a doctor's prescription or medical advice for one patient and submits it through
 * PrescriptionRepository. initDatas reads the project and inquiry ids from the intent and builds
 * three adapters: diagnoses, medicines and pictures. initViews attaches those adapters, so it
 * needs them to exist already. It then resolves openId in one of two ways: from the inquiry, which
 * also pre-fills the patient fields, or from the project's app id. Once openId is known it loads
 * the doctor's info and the project details, and the project details decide which sections show.
 * Child screens return data through onActivityResult, keyed by the request-code fields.
 * addPrescription validates the form and picks the prescription type.
 * getUpdatePrescriptionDetailsInfo fills the request and sends it. On success,
 * addPrescriptionSuccess opens a signing page, returns a summary card to the caller, or shows a
 * QR-code dialog.
 */
package cn.velmeria.hospital.school.ui.prescription;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.util.img.BitmapUtil;
import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.executor.AppExecutors;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.AppConfig;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCDutyVisitPlantItem;
import cn.velmeria.hospital.school.core.entity.event.BrowserPicEvent;
import cn.velmeria.hospital.school.core.entity.prescription.AddPrescriptionDetailsRebackInfo;
import cn.velmeria.hospital.school.core.entity.prescription.ClinicalDiagnosisItem;
import cn.velmeria.hospital.school.core.entity.prescription.PreAddMedicineItem;
import cn.velmeria.hospital.school.core.entity.prescription.PreApproveDoctorInfo;
import cn.velmeria.hospital.school.core.entity.prescription.PreInquiryPatientInfo;
import cn.velmeria.hospital.school.core.entity.prescription.PreMedicineItem;
import cn.velmeria.hospital.school.core.entity.prescription.PreProjectAppIdInfo;
import cn.velmeria.hospital.school.core.entity.prescription.PreProjectDetail;
import cn.velmeria.hospital.school.core.entity.prescription.PrescriptionDetails;
import cn.velmeria.hospital.school.core.entity.prescription.PrescriptionDoctor;
import cn.velmeria.hospital.school.core.manager.storage.SdManager;
import cn.velmeria.hospital.school.core.manager.tw.MsgManager;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.DefaultResultCallback;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.upload.simple.BaseFileUploader;
import cn.velmeria.hospital.school.core.upload.simple.PrescriptionRelatedPicUploader;
import cn.velmeria.hospital.school.data.repositories.PrescriptionRepository;
import cn.velmeria.hospital.school.data.utils.PrescriptionUtils;
import cn.velmeria.hospital.school.ui.base.NewBaseActivity;
import cn.velmeria.hospital.school.ui.prescription.adapter.PreDoctorAdviceAddMedicineAdapter;
import cn.velmeria.hospital.school.ui.prescription.adapter.PreDoctorAdviceChoosePicAdapter;
import cn.velmeria.hospital.school.ui.prescription.adapter.PreDoctorAdviceClinicalDiagnosisAdapter;
import cn.velmeria.hospital.school.ui.prescription.dialog.PrescriptionGetDoctorAdviceDialog;
import cn.velmeria.hospital.school.ui.prescription.dialog.PrescritionAddMedicineDialog;
import cn.velmeria.hospital.school.util.DialogHelper;
import cn.velmeria.hospital.school.util.GlideUtils;
import cn.velmeria.hospital.school.util.MatisseUtils;
import cn.velmeria.hospital.school.view.AppActionBar;
import cn.velmeria.hospital.school.view.RoundImageView;
import cn.velmeria.hospital.school.view.dialog.CommonDialog;
import cn.velmeria.utils.LibCollections;
import cn.velmeria.utils.RecyclerViewUtils;
import cn.velmeria.utils.StringUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for writing and submitting one prescription or advice. Its state is shared across several
 * asynchronous callbacks, so most fields can still be null or empty when the user first taps a
 * button.
 */
public class PrescriptionDoctorAdviceActivity extends NewBaseActivity {

    /**
     * None of the view fields below is assigned in this class. They depend on the FindViewById
     * annotation being applied to the layout from getContentViewId before initViews or any request
     * callback touches them.
     */
    @FindViewById(R.id.act_pre_doctor_advice_aab)
    private AppActionBar actPreDoctorAdviceAab;
    @FindViewById(R.id.act_prescription_doctor_advice_rv)
    private RecyclerView actPrescritionDoctorAdvicerv;
    @FindViewById(R.id.act_prescription_doctor_advice_et)
    private EditText actPrescritionDoctorAdviceEt;
    @FindViewById(R.id.act_prescription_add_choose_product_rl)
    private RelativeLayout actPreAddChooseProdectRl;
    @FindViewById(R.id.act_prescription_add_choose_product_tv)
    private TextView actPrescritionAddChooseProductTv;
    @FindViewById(R.id.act_prescription_add_choose_product_rv)
    private RecyclerView actPrescritionAddChooseProductRv;
    @FindViewById(R.id.act_prescription_doctor_advice_picture_list_rv)
    private RecyclerView actPrescritionDoctorAdvicePictureListRv;
    @FindViewById(R.id.act_prescription_doctor_advice_fill_in_iv)
    private ImageView actPrescritionDoctorAdviceFillInIv;
    @FindViewById(R.id.act_prescription_doctor_advice_submission_btn)
    private TextView actPrescritionDoctorAdviceSubmissionBtn;
    @FindViewById(R.id.act_prescription_doctor_advice_gender_rg)
    private RadioGroup actPrescriptionDoctorAdviceGenderRg;
    @FindViewById(R.id.act_prescription_doctor_advice_gender_women_rb)
    private RadioButton actPreDoctorAdviceGenderWomenRb;
    @FindViewById(R.id.act_prescription_doctor_advice_gender_man_rb)
    private RadioButton actPrescriptionDoctorAdviceGenderManRb;
    @FindViewById(R.id.act_prescription_doctor_advice_age_et)
    private EditText actPrescriptionDoctorAdviceAgeEt;
    @FindViewById(R.id.act_prescription_doctor_advice_medical_service_et)
    private EditText actPrescriptionDoctorAdviceMedicalServiceEt;
    @FindViewById(R.id.act_prescription_doctor_advice_name_et)
    private EditText actPrescriptionDoctorAdviceNameEt;
    @FindViewById(R.id.act_prescription_doctor_advice_indentity_card_et)
    private EditText actPrescriptionDoctorAdviceIndentityCardEt;
    @FindViewById(R.id.act_prescription_doctor_advice_radio_group)
    private RadioGroup actPrescritionDoctorAdviceRadioGroup;
    @FindViewById(R.id.act_prescription_doctor_advice_radio_button_order)
    private RadioButton actPrescritionDoctorAdviceRadioButtonOrder;
    @FindViewById(R.id.act_prescription_doctor_advice_radio_button_platform)
    private RadioButton actPrescritionDoctorAdviceRadioButtonPlatform;
    @FindViewById(R.id.act_prescription_doctor_advice_radio_button_site)
    private RadioButton actPrescritionDoctorAdviceRadioButtonSite;
    @FindViewById(R.id.act_pre_doctor_advice_item_name_tv)
    private TextView actPreDoctorAdviceItemNameTv;
    @FindViewById(R.id.act_pre_doctor_advice_pickup_way_ll)
    private LinearLayout actPreDoctorAdvicePickupWayll;
    @FindViewById(R.id.act_pre_doctor_advice_clinical_diagnosis_ll)
    private LinearLayout actPreDoctorAdviceClinicalDiagnosisll;
    @FindViewById(R.id.act_pre_doctor_advice_add_product_ll)
    private LinearLayout actPreDoctorAdviceAddProductll;
    @FindViewById(R.id.act_pre_doctor_advice_choose_picture_ll)
    private LinearLayout actPreDoctorAdviceChoosePicturell;
    @FindViewById(R.id.act_prescription_choose_visit_ll)
    private LinearLayout actPreChooseVisitll;
    @FindViewById(R.id.act_prescription_choose_visit_plan_name_tv)
    private TextView actPreChooseVisitPlanNameTv;
    @FindViewById(R.id.act_prescription_add_visit_plan_ll)
    private LinearLayout actPreAddVisitPlanll;
    @FindViewById(R.id.act_pre_doctor_advice_ll)
    private LinearLayout actPreDoctorAdvicell;

    /**
     * Replaced by a new object on every submit attempt. onActivityResult reads it again when the
     * signing page returns, to build the card for the caller.
     */
    private PrescriptionDetails prescriptionDetails;
    /**
     * Stays null until getPreDetailInfo gets a non-null answer. addPrescription treats null as
     * "details not loaded": it skips the ID-card, pickup-way and advice checks, and it refuses a
     * normal prescription.
     */
    private PreProjectDetail mPreProjectDetail;
    /**
     * Set only on the inquiry path. Its channel, payment and notice fields are copied into the
     * submission only when inquiryId is also non-empty.
     */
    private PreInquiryPatientInfo mPreInquiryPatientInfo;
    /**
     * Set after the doctor lookup succeeds. isSameDealer compares every medicine's dealers against
     * this doctor's dealer id.
     */
    private PrescriptionDoctor mPrescriptionDoctor;
    /**
     * openId is filled asynchronously, by getItemOpenId or getInquiryPreOpenIdRequester. Until
     * then it is null in every child-screen launch and request that uses it.
     */
    private String itemId, openId;
    private String inquiryId;
    /**
     * Filled through the Manager annotation. It is used only as a null check that, together with a
     * non-empty inquiryId, selects the inquiry branch after a successful submit.
     */
    @AppApplication.Manager
    private MsgManager msgManager;

    /**
     * Each request code identifies one child screen, and onActivityResult switches on it. The
     * codes must stay distinct, or one screen's result would be parsed as another's.
     */
    private final int REQUEST_CODE_FOR_CLINICAL_DIAGN = 100;
    private final int REQUEST_CODE_FOR_ADD_MEDICINE = 101;
    private final int REQUEST_CODE_CAPTURE = 104;
    private final int REQUEST_CODE_ALBUM = 105;
    private final int REQUEST_CODE_FOR_VISIT_PLANT_DETAILS_LIST = 107;
    private final int REQUEST_CODE_FOR_FDD_FACE_RECOGNITION = 109;
    /**
     * Failure code from addPrescription meaning a medicine was rejected. It shows the server's
     * message in a dialog instead of the generic upload toast.
     */
    private final int ERROR_CODE_MEDICINE_IS_ILLEGAL = -3;
    /**
     * Handed to the diagnosis adapter as its data, so removals and additions made through the
     * adapter change this list.
     */
    private List<ClinicalDiagnosisItem> clinicalList = new ArrayList<>();
    private PreDoctorAdviceClinicalDiagnosisAdapter preClinicalDiagnosisAdapter;
    private PreDoctorAdviceAddMedicineAdapter preDoctorAdviceAddMedicineAdapter;
    /**
     * Shared with the medicine adapter in the same way. The five-medicine limit in initListener
     * counts this list directly.
     */
    private List<PreMedicineItem> medicinelList = new ArrayList<>();
    /**
     * Kept so that a second tap while the quantity dialog is showing is ignored rather than
     * opening a duplicate dialog.
     */
    private Dialog mChooseEpMedicineDialog;
    /**
     * Holds the server file names returned by uploads, not local paths. showPic prefixes each one
     * to build a URL, and getPicFileList joins them for the submission.
     */
    private List<String> picList = new ArrayList<>();
    private PreDoctorAdviceChoosePicAdapter preDoctorAdviceChoosePicAdapter;

    /**
     * 1 and 2 are the values the man and woman buttons set in the gender listener. The starting
     * value 1 matches the man button.
     */
    private int patientGender = 1;
    /**
     * Stays empty until a pickup button is chosen, or until the project details offer exactly one
     * mode. In that case the single mode is stored directly, so the pickup check in
     * addPrescription passes without user input.
     */
    private String deliveryType = "";
    /**
     * Visit plan chosen on the plan list screen. Only its template id goes into the submission,
     * and only when a plan was actually chosen.
     */
    private DCDutyVisitPlantItem mDcDutyVisitPlantItem;
    /**
     * Temporary camera file path created each time the picture chooser opens. The capture result
     * carries no path, so this field is how the upload finds the photo.
     */
    private String mUploadPhotoName;
    private int dcTempId;
    private String ageUnit = "岁";
    private List<String> agesUnitList = Arrays.asList("岁", "月", "日", "小时", "分钟");
    /**
     * Server reply from the last successful submit. It is kept so that the summary card can still
     * be built when the signing page returns later.
     */
    private AddPrescriptionDetailsRebackInfo mDetailsRebackInfo;

    @Override
    protected void initDatas() {
        // Either extra may be absent. initViews uses a non-empty inquiry id to choose the
        // inquiry-based loading path over the project-based one.
        itemId = getIntent().getStringExtra("extra_data_key_prescription_project_id");
        inquiryId = getIntent().getStringExtra("extra_data_key_prescription_key_inquiry_id");
        preClinicalDiagnosisAdapter = new PreDoctorAdviceClinicalDiagnosisAdapter(R.layout.item_pre_dcotor_advice_clinical_diagnosis, clinicalList);
        preDoctorAdviceAddMedicineAdapter = new PreDoctorAdviceAddMedicineAdapter(R.layout.item_pre_dcotor_advice_add_medicine, medicinelList);
        preDoctorAdviceChoosePicAdapter = new PreDoctorAdviceChoosePicAdapter(R.layout.item_pre_doctor_advice_up_load_pic, picList);
        preClinicalDiagnosisAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A whole-row click opens the diagnosis picker only for rows of view type 1. Rows
                // of other types react only to their child buttons.
                if (adapter.getItemViewType(position) == 1) {
                    getAppDisplay().startPrescriptionClinicalDiagnActivity(itemId, openId, REQUEST_CODE_FOR_CLINICAL_DIAGN);
                }
            }
        });
        preClinicalDiagnosisAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A null item, such as a position outside the data, stops here before any delete
                // or launch.
                ClinicalDiagnosisItem item = (ClinicalDiagnosisItem) adapter.getItem(position);
                if (item == null) {
                    return;
                }
                switch (view.getId()) {
                    case R.id.item_pre_clinical_diagnosis_delete_iv:
                        // Deleting through the adapter also shrinks clinicalList, which is the
                        // list that submission and duplicate checks read.
                        adapter.remove(position);
                        break;
                    case R.id.item_pre_clinical_diagnosis_add_iv:
                        getAppDisplay().startPrescriptionClinicalDiagnActivity(itemId, openId, REQUEST_CODE_FOR_CLINICAL_DIAGN);
                        break;
                }
            }
        });
        preDoctorAdviceAddMedicineAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                PreMedicineItem preMedicineItem = (PreMedicineItem) adapter.getItem(position);
                if (preMedicineItem == null) {
                    return;
                }
                if (view.getId() == R.id.item_pre_doctor_advice_add_medicine_delete_tv) {
                    adapter.remove(position);
                } else if (view.getId() == R.id.item_pre_doctor_advice_add_medicine_rl) {
                    // Medicines of goods type "3" or "其他" only get a quantity picker. All other
                    // medicines open the full dosage and usage editor.
                    if (StringUtils.equals(preMedicineItem.getGoodsType(), "3") || StringUtils.equals(preMedicineItem.getGoodsType(), "其他")) {
                        showEpMedicineDialog(position, preMedicineItem);
                    } else {
                        showAddMedicineDialog(position, preMedicineItem);
                    }
                }
            }
        });
        preDoctorAdviceChoosePicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // View type 4 is the tile that opens the album or camera chooser. Any other tile
                // opens the full-screen browser starting at that picture.
                if (adapter.getItemViewType(position) == 4) {
                    showChoosePicDialog(REQUEST_CODE_ALBUM, REQUEST_CODE_CAPTURE);
                } else {
                    showPic(position, adapter.getData());
                }
            }
        });
        preDoctorAdviceChoosePicAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The button labelled "取消" does nothing. Only the one labelled "确定" removes the
                // picture, at the position captured when the delete icon was tapped.
                new CommonDialog.Builder(getThisActivity())
                        .setTitle("确定将此图片删除？")
                        .setCancelable(false)
                        .setPositiveButton("取消", () -> {
                        })
                        .setNegativeButton("确定", () -> adapter.remove(position))
                        .show();
            }
        });
    }


    @Override
    protected void initViews() {
        // A flexbox row layout lets the diagnosis chips wrap onto new lines instead of scrolling
        // sideways.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        actPrescritionDoctorAdvicerv.setLayoutManager(flexboxLayoutManager);
        actPrescritionDoctorAdvicerv.setAdapter(preClinicalDiagnosisAdapter);
        actPrescritionAddChooseProductRv.setLayoutManager(RecyclerViewUtils.getVerLinearLayoutManager(this));
        actPrescritionAddChooseProductRv.setAdapter(preDoctorAdviceAddMedicineAdapter);
        // Pictures show four per row. Nested scrolling is turned off so the grid scrolls with the
        // surrounding page instead of on its own.
        actPrescritionDoctorAdvicePictureListRv.setLayoutManager(RecyclerViewUtils.getGridLayoutManager(this, 4));
        actPrescritionDoctorAdvicePictureListRv.setNestedScrollingEnabled(false);
        actPrescritionDoctorAdvicePictureListRv.setAdapter(preDoctorAdviceChoosePicAdapter);
        initListener();
        // A non-empty inquiry id takes the inquiry path, which also pre-fills the patient fields.
        // Otherwise openId is derived from the project id alone.
        if (!StringUtils.isEmpty(inquiryId)) {
            getInquiryPreOpenIdRequester(inquiryId);
        } else {
            getItemOpenId(itemId);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with any other result code, such as a cancelled picker, are ignored without
        // changing any state.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_FOR_CLINICAL_DIAGN:
                    // Diagnoses are matched by disease name. For example, if the list already
                    // holds a diagnosis with the same name, the method shows a toast and returns,
                    // and the list is unchanged.
                    ClinicalDiagnosisItem clinicalDiagnosisItem = (ClinicalDiagnosisItem) data.getSerializableExtra("extra_data_key_prescription_disease_content");
                    if (LibCollections.size(preClinicalDiagnosisAdapter.getData()) > 0) {
                        for (ClinicalDiagnosisItem item : preClinicalDiagnosisAdapter.getData()) {
                            if (StringUtils.equals(clinicalDiagnosisItem.getDisease(), item.getDisease())) {
                                ToastUtils.showShort(item.getDisease() + "已经加入疾病诊断");
                                return;
                            }
                        }
                    }
                    preClinicalDiagnosisAdapter.addData(clinicalDiagnosisItem);
                    break;
                case REQUEST_CODE_FOR_ADD_MEDICINE:
                    // Medicines are appended without a duplicate check. The five-item limit is
                    // enforced earlier, before the add screen opens.
                    PreMedicineItem preMedicineItem = (PreMedicineItem) data.getSerializableExtra("extra_data_key_prescription_add_medicine_item");
                    preDoctorAdviceAddMedicineAdapter.addData(preMedicineItem);
                    break;
                case REQUEST_CODE_CAPTURE:
                    // The camera writes to the path chosen in showChoosePicDialog, so the intent
                    // data is not read here.
                    startUpload(mUploadPhotoName);
                    break;
                case REQUEST_CODE_ALBUM:
                    startUploads(data);
                    break;
                case REQUEST_CODE_FOR_VISIT_PLANT_DETAILS_LIST:
                    mDcDutyVisitPlantItem = (DCDutyVisitPlantItem) data.getSerializableExtra("extra_data_key_prescription_visit_plan_item");
                    // Replacing the stored plan on each return means only the most recently chosen
                    // plan is submitted.
                    actPreChooseVisitPlanNameTv.setText(mDcDutyVisitPlantItem.getTempName());
                    break;
                case REQUEST_CODE_FOR_FDD_FACE_RECOGNITION:
                    // This is the return from the signing page. The card is always labelled type 1
                    // here, because only type-1 prescriptions reach the signing page. If no submit
                    // has succeeded yet, the result is dropped.
                    if (prescriptionDetails != null && mDetailsRebackInfo != null) {
                        Intent intent = new Intent();
                        intent.putExtra("extra_data_key_prescription_key_inquiry_card", getPreCardInfo(1, prescriptionDetails, mDetailsRebackInfo));
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void initListener() {
        //添加药品
        actPreAddChooseProdectRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The limit is checked before opening the add screen. With five medicines already
                // listed, a toast appears instead.
                if (LibCollections.size(medicinelList) < 5) {
                    getAppDisplay().startPrescriptionAddMedicineActivity(itemId, openId, REQUEST_CODE_FOR_ADD_MEDICINE);
                } else {
                    ToastUtils.showShort("最多添加5种药品");
                }
            }
        });
        //选择就诊计划
        actPreChooseVisitll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getAppDisplay().startPreVisitPlanListActivity(openId, itemId, REQUEST_CODE_FOR_VISIT_PLANT_DETAILS_LIST);
            }
        });
        //选择性别listener
        actPrescriptionDoctorAdviceGenderRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked-change event also fires when getInquiryPreOpenIdRequester checks a
                // button in code, so pre-filled sex updates patientGender too.
                switch (checkedId) {
                    //选择男
                    case R.id.act_prescription_doctor_advice_gender_man_rb:
                        patientGender = 1;
                        break;
                    //选择女
                    case R.id.act_prescription_doctor_advice_gender_women_rb:
                        patientGender = 2;
                        break;
                    default:
                        break;
                }
            }
        });
        //选择取药方式
        actPrescritionDoctorAdviceRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Stores the pickup mode as the string code the server's deliveryType uses: "1"
                // for site, "2" for platform, "3" for order.
                switch (checkedId) {
                    //选择院内取药
                    case R.id.act_prescription_doctor_advice_radio_button_site:
                        deliveryType = "1";
                        break;
                    //选择平台取药
                    case R.id.act_prescription_doctor_advice_radio_button_platform:
                        deliveryType = "2";
                        break;
                    //选择订单派送
                    case R.id.act_prescription_doctor_advice_radio_button_order:
                        deliveryType = "3";
                        break;
                    default:
                        break;
                }
            }
        });
        //提交处方
        actPrescritionDoctorAdviceSubmissionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All validation and the choice of prescription type happen in addPrescription.
                // This listener only forwards the tap.
                addPrescription();
            }
        });
    }

    /**
     * 获取项目的AppId--->再获取OpenId
     */
    private void getItemOpenId(String itemId) {
        // Two chained requests: the project's app id first, then the openId for that app id. The
        // doctor and project-detail requests start only after both succeed. Those two then run
        // independently and may finish in either order.
        PrescriptionRepository.getInstance().getPrescriptionAppid(itemId, "100110", new DefaultResultCallback<PreProjectAppIdInfo>() {
            @Override
            public void onSuccess(PreProjectAppIdInfo preProjectAppIdInfo, BaseResult result) {
                //通过拿到AppId获取OpenId
                PrescriptionRepository.getInstance().getPrescripOpenId(preProjectAppIdInfo.getAppId(), new DefaultResultCallback<String>() {
                    @Override
                    public void onSuccess(String data, BaseResult baseResult) {
                        // openId is stored before the follow-up requests start, so later
                        // child-screen launches and submissions use it.
                        openId = data;
                        //获取当前医生的信息
                        getItemDoctorInfo(openId, itemId);
                        //获取预处方项目信息
                        getPreDetailInfo(openId, itemId);
                    }
                });
            }
        });
    }

    /**
     * 获取预处方项目信息
     */
    private void getPreDetailInfo(String openId, String itemId) {
        PrescriptionRepository.getInstance().getProjectDetail(openId, itemId, new DefaultResultCallback<PreProjectDetail>() {
            @Override
            public void onSuccess(PreProjectDetail data, BaseResult baseResult) {
                // A null answer leaves mPreProjectDetail unset. A normal prescription then stops
                // at the load-failure toast in addPrescription.
                if (data != null) {
                    mPreProjectDetail = data;
                    displayPreDetailsView(data);
                }
            }
        });
    }

    /**
     * 展示不同处方项目权限下的View
     */
    private void displayPreDetailsView(PreProjectDetail data) {
        //设置项目名称
        actPreDoctorAdviceItemNameTv.setText(data.getItemName());
        //判断处方类型和项目类型来显示
        if (data.getRpAuth() == 1 || data.getRpAuth() == 2) {
            actPreDoctorAdviceAab.setTitle("开具处方");
            actPreDoctorAdvicell.setVisibility(View.GONE);
            actPreDoctorAdviceChoosePicturell.setVisibility(View.GONE);
        } else if (data.getRpAuth() == 3 || data.getRpAuth() == 4) {
            actPreDoctorAdviceAab.setTitle("开具医嘱意见");
            actPreDoctorAdvicell.setVisibility(View.VISIBLE);
            actPreDoctorAdviceChoosePicturell.setVisibility(View.VISIBLE);
        }
        //判断是否存在就诊计划
        if (StringUtils.isEmpty(data.getDcId()) || data.getHasDcTemp() == 0) {
            actPreAddVisitPlanll.setVisibility(View.GONE);
        } else {
            actPreAddVisitPlanll.setVisibility(View.VISIBLE);
        }

        //判断取药方式
        List<String> deliveryMode = StringUtils.str2ArrayList(data.getDeliveryType());
        // With exactly one mode, the choice is made for the user and the section stays hidden.
        // With several, the section is shown and only the buttons for the listed modes are made
        // visible. For example, modes 1 and 3 reveal the site and order buttons, and deliveryType
        // stays empty until one is tapped.
        if (LibCollections.isNotEmpty(deliveryMode)) {
            if (LibCollections.size(deliveryMode) == 1) {
                actPreDoctorAdvicePickupWayll.setVisibility(View.GONE);
                deliveryType = deliveryMode.get(0);
            } else {
                actPreDoctorAdvicePickupWayll.setVisibility(View.VISIBLE);
                if (deliveryMode.contains("1")) {
                    actPrescritionDoctorAdviceRadioButtonSite.setVisibility(View.VISIBLE);//院内取药
                }
                if (deliveryMode.contains("2")) {
                    actPrescritionDoctorAdviceRadioButtonPlatform.setVisibility(View.VISIBLE);//平台取药
                }
                if (deliveryMode.contains("3")) {
                    actPrescritionDoctorAdviceRadioButtonOrder.setVisibility(View.VISIBLE);//订单取药
                }
            }
        } else {
            actPreDoctorAdvicePickupWayll.setVisibility(View.GONE);
        }
    }

    /**
     * 获取医生信息
     *
     * @param openId 用户标识
     * @param itemId 项目id
     */
    private void getItemDoctorInfo(String openId, String itemId) {
        PrescriptionRepository.getInstance().getDoctorInfo(openId, itemId, new DefaultResultCallback<PrescriptionDoctor>() {
            @Override
            public void onSuccess(PrescriptionDoctor prescriptionDoctor, BaseResult baseResult) {
                // A null doctor is dropped. The department lookup below then never runs, so the
                // department field stays empty and blocks submission.
                if (prescriptionDoctor != null) {
                    mPrescriptionDoctor = prescriptionDoctor;
                    getApplyRealNameDoctorInfo(prescriptionDoctor.getUserId());
                }
            }
        });
    }

    /**
     * 获取医生实名认证信息
     */
    private void getApplyRealNameDoctorInfo(int useId) {
        PrescriptionRepository.getInstance().getApplyRealNameDoctorInfo(useId, new DefaultResultCallback<PreApproveDoctorInfo>() {
            @Override
            public void onSuccess(PreApproveDoctorInfo preApproveDoctorInfo, BaseResult baseResult) {
                if (preApproveDoctorInfo != null) {
                    // The department name fills the medical service field. addPrescription
                    // requires that field, so submission stays blocked until this lookup succeeds.
                    actPrescriptionDoctorAdviceMedicalServiceEt.setText(preApproveDoctorInfo.getDepartmentName());
                }
            }
        });
    }

    /**
     * 获取问诊OpenId--->获得传递到页面的基本信息
     *
     * @param inquiryId 问诊ID
     */
    private void getInquiryPreOpenIdRequester(String inquiryId) {
        PrescriptionRepository.getInstance().getInquiryPreOpenIdRequester(inquiryId, new DefaultResultCallback<PreInquiryPatientInfo>() {
            @Override
            public void onSuccess(PreInquiryPatientInfo preInquiryPatientInfo, BaseResult baseResult) {
                // The inquiry supplies openId and the patient's name and age. The ID card is
                // filled only when it is non-empty, so any text already typed is kept.
                if (preInquiryPatientInfo != null) {
                    mPreInquiryPatientInfo = preInquiryPatientInfo;
                    openId = preInquiryPatientInfo.getOpenId();
                    //获得OpenId之后设置基本信息
                    actPrescriptionDoctorAdviceNameEt.setText(preInquiryPatientInfo.getPatientName());
                    actPrescriptionDoctorAdviceAgeEt.setText(preInquiryPatientInfo.getPatientAge());
                    if (!StringUtils.isEmpty(preInquiryPatientInfo.getIdCard())) {
                        actPrescriptionDoctorAdviceIndentityCardEt.setText(preInquiryPatientInfo.getIdCard());
                    }
                    // Sex 1 checks the man button. Any other value checks the woman button.
                    if (preInquiryPatientInfo.getPatientSex() == 1) {
                        actPrescriptionDoctorAdviceGenderManRb.setChecked(true);
                    } else {
                        actPreDoctorAdviceGenderWomenRb.setChecked(true);
                    }
                    //再次请求医生信息和处方开具类型
                    getItemDoctorInfo(openId, itemId);
                    getPreDetailInfo(openId, itemId);
                }
            }
        });
    }

    /**
     * 显示编辑药品用法的Dialog
     */
    private void showAddMedicineDialog(int position, PreMedicineItem preMedicineItem) {
        // The dialog edits the passed medicine object. After its callback runs, the row at the
        // original position is redrawn to show the new usage.
        PrescritionAddMedicineDialog dialog = new PrescritionAddMedicineDialog(getThisActivity(), R.style.custom_noActionbar_window_style);
        dialog.setPreMedicineItem(preMedicineItem);
        dialog.setItemId(itemId);
        dialog.setOnAddMedicineListListener(new PrescritionAddMedicineDialog.OnAddMedicineListListener() {
            @Override
            public void onSuccess(PreMedicineItem preMedicineItem) {
                //返回的最终数据
                preMedicineItem.setPackingNum(preMedicineItem.getPackingNum());
                preMedicineItem.setUseMethod(preMedicineItem.getUseMethod());
                preMedicineItem.setUseDose(preMedicineItem.getUseDose());
                preMedicineItem.setUseUnit(preMedicineItem.getUseUnit());
                preMedicineItem.setUseFrequency(preMedicineItem.getUseFrequency());
                preMedicineItem.setUseCycle(preMedicineItem.getUseCycle());
                //刷新当前位置
                preDoctorAdviceAddMedicineAdapter.notifyItemChanged(position);
            }
        });
        dialog.setReact(true);
        dialog.show();
    }

    /**
     * 显示修改药品数量的Dialog
     */
    private void showEpMedicineDialog(int position, PreMedicineItem preMedicineItem) {
        // A second tap while the dialog is open is ignored.
        if (mChooseEpMedicineDialog != null && mChooseEpMedicineDialog.isShowing()) {
            return;
        }
        // The count is kept in a one-element array because the anonymous click listeners below can
        // only capture effectively final locals, yet they need to change it.
        int[] goodsNum = {preMedicineItem.getGoodsNum()};
        View view = LayoutInflater.from(getThisActivity()).inflate(R.layout.layout_choice_ep_medicine_dialog, null);
        mChooseEpMedicineDialog = new AlertDialog.Builder(getThisActivity(), R.style.custom_noActionbar_window_style).create();
        // AlertDialog installs its own layout when it is first shown, so the custom view is set
        // after show(). Setting it earlier would be replaced.
        mChooseEpMedicineDialog.show();
        mChooseEpMedicineDialog.setContentView(view);
        mChooseEpMedicineDialog.setCanceledOnTouchOutside(true);
        // The window is resized after the content is set so the sheet spans the full width and
        // sits at the bottom of the screen.
        Window dialogWindow = mChooseEpMedicineDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);

        RoundImageView roundImageView = view.findViewById(R.id.layout_perscrition_add_medicine_ep_riv);
        GlideUtils.showPreMedicineImage(roundImageView, getThisActivity(), preMedicineItem.getThumbnailUrl());
        TextView medicineNameTv = view.findViewById(R.id.layout_perscrition_add_medicine_name_ep_tv);
        medicineNameTv.setText(preMedicineItem.getGoodsName());
        TextView medicineAmountTv = view.findViewById(R.id.layout_perscrition_add_medicine_amount_ep_tv);
        medicineAmountTv.setText(preMedicineItem.getPackingSpec());
        TextView medicineFactoryNameTv = view.findViewById(R.id.layout_perscrition_add_medicine_factory_name_ep_tv);
        medicineFactoryNameTv.setText(preMedicineItem.getGoodsCompany());
        TextView goodsExplain = view.findViewById(R.id.layout_perscrition_add_medicine_ep_goods_explain_tv);
        goodsExplain.setText(preMedicineItem.getGoodsExplain());
        ImageView subtractIV = view.findViewById(R.id.medicine_num_subtract_iv);
        TextView mMedicineNumTv = view.findViewById(R.id.medicine_num_tv);
        ImageView addIv = view.findViewById(R.id.medicine_num_add_iv);
        TextView addMedicineTv = view.findViewById(R.id.layout_prescrition_add_medicine_dialog_add_medicine_list_ep_tv);
        //添加的按钮
        addMedicineTv.setText("完成");
        // Counts below 1 are displayed as 1. For example, a medicine with goodsNum 0 opens showing
        // "1".
        mMedicineNumTv.setText(goodsNum[0] < 1 ? "1" : "" + goodsNum[0]);
        subtractIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The minus button never goes below 1. At 1 it stays at 1.
                if (goodsNum[0] > 1) {
                    goodsNum[0]--;
                } else {
                    goodsNum[0] = 1;
                }
                mMedicineNumTv.setText("" + goodsNum[0]);
            }
        });
        addIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The plus button has no upper limit here. The display again shows at least 1.
                goodsNum[0]++;
                mMedicineNumTv.setText(goodsNum[0] < 1 ? "1" : "" + goodsNum[0]);
            }
        });
        addMedicineTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The saved count is parsed from the displayed text, not from the array, so what
                // the user sees is what gets stored.
                preMedicineItem.setGoodsNum(StringUtils.str2Integer(mMedicineNumTv.getText().toString()));
                //刷新当前位置
                preDoctorAdviceAddMedicineAdapter.notifyItemChanged(position);
                mChooseEpMedicineDialog.dismiss();
            }
        });
    }

    /**
     * 获取电子签名图片
     *
     * @param rpNo                处方单号
     * @param id                  要签名的数据
     * @param prescriptionDetails 处方信息
     */
    private void getSignPrescriptionNote(String rpNo, String id, PrescriptionDetails prescriptionDetails) {
        // The returned string is the URL of the signing page, handed on to startBrowserActivity.
        PrescriptionRepository.getInstance().getSignPrescriptionNote(openId, rpNo, 1, id, new DefaultResultCallback<String>() {
            @Override
            public void onSuccess(String data, BaseResult baseResult) {
                startBrowserActivity(data, prescriptionDetails);
            }
        });
    }

    /**
     * 药品转换成AddMedicineItem
     */
    private List<PreAddMedicineItem> getPreAddMedicineItem(List<PreMedicineItem> preMedicineItems) {
        // Copies each medicine into the request item type, including price into goodsPrice. The
        // order of the output matches the adapter's order, and an empty input gives an empty list.
        List<PreAddMedicineItem> addMedicineItems = new ArrayList<>();
        for (PreMedicineItem preMedicineItem : preMedicineItems) {
            PreAddMedicineItem addMedicineItem = new PreAddMedicineItem();
            addMedicineItem.setGoodsId(preMedicineItem.getGoodsId());
            addMedicineItem.setGoodsName(preMedicineItem.getGoodsName());
            addMedicineItem.setGoodsType(preMedicineItem.getGoodsType());
            addMedicineItem.setPackingSpec(preMedicineItem.getPackingSpec());
            addMedicineItem.setPackingNum(preMedicineItem.getPackingNum());
            addMedicineItem.setGoodsCompany(preMedicineItem.getGoodsCompany());
            addMedicineItem.setGoodsExplain(preMedicineItem.getGoodsExplain());
            addMedicineItem.setUseMethod(preMedicineItem.getUseMethod());
            addMedicineItem.setUseDose(preMedicineItem.getUseDose());
            addMedicineItem.setUseUnit(preMedicineItem.getUseUnit());
            addMedicineItem.setUseFrequency(preMedicineItem.getUseFrequency());
            addMedicineItem.setUseCycle(preMedicineItem.getUseCycle());
            addMedicineItem.setUseDesc(preMedicineItem.getUseDesc());
            addMedicineItem.setGoodsNum(preMedicineItem.getGoodsNum());
            addMedicineItem.setSpecUnit(preMedicineItem.getSpecUnit());
            addMedicineItem.setPackingUnit(preMedicineItem.getPackingUnit());//包装单位
            addMedicineItem.setPackingNum(preMedicineItem.getPackingNum());//包装数量
            addMedicineItem.setGoodsPrice(preMedicineItem.getPrice());//单价
            addMedicineItems.add(addMedicineItem);
        }
        return addMedicineItems;
    }

    /**
     * 判断是否是同一个企业的药品
     */
    private boolean isSameDealer(PrescriptionDetails prescriptionDetails) {
        // Expects at least one medicine, since it reads item 0 without a check; addPrescription
        // returns before this when the list is empty. With delivery type "3", one medicine always
        // passes. With several, it passes when some dealer of the first medicine is also a dealer
        // of every later medicine. Otherwise, with the doctor loaded, it passes when every
        // medicine has the doctor's dealer.
        List<PreMedicineItem> outpatientDrugAdapterData = preDoctorAdviceAddMedicineAdapter.getData();
        boolean isSame = false;
        // The dealers of the first medicine are the candidates tested against every later
        // medicine.
        List<PreMedicineItem.DealerListBean> dealer = outpatientDrugAdapterData.get(0).getDealerList();
        if (StringUtils.str2Integer(deliveryType) == 3) {
            if (LibCollections.size(outpatientDrugAdapterData) > 1) {
                // For each candidate dealer, every later medicine is scanned. The scan stops at
                // the first medicine that lacks that dealer. For example, with dealers {7,9}, {9}
                // and {9,12}, dealer 7 fails at the second medicine and dealer 9 passes both.
                for (int i = 0; i < dealer.size(); i++) {
                    int dealerId = dealer.get(i).getDealerId();
                    for (int j = 1; j < outpatientDrugAdapterData.size(); j++) {
                        PreMedicineItem item = outpatientDrugAdapterData.get(j);
                        List<PreMedicineItem.DealerListBean> innerDealer = item.getDealerList();
                        // The flag is reset for each medicine, so it means "this medicine carries
                        // the candidate dealer", not a running result.
                        isSame = false;
                        for (int k = 0; k < innerDealer.size(); k++) {
                            if (innerDealer.get(k).getDealerId() == dealerId) {
                                isSame = true;
                            } else {
                                isSame = false;
                            }
                            if (isSame){
                                break;
                            }
                        }
                        if (!isSame){
                            break;
                        }
                    }
                    // Stops at the first candidate shared by all medicines. If none is shared, the
                    // flag from the last failed scan stays false.
                    if (isSame){
                        break;
                    }
                }
            } else {
                isSame = true;
            }
        } else if (mPrescriptionDoctor != null) {
            for (PreMedicineItem item : outpatientDrugAdapterData) {
                List<PreMedicineItem.DealerListBean> innerDealer = item.getDealerList();
                isSame = false;
                // For example, a doctor with dealer 5 passes medicines whose lists are {5,8} and
                // {5}, but fails as soon as one medicine lists only {8}.
                for (PreMedicineItem.DealerListBean dealerListBean : innerDealer) {
                    if (dealerListBean.getDealerId() == mPrescriptionDoctor.getDealerId()) {
                        isSame = true;
                    } else {
                        isSame = false;
                    }
                    if (isSame){
                        break;
                    }
                }
                if (!isSame){
                    break;
                }
            }
            // Only this branch stores dealer and store ids on the submission. The order-delivery
            // branch returns its result without setting them.
            if (isSame) {
                prescriptionDetails.setDealerId(mPrescriptionDoctor.getDealerId());
                prescriptionDetails.setDstoreId(mPrescriptionDoctor.getDstoreId());
            }
        }
        return isSame;
    }

    /**
     * 获取图片文件名以逗号分开
     */
    private String getPicFileList(List<String> pictureList) {
        // Joins the non-empty names with commas. A comma is added only after entries that are not
        // in the last position, so ["a","b","c"] becomes "a,b,c". A null or empty list gives "".
        if (LibCollections.isNotEmpty(pictureList)) {
            StringBuilder picStr = new StringBuilder();
            for (int i = 0; i < pictureList.size(); i++) {
                if (!StringUtils.isEmpty(pictureList.get(i))) {
                    picStr.append(pictureList.get(i));
                    if (i <= pictureList.size() - 2) {
                        picStr.append(",");
                    }
                }
            }
            return picStr.toString();
        }
        return "";
    }

    /**
     * 封装返回的卡片数据
     *
     * @param type                处方类型 1、2-电子处方笺 3-医嘱建议 其他-用药建议
     * @param prescriptionDetails 开具处方信息
     * @param mDetailsRebackInfo  开具成功返回的信息
     */
    private AddPrescriptionDetailsRebackInfo getPreCardInfo(int type, PrescriptionDetails prescriptionDetails, AddPrescriptionDetailsRebackInfo mDetailsRebackInfo) {
        // Sets the card title from the type and overwrites fields of the passed object, which is
        // then returned as the card.
        if (type == 1 || type == 2) {
            mDetailsRebackInfo.setRpName("电子处方笺");
        } else if (type == 3) {
            mDetailsRebackInfo.setRpName("医嘱建议");
        } else {
            mDetailsRebackInfo.setRpName("用药建议");
        }
        List<String> disease = new ArrayList<>();
        List<String> goods = new ArrayList<>();
        // A diagnosis or medicine list that is null or empty leaves the matching name list empty
        // before it is joined.
        if (LibCollections.isNotEmpty(prescriptionDetails.getDiseaseList())) {
            for (ClinicalDiagnosisItem itemDisease : prescriptionDetails.getDiseaseList()) {
                disease.add(itemDisease.getDisease());
            }
        }
        if (LibCollections.isNotEmpty(prescriptionDetails.getGoodsList())) {
            for (PreAddMedicineItem item : prescriptionDetails.getGoodsList()) {
                goods.add(item.getGoodsName());
            }
        }
        mDetailsRebackInfo.setRpDiagnosis(StringUtils.strList2Str(disease));
        mDetailsRebackInfo.setRpMedicine(StringUtils.strList2Str(goods));
        return mDetailsRebackInfo;
    }

    /**
     * 设置开具处方信息-->提交
     *
     * @param details              处方提交信息
     * @param patientName          病人名称
     * @param department           科室
     * @param age                  年龄
     * @param idCard               身份证号
     * @param actPreDoctorAdviceEt 医嘱意见
     */
    private void getUpdatePrescriptionDetailsInfo(PrescriptionDetails details, String patientName, String department, String age, String idCard, String actPreDoctorAdviceEt) {
        // Everything here is read at call time, after confirmation. So the lists reflect the
        // adapters at the moment of submit, while the text values are the ones captured during
        // validation.
        details.setOpenId(openId);
        details.setItemId(itemId);
        details.setPatientName(patientName);
        details.setDoctorDepartment(department);
        // The age text is converted to a number, and the age unit is not sent.
        details.setAge(StringUtils.str2Integer(age));
        details.setGender(patientGender);
        details.setIdCard(idCard);
        details.setAdviceDesc(actPreDoctorAdviceEt);//添加医嘱意见
        details.setDiseaseList(preClinicalDiagnosisAdapter.getData());
        details.setGoodsList(getPreAddMedicineItem(preDoctorAdviceAddMedicineAdapter.getData()));
        details.setFileList(getPicFileList(preDoctorAdviceChoosePicAdapter.getData()));
        details.setDeliveryType(deliveryType);
        // The template id is set only when a visit plan was chosen.
        if (mDcDutyVisitPlantItem != null) {
            details.setDcTempId(mDcDutyVisitPlantItem.getTempId());//随访模版
        }
        // On the inquiry path the inquiry's routing and payment fields are copied. Otherwise only
        // the fixed channel number is set.
        if (mPreInquiryPatientInfo != null && !StringUtils.isEmpty(inquiryId)){
            details.setPatientOpenId(mPreInquiryPatientInfo.getPatientOpenId());
            details.setChannelNo(mPreInquiryPatientInfo.getChannelNo());
            details.setNoticeUrl(mPreInquiryPatientInfo.getNoticeUrl());
            details.setPayUrl(mPreInquiryPatientInfo.getPayUrl());
            details.setInuqiryId(mPreInquiryPatientInfo.getInquiryId());
            details.setReserved(mPreInquiryPatientInfo.getReserved());
        }else {
            details.setChannelNo("100110");
        }
        // The progress dialog is closed in onFinish, so it closes after both success and failure.
        ProgressDialog mProgressDialog = createProgressDialog("合理用药监测中", false);
        mProgressDialog.show();
        PrescriptionRepository.getInstance().addPrescription(openId, details, new OnResultCallback<AddPrescriptionDetailsRebackInfo>() {
            @Override
            public void onSuccess(AddPrescriptionDetailsRebackInfo addRebackInfo, BaseResult baseResult) {
                // A null reply only closes the progress dialog. The screen stays open so the user
                // can submit again.
                if (addRebackInfo != null) {
                    addPrescriptionSuccess(addRebackInfo,details);

                }
            }

            @Override
            public void onFail(BaseResult baseResult) {
                // The illegal-medicine code shows the server's text in a dialog. Every other
                // failure shows a generic toast.
                if (baseResult.getCode() == ERROR_CODE_MEDICINE_IS_ILLEGAL){
                    showMedicineIllegalDialog(baseResult.getMsg());
                }else {
                    ToastUtils.showShort(R.string.data_upload_faild);
                }
            }

            @Override
            public void onFinish() {
                mProgressDialog.dismiss();
            }
        });
    }

    /**
     * Shows the server's explanation of which medicine was rejected. Its single button closes the
     * dialog, and the form stays as it was.
     */
    private void showMedicineIllegalDialog(String medicineMsg) {
        new CommonDialog.Builder(getThisActivity())
                .setTitle(R.string.pre_medicines_illegal_title)
                .setMessage(medicineMsg)
                .setNegativeButton(R.string.pre_medicines_illegal_confirm, ()->{
                })
                .show();
    }

    /**
     * 开具处方成功时--》处理逻辑
     *
     * @param addRebackInfo       开具成功返回的信息
     * @param prescriptionDetails 开具处方信息
     */
    private void addPrescriptionSuccess(AddPrescriptionDetailsRebackInfo addRebackInfo,PrescriptionDetails prescriptionDetails ) {
        // Kept so that the return from the signing page can still build the card after this method
        // ends.
        mDetailsRebackInfo = addRebackInfo;
        // Inquiry path. Type 1 gets a signing page whose audit URL is built from the project id
        // and rpId. Every other type returns the card to the caller and closes the screen.
        if (msgManager != null && !StringUtils.isEmpty(inquiryId)) {
            if (prescriptionDetails.getRpType() == 1) {
                PrescriptionRepository.getInstance().getSignPrescriptionNote(openId, addRebackInfo.getRpNo(), 1, PrescriptionUtils.getPreAuditUrl(itemId, addRebackInfo.getRpId()), new DefaultResultCallback<String>() {
                    @Override
                    public void onSuccess(String data, BaseResult baseResult) {
                        startBrowserActivity(data, prescriptionDetails);
                    }
                });
            }else {
                Intent intent = new Intent();
                intent.putExtra("extra_data_key_prescription_key_inquiry_card", getPreCardInfo(prescriptionDetails.getRpType(), prescriptionDetails, addRebackInfo));
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        } else if (prescriptionDetails.getRpType() == 1) {
            getSignPrescriptionNote(addRebackInfo.getRpNo(), PrescriptionUtils.getPreAuditUrl(addRebackInfo.getRpNo()), prescriptionDetails);
        } else if (prescriptionDetails.getRpType() == 2) {
            showQrCodeDialog(addRebackInfo, 2, false);
        } else if (prescriptionDetails.getRpType() == 3) {
            showQrCodeDialog(addRebackInfo, 3, true);
        } else {
            showQrCodeDialog(addRebackInfo, 4, false);
        }
    }

    /**
     * 开具信息并检测合法性
     */
    private void addPrescription() {
        // A new object per attempt, so data from an earlier cancelled dialog does not carry over
        // into this one.
        prescriptionDetails = new PrescriptionDetails();
        String patientName = getString(actPrescriptionDoctorAdviceNameEt);
        // Checks run in screen order and stop at the first failure: name, age, gender, department,
        // ID card for rpAuth 1, diagnoses, medicines, pickup way, then advice text for rpAuth 3.
        if (StringUtils.isEmpty(patientName)) {
            ToastUtils.showShort("请填写患者姓名");
            return;
        }
        String age = getString(actPrescriptionDoctorAdviceAgeEt);
        if (StringUtils.isEmpty(age)) {
            ToastUtils.showShort("请填写患者年龄");
            return;
        }
        if (patientGender == 0) {
            ToastUtils.showShort("请选择患者性别");
            return;
        }
        String actPreDoctorAdviceMedicalService = getString(actPrescriptionDoctorAdviceMedicalServiceEt);
        if (StringUtils.isEmpty(actPreDoctorAdviceMedicalService)) {
            ToastUtils.showShort("请联系示例平台完善个人资料");
            return;
        }
        String idCard = getString(actPrescriptionDoctorAdviceIndentityCardEt);
        // The ID card is required only for rpAuth 1 and only after the project details have
        // loaded.
        if (mPreProjectDetail != null && mPreProjectDetail.getRpAuth() == 1) {
            if (StringUtils.isEmpty(idCard)) {
                ToastUtils.showShort("请填写患者身份证号码");
                return;
            }
        }
        if (LibCollections.isEmpty(preClinicalDiagnosisAdapter.getData())) {
            ToastUtils.showShort("未填写临床诊断");
            return;
        }
        if (LibCollections.isEmpty(preDoctorAdviceAddMedicineAdapter.getData())) {
            ToastUtils.showShort("未添加处方药品");
            return;
        }
        // A pickup way is required only when the project details have loaded and list at least
        // one.
        if (mPreProjectDetail != null && LibCollections.isNotEmpty(StringUtils.str2ArrayList(mPreProjectDetail.getDeliveryType())) && StringUtils.isEmpty(deliveryType)) {
            ToastUtils.showShort("请选择取货方式");
            return;
        }
        String actPreDoctorAdviceEt = getString(actPrescritionDoctorAdviceEt);
        // Advice text is required only for rpAuth 3, not for 4, even though both show the advice
        // section.
        if (mPreProjectDetail != null && mPreProjectDetail.getRpAuth() == 3) {
            if (StringUtils.isEmpty(actPreDoctorAdviceEt)) {
                ToastUtils.showShort("请填写医嘱意见");
                return;
            }
        }
        // Ages are compared as whole numbers. For example, "5" opens the under-six notice.
        // Confirming it sends the entry as type 4 and skips the dealer check.
        if (StringUtils.str2Integer(age) < 6) {
            new CommonDialog.Builder(getThisActivity())
                    .setMessage("根据互联网诊疗办法规定，不得为六岁以下儿童开具用药处方，若确认提交，本次出具的处方将作为用药建议发送给患者。")
                    .setPositiveButton(R.string.cancel, () -> {

                    })
                    .setNegativeButton("提交", () -> {
                        //不作为电子处方单  作为用药建议
                        prescriptionDetails.setRpType(4);
                        getUpdatePrescriptionDetailsInfo(prescriptionDetails, patientName, actPreDoctorAdviceMedicalService, age, idCard, actPreDoctorAdviceEt);
                    })
                    .show();
        } else {
            // This check also sets the dealer and store ids on the submission when the doctor's
            // dealer matches. If the check fails, the user can still continue, and the entry is
            // sent as type 4.
            if (!isSameDealer(prescriptionDetails)) {
                new CommonDialog.Builder(getThisActivity())
                        .setMessage("药品无法正常购买，建议更换药品，若继续提交则生成「用药建议」给咨询的患者。")
                        .setPositiveButton("返回更换", () -> {

                        })
                        .setNegativeButton("继续提交", () -> {
                            //不作为电子处方单  作为用药建议
                            prescriptionDetails.setRpType(4);
                            getUpdatePrescriptionDetailsInfo(prescriptionDetails, patientName, actPreDoctorAdviceMedicalService, age, idCard, actPreDoctorAdviceEt);
                        })
                        .show();
            } else if (mPreProjectDetail == null) {
                // The prescription type comes from the project's details, so a prescription
                // waits for them; only the advice above can go without them.
                ToastUtils.showShort(R.string.load_data_faild);
            } else {
                // The prescription type copies the project's rpAuth, which also decides the branch
                // taken in addPrescriptionSuccess.
                prescriptionDetails.setRpType(mPreProjectDetail.getRpAuth());
                getUpdatePrescriptionDetailsInfo(prescriptionDetails, patientName, actPreDoctorAdviceMedicalService, age, idCard, actPreDoctorAdviceEt);
            }
        }
    }

    /**
     * 显示获取处方二维码Dialog
     *
     * @param docAdvice 开具处方的信息
     * @param rpType    处方类型
     * @param react     重新开具意见还是结束
     */
    private void showQrCodeDialog(AddPrescriptionDetailsRebackInfo docAdvice, int rpType, boolean react) {
        // The dialog shows the QR code from the server's reply. The type and the react flag choose
        // its text and buttons.
        PrescriptionGetDoctorAdviceDialog preGetDoctorAdviceDialog = new PrescriptionGetDoctorAdviceDialog(getThisActivity(), R.style.custom_noActionbar_window_style);
        preGetDoctorAdviceDialog.setqRCodeUrl(docAdvice.getQrcodeUrl());
        preGetDoctorAdviceDialog.setRpType(rpType);
        preGetDoctorAdviceDialog.setReact(react);
        preGetDoctorAdviceDialog.setOnDialogClickListener(new PrescriptionGetDoctorAdviceDialog.OnDialogClickListener() {
            @Override
            public void onReactDoctorAdvice() {
                // Closing through this button keeps the activity open so another entry can be
                // issued.
                preGetDoctorAdviceDialog.dismiss();
            }

            @Override
            public void onCancel() {
                // Cancel ends the screen with RESULT_OK and no data intent, so the caller gets no
                // card on this path.
                preGetDoctorAdviceDialog.dismiss();
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
        preGetDoctorAdviceDialog.show();
    }

    /**
     * 显示选择图片dialog
     *
     * @param requestCodeAlbum  相册的requestCode
     * @param requestCodeCamera 拍照的requestCode
     */
    private void showChoosePicDialog(int requestCodeAlbum, int requestCodeCamera) {
        // A new file name, based on the current time, is chosen on each open, so a later capture
        // does not overwrite an earlier photo. Only one picture can be picked per open.
        mUploadPhotoName = SdManager.getInstance().getTempPath() + System.currentTimeMillis() + ".jpg";
        new DialogHelper.ChoosePicsBuilder()
                .setActivity(getThisActivity())
                .setUploadFirstJoureny(false)
                .setMaxCount(1)
                .setRequestCodeAlbum(requestCodeAlbum)
                .setRequestCodeCamera(requestCodeCamera)
                .setUploadPhotoName(mUploadPhotoName)
                .show();
    }

    @Override
    protected int getContentViewId() {
        // This layout must contain every id named in the FindViewById fields.
        return R.layout.activity_prescrition_doctor_advice;
    }

    /**
     * 开始普通的上传
     *
     * @param fileName 文件名字
     */
    private void startUpload(String fileName) {
        // The extension is the text after the last dot. For example, "a/b/IMG.PNG" gives "PNG",
        // which matches the pattern, so the file is converted and compressed into "a/b/IMG.jpg"
        // and that copy is uploaded. Other extensions are uploaded as they are.
        String filePostfix = fileName.substring(fileName.lastIndexOf(".") + 1);
        Logger.logD("tag_appointment", "->startUpload()->文件后缀名:" + filePostfix);
        final String finalPath;
        if (filePostfix.matches("[pP][nN][gG]") || filePostfix.matches("[jJ][pP][eE][gG]") || filePostfix.matches("[jJ][pP][gG]")) {
            finalPath = fileName.replace(filePostfix, "jpg");
            BitmapUtil.savePNG2JPEG(fileName, finalPath);
            BitmapUtil.compressImageFile(finalPath);
        } else {
            finalPath = fileName;
        }

        // Each upload has its own progress dialog, so picking several album images opens several
        // dialogs one above another.
        ProgressDialog dialog = createProgressDialog("正在上传...", false);
        dialog.show();

        PrescriptionRelatedPicUploader uploader = new PrescriptionRelatedPicUploader(new BaseFileUploader.DefulteUploadStateCallback() {

            @Override
            public void onUploadProgresssChange(String id, long totalUploaded, long total, long fileuploadprogress) {
            }

            @Override
            public void onUploadException(String id, final Exception e) {
                // Upload callbacks may arrive off the main thread, so the retry dialog is posted
                // to the main thread. It retries with the original path, not the converted one.
                dialog.dismiss();
                AppExecutors.getInstance().mainThread().execute(() -> showRetryUploadPicDialog(fileName));
            }

            @Override
            public void onUploadCancle(String id) {
                dialog.dismiss();
            }

            @Override
            public void onUploadComplete(String id, int httpCode, String responseString) {
                // Only the server's file_name is kept, and it is added on the main thread. If the
                // reply cannot be parsed, the error is printed and no picture is added, but the
                // dialog still closes.
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    final String fileName = jsonObject.getString("file_name");
                    AppExecutors.getInstance().mainThread().execute(new Runnable() {
                        @Override
                        public void run() {
                            preDoctorAdviceChoosePicAdapter.addData(fileName);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        });
        uploader.setFilePath(finalPath);
        uploader.startUpload();
    }

    private void startUploads(Intent data) {
        // Null data is ignored. Each selected path is uploaded on its own, and the file names are
        // added to the list as their uploads finish.
        if (data != null) {
            List<String> result = MatisseUtils.obtainPathResult(data);
            for (String path : result) {
                startUpload(path);
            }
        }
    }

    /**
     * 显示重试上传图片的Dialog
     */
    private void showRetryUploadPicDialog(String fileName) {
        // Retrying runs startUpload again from the start, including the format conversion.
        new CommonDialog.Builder(getThisActivity())
                .setMessage(R.string.dc_duty_pic_upload_fail)
                .setPositiveButton(R.string.dc_duty_upload_cancel, () -> {

                })
                .setNegativeButton(R.string.dc_duty_upload_retry, () -> startUpload(fileName))
                .show();
    }

    /**
     * Each stored file name becomes a full URL: the file server address plus a fixed path segment.
     * The clicked position is the index the browser opens first.
     */
    private void showPic(int position, List<String> mData) {
        List<String> serverFilePaths = new ArrayList<>();
        String serverUrl = AppConfig.getDfsUrl() + "3041" + "/0/";
        for (int i = 0; i < LibCollections.size(mData); i++) {
            serverFilePaths.add(serverUrl + mData.get(i));
        }
        BrowserPicEvent event = new BrowserPicEvent();
        event.setIndex(position);
        event.setAssistant(false);
        event.setServerFilePaths(serverFilePaths);
        getAppDisplay().startPicBrowseActivity(event, 0);
    }

    /**
     * 跳转到指定的认证页面
     *
     * @param data                处方笺文件路径
     * @param prescriptionDetails 处方信息
     */
    private void startBrowserActivity(String data, PrescriptionDetails prescriptionDetails) {
        // An empty URL shows a toast and leaves the screen open instead of launching the signing
        // page.
        if (!StringUtils.isEmpty(data)) {
            // Removes every "amp;" so that escaped ampersands become plain ones, for example
            // "a?x=1&amp;y=2" becomes "a?x=1&y=2". The signing page result comes back under
            // REQUEST_CODE_FOR_FDD_FACE_RECOGNITION.
            String newData = data.replace("amp;", "");
            getAppDisplay().startBrowserActivity(newData, "", false, false, REQUEST_CODE_FOR_FDD_FACE_RECOGNITION);
        } else {
            ToastUtils.showShort("暂时无法认证");
        }
    }

}
