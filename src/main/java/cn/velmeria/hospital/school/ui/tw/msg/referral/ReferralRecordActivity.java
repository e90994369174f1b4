/*
 * Shows the read-only message history of one inquiry with paged loading. loadInquiryInfo fetches
 * the passed inquiry, then follows its getOriInquiryId once; the names from that second inquiry
 * set the title and the adapter labels. loadData fetches message pages for the passed inquiry id,
 * drops three message types, converts the rest to MsgInfo, builds bubbles and inserts them at the
 * top of the adapter. The page counter goes up before each request and is rolled back on any
 * failure. Voice playback is stopped when the screen pauses.
 */
package cn.velmeria.hospital.school.ui.tw.msg.referral;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.velmeria.doctorlibrary.customview.listview.PullRefreshView;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.entity.tw.InquiryDetailInfo;
import cn.velmeria.hospital.school.core.entity.tw.InquiryInfo;
import cn.velmeria.hospital.school.core.entity.tw.MsgInfo;
import cn.velmeria.hospital.school.core.entity.tw.MsgPayload;
import cn.velmeria.hospital.school.core.manager.tw.MsgManager;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.tw.ResultList;
import cn.velmeria.hospital.school.core.requests.tw.inquiry.GetInquiryDetailRequester;
import cn.velmeria.hospital.school.ui.BaseActivity;
import cn.velmeria.hospital.school.ui.tw.msg.adapter.MessageDetailAdapter;
import cn.velmeria.hospital.school.ui.tw.msg.bubble.BubbleContentFactory;
import cn.velmeria.hospital.school.view.AppActionBar;

import java.util.ArrayList;
import java.util.List;

public class ReferralRecordActivity extends BaseActivity {


    /**
     * Intent extra key for the inquiry id, written by startActivity and read in initData.
     */
    private static final String KEY_INQUIRY_ID = "key_inquiry_id";
    @FindViewById(R.id.top_bar)
    private AppActionBar mTopBar;
    @FindViewById(R.id.list_view)
    private PullRefreshView mListView;
    @AppApplication.Manager
    private MsgManager msgManager;

    private String mInquiryId;

    private MessageDetailAdapter mAdapter;

    // 分页相关
    private int mCurrentSize = 0;
    /**
     * Messages per page. mCurrentSize above holds the number of the latest page requested; it
     * starts at 0 and goes up before each request, so the first request asks for page 1.
     */
    private int mPageSize = 20;

    public static void startActivity(Context context, String inquiryId) {
        Intent intent = new Intent(context, ReferralRecordActivity.class);
        intent.putExtra(KEY_INQUIRY_ID, inquiryId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inquiry_detail_order);
        // Views must be injected before initData, because initData uses the injected fields
        // straight away.
        ViewInjecter.inject(this);
        initData();
    }

    private void initData() {
        mInquiryId = getIntent().getStringExtra(KEY_INQUIRY_ID);
        mTopBar.removeFunction(4);
        mAdapter = new MessageDetailAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        // Each pull-refresh calls loadData, which asks for the next page number instead of
        // reloading page 1.
        mListView.setOnPullRefreshListener(view -> loadData());
        mListView.startPullRefresh();
        mTopBar.setRightBtnImageDrawable(null);

        // Session info is requested separately from the message pages and passed to the adapter
        // when it arrives.
        msgManager.getMsgSessionManager().getMessageSessioninfo(mInquiryId, (resultCode, msgSessionInfo) -> mAdapter.setMsgSessionInfo(msgSessionInfo));
        // The listener receives the result of the second hop in the chain, so inquiryInfo here
        // describes the inquiry named by the first one's getOriInquiryId.
        loadInquiryInfo(mInquiryId, true, new OnResultCallback<InquiryInfo>() {
            @Override
            public void onSuccess(InquiryInfo inquiryInfo, BaseResult BaseResult) {
                // A non-zero result code shows a busy toast and closes the screen.
                if (BaseResult.getCode() == 0) {
                    mTopBar.setTitle(inquiryInfo.getPatientName());
                    mAdapter.setPatientName(inquiryInfo.getPatientName());
                    mAdapter.setDocName(inquiryInfo.getDoctorName());
                    loadData();
                } else {
                    showToast(R.string.network_busy);
                    finish();
                }

            }

            @Override
            public void onFail(BaseResult BaseResult) {
                // On failure, stops whichever indicator is running; if no refresh is running,
                // load-more is stopped and also disabled.
                if (mListView.isRefreshing()) {
                    mListView.stopPullRefresh();
                } else {
                    // 停止加载更多并禁用
                    mListView.stopLoadMore();
                    mListView.setLoadMoreEnable(false);
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * With isFirst true, a success with code 0 repeats the lookup for getOriInquiryId with isFirst
     * false, and that second result goes to listener. A non-zero code on the first hop, or any
     * failure, goes straight to listener.
     */
    public void loadInquiryInfo(String inquiryId, boolean isFirst, OnResultCallback<InquiryInfo> listener) {
        msgManager.getInquiryInfo(inquiryId, true, new OnResultCallback<InquiryInfo>() {
            @Override
            public void onSuccess(InquiryInfo inquiryInfo, BaseResult baseResult) {
                if (isFirst && baseResult.getCode() == 0) {
                    loadInquiryInfo(inquiryInfo.getOriInquiryId(), false, listener);
                } else {
                    listener.onSuccess(inquiryInfo, baseResult);
                }
            }

            @Override
            public void onFail(BaseResult baseResult) {
                listener.onFail(baseResult);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private void loadData() {

        // Goes up before the request, and every path that is not code 0 lowers it again, so a
        // failed page is requested again on the next pull.
        mCurrentSize++;
        GetInquiryDetailRequester detailRequester = new GetInquiryDetailRequester(mInquiryId, mCurrentSize, mPageSize, new OnResultCallback<ResultList<InquiryDetailInfo>>() {
            @Override
            public void onSuccess(ResultList<InquiryDetailInfo> inquiryDetailInfoResultList, BaseResult baseResult) {
                if (mListView.isRefreshing()) {
                    mListView.stopPullRefresh();
                }
                if (baseResult.getCode() == 0) {
                    // Messages of types 103, 100 and 105 are skipped; the rest are converted in
                    // their server order.
                    List<MsgInfo> msgInfoList = new ArrayList<>(inquiryDetailInfoResultList.getList().size());
                    for (InquiryDetailInfo info : inquiryDetailInfoResultList.getList()) {
                        if (info.getMsgType() != 103
                                && info.getMsgType() != 100
                                && info.getMsgType() != 105)
                            msgInfoList.add(createMsgInfo(info));

                    }
                    // Inserting at index 0 places each newly loaded page above the pages already
                    // shown.
                    mAdapter.getSrcData().addAll(0, BubbleContentFactory.creteBubbleContent(msgInfoList));
                    mAdapter.notifyDataSetChanged();
                    // The footer is added only when page 1 succeeds, so it appears once.
                    if (mCurrentSize == 1) {
                        View finish = View.inflate(ReferralRecordActivity.this, R.layout.view_referral_record_finish, null);
                        mListView.addFooterView(finish);
                    }
                } else if (baseResult.getCode() == -102) {
                    // This code also turns off pull-refresh, so no further pages are requested.
                    mListView.setPullRefreshEnable(false);
                    mCurrentSize--;
                } else {
                    mCurrentSize--;
                }
            }

            @Override
            public void onFail(BaseResult baseResult) {
                if (baseResult.getCode() == -102) {
                    mListView.setPullRefreshEnable(false);
                    mCurrentSize--;
                } else {
                    mCurrentSize--;
                }
            }

            @Override
            public void onFinish() {
            }
        });
        // The business type must be set before doPost sends the request.
        detailRequester.setBusinessType(1);
        detailRequester.doPost();
    }

    /**
     * The inquiry id is always this screen's mInquiryId, the send time becomes the insert time,
     * and the raw content is wrapped in a MsgPayload.
     */
    private MsgInfo createMsgInfo(InquiryDetailInfo info) {
        MsgInfo msgInfo = new MsgInfo();
        msgInfo.setSenderId(info.getSenderId());
        msgInfo.setInquiryId(mInquiryId);
        msgInfo.setMsgType(info.getMsgType());
        msgInfo.setInsertDt(info.getSendDt());
        msgInfo.setMsgPayload(new MsgPayload(info.getMsgContent()));
        return msgInfo;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // If a voice message is playing when the screen pauses, its bubble animation and the
        // playback are both stopped.
        if (msgManager.getMsgAudioManager().isPlaying()) {
            msgManager.getMsgAudioManager().curBubble.animationStop();
            msgManager.getMsgAudioManager().stop();
        }
    }
}
