/*
 * Shows one phone-consultation refund request and lets the doctor approve or reject it while it is
 * still pending. The data come from one of two places. If the intent carries a serialized list
 * item, it is used directly. If only an inquiry id is passed, a detail request runs and
 * getRefundInfo copies the response into the same list-item type. Both paths then run
 * setViewVisibity, showRefundInfo and setListener against the shared info field. Approval posts
 * through the verify API. Rejection opens RefuseReasonInputActivity, and when that returns
 * RESULT_OK this screen also finishes with RESULT_OK.
 */
package cn.velmeria.hospital.school.ui.tw.refund;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppConfig;
import cn.velmeria.hospital.school.core.entity.tw.RefundDetailInfo;
import cn.velmeria.hospital.school.core.entity.tw.RefundListContentInfo;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.tw.refund.RefundDetailRequester;
import cn.velmeria.hospital.school.core.requests.tw.refund.VerifyPhoneInquiryRefundApi;
import cn.velmeria.hospital.school.ui.tw.common.BaseInquiryActivity;
import cn.velmeria.hospital.school.util.GlideUtils;
import cn.velmeria.hospital.school.view.AppActionBar;

import de.hdodenhof.circleimageview.CircleImageView;

public class PhoneInquiryRefundDetailActivity extends BaseInquiryActivity {

    /**
     * Intent extra keys; when a non-empty inquiry id is present, initDatas ignores the refund info
     * extra.
     */
    private static final String EXTRA_KEY_REFUND_INFO = "extra_key_refund_info";
    private static final String EXTRA_KEY_INQUIRY_ID = "extra_key_inquiry_id";

    /**
     * Request code for the refusal screen, matched in onActivityResult.
     */
    private final int REQUEST_CODE_REFUSE_REFUND = 0x100;

    @FindViewById(R.id.phone_inquiry_refund_topbar)
    private AppActionBar topBar;
    @FindViewById(R.id.phone_refund_detail_avatar_view)
    private CircleImageView avatar;
    @FindViewById(R.id.phone_refund_detail_name)
    private TextView tvUserName;
    @FindViewById(R.id.phone_refund_detail_sex_and_age)
    private TextView tvGenderAndAge;
    @FindViewById(R.id.phone_refund_detail_refund_state)
    private TextView tvVerifyState;
    @FindViewById(R.id.phone_inquiry_refund_request_date)
    private TextView tvRfundRequestDate;
    @FindViewById(R.id.phone_inquiry_refund_inquiry_id)
    private TextView tvInquiryId;
    @FindViewById(R.id.phone_inquiry_user_refund_reason)
    private TextView tvUserRequestReason;
    @FindViewById(R.id.tv_refund_detail_verify_title)
    private TextView tvVerifyTimeTitle;
    @FindViewById(R.id.phone_inquiry_refund_verify_date)
    private TextView tvVerifyDate;
    @FindViewById(R.id.phone_inquiry_refund_verify_opinion)
    private TextView tvVerifyOpinion;
    @FindViewById(R.id.phone_inquiry_refund_verify_description)
    private TextView tvVerifyDescription;
    @FindViewById(R.id.phone_inquiry_refund_server_verify_opinion)
    private TextView tvServerVerifyOpinion;
    @FindViewById(R.id.phone_tv_tips_auto_pass)
    private TextView tvAutoPass;

    @FindViewById(R.id.phone_refund_detail_pass_btn)
    private TextView tvAgreementBtn;
    @FindViewById(R.id.phone_refund_detail_refuse_btn)
    private TextView tvRefuseBtn;
    @FindViewById(R.id.ll_phone_inquiry_refund_detail)
    private LinearLayout llTotalView;
    @FindViewById(R.id.phone_inquiry_refund_confirm_or_refuse_container)
    private LinearLayout llVerifyButtonContaienr;
    @FindViewById(R.id.ll_phone_inquiry_refund_no_wait_verify_info)
    private LinearLayout llNoWaitVerifyInfoView;
    @FindViewById(R.id.ll_phone_inquiry_refund_wait_verify_time)
    private LinearLayout llWaitVerifyDateView;


    private VerifyPhoneInquiryRefundApi verifyPhoneInquiryRefundApi;
    private RefundDetailRequester detailRequester;

    /**
     * Refund on display; set from the intent or by getRefundInfo, and read by every display method
     * and click handler, so it must be set before showRefundInfo or setListener runs.
     */
    private RefundListContentInfo info;
    private String inquiryId;
    /**
     * True only when apply_state is 0 (pending review); setViewVisibity uses it to pick which
     * sections and buttons appear.
     */
    private boolean isWaitVerifyState = false;

    /**
     * Set when an inquiry id was passed; selects the fetch-from-server path in initViews.
     */
    private boolean needRequestDataFromServer = false;

    /**
     * Entry used when the caller already holds the refund item; RESULT_OK comes back after an
     * approval or a refusal is submitted.
     */
    public static void startActivityForResult(Activity activity, RefundListContentInfo refundInfo, int requestCode) {
        Intent intent = new Intent(activity, PhoneInquiryRefundDetailActivity.class);
        intent.putExtra(EXTRA_KEY_REFUND_INFO, refundInfo);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Entry with only an id, so the screen fetches details itself; started without a request code,
     * so no result reaches the caller.
     */
    public static void startActivity(Context context, String inquiryId) {
        Intent intent = new Intent(context, PhoneInquiryRefundDetailActivity.class);
        intent.putExtra(EXTRA_KEY_INQUIRY_ID, inquiryId);
        context.startActivity(intent);
    }

    @Override
    protected void initDatas() {
        inquiryId = getIntent().getStringExtra(EXTRA_KEY_INQUIRY_ID);
        // A non-empty id wins and info stays null here, to be built later from the server
        // response.
        if (!TextUtils.isEmpty(inquiryId)) {
            needRequestDataFromServer = true;
            return;
        }
        info = (RefundListContentInfo) getIntent().getSerializableExtra(EXTRA_KEY_REFUND_INFO);
        // apply_state is held as a string and parsed, e.g. "0" gives true and "2" gives false.
        isWaitVerifyState = (Integer.valueOf(info.getApply_state()) == 0);
    }

    @Override
    protected void initViews() {
        // This reads the flag set in initDatas, so initDatas must run first.
        if (needRequestDataFromServer) {
            // While loading, the content is hidden but keeps its layout space, and the top bar's
            // right text stays hidden until the apply state is known.
            llTotalView.setVisibility(View.INVISIBLE);
            topBar.getRightTextView().setVisibility(View.GONE);
        } else {
            setViewVisibity();
        }

        // Created on both paths because the approve button uses it after the data have arrived.
        verifyPhoneInquiryRefundApi = new VerifyPhoneInquiryRefundApi(onHttpCodeListener);

        if (needRequestDataFromServer) {
            detailRequester = new RefundDetailRequester(onGetDetailHttpCodeListener);
            detailRequester.getRefundDetail(inquiryId, RefuseReasonInputActivity.BUS_TYPE_PHONE);
            showLoadingProgressDialog();
            // Returning here defers display and listeners to
            // onGetDetailHttpCodeListener.onSuccess, because info is still null.
            return;
        }

        showRefundInfo();
        setListener();
    }

    /**
     * When pending, shows the wait-date row, the top bar's right text and the approve/refuse
     * buttons, and hides the review-result section; otherwise it does the reverse.
     */
    private void setViewVisibity() {
        llNoWaitVerifyInfoView.setVisibility(isWaitVerifyState ? View.GONE : View.VISIBLE);
        topBar.getRightTextView().setVisibility(isWaitVerifyState ? View.VISIBLE : View.GONE);
        llWaitVerifyDateView.setVisibility(isWaitVerifyState ? View.VISIBLE : View.GONE);
        llVerifyButtonContaienr.setVisibility(isWaitVerifyState ? View.VISIBLE : View.GONE);
    }

    private void showRefundInfo() {
        // The default avatar is used both as the placeholder and on load failure.
        GlideUtils.showImage(avatar, R.mipmap.ic_login_avatar, R.mipmap.ic_login_avatar, AppConfig.getPatientAvatarUrl(info.getPatient_id()));
        tvUserName.setText(info.getPatient_name());
        // Gender, two spaces, then the age followed by the years suffix, e.g. sex "男" and age 30
        // give "男  30岁".
        tvGenderAndAge.setText(info.getPatient_sex() + "  " + info.getAge() + "岁");
        // Besides returning the label, RefundStateUtil also sets this view's text colour.
        tvVerifyState.setText(RefundStateUtil.getRefundState(tvVerifyState, Integer.valueOf(info.getApply_state()), Integer.valueOf(info.getPay_state())));

        // Empty values show the "none yet" placeholder from getNoEmptyText.
        tvRfundRequestDate.setText(getNoEmptyText(info.getInsert_dt()));
        tvInquiryId.setText(info.getInquiry_id());
        tvUserRequestReason.setText(getNoEmptyText(info.getReason()));

        tvVerifyDate.setText(getNoEmptyText(info.getDoc_approve_dt()));

        tvVerifyOpinion.setText(getVerifyOpinion());
        tvVerifyDescription.setText(getNoEmptyText(info.getDoc_approve_reason()));
        tvServerVerifyOpinion.setText(getNoEmptyText(info.getBusi_approve_reason()));
        // The auto-pass tip appears only for apply_state 6.
        tvAutoPass.setVisibility(Integer.valueOf(info.getApply_state()) == 6 ? View.VISIBLE : View.GONE);
    }

    /**
     * Apply states 2 and 4 read as agreed; any other state, including 0, reads as not agreed.
     */
    private String getVerifyOpinion() {
        int verifyState = Integer.valueOf(info.getApply_state());
        return (verifyState == 2 || verifyState == 4) ? "同意" : "不同意";
    }

    private String getNoEmptyText(String text) {
        return TextUtils.isEmpty(text) ? "暂无" : text;
    }

    /**
     * Approve sends verifyRefundRequest with true and an empty reason. Refuse hands both the
     * reason entry and the request to RefuseReasonInputActivity with the phone business type, and
     * its result arrives in onActivityResult.
     */
    protected void setListener() {
        tvAgreementBtn.setOnClickListener(view -> {
            showLoadingProgressDialog();
            verifyPhoneInquiryRefundApi.verifyRefundRequest(info.getInquiry_id(), true, "");
        });

        tvRefuseBtn.setOnClickListener(view -> {
            RefuseReasonInputActivity.startActivity(this, info.getInquiry_id(), RefuseReasonInputActivity.BUS_TYPE_PHONE, REQUEST_CODE_REFUSE_REFUND);
        });
    }

    /**
     * Result of an approval: on success it finishes with RESULT_OK so the caller can refresh; on
     * failure the screen stays open and the button can be pressed again.
     */
    private OnResultCallback onHttpCodeListener = new OnResultCallback<String>() {

        @Override
        public void onSuccess(String content, BaseResult baseResult) {
            dismissLoadingProgressDialog();
            showToast("已提交后台审核");
            setResult(Activity.RESULT_OK);
            finish();
        }

        @Override
        public void onFail(BaseResult baseResult) {
            dismissLoadingProgressDialog();
            showToast("提交失败");
        }

        @Override
        public void onFinish() {
        }
    };

    /**
     * Result of the detail fetch. On success it runs the same display steps as the intent path,
     * then reveals the content. On failure the content stays invisible and only a toast is shown.
     */
    private OnResultCallback onGetDetailHttpCodeListener = new OnResultCallback<RefundDetailInfo>() {

        @Override
        public void onSuccess(RefundDetailInfo infoDetail, BaseResult baseResult) {
            dismissLoadingProgressDialog();
            getRefundInfo(infoDetail);
            setViewVisibity();
            showRefundInfo();
            // initViews returned before setting the buttons' listeners on this path.
            setListener();
            llTotalView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onFail(BaseResult baseResult) {
            dismissLoadingProgressDialog();
            showToast("网络不给力");
        }

        @Override
        public void onFinish() {
        }
    };

    /**
     * Copies the detail response field by field into a new list-item object so the display code
     * handles a single type. It recomputes isWaitVerifyState because initDatas skipped that on
     * this path.
     */
    private void getRefundInfo(RefundDetailInfo refundInfo) {
        info = new RefundListContentInfo();
        info.setInquiry_id(refundInfo.getInquiry_id());
        info.setReason(refundInfo.getReason());
        info.setDoc_uid(refundInfo.getDoc_uid());
        info.setDoc_name(refundInfo.getDoc_name());
        info.setUser_id(refundInfo.getUser_id());
        info.setPatient_name(refundInfo.getPatient_name());
        info.setPatient_phone_num(refundInfo.getPatient_phone_num());
        info.setApply_state(refundInfo.getApply_state());
        info.setInsert_dt(refundInfo.getInsert_dt());
        info.setRefund_amount(refundInfo.getRefund_amount());
        info.setAge(refundInfo.getAge());
        info.setPatient_sex(refundInfo.getPatient_sex());
        info.setPatient_id(refundInfo.getPatient_id());
        info.setPay_state(refundInfo.getPay_state());
        info.setDoc_approve_dt(refundInfo.getDoc_approve_dt());
        info.setDoc_approve_reason(refundInfo.getDoc_approve_reason());
        info.setBusi_approve_reason(refundInfo.getBusi_approve_reason());
        info.setBusi_approve_dt(refundInfo.getBusi_approve_dt());
        info.setBusi_approve_user(refundInfo.getBusi_approve_user());
        isWaitVerifyState = (Integer.valueOf(info.getApply_state()) == 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled refusal screen leaves this one open and unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        // The refusal was already submitted by RefuseReasonInputActivity, so this only passes
        // RESULT_OK on to the caller and closes.
        if (requestCode == REQUEST_CODE_REFUSE_REFUND) {
            llVerifyButtonContaienr.setVisibility(View.GONE);
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_phone_inquiry_refund_detail_layout;
    }
}
