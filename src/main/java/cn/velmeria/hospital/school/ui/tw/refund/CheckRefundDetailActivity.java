/*
 * Shows one refund request for the doctor to review, and lets the doctor pass or refuse it. The
 * data comes either as a serialized list item in the launching intent, or from a fetch by inquiry
 * id. A fetch goes through RefundDetailRequester and is copied into the same RefundListContentInfo
 * type. After every change, showRefundInfo and checkViewShouldVisibility redraw the screen from
 * refundInfo, in that order. Passing sends a request with state 4; on success it updates
 * refundInfo locally and finishes. Refusing opens a reason-input screen and, when it returns,
 * marks the request as state 5 locally.
 */
package cn.velmeria.hospital.school.ui.tw.refund;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.util.common.DateUtil;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppConfig;
import cn.velmeria.hospital.school.core.entity.tw.RefundDetailInfo;
import cn.velmeria.hospital.school.core.entity.tw.RefundListContentInfo;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.tw.refund.PassOrRefuseRefundRequester;
import cn.velmeria.hospital.school.core.requests.tw.refund.RefundDetailRequester;
import cn.velmeria.hospital.school.ui.tw.common.BaseInquiryActivity;
import cn.velmeria.hospital.school.ui.tw.record.InquiryDetailOrderActivity;
import cn.velmeria.hospital.school.util.GlideUtils;
import cn.velmeria.utils.StringUtils;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 审核申请详情
 */
public class CheckRefundDetailActivity extends BaseInquiryActivity implements View.OnClickListener {
    private static final String EXTRA_KEY_REFUND_INFO = "extra_key_refund_info";
    private static final String EXTRA_KEY_TIME_OUT = "extra_key_time_out";
    private static final String EXTRA_KEY_INQUIRY_ID = "extra_key_inquiry_id";

    /**
     * The request code used to recognise the result from the refuse-reason screen in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_INPUT_REFUSE_REASON = 4097;

    private String timeOut = "";
    private String inquiryId = "";
    // 退款申请信息
    private RefundListContentInfo refundInfo;
    private RefundDetailRequester detailRequester;
    // 通过退款申请
    private PassOrRefuseRefundRequester refundRequester;
    @FindViewById(R.id.ll_refund_detail_no_network)
    private LinearLayout noNetworkView;
    // 内容区域
    @FindViewById(R.id.refund_detail_content)
    private ScrollView detailContentView;
    // 头像
    @FindViewById(R.id.refund_detail_avatar_view)
    private CircleImageView avatar;
    // 姓名
    @FindViewById(R.id.refund_detail_name)
    private TextView tvName;
    // 性别 年龄
    @FindViewById(R.id.refund_detail_sex_and_age)
    private TextView tvSexAndAge;
    // 退款状态
    @FindViewById(R.id.refund_detail_refund_state)
    private TextView tvRefundState;
    // 订单号
    @FindViewById(R.id.refund_detail_inquiry_id)
    private TextView tvInquiryId;
    // 申请时间
    @FindViewById(R.id.refund_detail_request_time)
    private TextView tvRequestTime;
    // 退款金额
    @FindViewById(R.id.refund_detail_refund_price)
    private TextView tvRefundPrice;
    // 申请理由
    @FindViewById(R.id.refund_detail_refund_reason)
    private TextView tvRefundReason;
    // 申请理由title
    @FindViewById(R.id.refund_detail_refund_reason_text)
    private TextView tvRefundReasonText;
    // 通过时间/拒绝时间Title
    @FindViewById(R.id.refund_detail_pass_time_text)
    private TextView tvPassOrRefuseTimeText;
    // 通过时间/拒绝时间
    @FindViewById(R.id.refund_detail_pass_time)
    private TextView tvPassOrRefuseTime;
    // 拒绝原因
    @FindViewById(R.id.refund_detail_refuse_reason)
    private TextView tvRefuseReason;
    // 拒绝理由title
    @FindViewById(R.id.refund_detail_refuse_reason_text)
    private TextView tvRefuseRefundReasonText;
    // 系统自动通过
    @FindViewById(R.id.tv_tips_auto_pass)
    private TextView tvAutoPass;
    // 通过时间容器
    @FindViewById(R.id.refund_detail_pass_time_container)
    private RelativeLayout rlPassOrRefuseTimeContainer;
    // 拒绝原因容器
    @FindViewById(R.id.refund_detail_refuse_reason_container)
    private RelativeLayout rlRefuseReasonContainer;
    // 通过/拒绝按钮容器
    @FindViewById(R.id.refund_confirm_or_refuse_container)
    private LinearLayout llPassOrRefuseBtnContainer;
    // 通过按钮
    @FindViewById(R.id.refund_detail_pass_btn)
    private TextView tvPassButton;
    // 拒绝按钮
    @FindViewById(R.id.refund_detail_refuse_btn)
    private TextView tvRefuseButton;
    // 线
    @FindViewById(R.id.v_refund_detail_line)
    private View lineView;

    /**
     * 通过申请网络请求回调
     */
    private OnResultCallback httpCodeListener = new OnResultCallback<String>() {
        @Override
        public void onSuccess(String s, BaseResult baseResult) {
            // Before finishing, refundInfo is updated locally to state 4, with an empty doctor
            // reason and the current time. This mirrors what the server now holds. RESULT_OK is
            // set first so the caller knows to reload.
            dismissLoadingProgressDialog();
            showToast("已通过，请等待贵健康审核");
            setResult(RESULT_OK);
            refundInfo.setDoc_approve_reason("");
            refundInfo.setApply_state("4");
            refundInfo.setDoc_approve_dt(DateUtil.getDateFormatCustom(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
            showRefundInfo();
            checkViewShouldVisibility();
            finish();
        }

        @Override
        public void onFail(BaseResult baseResult) {
            dismissLoadingProgressDialog();
            // On failure the screen stays open with the old state and shows the server message, so
            // the doctor can try again.
            showToast(baseResult.getMsg());
        }

        @Override
        public void onFinish() {
        }
    };

    /**
     * 退款申请详情网络请求回调
     */
    private OnResultCallback detailHttpLostener = new OnResultCallback<RefundDetailInfo>() {
        @Override
        public void onSuccess(RefundDetailInfo refundDetailInfo, BaseResult baseResult) {
            dismissLoadingProgressDialog();
            // The fetched detail replaces any refundInfo taken from the intent, and then the
            // screen is redrawn.
            getRefundInfo(refundDetailInfo);
            showRefundInfo();
            checkViewShouldVisibility();
        }

        @Override
        public void onFail(BaseResult baseResult) {
            // On a failed fetch only the dialog is closed. The content stays as it was, which is
            // blank when no info came through the intent.
            dismissLoadingProgressDialog();
        }

        @Override
        public void onFinish() {
        }
    };

    /**
     * 带退款信息启动，并等待返回结果
     *
     * @param context
     * @param refundInfo
     * @param timeOut
     * @param requestAndActivityResultCode
     */
    public static void startActivity(Activity context, RefundListContentInfo refundInfo, String timeOut, int requestAndActivityResultCode) {
        // The info object is passed as a Serializable extra, and getIntentExtra reads it back the
        // same way.
        Intent intent = new Intent(context, CheckRefundDetailActivity.class);
        intent.putExtra(EXTRA_KEY_REFUND_INFO, refundInfo);
        intent.putExtra(EXTRA_KEY_TIME_OUT, timeOut);
        context.startActivityForResult(intent, requestAndActivityResultCode);
    }

    /**
     * 只有订单号时startActivity
     *
     * @param context
     * @param inquiryId
     */
    public static void startActivity(Context context, String inquiryId) {
        // Launched this way, the screen sends no result back. It fetches its data using the
        // inquiry id.
        Intent intent = new Intent(context, CheckRefundDetailActivity.class);
        intent.putExtra(EXTRA_KEY_INQUIRY_ID, inquiryId);
        context.startActivity(intent);
    }

    /**
     * 只有订单号时startActivity
     *
     * @param context
     * @param inquiryId
     * @param requestCode
     */
    public static void startActivity(Activity context, String inquiryId, int requestCode) {
        Intent intent = new Intent(context, CheckRefundDetailActivity.class);
        intent.putExtra(EXTRA_KEY_INQUIRY_ID, inquiryId);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_refund_detail_layout;
    }

    @Override
    protected void initDatas() {
    }

    @Override
    protected void initViews() {
        // The extras must be read before the first render. The render is a no-op when no
        // refundInfo came in.
        getIntentExtra();
        setListener();
        initRefundPassOrRefuseRequester();
        showRefundInfo();
        checkViewShouldVisibility();
        // When the screen was opened from a list item, no inquiry id is present, so it shows the
        // intent data without fetching.
        if (StringUtils.isEmpty(inquiryId)) {
            return;
        }
        initRefundDetailRequester();
        // The loading dialog is closed in both the success and failure paths of
        // detailHttpLostener.
        showLoadingProgressDialog();
        shouldShowNoNetworkView();
    }

    protected void setListener() {
        tvInquiryId.setOnClickListener(this);
        tvPassButton.setOnClickListener(this);
        tvRefuseButton.setOnClickListener(this);
    }

    /**
     * 从Intent中获取该Activity需要的参数
     */
    private void getIntentExtra() {
        refundInfo = (RefundListContentInfo) getIntent().getSerializableExtra(EXTRA_KEY_REFUND_INFO);
        // getStringExtra returns null for a missing key. That overwrites the "" default, so
        // timeOut or inquiryId can be null here.
        timeOut = getIntent().getStringExtra(EXTRA_KEY_TIME_OUT);
        inquiryId = getIntent().getStringExtra(EXTRA_KEY_INQUIRY_ID);
    }

    /**
     * 初始化拒绝、通过请求
     */
    private void initRefundPassOrRefuseRequester() {
        refundRequester = new PassOrRefuseRefundRequester(httpCodeListener);
    }

    /**
     * 初始化获取退款详情请求
     */
    private void initRefundDetailRequester() {
        detailRequester = new RefundDetailRequester(detailHttpLostener);
        // The fixed value 9 is the same one the refuse button passes to the refuse-reason screen.
        detailRequester.getRefundDetail(inquiryId, 9);
    }

    /**
     * 显示界面数据
     */
    private void showRefundInfo() {
        // Every later line reads refundInfo, so nothing is drawn until it is known.
        if (refundInfo == null) return;
        GlideUtils.showImage(avatar, R.mipmap.ic_login_avatar, R.mipmap.ic_login_avatar, AppConfig.getPatientAvatarUrl(refundInfo.getPatient_id()));
        tvName.setText(refundInfo.getPatient_name());
        tvSexAndAge.setText(getSexAndAge());
        // Both apply_state and pay_state must be numeric strings, because Integer.valueOf throws
        // on anything else.
        tvRefundState.setText(RefundStateUtil.getRefundState(tvRefundState, Integer.valueOf(refundInfo.getApply_state()), Integer.valueOf(refundInfo.getPay_state())));
        tvInquiryId.setText(refundInfo.getInquiry_id());
        tvRequestTime.setText(refundInfo.getInsert_dt());
        tvRefundPrice.setText("￥" + getTwoDouble(refundInfo.getRefund_amount()));
        tvRefundReason.setText(refundInfo.getReason());
        // Only state "0" gets the first reason label; every other state uses the second.
        tvRefundReasonText.setText(StringUtils.equals(refundInfo.getApply_state(), "0") ? "申请理由" : "退款理由");
        tvPassOrRefuseTimeText.setText(StringUtils.equals(refundInfo.getApply_state(), "5") ? "医生拒绝时间" : "医生通过时间");
        tvPassOrRefuseTime.setText(refundInfo.getDoc_approve_dt());
        // In state "3", the refuse-reason row shows busi_approve_reason. In every other state it
        // shows the doctor's reason.
        tvRefuseReason.setText(StringUtils.equals(refundInfo.getApply_state(), "3") ? refundInfo.getBusi_approve_reason() : refundInfo.getDoc_approve_reason());
        tvRefuseRefundReasonText.setText(StringUtils.equals(refundInfo.getApply_state(), "5") ? "医生拒绝理由" : "贵健康拒绝理由");
    }

    private void shouldShowNoNetworkView() {
    }

    /**
     * 获取显示性别 年龄
     *
     * @return
     */
    private String getSexAndAge() {
        String sexAndAge = refundInfo.getPatient_sex() + " " + refundInfo.getAge();
        // An empty or null age shows the sex alone. Otherwise both are joined and 岁 is appended,
        // so sex 男 with age 30 gives "男 30岁".
        return TextUtils.isEmpty(refundInfo.getAge()) ? refundInfo.getPatient_sex() : (sexAndAge + "岁");
    }

    /**
     * 检测相应状态下应该显示的控件
     */
    private void checkViewShouldVisibility() {
        if (refundInfo == null) return;
        // 通过、拒绝按钮容器
        llPassOrRefuseBtnContainer.setVisibility(StringUtils.equals(refundInfo.getApply_state(), "0") ? View.VISIBLE : View.GONE);
        // Divider
        lineView.setVisibility(StringUtils.equals(refundInfo.getApply_state(), "0") ? View.VISIBLE : View.GONE);
        // 通过/拒绝时间
        rlPassOrRefuseTimeContainer.setVisibility(StringUtils.equals(refundInfo.getApply_state(), "5")
                || StringUtils.equals(refundInfo.getApply_state(), "3")
                || StringUtils.equals(refundInfo.getApply_state(), "4")
                ? View.VISIBLE : View.GONE);
        // 拒绝理由
        rlRefuseReasonContainer.setVisibility(StringUtils.equals(refundInfo.getApply_state(), "5")
                || StringUtils.equals(refundInfo.getApply_state(), "3")
                ? View.VISIBLE : View.GONE);
        // 自动通过提示
        tvAutoPass.setVisibility(StringUtils.equals(refundInfo.getApply_state(), "6") ? View.VISIBLE : View.GONE);
        // Keeps the time row hidden whenever the auto-pass tip is shown.
        rlPassOrRefuseTimeContainer.setVisibility(tvAutoPass.getVisibility() == View.VISIBLE ? View.GONE : rlPassOrRefuseTimeContainer.getVisibility());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.refund_detail_inquiry_id: // 订单号
                // Opens the order detail using the text shown, which showRefundInfo filled with
                // the inquiry id.
                InquiryDetailOrderActivity.startActivity(this, tvInquiryId.getText().toString());
                break;
            case R.id.refund_detail_pass_btn: // 通过按钮
                showLoadingProgressDialog();
                // State 4 is the value sent to the server, and it is the same state
                // httpCodeListener writes locally on success.
                refundRequester.toVerify(refundInfo.getInquiry_id(), 4, "");
                break;
            case R.id.refund_detail_refuse_btn: // 拒绝按钮
                RefuseReasonInputActivity.startActivity(this, refundInfo.getInquiry_id(),
                        9, REQUEST_CODE_INPUT_REFUSE_REASON);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled refuse screen changes nothing.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case REQUEST_CODE_INPUT_REFUSE_REASON:
                if (data == null) return;
                String refuseReason = data.getStringExtra("extra_key_refuse_reason");
                // The refusal is applied locally as state "5", with the entered reason and the
                // current time. This needs no refetch, and the screen stays open, unlike the pass
                // path.
                refundInfo.setDoc_approve_reason(refuseReason);
                refundInfo.setApply_state("5");
                refundInfo.setDoc_approve_dt(DateUtil.getDateFormatCustom(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                showRefundInfo();
                checkViewShouldVisibility();
                // RESULT_OK is passed on so this screen's own caller also reloads.
                setResult(RESULT_OK);
                break;
        }
    }

    /**
     * 把detailEntity中的refundInfo转成列表里的Info
     *
     * @param refundDetailInfo
     */
    private void getRefundInfo(RefundDetailInfo refundDetailInfo) {
        // A new object is built, so the intent's copy is not modified. timeOut is taken from the
        // fetched detail as well.
        refundInfo = new RefundListContentInfo();
        timeOut = refundDetailInfo.getTime_out();
        refundInfo.setInquiry_id(refundDetailInfo.getInquiry_id());
        refundInfo.setReason(refundDetailInfo.getReason());
        refundInfo.setDoc_uid(refundDetailInfo.getDoc_uid());
        refundInfo.setDoc_name(refundDetailInfo.getDoc_name());
        refundInfo.setUser_id(refundDetailInfo.getUser_id());
        refundInfo.setPatient_name(refundDetailInfo.getPatient_name());
        refundInfo.setPatient_phone_num(refundDetailInfo.getPatient_phone_num());
        refundInfo.setApply_state(refundDetailInfo.getApply_state());
        refundInfo.setInsert_dt(refundDetailInfo.getInsert_dt());
        refundInfo.setRefund_amount(refundDetailInfo.getRefund_amount());
        refundInfo.setAge(refundDetailInfo.getAge());
        refundInfo.setPatient_sex(refundDetailInfo.getPatient_sex());
        refundInfo.setPatient_id(refundDetailInfo.getPatient_id());
        refundInfo.setPay_state(refundDetailInfo.getPay_state());
        refundInfo.setDoc_approve_dt(refundDetailInfo.getDoc_approve_dt());
        refundInfo.setDoc_approve_reason(refundDetailInfo.getDoc_approve_reason());
        refundInfo.setBusi_approve_reason(refundDetailInfo.getBusi_approve_reason());
    }
}
