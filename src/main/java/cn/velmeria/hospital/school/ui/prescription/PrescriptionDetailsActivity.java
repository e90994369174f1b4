/*
 * Shows one prescription fetched from the server and, for a medicine doctor, lets the user pass or
 * fail its audit. initDatas reads the intent extras and builds both adapters, and initViews
 * attaches them and starts getPrescriptionDetail. Every server call first obtains an openId
 * through getOpenId. That value is cached in a field after the first lookup, so the later calls
 * reuse it. Loaded details are kept in mPreCheckDetails and drawn by displayPreDetailsView. An
 * audit pass on a type-1 prescription opens a signing page with REQUEST_CODE_FOR_AUDIT_SUCCESS,
 * and a RESULT_OK from it closes this screen with RESULT_OK.
 */
package cn.velmeria.hospital.school.ui.prescription;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.event.BrowserPicEvent;
import cn.velmeria.hospital.school.core.entity.prescription.PreCheckDetails;
import cn.velmeria.hospital.school.core.entity.prescription.PreProjectAppIdInfo;
import cn.velmeria.hospital.school.core.entity.prescription.PrescriptionOrderState;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.DefaultResultCallback;
import cn.velmeria.hospital.school.data.repositories.PrescriptionRepository;
import cn.velmeria.hospital.school.data.utils.PrescriptionUtils;
import cn.velmeria.hospital.school.ui.base.NewBaseActivity;
import cn.velmeria.hospital.school.ui.prescription.adapter.PreDetailsPicAdapter;
import cn.velmeria.hospital.school.ui.prescription.adapter.PrescriptionRpPadListAdapter;
import cn.velmeria.hospital.school.ui.prescription.dialog.PrescriptionAuditFailureDialog;
import cn.velmeria.hospital.school.util.GlideUtils;
import cn.velmeria.hospital.school.view.AppActionBar;
import cn.velmeria.hospital.school.view.dialog.CommonDialog;
import cn.velmeria.utils.RecyclerViewUtils;
import cn.velmeria.utils.StringUtils;
import cn.velmeria.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class PrescriptionDetailsActivity extends NewBaseActivity {

    @FindViewById(R.id.act_prescription_details_aab)
    private AppActionBar actPrescriptionDetailsAab;

    @FindViewById(R.id.act_prescription_doctor_advice_name_desc_tv)
    private TextView actPrescriptionDoctorAdviceNameDescTv;
    @FindViewById(R.id.act_prescription_doctor_advice_gender_desc_tv)
    private TextView actPrescriptionDoctorAdviceGenderDescTv;
    @FindViewById(R.id.act_prescription_doctor_advice_age_desc_tv)
    private TextView actPrescriptionDoctorAdviceAgeDescTv;
    @FindViewById(R.id.act_prescription_doctor_advice_icd_name_tv)
    private TextView actPrescriptionDoctorAdviceIcdNameTv;
    @FindViewById(R.id.act_prescription_doctor_advice_medical_service_desc_tv)
    private TextView actPrescriptionDoctorAdviceMedicalServiceDescTv;
    @FindViewById(R.id.act_prescription_doctor_advice_id_card_desc_tv)
    private TextView actPrescriptionDoctorAdviceIdCardDescTv;
    @FindViewById(R.id.act_prescription_no_pass_reason_tv)
    private TextView actPrescriptionNoPassReasonTv;
    @FindViewById(R.id.act_prescription_doctor_advice_type_tv)//prescription type
    private TextView actPrescriptionDoctorAdviceTypeTv;
    /**
     * Shown or hidden together with actPreInvalidNoteV by displayPrescriptionState, depending on
     * prescription type and state.
     */
    @FindViewById(R.id.act_pre_invalid_note_tv)
    private TextView actPreInvalidNoteTv;
    @FindViewById(R.id.act_pre_invalid_note_v)
    private View actPreInvalidNoteV;

    /**
     * Hidden by layout default as far as this class goes; displayPrescriptionType only ever makes
     * it visible, and only for rpType 3.
     */
    @FindViewById(R.id.act_prescription_details_medicine_ll)
    private LinearLayout actPrescriptionDetailsMedicineLl;
    @FindViewById(R.id.act_prescription_details_medicine_option_tv)
    private TextView actPrescriptionDetailsMedicineOptionTv;//开药选项
    @FindViewById(R.id.act_prescription_details_medicine_option_desc_tv)
    private TextView actPrescriptionDetailsMedicineOptionDescTv;//开药选项
    @FindViewById(R.id.act_prescription_details_advice_rp_rv)
    private RecyclerView actPrescriptionDetailsAdviceRpRv;
    @FindViewById(R.id.act_prescription_details_advice_rp_tv)
    private TextView actPrescriptionDetailsAdviceRpTv;
    @FindViewById(R.id.act_prescription_details_annex_rv)
    private RecyclerView actPrescriptionDetailsAnnexRv;
    @FindViewById(R.id.act_prescription_details_annex_tv)
    private TextView actPrescriptionDetailsAnnexTv;
    @FindViewById(R.id.act_pre_details_doctor_ll)
    private LinearLayout actPreDetailsDoctorLl;
    @FindViewById(R.id.act_pre_details_doctor_tv)
    private TextView actPreDetailsDoctorTv;
    /**
     * Hidden for rpType 4; for types 1, 2 and 3 it loads the hospital sign with a type-specific
     * placeholder drawable.
     */
    @FindViewById(R.id.act_pre_hospital_seal_iv)
    private ImageView actPreHospitalSealIv;
    @FindViewById(R.id.act_pre_details_doctor_name_tv)
    private TextView actPreDetailsDoctorNameTv;
    @FindViewById(R.id.act_pre_details_issue_tv)
    private TextView actPreDetailsIssueTv;
    @FindViewById(R.id.act_pre_details_check_tv)
    private TextView actPreDetailsCheckTv;
    /**
     * Set to the invalid image when rpState is 3, the no-pass image when checkState is 2, and
     * cleared with resource 0 otherwise.
     */
    @FindViewById(R.id.act_pre_check_state_seal_iv)
    private ImageView actPreCheckStateSealIv;
    @FindViewById(R.id.act_pre_details_provision_tv)
    private TextView actPreDetailsProvisionTv;
    @FindViewById(R.id.act_pre_details_audit_doctor_tv)
    private TextView actPreDetailsAuditDoctorTv;

    @FindViewById(R.id.act_pre_details_issue_date_tv)
    private TextView actPreDetailsIssueDateTv;
    @FindViewById(R.id.act_pre_details_check_name_tv)
    private TextView actPreDetailsCheckNameTv;
    @FindViewById(R.id.act_pre_details_provision_name_tv)
    private TextView actPreDetailsProvisionNameTv;
    @FindViewById(R.id.act_pre_details_audit_doctor_name_tv)
    private TextView actPreDetailsAuditDoctorNameTv;

    @FindViewById(R.id.act_pre_details_send_medicine_tv)
    private TextView actPreDetailsSendMedicineTv;
    @FindViewById(R.id.act_pre_details_send_medicine_name_tv)
    private TextView actPreDetailsSendMedicineNameTv;
    @FindViewById(R.id.act_prescription_doctor_advice_medical_service_tv)
    private TextView actPrescriptionDoctorAdviceMedicalServiceTv;//科室
    @FindViewById(R.id.act_prescription_doctor_advice_age_tv)
    private TextView actPrescriptionDoctorAdviceAgeTv;
    @FindViewById(R.id.act_prescription_doctor_advice_gender_tv)
    private TextView actPrescriptionDoctorAdviceGenderTv;
    @FindViewById(R.id.act_prescription_doctor_advice_name_tv)
    private TextView actPrescriptionDoctorAdviceNameTv;
    /**
     * Holds the pass and fail buttons; visible only for a medicine doctor on an unchecked
     * (checkState 0) prescription that is not invalidated.
     */
    @FindViewById(R.id.act_prescription_details_audit_ll)
    private LinearLayout actPrescriptionDetailsAuditLl;
    @FindViewById(R.id.act_prescription_details_audit_failure_tv)
    private TextView actPrescriptionDetailsAuditFailureTv;
    @FindViewById(R.id.act_prescription_details_audit_pass_tv)
    private TextView actPrescriptionDetailsAuditPassTv;

    /**
     * Prescription id from the intent; sent with the detail fetch, the state update and the audit
     * URL.
     */
    private String rpId;
    /**
     * Project id from the intent; used with channelNo to look up the app id in getOpenId and to
     * build the audit URL.
     */
    private String itemId;
    /**
     * From the intent, defaulting to false, so the audit buttons stay hidden unless the caller
     * sets it.
     */
    private boolean isMedicineDoctor;
    private String channelNo;

    private PrescriptionRpPadListAdapter rpPadListAdapter;
    private PreDetailsPicAdapter preDetailsPicAdapter;
    /**
     * Latest loaded details; null until the first detail request returns, and onAuditSuccess does
     * nothing while it is null.
     */
    private PreCheckDetails mPreCheckDetails;
    /**
     * Passed to the signing browser so onActivityResult can tell its result apart from others.
     */
    private final int REQUEST_CODE_FOR_AUDIT_SUCCESS = 100; //审核成功跳转请求

    @Override
    protected int getContentViewId() {
        return R.layout.act_prescrition_details;
    }

    @Override
    protected void initDatas() {
        // getStringExtra returns null for a missing extra, and that null is passed unchanged into
        // the repository calls.
        rpId = getIntent().getStringExtra("extra_data_key_prescription_rp_id");
        itemId = getIntent().getStringExtra("extra_data_key_prescription_project_id");
        isMedicineDoctor = getIntent().getBooleanExtra("extra_data_key_prescription_doctor_type", false);
        channelNo = getIntent().getStringExtra("extra_key_to_query_channel_no");

        // Both adapters start empty and are filled by setNewData once the details arrive.
        rpPadListAdapter = new PrescriptionRpPadListAdapter(R.layout.item_pre_rp_pad_list, new ArrayList<>(0));
        preDetailsPicAdapter = new PreDetailsPicAdapter(R.layout.item_pre_details_pic, new ArrayList<>(0));
        // Rebuilds the full list of file URLs in adapter order, so the tapped position indexes
        // into it; tapping the third of three pictures sends index 2 with all three URLs.
        preDetailsPicAdapter.setOnItemClickListener((adapter, view, position) -> {
            BrowserPicEvent event = new BrowserPicEvent();
            event.setIndex(position);
            event.setAssistant(false);
            List<String> list = new ArrayList<>();
            List<PreCheckDetails.FileInfo> picListData = preDetailsPicAdapter.getData();
            for (PreCheckDetails.FileInfo data : picListData) {
                list.add(data.getRpFileUrl());
            }
            event.setServerFilePaths(list);
            getAppDisplay().startPicBrowseActivity(event, 0);
        });
    }

    @Override
    protected void initViews() {
        // Prescription rows scroll vertically, while attachments below are laid out in a
        // five-column grid.
        actPrescriptionDetailsAdviceRpRv.setLayoutManager(RecyclerViewUtils.getVerLinearLayoutManager(getThisActivity()));
        actPrescriptionDetailsAdviceRpRv.setAdapter(rpPadListAdapter);

        actPrescriptionDetailsAnnexRv.setLayoutManager(RecyclerViewUtils.getGridLayoutManager(getThisActivity(), 5));
        actPrescriptionDetailsAnnexRv.setAdapter(preDetailsPicAdapter);

        // The load is asynchronous; the fields stay at their layout defaults until the detail
        // response is drawn.
        getPrescriptionDetail(itemId, rpId);
        initListener();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK from the signing browser closes this screen and passes RESULT_OK back;
        // a cancel or any other request code leaves it open.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_FOR_AUDIT_SUCCESS) {
            setResult(RESULT_OK);
            finish();
        }
    }

    private void initListener() {
        // Fail opens a note dialog; pass asks for confirmation first. Both end in
        // updatePrescriptionState.
        actPrescriptionDetailsAuditFailureTv.setOnClickListener(v -> showAuditFailureDialog());
        actPrescriptionDetailsAuditPassTv.setOnClickListener(v -> showAuditSuccessDialog());
    }

    private void showAuditFailureDialog() {
        // The note typed in the dialog becomes the state description sent with state 2; onSkip
        // does nothing.
        PrescriptionAuditFailureDialog auditFailureDialog = PrescriptionAuditFailureDialog.getInstance();
        auditFailureDialog.setOnClickListener(new PrescriptionAuditFailureDialog.OnClickListener() {
            @Override
            public void onSkip() {

            }

            @Override
            public void confirm(String note) {
                updatePrescriptionState(rpId, 2, note);
            }
        });
        auditFailureDialog.show(getSupportFragmentManager(), "PrescriptionAuditFailureDialog");
    }

    /**
     * Waits for the openId, then sends the new state for rpId. If the openId lookup fails, the
     * callback is empty, so nothing is sent and nothing is shown.
     */
    private void updatePrescriptionState(String rpId, int state, String stateDesc) {
        getOpenId(new OnOpenIdGetListener() {
            @Override
            public void onSuccess(String openId) {
                PrescriptionRepository.getInstance().updatePrescriptionState(rpId, openId, 2, state, stateDesc, new DefaultResultCallback<PrescriptionOrderState>() {
                    @Override
                    public void onSuccess(PrescriptionOrderState content, BaseResult result) {
                        // State 1 (passed) goes on to onAuditSuccess(). Any other state reloads the
                        // details, so the seal, reason and audit buttons show the new check state.
                        if (state == 1) {
                            onAuditSuccess();
                        } else {
                            getPrescriptionDetail(itemId, rpId);
                        }
                    }

                    @Override
                    public void onFail(BaseResult result) {
                        super.onFail(result);
                        // Any failure of the update shows this one fixed message, saying another
                        // doctor has already audited the prescription, whatever the server's
                        // actual reason was.
                        new CommonDialog.Builder(getThisActivity())
                                .setMessage("您来晚一步，此处方已被其他医生审核")
                                .setNegativeButton(R.string.confirm, () -> {

                                })
                                .show();
                    }
                });
            }

            @Override
            public void onFail() {

            }
        });
    }

    /**
     * After a pass, only rpType 1 goes through signing; other types just reload so the new state
     * is drawn.
     */
    private void onAuditSuccess() {
        if (mPreCheckDetails != null) {
            if (mPreCheckDetails.getRpType() == 1) {
                getOpenId(new OnOpenIdGetListener() {
                    @Override
                    public void onSuccess(String openId) {
                        // Requests a signing page for the prescription number, handing over the
                        // audit URL built from itemId and rpId; the response content is the page
                        // URL to open.
                        PrescriptionRepository.getInstance().getSignPrescriptionNote(openId, mPreCheckDetails.getRpNo(), 2, PrescriptionUtils.getPreAuditUrl(itemId, rpId), new DefaultResultCallback<String>() {
                            @Override
                            public void onSuccess(String content, BaseResult result) {
                                // An empty URL opens nothing, leaving the screen as it was with
                                // the audit buttons still showing the old state.
                                if (!StringUtils.isEmpty(content)) {
                                    // The returned URL may carry HTML-escaped ampersands. Removing
                                    // every "amp;" turns "a?x=1&amp;y=2" into "a?x=1&y=2". It
                                    // would also strip the same letters anywhere else in the URL.
                                    String url = content.replace("amp;", "");
                                    // Opened for a result with REQUEST_CODE_FOR_AUDIT_SUCCESS, so
                                    // finishing the signing page with RESULT_OK also closes this
                                    // screen.
                                    getAppDisplay().startBrowserActivity(url, "", false, false, REQUEST_CODE_FOR_AUDIT_SUCCESS);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFail() {

                    }
                });
            } else {
                getPrescriptionDetail(itemId, rpId);
            }
        }
    }

    /**
     * The positive button carries the cancel label and does nothing. The negative button carries
     * the submit label and sends the pass (state 1). The dialog cannot be dismissed by tapping
     * outside or pressing back, so one of the two must be chosen.
     */
    private void showAuditSuccessDialog() {
        new CommonDialog.Builder(getThisActivity())
                .setTitle("处方审核")
                .setMessage("确定审核通过吗？")
                .setPositiveButton(R.string.video_dialog_cancel, () -> {
                })
                .setNegativeButton(R.string.pickerview_submit, () -> updatePrescriptionState(rpId, 1, ""))
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .show();
    }

    /**
     * Fetches with the cached or newly looked-up openId and rpId, then stores the result before
     * drawing it, so onAuditSuccess sees the same details that are displayed.
     */
    private void getPrescriptionDetail(String itemId, String rpId) {
        getOpenId(new OnOpenIdGetListener() {
            @Override
            public void onSuccess(String openId) {
                PrescriptionRepository.getInstance().getPrescriptionDetail(openId, rpId, new DefaultResultCallback<PreCheckDetails>() {
                    @Override
                    public void onSuccess(PreCheckDetails content, BaseResult result) {
                        mPreCheckDetails = content;
                        displayPreDetailsView(content);
                    }
                });
            }

            @Override
            public void onFail() {

            }
        });
    }

    /**
     * Fills patient, signer, type and state sections, then hands the prescription type to the row
     * adapter before replacing its rows and the attachment pictures.
     */
    private void displayPreDetailsView(PreCheckDetails details) {
        displayPatientInfo(details);
        displayCheckerInfo(details);
        displayPrescriptionType(details);
        displayPrescriptionState(details);

        rpPadListAdapter.setRpType(details.getRpType());
        rpPadListAdapter.setNewData(details.getGoodsList());
        preDetailsPicAdapter.setNewData(details.getFileList());
    }

    /**
     * Types 1 and 2 get the paper label and the same sign placeholder; type 3 relabels the rows,
     * shows the medicine block with the advice text and uses another placeholder; type 4 hides the
     * doctor name and seal; any other type gets the paper label with no seal image loaded.
     */
    private void displayPrescriptionType(PreCheckDetails details) {
        int rpType = details.getRpType();
        actPreDetailsDoctorTv.setVisibility(rpType == 4 ? View.GONE : View.VISIBLE);
        actPreDetailsDoctorNameTv.setVisibility(rpType == 4 ? View.GONE : View.VISIBLE);
        actPreHospitalSealIv.setVisibility(rpType == 4 ? View.GONE : View.VISIBLE);

        if (rpType == 1) {
            actPrescriptionDoctorAdviceTypeTv.setText(R.string.pre_type_paper);
            GlideUtils.showImage(actPreHospitalSealIv, R.drawable.ic_hospital_sign_for_guiyang6, R.drawable.ic_hospital_sign_for_guiyang6, details.getHospitalSign());
        } else if (rpType == 2) {
            GlideUtils.showImage(actPreHospitalSealIv, R.drawable.ic_hospital_sign_for_guiyang6, R.drawable.ic_hospital_sign_for_guiyang6, details.getHospitalSign());
            actPrescriptionDoctorAdviceTypeTv.setText(R.string.pre_type_paper);
        } else if (rpType == 3) {
            actPrescriptionDetailsAdviceRpTv.setText("产品");
            GlideUtils.showImage(actPreHospitalSealIv, R.drawable.ic_hospital_sign_for_39, R.drawable.ic_hospital_sign_for_39, details.getHospitalSign());
            actPrescriptionDetailsMedicineLl.setVisibility(View.VISIBLE);
            actPrescriptionDoctorAdviceTypeTv.setText(R.string.pre_type_medical_opinion);

            actPrescriptionDetailsMedicineOptionDescTv.setText(details.getAdviceDesc());
        } else if (rpType == 4) {
            actPrescriptionDoctorAdviceTypeTv.setText(R.string.pre_type_medicine_opinion);
        } else {
            actPrescriptionDoctorAdviceTypeTv.setText(R.string.pre_type_paper);
        }
    }

    private void displayPatientInfo(PreCheckDetails details) {
        actPrescriptionDoctorAdviceNameDescTv.setText(details.getPatientName());
        // A gender value of 1 shows male; every other value, including 0, shows female.
        actPrescriptionDoctorAdviceGenderDescTv.setText(details.getGender() == 1 ? R.string.gender_male : R.string.gender_female);
        // The age is formatted through a string resource, so the unit text comes from the
        // resources, not from the details.
        actPrescriptionDoctorAdviceAgeDescTv.setText(getString(R.string.pre_details_patient_age, details.getAge()));
        actPrescriptionDoctorAdviceMedicalServiceDescTv.setText(details.getDoctorDepartment());
        actPrescriptionDoctorAdviceIdCardDescTv.setText(details.getIdCard());
        actPrescriptionDoctorAdviceIcdNameTv.setText(details.getIcd10Name());
    }

    /**
     * The no-pass reason appears only when checkState is 2 and the description is non-empty.
     */
    private void displayPrescriptionState(PreCheckDetails details) {
        int checkState = details.getCheckState();
        if (details.getCheckState() == 2 && !StringUtils.isEmpty(details.getCheckDesc())) {
            actPrescriptionNoPassReasonTv.setVisibility(View.VISIBLE);
            actPrescriptionNoPassReasonTv.setText(details.getCheckDesc());
        }

        //类型为3、4或已作废的处方不显示有效天数
        if (details.getRpType() == 3 || details.getRpType() == 4 || details.getRpState() == 3) {
            actPreInvalidNoteTv.setVisibility(View.GONE);
            actPreInvalidNoteV.setVisibility(View.GONE);
        } else {
            actPreInvalidNoteTv.setVisibility(View.VISIBLE);
            actPreInvalidNoteV.setVisibility(View.VISIBLE);
            actPreInvalidNoteTv.setText(getString(R.string.pre_invalid_note, details.getRpValid()));
        }

        // An invalidated prescription (rpState 3) overrides the check state: with checkState 0 and
        // a medicine doctor the audit buttons are still hidden.
        if (details.getRpState() == 3) { // 处方已作废
            actPreCheckStateSealIv.setImageResource(R.mipmap.ic_pre_chack_state_invalid);
            actPrescriptionDetailsAuditLl.setVisibility(View.GONE);
        } else {
            // Example: checkState 0 and isMedicineDoctor true shows the buttons; checkState 1 or
            // 2, or a non-medicine doctor, hides them.
            actPrescriptionDetailsAuditLl.setVisibility(details.getCheckState() == 0 && isMedicineDoctor ? View.VISIBLE : View.GONE);
            if (checkState == 2) {
                actPreCheckStateSealIv.setImageResource(R.mipmap.ic_pre_check_state_no_pass);
            } else {
                actPreCheckStateSealIv.setImageResource(0);
            }
        }
    }

    private void displayCheckerInfo(PreCheckDetails details) {
        actPreDetailsDoctorNameTv.setText(details.getDoctorName());
        // The insert time is reformatted to year-month-day only.
        actPreDetailsIssueDateTv.setText(TimeUtils.string2String(details.getInsertDt(), "yyyy-MM-dd"));
        // The proof label and its name are shown or hidden together, based on whether a proof name
        // is present.
        if (StringUtils.isEmpty(details.getProofUidName())) {
            actPreDetailsCheckTv.setVisibility(View.GONE);
            actPreDetailsCheckNameTv.setVisibility(View.GONE);
        } else {
            actPreDetailsCheckTv.setVisibility(View.VISIBLE);
            actPreDetailsCheckNameTv.setVisibility(View.VISIBLE);
            actPreDetailsCheckNameTv.setText(details.getProofUidName());
        }
        // The audit doctor block appears only for rpType 1 or 2 with a non-empty checker name;
        // rpType 3 hides it even when a name is present.
        if (details.getRpType() != 1 && details.getRpType() != 2) {
            actPreDetailsDoctorLl.setVisibility(View.GONE);
            actPreDetailsAuditDoctorTv.setVisibility(View.GONE);
            actPreDetailsAuditDoctorNameTv.setVisibility(View.GONE);
        } else {
            if (StringUtils.isEmpty(details.getCheckUidName())) {
                actPreDetailsDoctorLl.setVisibility(View.GONE);
                actPreDetailsAuditDoctorTv.setVisibility(View.GONE);
                actPreDetailsAuditDoctorNameTv.setVisibility(View.GONE);
            } else {
                actPreDetailsDoctorLl.setVisibility(View.VISIBLE);
                actPreDetailsAuditDoctorTv.setVisibility(View.VISIBLE);
                actPreDetailsAuditDoctorNameTv.setVisibility(View.VISIBLE);
                actPreDetailsAuditDoctorNameTv.setText(details.getCheckUidName());
            }
        }
    }

    /**
     * Callback for getOpenId; onSuccess may run immediately on a cache hit or later after two
     * server calls.
     */
    private interface OnOpenIdGetListener {

        void onSuccess(String openId);

        void onFail();
    }

    /**
     * Empty or null means not fetched yet; set only when the second lookup succeeds, and never
     * cleared afterward.
     */
    private String openId = null;

    /**
     * With a cached openId the listener runs immediately. Otherwise it looks up the app id for
     * itemId and channelNo, then exchanges that app id for the openId. Calls made before the first
     * lookup returns each start their own lookup.
     */
    private void getOpenId(OnOpenIdGetListener listener) {
        if (!StringUtils.isEmpty(openId)) {
            listener.onSuccess(openId);
        } else {
            PrescriptionRepository.getInstance().getPrescriptionAppid(itemId, channelNo, new DefaultResultCallback<PreProjectAppIdInfo>() {
                @Override
                public void onSuccess(PreProjectAppIdInfo content, BaseResult result) {
                    // The app id from the first response is the only input to the second request.
                    PrescriptionRepository.getInstance().getPrescripOpenId(content.getAppId(), new DefaultResultCallback<String>() {
                        @Override
                        public void onSuccess(String content, BaseResult result) {
                            // Cached before notifying, so calls made from inside the listener
                            // already reuse it.
                            openId = content;
                            listener.onSuccess(content);
                        }

                        @Override
                        public void onFail(BaseResult result) {
                            super.onFail(result);
                            // A failure at either step reaches the listener's onFail, and every
                            // listener in this class leaves that empty.
                            listener.onFail();
                        }
                    });
                }

                @Override
                public void onFail(BaseResult result) {
                    super.onFail(result);
                    listener.onFail();
                }
            });
        }
    }

}
