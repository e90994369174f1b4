/*
 * Shows a doctor's consultation settings screen and fills its rows from three independent network
 * requests started in initViews. The service permissions decide which rows are visible. The
 * electronic-sign state labels and colours the sign row. The configuration info supplies the open
 * or closed state and the price for the picture-text and phone rows. The loaded configuration is
 * kept in mInquiryConfigureInfo and read later by the click handler, and a RESULT_OK from any
 * child screen reloads it.
 */
package cn.velmeria.hospital.school.ui.tw.inquirysetting;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.entity.doctor.ServiceAuthorityInfo;
import cn.velmeria.hospital.school.core.entity.prescription.ElectronicSignState;
import cn.velmeria.hospital.school.core.entity.prescription.FDDVerifyResult;
import cn.velmeria.hospital.school.core.entity.tw.InquiryConfigureInfo;
import cn.velmeria.hospital.school.core.entity.tw.InquiryItemConfigInfo;
import cn.velmeria.hospital.school.core.manager.user.UserInfoManager;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.DefaultResultCallback;
import cn.velmeria.hospital.school.core.requests.tw.inquiry.GetInquiryConfigureInfoRequester;
import cn.velmeria.hospital.school.data.repositories.DoctorRepository;
import cn.velmeria.hospital.school.data.repositories.PrescriptionRepository;
import cn.velmeria.hospital.school.data.utils.PrescriptionUtils;
import cn.velmeria.hospital.school.ui.base.NewBaseActivity;
import cn.velmeria.hospital.school.ui.tw.inquirysetting.nodisturbing.NoDisturbingActivity;
import cn.velmeria.hospital.school.ui.tw.inquirysetting.phoneconfig.PhoneInquiryDetailAndSettingsActivity;
import cn.velmeria.hospital.school.view.dialog.CommonDialog;

import com.blankj.utilcode.util.ToastUtils;

import java.text.DecimalFormat;
import java.util.List;

/**
* Purpose:问诊配置
 */

public class InquiryConfigureActivity extends NewBaseActivity {

    /**
     * Value that getAuth() must equal for a service to count as open; any other value, zero
     * included, is drawn as not open and sends the picture-text tap to the setting screen instead
     * of the detail screen.
     */
    private final int INQUIRU_CONFIGURE_OPEN_TYPE = 1;
    /**
     * Request codes handed to the launched screens; on RESULT_OK, onActivityResult reloads the
     * configuration for every one of them, so only the phone code is compared separately.
     */
    private final int REQUEST_CODE_FOR_CONFIGURE_SETTING = 100;
    private final int REQUEST_CODE_FOR_CONFIGURE_DETAIL = 102;
    /**
     * Same value as REQUEST_CODE_CONFIGURE_PHONE, so an OK result from the signing browser also
     * passes the phone check in onActivityResult and re-reads the sign state.
     */
    private final int REQUEST_CODE_FOR_ELE_SIGN = 104;
    private final int REQUEST_CODE_FOR_CONFIGURE_NO_DISTURBING =103;
    private final int REQUEST_CODE_CONFIGURE_PHONE = 104;

    @FindViewById(R.id.act_inquiry_configure_tw_item_ll)
    private LinearLayout actInquiryConfigureTwItemLl;
    @FindViewById(R.id.act_inquiry_configure_tw_price_tv)
    private TextView actInquiryConfigureTwPriceTv;
    @FindViewById(R.id.act_inquiry_configure_tw_state_tv)
    private TextView actInquiryConfigureTwStateTv;
    @FindViewById(R.id.act_inquiry_configure_phone_item_ll)
    private LinearLayout actInquiryConfigurePhoneItemLl;
    @FindViewById(R.id.act_inquiry_configure_phone_price_tv)
    private TextView tvPhonePrice;
    @FindViewById(R.id.act_inquiry_configure_phone_state_tv)
    private TextView tvPhoneState;
    @FindViewById(R.id.act_inquiry_configure_video_item_ll)
    private LinearLayout actInquiryConfigureVideoItemLl;
    @FindViewById(R.id.act_inquiry_configure_video_item_v)
    private View actInquiryConfigureVideoItemV;
    @FindViewById(R.id.act_inquiry_configure_item_tv)
    private TextView actInquiryConfigureItemTv;
    @FindViewById(R.id.act_inquiry_configure_phone_item_v)
    private View actInquiryConfigurePhoneItemV;
    @FindViewById(R.id.act_inquiry_configure_tw_item_v)
    private View actInquiryConfigureTwItemV;
    @FindViewById(R.id.act_inquiry_configure_nodisturbing_item_ll)
    private LinearLayout actInquiryConfigureNodisturbingItemLl;
    @FindViewById(R.id.act_inquiry_configure_tw_prescription_item_tv)
    private TextView actInquiryConfigureTwPrescriptionItemTv;
    @FindViewById(R.id.act_inquiry_configure_tw_prescription_item_ll)
    private LinearLayout actInquiryConfigureTwPrescriptionItemLl;
    @FindViewById(R.id.act_inquiry_configure_tw_sign_item_ll)
    private LinearLayout actInquiryConfigureTwSignItemLl;
    @FindViewById(R.id.act_inquiry_configure_tw_sign_item_v)
    private TextView actInquiryConfigureTwSignItemV;
    @FindViewById(R.id.act_inquiry_configure_tw_sign_state_tv)
    private TextView actInquiryConfigureTwSignStateTv;
    /**
     * initViews reads the current user's ID from this manager, so it and its current user must be
     * set before initViews runs.
     */
    @AppApplication.Manager
    private UserInfoManager userInfoManager;

    /**
     * Last configuration loaded by getInquiryConfigureInfo; it is null until the first request
     * succeeds, and the click handler uses that null to start a reload instead of navigating.
     */
    private InquiryConfigureInfo mInquiryConfigureInfo;


    @FindViewById(R.id.act_inquiry_configure_tw_video_state_tv)
    private TextView actInquiryConfigureTwVideoStateTv;
    @FindViewById(R.id.act_inquiry_configure_tw_video_price_tv)
    private TextView actInquiryConfigureTwVideoPriceTv;
    @FindViewById(R.id.act_inquiry_configure_nodisturbing_state_tv)
    private TextView actInquiryConfigureNodisturbingStateTv;
    @FindViewById(R.id.act_inquiry_configure_nodisturbing_price_tv)
    private TextView actInquiryConfigureNodisturbingPriceTv;
    /**
     * Bound to the same view ID as tvPhonePrice, through which showPhoneConfigInfo writes the
     * phone price.
     */
    @FindViewById(R.id.act_inquiry_configure_phone_price_tv)
    private TextView actInquiryConfigurePhonePriceTv;
    @FindViewById(R.id.act_inquiry_configure_phone_state_tv)
    private TextView actInquiryConfigurePhoneStateTv;


    @Override
    protected int getContentViewId() {
        return R.layout.act_inquiry_configure;
    }

    @Override
    protected void initViews() {

        // The three requests run independently and may finish in any order; each one updates its
        // own set of views, so none waits for another.
        getLaunchAuthority(userInfoManager.getCurrentUserInfo().getUserId());
        getElectronicSignState(false);

        getInquiryConfigureInfo();

    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK triggers a refresh, so a cancelled child screen leaves the shown values
        // as they were; every request code reloads the configuration because any child screen may
        // have changed it.
        if (resultCode == RESULT_OK){
            getInquiryConfigureInfo();
            // Matches both the phone screen and the signing browser, since both use 104; the sign
            // row is repainted with isClick false.
            if (requestCode == REQUEST_CODE_CONFIGURE_PHONE){
                getElectronicSignState(false);
            }
        }
    }


    @OnClick({R.id.act_inquiry_configure_tw_item_ll,
            R.id.act_inquiry_configure_nodisturbing_item_ll,
            R.id.act_inquiry_configure_phone_item_ll,
            R.id.act_inquiry_configure_video_item_ll,
            R.id.act_inquiry_configure_tw_prescription_item_ll,
            R.id.act_inquiry_configure_tw_sign_item_ll,
            R.id.act_remote_outpatient_and_online_referral_item_ll})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.act_inquiry_configure_tw_item_ll://图文
                // With no configuration loaded there is nothing to pass on, so the tap starts a
                // reload and returns; the user has to tap again after it arrives.
                if (mInquiryConfigureInfo == null){
                    getInquiryConfigureInfo();
                    return;
                }
                // An open service (auth 1) goes to the detail screen and anything else to the
                // setting screen; both report back through onActivityResult.
                if (mInquiryConfigureInfo.getIm().getAuth() == INQUIRU_CONFIGURE_OPEN_TYPE){
                    getAppDisplay().startConfigureDetailActivity(mInquiryConfigureInfo.getIm(), REQUEST_CODE_FOR_CONFIGURE_DETAIL);
                }else {
                    getAppDisplay().startConfigureSettingActivity(mInquiryConfigureInfo.getIm(), REQUEST_CODE_FOR_CONFIGURE_SETTING);
                }
                break;
            case R.id.act_inquiry_configure_nodisturbing_item_ll://免打扰
                if (mInquiryConfigureInfo == null){
                    getInquiryConfigureInfo();
                    return;
                }
                // Passes the stored begin and end times so the no-disturbing screen opens with the
                // current window.
                NoDisturbingActivity.startActivity(this,mInquiryConfigureInfo.getNotDisturbBeginTime(),mInquiryConfigureInfo.getNotDisturbEndTiem(),REQUEST_CODE_FOR_CONFIGURE_NO_DISTURBING);
                break;
            case R.id.act_inquiry_configure_phone_item_ll://电话问诊
                if (mInquiryConfigureInfo == null){
                    getInquiryConfigureInfo();
                    return;
                }
                // Hands the phone item to the combined detail and settings screen; its OK result
                // refreshes both the configuration and the sign state.
                PhoneInquiryDetailAndSettingsActivity.startActivityForResult(this,mInquiryConfigureInfo.getPhone(),REQUEST_CODE_CONFIGURE_PHONE);
                break;
            case R.id.act_inquiry_configure_tw_prescription_item_ll://处方
                getAppDisplay().startPrescriptionApplyOnlineProjectActivity(1);
                break;
            case R.id.act_inquiry_configure_tw_sign_item_ll://电子签名
                // Fetches the state fresh instead of reading the row's label, and true makes the
                // answer drive the apply dialog rather than repaint the row.
                getElectronicSignState(true);
                break;
            case R.id.act_remote_outpatient_and_online_referral_item_ll://远程门诊及接转诊
                getAppDisplay().startDCDutyListActivity("");
                break;
                default:
                    break;
        }

    }

    /**
     * Requests the current sign state; isClick decides whether the answer repaints the sign row
     * (false) or may open the apply dialog (true). A null result changes nothing on screen.
     */
    private void getElectronicSignState(boolean isClick){
        PrescriptionRepository.getInstance().getElectronicSignState(new DefaultResultCallback<ElectronicSignState>() {
            @Override
            public void onSuccess(ElectronicSignState result, BaseResult baseResult) {
                if (result != null){
                    showElectronicSignState(isClick,result);
                }
            }
        });
    }

    /**
     * State 10 is handled as complete: a tap shows nothing and the row is painted blue. Every
     * other state opens the dialog on a tap and paints the row grey. The positive button is
     * labelled cancel and does nothing, while the negative button runs the step for the current
     * state.
     */
    private void showElectronicSignState(boolean isClick,ElectronicSignState result){
        int signState = result.getState();
        if (isClick){
            if (signState != 10){
                new CommonDialog.Builder(getThisActivity())
                        .setMessage(R.string.pre_apply_content)
                        .setPositiveButton(R.string.cancel,()->{})
                        .setNegativeButton(R.string.go_to_apply,()-> showElectronicSignState(signState))
                        .show();
            }
        }else {
            actInquiryConfigureTwSignStateTv.setTextColor(getCompatColor(signState == 10?R.color.color_049EFF:R.color.color_999999));
            actInquiryConfigureTwSignStateTv.setText(result.getStateStr());
        }
    }

    /**
     * Runs one step of the sign-up flow chosen by the state code. Codes 1 and 2 fetch a URL and
     * open it in the browser, 3 submits an apply request and toasts its outcome, and 4 creates the
     * seal and then repaints the row; any other code does nothing.
     */
    private void showElectronicSignState(int signState){
        if (signState == 1) {
            // Requests a combined verify-and-apply URL with type 1, passing the success URL from
            // PrescriptionUtils along with the request.
            PrescriptionRepository.getInstance().getRealNameVerifyAndApplyUrl(1, PrescriptionUtils.getPreNameSignSuccessUrl(), new DefaultResultCallback<FDDVerifyResult>() {
                @Override
                public void onSuccess(final FDDVerifyResult result, BaseResult baseResult) {
                    startBrowActivity(result.getUrl());
                }
            });
        }else if (signState == 2){
            // Requests only the verify URL, again passing the success URL from PrescriptionUtils.
            PrescriptionRepository.getInstance().getRealNameVerifyUrl(PrescriptionUtils.getPreNameSignSuccessUrl(), new DefaultResultCallback<FDDVerifyResult>() {
                @Override
                public void onSuccess(FDDVerifyResult result, BaseResult baseResult) {
                    startBrowActivity(result.getUrl());
                }
            });
        }else if (signState == 3){
            PrescriptionRepository.getInstance().realNameApply(new DefaultResultCallback<Integer>() {
                @Override
                public void onSuccess(Integer result, BaseResult baseResult) {
                    // A result of 1 counts as success; any other value shows the failure message.
                    ToastUtils.showShort(result == 1 ? R.string.pre_fdd_real_name_apply_success:R.string.pre_fdd_real_name_apply_failed);
                }
            });
        }else if (signState == 4){
            PrescriptionRepository.getInstance().createDoctorSignSeal(new DefaultResultCallback<String>() {
                @Override
                public void onSuccess(String result, BaseResult baseResult) {
                    ToastUtils.showShort(R.string.pre_fdd_doctor_sign_seal_crate_success);
                    // Re-reads the state with isClick false so the sign row shows the state that
                    // follows seal creation.
                    getElectronicSignState(false);
                }

                @Override
                public void onFail(BaseResult result) {
                    super.onFail(result);
                    // On failure the row is not refreshed, so it keeps showing the earlier state.
                    ToastUtils.showShort(R.string.pre_fdd_doctor_sign_seal_crate_failed);
                }
            });
        }
    }

    /**
     * Null URLs are ignored, so a response without a URL opens nothing.
     */
    private void startBrowActivity(String url){
        if (url != null) {
            //替换掉amp;
            String realUrl = url.replace("amp;", "");
            // Code 104 is also the phone code, so an OK return from the browser reloads the
            // configuration and the sign state.
            getAppDisplay().startBrowserActivity(realUrl, "", false, false, REQUEST_CODE_FOR_ELE_SIGN);
        }
    }


    /**
     * Loads the full configuration. On success the result is stored before anything is drawn; on
     * failure a load-error toast appears and the previous values stay on screen.
     */
    private void getInquiryConfigureInfo(){
        new GetInquiryConfigureInfoRequester(new DefaultResultCallback<InquiryConfigureInfo>() {
            @Override
            public void onSuccess(InquiryConfigureInfo result, BaseResult baseResult) {
                // Must come before showTWConfigInfo, which reads this field; drawing first would
                // throw on the first load while the field is still null.
                mInquiryConfigureInfo = result;
                showTWConfigInfo(result.getIm());
                showPhoneConfigInfo(result.getPhone());
            }

            @Override
            public void onFail(BaseResult result) {
                super.onFail(result);
                ToastUtils.showShort(R.string.load_data_faild);
            }
        }).doPost();
    }

    /**
     * Open (auth 1) paints price and state blue with 已开通, otherwise grey with 未开通; the price is
     * written in both cases, for example 30 becomes ¥30.00.
     */
    private void showPhoneConfigInfo(InquiryItemConfigInfo item){
        if (item.getAuth() == INQUIRU_CONFIGURE_OPEN_TYPE){//已开通
            tvPhonePrice.setTextColor(ContextCompat.getColor(this,R.color.color_049eff));
            tvPhoneState.setTextColor(ContextCompat.getColor(this,R.color.color_049eff));
            tvPhoneState.setText("已开通");
        }else {//未开通
            tvPhonePrice.setTextColor(ContextCompat.getColor(this,R.color.color_999999));
            tvPhoneState.setTextColor(ContextCompat.getColor(this,R.color.color_999999));
            tvPhoneState.setText("未开通");
        }
        tvPhonePrice.setText("¥" + getPriceDecimalFormat(item.getPrice()));
    }

    /**
     * Paints the picture-text row from the given item with the same open or closed rules as the
     * phone row.
     */
    private void showTWConfigInfo(InquiryItemConfigInfo item){
        if (item.getAuth() == INQUIRU_CONFIGURE_OPEN_TYPE){//已开通
            actInquiryConfigureTwPriceTv.setTextColor(ContextCompat.getColor(this,R.color.color_049eff));
            actInquiryConfigureTwStateTv.setTextColor(ContextCompat.getColor(this,R.color.color_049eff));
            actInquiryConfigureTwStateTv.setText("已开通");
        }else {//未开通
            actInquiryConfigureTwPriceTv.setTextColor(ContextCompat.getColor(this,R.color.color_999999));
            actInquiryConfigureTwStateTv.setTextColor(ContextCompat.getColor(this,R.color.color_999999));
            actInquiryConfigureTwStateTv.setText("未开通");
        }
        actInquiryConfigureTwPriceTv.setText("¥" + getPriceDecimalFormat(item.getPrice()));


        // Draws the row a second time from mInquiryConfigureInfo. Because onSuccess stores the
        // same object it passes in, the outcome matches the first pass, but this step needs that
        // field to be set.
        if (mInquiryConfigureInfo.getIm().getAuth() == INQUIRU_CONFIGURE_OPEN_TYPE){//已开通
            actInquiryConfigureTwPriceTv.setTextColor(getCompatColor(R.color.color_049eff));
            actInquiryConfigureTwStateTv.setTextColor(getCompatColor(R.color.color_049eff));
            actInquiryConfigureTwStateTv.setText("已开通");
        }else {//未开通
            actInquiryConfigureTwPriceTv.setTextColor(getCompatColor(R.color.color_999999));
            actInquiryConfigureTwStateTv.setTextColor(getCompatColor(R.color.color_999999));
            actInquiryConfigureTwStateTv.setText("未开通");
        }
        actInquiryConfigureTwPriceTv.setText("¥" +getPriceDecimalFormat(mInquiryConfigureInfo.getIm().getPrice()));
    }

    /**
     * Always gives two decimals and at least one integer digit, using the default locale's
     * separator: 0 gives 0.00, 12.5 gives 12.50 and 8 gives 8.00. DecimalFormat rounds half-even
     * by default, so 0.125 gives 0.12.
     */
    private String getPriceDecimalFormat(double price){
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        return decimalFormat.format(price);
    }

    /**
     * 服务权限
     */
    private void getLaunchAuthority(int userId) {
        // Asks for the given user's service permissions; on failure only the base handling runs,
        // so the rows keep the visibility they have in the layout.
        DoctorRepository.getInstance().getServiceAuth(userId, new DefaultResultCallback<List<ServiceAuthorityInfo>>() {

            @Override
            public void onSuccess(List<ServiceAuthorityInfo> result, BaseResult baseResult) {

                displayInquiryConfigure(result);
            }

            @Override
            public void onFail(BaseResult result) {
                super.onFail(result);
            }
        });
    }

    /**
     * Visibility follows service types. Type 4 controls the picture-text row and its divider; 9
     * controls the phone row, its divider and the no-disturbing row; 5 controls the video row and
     * divider; 6 controls the prescription title and row and the sign row. The header shows if any
     * of 4, 9 or 5 is present. For types [4, 6], the header and the picture-text, prescription and
     * sign rows show, while phone, no-disturbing and video are hidden.
     */
    private void displayInquiryConfigure(List<ServiceAuthorityInfo> serviceAuthorityInfoList) {
        if (hasAuthority(serviceAuthorityInfoList, 4)
                || hasAuthority(serviceAuthorityInfoList, 9)// 电话问诊
                || hasAuthority(serviceAuthorityInfoList, 5)) {
            actInquiryConfigureItemTv.setVisibility(View.VISIBLE);
        } else {
            actInquiryConfigureItemTv.setVisibility(View.GONE);
        }
        actInquiryConfigureTwItemLl.setVisibility(shouldShow(serviceAuthorityInfoList, 4));
        actInquiryConfigureTwItemV.setVisibility(shouldShow(serviceAuthorityInfoList, 4));
        actInquiryConfigurePhoneItemLl.setVisibility(shouldShow(serviceAuthorityInfoList, 9));
        actInquiryConfigurePhoneItemV.setVisibility(shouldShow(serviceAuthorityInfoList, 9));
        actInquiryConfigureNodisturbingItemLl.setVisibility(shouldShow(serviceAuthorityInfoList, 9));
        actInquiryConfigureVideoItemLl.setVisibility(shouldShow(serviceAuthorityInfoList, 5));
        actInquiryConfigureVideoItemV.setVisibility(shouldShow(serviceAuthorityInfoList, 5));
        actInquiryConfigureTwPrescriptionItemTv.setVisibility(shouldShow(serviceAuthorityInfoList, 6));
        actInquiryConfigureTwPrescriptionItemLl.setVisibility(shouldShow(serviceAuthorityInfoList, 6));
        actInquiryConfigureTwSignItemV.setVisibility(shouldShow(serviceAuthorityInfoList, 6));
        actInquiryConfigureTwSignItemLl.setVisibility(shouldShow(serviceAuthorityInfoList, 6));
    }

    /**
     * Presence maps to VISIBLE and absence to GONE, so hidden rows also give up their layout
     * space.
     */
    private int shouldShow(List<ServiceAuthorityInfo> serviceAuthorityInfoList, int serviceType) {
        return hasAuthority(serviceAuthorityInfoList, serviceType) ? View.VISIBLE : View.GONE;
    }

    /**
     * Linear scan that stops at the first match; a null or empty list means no permission, and
     * duplicate entries make no difference.
     */
    private boolean hasAuthority(List<ServiceAuthorityInfo> serviceAuthorityInfoList, int serviceType) {
        if (serviceAuthorityInfoList == null) {
            return false;
        }
        for (ServiceAuthorityInfo info : serviceAuthorityInfoList) {
            if (info.getServiceType() == serviceType) {
                return true;
            }
        }
        return false;
    }
}
