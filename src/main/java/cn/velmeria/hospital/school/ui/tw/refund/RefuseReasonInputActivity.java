/*
 * Collects the reason for rejecting a refund and sends the rejection to one of two back ends,
 * chosen by busType. Image-text consultations (9) go to PassOrRefuseRefundRequester; any other
 * type goes to VerifyPhoneInquiryRefundApi. Both success callbacks end in setSubmitSuccess, which
 * returns the reason with RESULT_OK. Failures only show a toast and keep the screen open.
 * initDatas must run before initViews because the tip text depends on busType.
 */
package cn.velmeria.hospital.school.ui.tw.refund;

import android.app.Activity;
import android.content.Intent;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.tw.refund.PassOrRefuseRefundRequester;
import cn.velmeria.hospital.school.core.requests.tw.refund.VerifyPhoneInquiryRefundApi;
import cn.velmeria.hospital.school.ui.tw.common.BaseInquiryActivity;
import cn.velmeria.utils.StringUtils;

/**
 * 审核拒绝的理由
 */
public class RefuseReasonInputActivity extends BaseInquiryActivity implements View.OnClickListener {

    private static final String EXTRA_KEY_BUS_TYPE = "extra_key_bus_type";
    private static final String EXTRA_KEY_INQUIRY_ID = "extra_key_inquiry_id";

    /**
     * Result key under which the submitted reason is returned.
     */
    public static final String EXTRA_KEY_REFUSE_REASON = "extra_key_refuse_reason";

    /**
     * Business-type codes; PhoneInquiryRefundDetailActivity also passes BUS_TYPE_PHONE to
     * RefundDetailRequester.
     */
    public static final int BUS_TYPE_TX_IMG = 9;
    public static final int BUS_TYPE_PHONE = 11;

    @FindViewById(R.id.activity_refuse_reason_input_reason)
    private EditText editText;
    @FindViewById(R.id.activity_refuse_reason_input_confirm_btn)
    private Button confirmButton;
    @FindViewById(R.id.tv_refuse_refund_tips)
    private TextView tvRefundTips;

    private String inquiryId;
    /**
     * Captured on click and read later by setSubmitSuccess, so the result carries the text that
     * was actually sent.
     */
    private String reason = "";//拒绝理由

    private int busType;//11-话务列表的退款审核， 9-图文咨询的订单退款审核

    private PassOrRefuseRefundRequester refundRequester;
    private VerifyPhoneInquiryRefundApi verifyPhoneInquiryRefundApi;

    public static void startActivity(Activity activity, String inquiryId, int busType, int requestCode) {
        Intent intent = new Intent(activity, RefuseReasonInputActivity.class);
        intent.putExtra(EXTRA_KEY_INQUIRY_ID, inquiryId);
        intent.putExtra(EXTRA_KEY_BUS_TYPE, busType);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Drops any input chunk that is exactly one space.
     */
    private InputFilter inputFilter = (charSequence, start, end, spanned, dstart, dend) -> {
        if (StringUtils.equals(charSequence, " ")) return "";
        return null;
    };

    /**
     * Image-text path callback; on success it closes without a toast, unlike the phone path.
     */
    private OnResultCallback httpCodeListener = new OnResultCallback<String>() {
        @Override
        public void onSuccess(String content, BaseResult baseResult) {
            dismissLoadingProgressDialog();
            setSubmitSuccess();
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
     * Phone path callback; on success it shows the back-office review toast before returning the
     * reason.
     */
    private OnResultCallback onHttpCodeListener = new OnResultCallback<String>() {

        @Override
        public void onSuccess(String nothing, BaseResult baseResult) {
            dismissLoadingProgressDialog();
            showToast("已提交后台审核");
            setSubmitSuccess();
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

    @Override
    protected void initDatas() {
        inquiryId = getIntent().getStringExtra(EXTRA_KEY_INQUIRY_ID);
        // A missing bus type falls back to image-text (9).
        busType = getIntent().getIntExtra(EXTRA_KEY_BUS_TYPE, BUS_TYPE_TX_IMG);
    }

    @Override
    protected void initViews() {
        editText.setFilters(new InputFilter[]{inputFilter, new InputFilter.LengthFilter(300)});
        // Image-text gets the reason hint; every other type gets the phone tips.
        tvRefundTips.setText(getString(busType == BUS_TYPE_TX_IMG ? R.string.refuse_refund_reason_hint : R.string.refuse_refund_phone_tips));
        verifyPhoneInquiryRefundApi = new VerifyPhoneInquiryRefundApi(onHttpCodeListener);
        refundRequester = new PassOrRefuseRefundRequester(httpCodeListener);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_refuse_reason_input_confirm_btn:
                reason = editText.getText().toString();
                // Validation runs before the loading dialog, so a rejected input leaves no dialog
                // open.
                if (StringUtils.isTrimEmpty(reason)) {
                    showToast(R.string.input_refuse_reason);
                    return;
                }
                showLoadingProgressDialog();
                // The image-text path sends the inquiry id and reason through toVerify. The phone
                // path calls the same method the detail screen uses for approval, with false and
                // the reason.
                if (busType == BUS_TYPE_TX_IMG) {
                    refundRequester.toVerify(inquiryId, 5, reason);
                } else {
                    verifyPhoneInquiryRefundApi.verifyRefundRequest(inquiryId, false, reason);
                }
                break;
        }
    }

    /**
     * Returns RESULT_OK with the reason; PhoneInquiryRefundDetailActivity reacts by finishing
     * itself as well.
     */
    private void setSubmitSuccess() {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_KEY_REFUSE_REASON, reason);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_refuse_reason_input_layout;
    }
}
