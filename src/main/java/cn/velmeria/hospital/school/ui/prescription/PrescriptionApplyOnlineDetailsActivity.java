/*
 * Shows the details of a prescription project and lets the doctor apply for it online. The details
 * load through three chained repository calls: an app id from itemId and channelNo, then an open
 * id, then the project detail. That detail is stored in mPreProjectDetail and drawn by
 * displayPreDetailsView. The apply button needs the detail loaded and the protocol box checked.
 * When the detail's rpAuth is 1, the apply button first checks the electronic signature state.
 * State 10 applies at once, and any other state offers a dialog that hands the state to
 * showElectronicSignState. applyPrescriptionAuth repeats the app id and open id steps, submits the
 * application, and then reloads the details.
 */
package cn.velmeria.hospital.school.ui.prescription;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppConfig;
import cn.velmeria.hospital.school.core.entity.prescription.ElectronicSignState;
import cn.velmeria.hospital.school.core.entity.prescription.FDDVerifyResult;
import cn.velmeria.hospital.school.core.entity.prescription.PreProjectAppIdInfo;
import cn.velmeria.hospital.school.core.entity.prescription.PreProjectDetail;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.DefaultResultCallback;
import cn.velmeria.hospital.school.data.repositories.PrescriptionRepository;
import cn.velmeria.hospital.school.ui.base.NewBaseActivity;
import cn.velmeria.hospital.school.ui.prescription.dialog.PrescritionApplyOnlineDealDialog;
import cn.velmeria.hospital.school.util.GlideUtils;
import cn.velmeria.hospital.school.view.dialog.CommonDialog;
import cn.velmeria.utils.DisplayUtil;

import com.blankj.utilcode.util.ToastUtils;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class PrescriptionApplyOnlineDetailsActivity extends NewBaseActivity {

    @FindViewById(R.id.act_prescription_apply_online_details_project)
    private ImageView actPrescriptionApplyOnlineDetailsProject;
    @FindViewById(R.id.act_prescription_apply_online_details_project_content_tv)
    private TextView actPrescriptionApplyOnlineDetailsProjectContentTv;
    @FindViewById(R.id.act_prescription_apply_online_details_auth_ll)
    private LinearLayout actPrescriptionApplyOnlineDetailsAuthLl;
    @FindViewById(R.id.act_prescription_apply_online_details_auth_failure)
    private TextView actPrescriptionApplyOnlineDetailsAuthFailure;
    @FindViewById(R.id.act_prescription_apply_online_details_auth_failure_reason)
    private TextView actPrescriptionApplyOnlineDetailsAuthFailureReason;
    @FindViewById(R.id.act_prescription_apply_online_details_apply_tv)
    private TextView actPrescriptionApplyOnlineDetailsApplyTv;
    @FindViewById(R.id.act_prescription_apply_online_details_is_open_case)
    private CheckBox actPrescriptionApplyOnlineDetailsIsOpenCase;
    @FindViewById(R.id.act_prescription_apply_online_details_protocol_tv)
    private TextView actPrescriptionApplyOnlineDetailsProtocolTv;
    @FindViewById(R.id.act_prescription_apply_online_details_apply_ll)
    private LinearLayout actPrescriptionApplyOnlineDetailsApplyLl;


    /**
     * Both come from the starting Intent, and each repository chain sends both to
     * getPrescriptionAppid.
     */
    private String itemId,channelNo;
    /**
     * This stays null until the first detail load succeeds. It is also set to null if that load
     * returns null, and the apply button checks it.
     */
    private PreProjectDetail mPreProjectDetail;

    /**
     * This request code is given to the browser screen opened for the signing and verification
     * pages.
     */
    private final int REQUEST_CODE_FOR_FDD_SIGN = 0X66;

    @Override
    protected void initDatas() {
        itemId = getIntent().getStringExtra("extra_data_key_prescription_project_id");
        channelNo = getIntent().getStringExtra("extra_key_to_query_channel_no");
    }

    @Override
    protected int getContentViewId() {
        return R.layout.act_prescription_apply_online_details;
    }

    @Override
    protected void initViews() {
        // The details are requested as soon as the views exist; nothing is drawn until the third
        // call in the chain returns.
        getPreDetailInfo(itemId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.act_prescription_apply_online_details_apply_tv, R.id.act_prescription_apply_online_details_protocol_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.act_prescription_apply_online_details_apply_tv:
                // Without loaded details, a tap only starts another load and returns, so the user
                // has to tap again once the details appear.
                if (mPreProjectDetail == null) {
                    getPreDetailInfo(itemId);
                    return;
                }

                // The protocol box must be checked before anything is sent; otherwise only a note
                // toast is shown.
                if (actPrescriptionApplyOnlineDetailsIsOpenCase.isChecked()) {
                    // An rpAuth of 1 requires the signature-state check first; any other value
                    // submits the application directly.
                    if (mPreProjectDetail.getRpAuth() == 1) {
                        checkElectronicSignAuth();
                    } else {
                        applyPrescriptionAuth(itemId);
                    }
                } else {
                    ToastUtils.showShort(R.string.pre_item_protocol_note);
                }
                break;
            case R.id.act_prescription_apply_online_details_protocol_tv:
                // The protocol page URL is the AppConfig doctor base URL with
                // "Applyonline/protocol" appended.
                PrescritionApplyOnlineDealDialog.getInstance(AppConfig.getEpwsDoctorUrl() + "Applyonline/protocol")
                        .show(getSupportFragmentManager(), "PrescritionApplyOnlineDealDialog");
                break;
        }
    }

    private void checkElectronicSignAuth() {
        PrescriptionRepository.getInstance()
                .getElectronicSignState(new DefaultResultCallback<ElectronicSignState>() {
                    @Override
                    public void onSuccess(ElectronicSignState electronicSignState, BaseResult result) {
                        // A null state does nothing. State 10 submits the application, and any
                        // other value is passed on so the user can act on it.
                        if (electronicSignState != null) {
                            if (electronicSignState.getState() == 10) {
                                applyPrescriptionAuth(itemId);
                            } else {
                                showAuthApplyDialog(electronicSignState.getState());
                            }
                        }
                    }
                });
    }

    private void showAuthApplyDialog(int state) {
        // The positive button carries the cancel text and does nothing, so only the "go to apply"
        // button moves forward.
        new CommonDialog.Builder(getThisActivity())
                .setMessage(R.string.pre_apply_content)
                .setPositiveButton(R.string.cancel, () -> {

                })
                .setNegativeButton(R.string.go_to_apply, () -> showElectronicSignState(state))
                .show();
    }


    /**
     * 按电子签名状态处理：
     * 1：获取验证并申请链接，跳转H5
     * 2：获取实名认证链接，跳转H5
     * 3：申请实名认证
     * 4：创建签章
     */
    private void showElectronicSignState(int signState) {
        // States other than 1 to 4 fall through every branch and do nothing.
        if (signState == 1) {
            PrescriptionRepository.getInstance()
                    .getRealNameVerifyAndApplyUrl(1, "",
                            new DefaultResultCallback<FDDVerifyResult>() {
                                @Override
                                public void onSuccess(FDDVerifyResult fddVerifyResult, BaseResult result) {
                                    startBrowActivity(fddVerifyResult.getUrl());
                                }
                            });
        } else if (signState == 2) {
            PrescriptionRepository.getInstance()
                    .getRealNameVerifyUrl("", new DefaultResultCallback<FDDVerifyResult>() {
                        @Override
                        public void onSuccess(FDDVerifyResult fddVerifyResult, BaseResult result) {
                            startBrowActivity(fddVerifyResult.getUrl());
                        }
                    });
        } else if (signState == 3) {
            PrescriptionRepository.getInstance()
                    .realNameApply(new DefaultResultCallback<Integer>() {
                        @Override
                        public void onSuccess(Integer integer, BaseResult result) {
                            // A returned value of 1 shows the success toast; any other value shows
                            // the failure toast.
                            ToastUtils.showShort(integer == 1 ? R.string.pre_fdd_real_name_apply_success : R.string.pre_fdd_real_name_apply_failed);
                        }
                    });
        } else if (signState == 4) {
            PrescriptionRepository.getInstance()
                    .createDoctorSignSeal(new DefaultResultCallback<String>() {
                        @Override
                        public void onSuccess(String s, BaseResult result) {
                            ToastUtils.showShort(R.string.pre_fdd_doctor_sign_seal_crate_success);
                        }

                        @Override
                        public void onFail(BaseResult result) {
                            // The base failure handling still runs, and then the specific
                            // seal-creation failure toast is shown.
                            super.onFail(result);
                            ToastUtils.showShort(R.string.pre_fdd_doctor_sign_seal_crate_failed);
                        }
                    });
        }
    }

    private void startBrowActivity(String url) {
        // A null URL opens nothing.
        if (url != null) {
            // Removes every "amp;", turning HTML-escaped separators back into plain ones. For
            // example, "a=1&amp;b=2" becomes "a=1&b=2".
            String sb = url.replace("amp;", "");
            getAppDisplay().startBrowserActivity(sb, "", false, false, REQUEST_CODE_FOR_FDD_SIGN);
        }
    }

    /**
     * Each step starts only from the success callback of the one before it, so a failure at any
     * step stops the chain and leaves the screen as it was.
     */
    private void getPreDetailInfo(String itemId) {
        PrescriptionRepository.getInstance()
                .getPrescriptionAppid(itemId, channelNo, new DefaultResultCallback<PreProjectAppIdInfo>() {
                    @Override
                    public void onSuccess(PreProjectAppIdInfo preProjectAppIdInfo, BaseResult result) {
                        PrescriptionRepository.getInstance()
                                .getPrescripOpenId(preProjectAppIdInfo.getAppId(), new DefaultResultCallback<String>() {
                                    @Override
                                    public void onSuccess(String s, BaseResult result) {
                                        PrescriptionRepository.getInstance().getProjectDetail(s, itemId, new DefaultResultCallback<PreProjectDetail>() {
                                            @Override
                                            public void onSuccess(PreProjectDetail preProjectDetail, BaseResult result) {
                                                // The field is set even when the result is null, so
                                                // a later apply tap starts a reload in that case.
                                                mPreProjectDetail = preProjectDetail;
                                                if (preProjectDetail != null) {
                                                    displayPreDetailsView(preProjectDetail);
                                                }
                                            }
                                        });
                                    }
                                });
                    }
                });
    }

    private void displayPreDetailsView(PreProjectDetail preProjectDetail) {
        // Several views switch on checkState. For 2, the apply row, failure reason and auth row
        // show, with the failure tip. For -1, the apply row shows and the auth row stays hidden.
        // For 0, only the auth row shows, with the in-progress tip. For 1, both rows are hidden.
        int checkState = preProjectDetail.getCheckState();
        actPrescriptionApplyOnlineDetailsApplyLl.setVisibility(checkState == 2 || checkState == -1 ? View.VISIBLE : View.GONE);
        GlideUtils.showImage(actPrescriptionApplyOnlineDetailsProject, R.mipmap.bg_prescription_project_default_pic, R.mipmap.bg_prescription_project_default_pic,
                preProjectDetail.getLtdAdvUrl(), new RoundedCornersTransformation(DisplayUtil.dp2px(4), 0, RoundedCornersTransformation.CornerType.ALL));
        actPrescriptionApplyOnlineDetailsProjectContentTv.setText(preProjectDetail.getIntroduce());

        // The auth row is hidden first so that any state not matched below, such as -1, leaves it
        // hidden.
        actPrescriptionApplyOnlineDetailsAuthLl.setVisibility(View.GONE);
        actPrescriptionApplyOnlineDetailsAuthFailureReason.setVisibility(preProjectDetail.getCheckState() == 2 ? View.VISIBLE : View.GONE);
        actPrescriptionApplyOnlineDetailsAuthFailureReason.setText(preProjectDetail.getCheckDesc());

        // The in-progress tip is the default; only state 2 replaces it.
        int authStateTipRes = R.string.pre_apply_online_deal_ing;
        if (checkState == 0) {
            actPrescriptionApplyOnlineDetailsAuthLl.setVisibility(View.VISIBLE);
        } else if (checkState == 1) {
            actPrescriptionApplyOnlineDetailsAuthLl.setVisibility(View.GONE);
        } else if (checkState == 2) {
            authStateTipRes = R.string.pre_apply_online_failure;
            actPrescriptionApplyOnlineDetailsAuthLl.setVisibility(View.VISIBLE);
        }
        actPrescriptionApplyOnlineDetailsAuthFailure.setText(authStateTipRes);
    }


    /**
     * This repeats the app id and open id steps of getPreDetailInfo, because the apply request
     * needs the open id, which is not kept after loading.
     */
    private void applyPrescriptionAuth(String itemId) {
        PrescriptionRepository.getInstance().getPrescriptionAppid(itemId, channelNo,
                new DefaultResultCallback<PreProjectAppIdInfo>() {
                    @Override
                    public void onSuccess(PreProjectAppIdInfo preProjectAppIdInfo, BaseResult result) {
                        PrescriptionRepository.getInstance().getPrescripOpenId(preProjectAppIdInfo.getAppId(),
                                new DefaultResultCallback<String>() {
                                    @Override
                                    public void onSuccess(String s, BaseResult result) {
                                        PrescriptionRepository.getInstance()
                                                .prescripAuthApply(s, itemId, new DefaultResultCallback<Void>() {
                                                    @Override
                                                    public void onSuccess(Void aVoid, BaseResult result) {
                                                        ToastUtils.showShort(R.string.pre_apply_online_success);
                                                        // The details are reloaded after a successful
                                                        // application so that the new check state updates
                                                        // the rows and the apply button's visibility.
                                                        getPreDetailInfo(itemId);
                                                    }
                                                });

                                    }
                                });
                    }
                });

    }

}
