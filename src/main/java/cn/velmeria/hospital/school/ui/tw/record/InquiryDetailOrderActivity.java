/*
 * Shows the message history of one consultation and offers its refund actions from the top bar.
 * The inquiry id, inquiry state, refund state and end time arrive as intent extras. initViews
 * wires listeners and then calls initData, which fetches the inquiry info and, only on success,
 * the first page of messages. Further pages are appended through load-more and tracked by
 * currentPage and currentMsgInfoSize. Each page is filtered by message type, rebuilt as MsgInfo
 * objects and turned into bubbles for the adapter. Results from the refund screens update which
 * top-bar entries stay visible.
 */
package cn.velmeria.hospital.school.ui.tw.record;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.customview.listview.PullRefreshView;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.entity.tw.InquiryDetailInfo;
import cn.velmeria.hospital.school.core.entity.tw.InquiryInfo;
import cn.velmeria.hospital.school.core.entity.tw.MsgInfo;
import cn.velmeria.hospital.school.core.entity.tw.MsgPayload;
import cn.velmeria.hospital.school.core.manager.tw.MsgManager;
import cn.velmeria.hospital.school.core.manager.tw.PreliminaryDiagnosisManager;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.tw.ResultList;
import cn.velmeria.hospital.school.core.requests.tw.inquiry.GetInquiryDetailRequester;
import cn.velmeria.hospital.school.ui.tw.common.BaseInquiryActivity;
import cn.velmeria.hospital.school.ui.tw.common.view.ShadowLayout;
import cn.velmeria.hospital.school.ui.tw.msg.adapter.MessageDetailAdapter;
import cn.velmeria.hospital.school.ui.tw.msg.bubble.BubbleContent;
import cn.velmeria.hospital.school.ui.tw.msg.bubble.BubbleContentFactory;
import cn.velmeria.hospital.school.ui.tw.refund.CheckRefundDetailActivity;
import cn.velmeria.hospital.school.ui.tw.refund.RefundExplainActivity;
import cn.velmeria.hospital.school.view.AppActionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 问诊详情 (图文)
 */
public class InquiryDetailOrderActivity extends BaseInquiryActivity {

    /**
     * Intent extra keys. They are written by the startActivity helpers and read back in initDatas.
     */
    private static final String EXTRA_KEY_INQUIRY_ID = "extra_key_inquiry_id";
    private static final String EXTRA_KEY_INQUIRY_STATE = "extra_key_inquiry_state";
    private static final String EXTRA_KEY_REFUND_STATE = "extra_key_refund_state";
    private static final String EXTRA_KEY_END_DT = "extra_key_end_dt";

    /**
     * Number of messages requested per page. Paging compares the running message count with the
     * server total rather than with this size.
     */
    private static final int PAGE_SIZE = 20;

    @FindViewById(R.id.top_bar)
    private AppActionBar mTopBar;
    @FindViewById(R.id.list_view)
    private PullRefreshView mListView;
    @FindViewById(R.id.ll_no_data_layout)
    private LinearLayout mNoDataLayout;

    @AppApplication.Manager
    private MsgManager msgManager;
    @AppApplication.Manager
    private PreliminaryDiagnosisManager mDiagnosisManager;

    private MessageDetailAdapter mAdapter;//适配器
    private InquiryInfo inquiryInfo;//问诊信息
    private long endDt;//结束时间
    /**
     * Request codes that let onActivityResult tell the apply-refund screen apart from the
     * verify-refund screen.
     */
    private final int REQUEST_CODE = 1;//申请退款请求码
    private final int REQUEST_CODE_VERIFY_REFUND = 100;//审核退款请求码


    /**
     * Paging state. The first-page request resets both values, and load-more only advances
     * currentPage when a page returns messages.
     */
    private int currentPage = 1;//当前页
    private int currentMsgInfoSize = 0;//已加载消息条数
    private String InquiryId;//问诊id
    private int inquiryState = -1;//问诊状态
    private int refundState = -1;//问诊退款状态


    //预诊单提交成功后，若列表中有预诊单消息则刷新列表
    private PreliminaryDiagnosisManager.OnSubmitDiagnosisListener onSubmitDiagnosisListener = new PreliminaryDiagnosisManager.OnSubmitDiagnosisListener() {
        @Override
        public void onSuccess(String inquiryId, String inputTips, String tipID) {
            // The flag is updated whenever the submitted inquiry matches this one. The list is
            // redrawn only if the adapter already holds a message of type 102, and the loop stops
            // at the first such message.
            if (inquiryInfo.getInquiryId().equals(inquiryId)) {
                inquiryInfo.setIsDiagnosis(1);
                for (BubbleContent bubbleContent : mAdapter.getData()) {
                    if (bubbleContent.getMsgType() == 102) {
                        inquiryInfo.setIsDiagnosis(1);
                        mAdapter.notifyDataSetChanged();
                        return;
                    }
                }
            }
        }
    };

    public static void startActivity(Context context, String inquiryId) {
        Intent intent = new Intent(context, InquiryDetailOrderActivity.class);
        intent.putExtra(EXTRA_KEY_INQUIRY_ID, inquiryId);
        context.startActivity(intent);
    }

    /**
     * The int and long extras are always put. Bundle.getInt returns 0 for a missing key, so a
     * bundle without "refundState" arrives as refund state 0 and shows the verify-refund entry.
     */
    public static void startActivity(Activity activity, Bundle bundle, int requestCode) {
        Intent intent = new Intent(activity, InquiryDetailOrderActivity.class);
        intent.putExtra(EXTRA_KEY_INQUIRY_ID, bundle.getString("inquiryId"));
        intent.putExtra(EXTRA_KEY_INQUIRY_STATE, bundle.getInt("inquiryState"));
        intent.putExtra(EXTRA_KEY_REFUND_STATE, bundle.getInt("refundState"));
        intent.putExtra(EXTRA_KEY_END_DT, bundle.getLong("endDt"));
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_inquiry_detail_order;
    }

    @Override
    protected void initDatas() {
        // When an extra is absent, for example when opened through the Context overload, both
        // states default to 1 and endDt to 0. That hides the right-hand menu entries.
        inquiryState = getIntent().getIntExtra(EXTRA_KEY_INQUIRY_STATE, 1);
        InquiryId = getIntent().getStringExtra(EXTRA_KEY_INQUIRY_ID);
        refundState = getIntent().getIntExtra(EXTRA_KEY_REFUND_STATE, 1);
        endDt = getIntent().getLongExtra(EXTRA_KEY_END_DT, 0);
    }

    @Override
    protected void initViews() {
        mAdapter = new MessageDetailAdapter(getThisActivity());
        mListView.setAdapter(mAdapter);

        // The right icon button starts hidden; the refund checks below only decide the visibility
        // of the right text view.
        mTopBar.getRightIconBtn().setVisibility(View.GONE);

        // Listeners are registered before the first load starts, so the pull-refresh indicator
        // started in initData is already wired.
        initListener();
        initData(InquiryId);
        isShowTopBarRightBtn();
        checkIsUserRequestRefund();//检查退款状态
    }

    /**
     * 判断是否显示右上角菜单
     */
    private void isShowTopBarRightBtn() {
        //问诊状态或退款状态大于0，或结束时间超过7天时隐藏
        if (inquiryState > 0 || refundState > 0 || !getIsValidTime(endDt * 1000)) {
            // endDt is in seconds, so it is scaled to milliseconds for getIsValidTime. With the
            // default endDt of 0 the time is the epoch, which is far more than 7 days ago, so the
            // entry is hidden.
            mTopBar.getRightTextView().setVisibility(View.GONE);
        }
    }

    /**
     * 检查退款状态
     */
    private void checkIsUserRequestRefund() {
        //仅退款状态为0时显示审核退款入口
        if (refundState != 0) {
            mTopBar.getRightTextView().setVisibility(View.GONE);
            return;
        }
        mTopBar.setRightText("审核退款");
        mTopBar.getRightIconBtn().setVisibility(View.GONE);
        mTopBar.setRightTextOnClickListener(v -> {
            CheckRefundDetailActivity.startActivity(InquiryDetailOrderActivity.this, InquiryId, REQUEST_CODE_VERIFY_REFUND);
            // RESULT_OK is set as soon as the verify screen is launched, so the caller sees a
            // change even if this screen is then left with back.
            setResult(RESULT_OK);
        });
    }

    /**
     * 判断时间是否超过7天
     **/
    private boolean getIsValidTime(long time) {
        // Whole days are counted by integer division by the milliseconds in a day. For example, 7
        // days and 23 hours gives 7 and is still valid, while 8 days gives 8 and is not.
        return (System.currentTimeMillis() - time) / 86400000 <= 7;
    }


    @Override
    protected void onDestroy() {
        // Removes the listener added in initListener, so the manager stops calling back into this
        // destroyed screen.
        mDiagnosisManager.removeOnSubmitDiagnosisListener(onSubmitDiagnosisListener);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // If a voice message is playing, its bubble animation and its playback are both stopped
        // when the screen leaves the foreground.
        if (msgManager.getMsgAudioManager().isPlaying()) {
            msgManager.getMsgAudioManager().curBubble.animationStop();
            msgManager.getMsgAudioManager().stop();
        }
    }

    /**
     * 初始化监听器
     */
    private void initListener() {
        mListView.setOnLoadMoreListener(pullRefreshView -> loadMoreData());
        mListView.setOnPullRefreshListener(pullRefreshView -> requestFirstPageData());

        // Tapping the empty state hides it and reloads page one with the refresh indicator shown.
        mNoDataLayout.setOnClickListener(view -> {
            mNoDataLayout.setVisibility(View.GONE);
            mListView.startPullRefresh();
            requestFirstPageData();
        });
        mDiagnosisManager.addOnSubmitDiagnosisListener(onSubmitDiagnosisListener);
        mTopBar.setRightBtnOnClickListener(view -> showPopUpWindow(view));
    }

    /**
     * 显示申请退款弹窗
     *
     * @param view view
     */
    private void showPopUpWindow(View view) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.condition_popup_menu_refund, null);
        // The last argument makes the popup focusable. The empty ColorDrawable gives it a
        // background so that taps outside dismiss it. The offsets in showAsDropDown shift it left
        // and up from the anchor.
        PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ShadowLayout invalidateView = contentView.findViewById(R.id.refund_shadow);
        invalidateView.invalidateShadow();
        TextView tvRefund = contentView.findViewById(R.id.tv_refund);

        tvRefund.setOnClickListener(v -> {
            // The last argument makes the popup focusable. The empty ColorDrawable gives it a
            // background so that taps outside dismiss it. The offsets in showAsDropDown shift it
            // left and up from the anchor.
            RefundExplainActivity.startActivity(getThisActivity(), InquiryId, REQUEST_CODE, false);
            popupWindow.dismiss();
        });

        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.showAsDropDown(view, -120, -40);
    }

    /**
     * 获取聊天内容列表
     *
     * @param inquiryId 问诊id
     */
    private void initData(String inquiryId) {
        mListView.setPullRefreshEnable(true);
        // Load-more stays off until the first page reports whether more messages exist.
        mListView.setLoadMoreEnable(false);
        mListView.startPullRefresh();

        // The session info request runs separately from the inquiry request, and its result goes
        // straight to the adapter.
        msgManager.getMsgSessionManager().getMessageSessioninfo(inquiryId, (code, msgSessionInfo) -> mAdapter.setMsgSessionInfo(msgSessionInfo));
        msgManager.getInquiryInfo(inquiryId, true, new OnResultCallback<InquiryInfo>() {
            @Override
            public void onSuccess(InquiryInfo result, BaseResult response) {
                mAdapter.setInquiryInfo(result);
                mAdapter.setDocName(result.getDoctorName());
                mAdapter.setPatientName(result.getPatientName());
                mTopBar.setTitle(result.getPatientName());

                // inquiryInfo must be set before any page request, because both requesters read
                // the inquiry id from it.
                inquiryInfo = result;
                requestFirstPageData();
            }

            @Override
            public void onFail(BaseResult result) {
                // Without inquiry info the history cannot be loaded, so the screen closes.
                finish();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 获取某条问诊的第一页详情
     */
    private void requestFirstPageData() {
        GetInquiryDetailRequester inquiryDetailRequest = new GetInquiryDetailRequester(inquiryInfo.getInquiryId(), 1, PAGE_SIZE, new OnResultCallback<ResultList<InquiryDetailInfo>>() {
            @Override
            public void onSuccess(ResultList<InquiryDetailInfo> result, BaseResult response) {
                // A first-page load replaces the whole list and resets the counters. Load-more
                // stays on while the loaded count differs from the total: for example, 20 of 45
                // loaded keeps it on.
                currentPage = 1;
                currentMsgInfoSize = result.getList().size();
                setData(result.getList());
                mListView.setLoadMoreEnable(currentMsgInfoSize != result.getTotal());
                if (mListView.isRefreshing()) {
                    mListView.stopPullRefresh();
                }
                mNoDataLayout.setVisibility(currentMsgInfoSize == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFail(BaseResult result) {
                // On failure the previous counters stay. Load-more is allowed only if the adapter
                // already shows something, and the empty state depends on the last successful
                // count.
                mListView.setLoadMoreEnable(mAdapter.getCount() != 0);
                if (mListView.isRefreshing()) {
                    mListView.stopPullRefresh();
                }
                mNoDataLayout.setVisibility(currentMsgInfoSize == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFinish() {

            }
        });
        inquiryDetailRequest.doPost();
    }

    /**
     * 拉取下一页问诊详情
     */
    private void loadMoreData() {
        final int page = currentPage + 1;
        GetInquiryDetailRequester inquiryDetailRequest = new GetInquiryDetailRequester(inquiryInfo.getInquiryId(), page, PAGE_SIZE, new OnResultCallback<ResultList<InquiryDetailInfo>>() {
            @Override
            public void onSuccess(ResultList<InquiryDetailInfo> result, BaseResult response) {
                // Example with a total of 45: page 2 brings the count to 40, and 40 is below 45,
                // so load-more stays on. Page 3 adds 5 to reach 45, which turns it off. An empty
                // page leaves currentPage unchanged, so the same page is requested next time.
                currentMsgInfoSize += result.getList().size();
                if (result.getList().size() > 0) {
                    currentPage = page;
                    addData(result.getList());
                }
                if (mListView.isLoadingMore()) {
                    mListView.stopLoadMore();
                }
                mListView.setLoadMoreEnable(currentMsgInfoSize < result.getTotal());
            }

            @Override
            public void onFail(BaseResult result) {
                // Only code -102 ends paging. Other failures stop the load-more indicator, so
                // the page is asked for again on the next pull.
                if (mListView.isLoadingMore()) {
                    mListView.stopLoadMore();
                }
                if (result.getCode() == -102) {
                    mListView.setLoadMoreEnable(false);
                }
            }

            @Override
            public void onFinish() {

            }
        });
        inquiryDetailRequest.doPost();
    }

    /**
     * 设置消息数据
     *
     * @param msgInfoList 消息列表
     */
    private void setData(List<InquiryDetailInfo> msgInfoList) {
        // setData replaces the adapter contents, while addData appends; both convert through the
        // same filter and bubble factory.
        List<BubbleContent> content = BubbleContentFactory.creteBubbleContent(createMsgInfoList(msgInfoList));
        mAdapter.setData(content);
    }

    /**
     * 添加消息数据
     *
     * @param msgInfoList 添加消息
     */
    private void addData(List<InquiryDetailInfo> msgInfoList) {
        List<BubbleContent> content = BubbleContentFactory.creteBubbleContent(createMsgInfoList(msgInfoList));
        mAdapter.addData(content);
    }

    /**
     * 过滤掉不应该出现的消息类型
     */
    private List<MsgInfo> createMsgInfoList(List<InquiryDetailInfo> detailInfoList) {
        // Messages of types 103, 100, 105 and 9 are dropped; every other type is kept in its
        // original order. The list is sized for the input because at most that many survive.
        List<MsgInfo> msgInfoList = new ArrayList<>(detailInfoList.size());
        for (InquiryDetailInfo inquiryDetailInfo : detailInfoList) {
            int msgType = inquiryDetailInfo.getMsgType();
            if (msgType != 103 &&
                    msgType != 100 &&
                    msgType != 105 &&
                    msgType != 9) {
                msgInfoList.add(createMsgInfo(inquiryDetailInfo));
            }
        }
        return msgInfoList;
    }

    /**
     * 重新组装数据
     *
     * @param inquiryDetailInfo 消息信息
     * @return MsgInfo
     */
    private MsgInfo createMsgInfo(InquiryDetailInfo inquiryDetailInfo) {
        MsgInfo msgInfo = new MsgInfo();
        msgInfo.setSenderId(inquiryDetailInfo.getSenderId());
        // The message id arrives as a string and is parsed to a long, so a non-numeric id throws
        // NumberFormatException. The inquiry id comes from the loaded inquiryInfo, not from the
        // detail item.
        msgInfo.setMsgId(Long.parseLong(inquiryDetailInfo.getMsgId()));
        msgInfo.setInquiryId(inquiryInfo.getInquiryId());
        msgInfo.setMsgType(inquiryDetailInfo.getMsgType());
        msgInfo.setInsertDt(inquiryDetailInfo.getSendDt());
        msgInfo.setMsgPayload(new MsgPayload(inquiryDetailInfo.getMsgContent()));
        return msgInfo;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled or failed results from either refund screen change nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE:
                // After a refund application succeeds, a state above 0 makes isShowTopBarRightBtn
                // hide the entry. RESULT_OK is passed on to this screen's caller.
                inquiryState = 5;
                isShowTopBarRightBtn();
                setResult(RESULT_OK);
                break;
            case REQUEST_CODE_VERIFY_REFUND:
                mTopBar.getRightTextView().setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
