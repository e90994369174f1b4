/*
 * Collects a refund reason and submits it. When isInquiryIng is set, nothing is sent: the reason
 * goes back to the caller in the result intent under REFUND_REASON_KEY. Otherwise
 * RefundConfirmRequester posts the reason, and the screen finishes with RESULT_OK on success.
 * initViews reads the intent extras, then creates the requester, then wires the submit action, so
 * the action only runs after both fields are set.
 */
package cn.velmeria.hospital.school.ui.tw.refund;

import android.app.Activity;
import android.content.Intent;
import android.text.InputFilter;
import android.widget.EditText;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.tw.ResultList;
import cn.velmeria.hospital.school.core.requests.tw.refund.RefundConfirmRequester;
import cn.velmeria.hospital.school.ui.tw.common.BaseInquiryActivity;
import cn.velmeria.hospital.school.view.AppActionBar;
import cn.velmeria.utils.StringUtils;

/**
 * 申请退款理由填写
 */

public class RefundExplainActivity extends BaseInquiryActivity {


    private static final String EXTRA_KEY_INQUIRY_ID = "extra_key_inquiry_id";
    private static final String EXTRA_KEY_IS_INQUIRY_ING = "extra_key_is_inquiry_ing";
    @FindViewById(R.id.refund_explain_topbar)
    private AppActionBar mTopBar;
    @FindViewById(R.id.et_refund_reason)
    private EditText editText;
    /**
     * Result-intent key for the reason, filled only when the consultation is ongoing.
     */
    public static final String REFUND_REASON_KEY = "refund_reason";
    private RefundConfirmRequester refundConfirmRequester;
    private String inquiryId;
    private boolean isInquiryIng = false;

    /**
     * The caller chooses through isInquiryIng whether it submits the reason itself or lets this
     * screen post it.
     */
    public static void startActivity(Activity activity, String inquiryId, int requestCode, boolean isInquiryIng) {
        Intent intent = new Intent(activity, RefundExplainActivity.class);
        intent.putExtra(EXTRA_KEY_INQUIRY_ID, inquiryId);
        intent.putExtra(EXTRA_KEY_IS_INQUIRY_ING, isInquiryIng);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void initViews() {
        inquiryId = getIntent().getStringExtra(EXTRA_KEY_INQUIRY_ID);
        isInquiryIng = getIntent().getBooleanExtra(EXTRA_KEY_IS_INQUIRY_ING, false);
        initData();
        initListener();
    }

    private void initListener() {
        // The first filter drops any input chunk that is exactly one space, and the second caps
        // the text at 300 characters.
        editText.setFilters(new InputFilter[]{inputFilter, new InputFilter.LengthFilter(300)});
        mTopBar.setRightTextOnClickListener(view -> toSubmitRefund());
    }

    /**
     * Following InputFilter's contract, returning "" rejects the inserted text and null keeps it
     * unchanged; a multi-character chunk containing spaces passes through.
     */
    private InputFilter inputFilter = (charSequence, start, end, spanned, dstart, dend) -> {
        if (StringUtils.equals(charSequence, " ")) return "";
        return null;
    };

    private void initData() {
        refundConfirmRequester = new RefundConfirmRequester(httpCodeListener);
    }

    private void toSubmitRefund() {
        // An exactly empty text is refused before any request is made.
        if (StringUtils.equals(editText.getText().toString(), "")) {
            showToast(R.string.refund_reasion_not_be_null);
            return;
        }
        // The caller receives the reason and is expected to send it; the toast still reports the
        // request as submitted.
        if (isInquiryIng) {//咨询中
            Intent intent = new Intent();
            intent.putExtra(REFUND_REASON_KEY, editText.getText().toString());
            setResult(RESULT_OK, intent);
            showToast(R.string.refund_request_already_submit);
            finish();
        } else {
            // The dialog stays up until httpCodeListener dismisses it in onSuccess or onFail.
            showLoadingProgressDialog();
            refundConfirmRequester.setRequeatParams(String.valueOf(inquiryId), editText.getText().toString());
            refundConfirmRequester.doPost();
        }
    }

    /**
     * onSuccess closes the screen with RESULT_OK; onFail shows the server's message and keeps the
     * screen open for another try.
     */
    private OnResultCallback httpCodeListener = new OnResultCallback<ResultList<String>>() {
        @Override
        public void onSuccess(ResultList<String> content, BaseResult baseResult) {
            dismissLoadingProgressDialog();
            showToast(R.string.refund_request_already_submit);
            setResult(Activity.RESULT_OK);
            finish();
        }

        @Override
        public void onFail(BaseResult baseResult) {
            dismissLoadingProgressDialog();
            showToast(baseResult.getMsg());
        }

        @Override
        public void onFinish() {

        }
    };

    @Override
    protected int getContentViewId() {
        return R.layout.activity_refund_expalin_layout;
    }
}
