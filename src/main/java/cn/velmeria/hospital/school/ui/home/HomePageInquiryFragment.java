/*
 * Keeps inquiry message sessions in a local list, shows them sorted in a refreshable RecyclerView
 * and opens the matching chat screen on tap. Data arrives two ways: a full reload from the session
 * manager on refresh or load-more, and push events from an OnMsgSessionListener registered in
 * initDatas and removed in onDestroyView. Both paths edit msgSessionInfos, then re-sort and rebind
 * it through updateMsgData. The add, change and non-empty reload paths also report how many
 * sessions have unread messages to an optional OnDataLoadListener. initDatas has to run before
 * initViews, which binds the adapter it creates.
 */
package cn.velmeria.hospital.school.ui.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.entity.tw.MsgSessionInfo;
import cn.velmeria.hospital.school.core.manager.tw.MsgManager;
import cn.velmeria.hospital.school.core.manager.tw.OnDataResultListener;
import cn.velmeria.hospital.school.core.manager.tw.OnMsgSessionListener;
import cn.velmeria.hospital.school.ui.base.NewBaseFragment;
import cn.velmeria.hospital.school.ui.tw.msg.MsgDetailActivity;
import cn.velmeria.hospital.school.ui.tw.msg.PhoneMsgDetailActivity;
import cn.velmeria.hospital.school.ui.tw.msg.adapter.InquiryMsgSessionAdapter;
import cn.velmeria.hospital.school.util.SortUtil;
import cn.velmeria.utils.LibCollections;
import cn.velmeria.utils.RecyclerViewUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 门诊问诊消息列表
 */
public class HomePageInquiryFragment extends NewBaseFragment {


    @FindViewById(R.id.fg_home_page_inquisition_rv)
    private RecyclerView fgHomePageInquisitionRv;
    @FindViewById(R.id.fg_home_page_inquisition_srl)
    private SmartRefreshLayout fgHomePageInquisitionSrl;

    /**
     * Optional receiver of the unread-session count; while it is null, counts are computed but not
     * delivered.
     */
    private OnDataLoadListener onDataLoadListener;
    /**
     * A single empty view, built in initViews and reused by every empty-state path.
     */
    private View emptyView;
    @AppApplication.Manager
    private MsgManager msgManager;

    private InquiryMsgSessionAdapter inquiryListAdapter;
    /**
     * Backing list shared by the adapter and all listener callbacks; it is sorted in place before
     * each rebind.
     */
    private List<MsgSessionInfo> msgSessionInfos = new ArrayList<>();
    /**
     * Records the last gesture so onResume can close the matching indicator.
     */
    private boolean isLoadMore = false;

    @Override
    protected int getContentViewId() {
        return R.layout.layout_home_page_inquisition;
    }


    @Override
    protected void initDatas() {
        super.initDatas();
        // Registered here and removed in onDestroyView; the two calls must stay paired.
        msgManager.getMsgSessionManager().addOnMsgSessionListener(msgSessionListener);
        inquiryListAdapter = new InquiryMsgSessionAdapter(R.layout.adapter_msg_session_list, new ArrayList<>(0));
        inquiryListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MsgSessionInfo msgSessionInfo = (MsgSessionInfo) adapter.getItem(position);
                if (msgSessionInfo == null) {
                    return;
                }
                // busType 0 opens MsgDetailActivity and 1 opens PhoneMsgDetailActivity, both keyed
                // by inquiry id; any other value does nothing.
                switch (msgSessionInfo.getBusType()) {
                    case 0:
                        MsgDetailActivity.startActivity(getActivity(), msgSessionInfo.getInquiryId());
                        break;
                    case 1:
                        PhoneMsgDetailActivity.startActivity(getActivity(), msgSessionInfo.getInquiryId());
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private OnMsgSessionListener msgSessionListener = new OnMsgSessionListener() {
        @Override
        public void onNewSessionInfo(MsgSessionInfo sessionInfo) {
            // A session with inquiryState 1 is not added, yet the list is still re-sorted, rebound
            // and recounted.
            if (sessionInfo.getInquiryState() != 1) {
                msgSessionInfos.add(sessionInfo);
            }
            updateMsgData();
            checkEmptyView();
            refreshNewMsgCount(msgSessionInfos);
        }

        @Override
        public void onMsgSessionInfoChange(MsgSessionInfo sessionInfo) {
            // Matches by inquiryId, and a change for a session not in the list adds nothing. State
            // 1 with no unread messages drops the row; state 1 with, say, 3 unread keeps it,
            // replaced by the new info.
            for (int i = 0; i < msgSessionInfos.size(); i++) {
                if (msgSessionInfos.get(i).getInquiryId().equals(sessionInfo.getInquiryId())) {
                    if (sessionInfo.getInquiryState() == 1 && sessionInfo.getUnreadCount() <= 0) {
                        msgSessionInfos.remove(i);
                    } else {
                        msgSessionInfos.set(i, sessionInfo);
                    }
                    // Stopping at the first match keeps the index loop from running on past a
                    // removal.
                    break;
                }
            }
            updateMsgData();
            checkEmptyView();
            refreshNewMsgCount(msgSessionInfos);
        }

        @Override
        public void onDeleteSessionInfo(String inquiryId) {
            for (MsgSessionInfo msgSessionInfo : msgSessionInfos) {
                if (msgSessionInfo.getInquiryId().equals(inquiryId)) {
                    msgSessionInfos.remove(msgSessionInfo);
                    // Leaving the loop right after remove avoids the
                    // ConcurrentModificationException the for-each iterator would throw on its
                    // next step; only the first session with that id is removed.
                    break;
                }
            }
            // Unlike the other two events, a deletion does not report a new unread count.
            updateMsgData();
            checkEmptyView();
        }
    };

    @Override
    public void initViews(View view) {
        // Built once here and set on the adapter at the end of initViews, so the list shows the
        // empty state until the first load.
        emptyView = createEmptyListView();
        fgHomePageInquisitionRv.setLayoutManager(RecyclerViewUtils.getVerLinearLayoutManager(getBaseActivity()));
        fgHomePageInquisitionRv.setAdapter(inquiryListAdapter);
        fgHomePageInquisitionSrl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isLoadMore = true;
                // Passes the flag and the layout on, so the callback closes the indicator that
                // this gesture opened.
                getInquiryPatientList(isLoadMore, refreshLayout);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                isLoadMore = false;
                getInquiryPatientList(isLoadMore, refreshLayout);
            }
        });
        inquiryListAdapter.setEmptyView(emptyView);
    }

    private void updateMsgData() {
        // Sorts msgSessionInfos in place with SortUtil, then hands that same list to the adapter.
        SortUtil.sortMsgSession(msgSessionInfos);
        inquiryListAdapter.setNewData(msgSessionInfos);
    }

    private void checkEmptyView() {
        // Only an empty adapter gets the empty view; a non-empty one is left as it is.
        if (inquiryListAdapter.getItemCount() == 0) {
            inquiryListAdapter.setEmptyView(emptyView);
        }
    }

    /**
     * 获取门诊问诊列表信息
     */
    private void getInquiryPatientList(boolean isLoadMore, RefreshLayout refreshLayout) {
        // The session manager gets no page or load-more argument, so load-more and refresh fetch
        // the same list.
        msgManager.getMsgSessionManager().getSessionList(new OnDataResultListener<List<MsgSessionInfo>>() {
            @Override
            public void onDataResult(int code, List<MsgSessionInfo> sessionList) {
                if (code == 0) {
                    // A code of 0 puts the footer into its no-more-data state, whatever the list
                    // holds.
                    fgHomePageInquisitionSrl.finishLoadMoreWithNoMoreData();
                }
                // An empty or null reply only shows the empty view; msgSessionInfos and the rows
                // from earlier loads are kept.
                if (LibCollections.isEmpty(sessionList)) {
                    inquiryListAdapter.setEmptyView(emptyView);
                } else {
                    // A non-empty reply replaces the whole list, so load-more never appends.
                    msgSessionInfos.clear();
                    msgSessionInfos.addAll(sessionList);
                    updateMsgData();
                    refreshNewMsgCount(msgSessionInfos);
                }
                // Uses the parameter captured at call time, not the field, so a later gesture
                // cannot change which indicator this reply closes.
                if (isLoadMore) {
                    refreshLayout.finishLoadMore();
                } else {
                    refreshLayout.finishRefresh();
                }
            }
        });
    }

    /**
     * Counts sessions, not messages: unread counts of 2, 0 and 5 give 2. An empty or null list
     * reports nothing, so the listener keeps its last count.
     */
    private void refreshNewMsgCount(List<MsgSessionInfo> msgSessionInfos) {
        int count = 0;
        if (LibCollections.isNotEmpty(msgSessionInfos)) {
            for (MsgSessionInfo sessionInfo : msgSessionInfos) {
                if (sessionInfo.getUnreadCount() > 0) {
                    count += 1;
                }
            }
            if (onDataLoadListener != null) {
                onDataLoadListener.onDataLoad(count);
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Closes whichever indicator the last gesture opened before autoRefresh starts a new
        // refresh, which reruns onRefresh and the full reload.
        if (isLoadMore) {
            fgHomePageInquisitionSrl.finishLoadMore();
        } else {
            fgHomePageInquisitionSrl.finishRefresh();
        }
        fgHomePageInquisitionSrl.autoRefresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        msgManager.getMsgSessionManager().removeOnMsgSessionListener(msgSessionListener);
    }

    /**
     * Implemented by the host to receive the number of sessions that have unread messages.
     */
    public interface OnDataLoadListener {
        void onDataLoad(int count);
    }

    public void setOnDataLoadListener(OnDataLoadListener onDataLoadListener) {
        this.onDataLoadListener = onDataLoadListener;
    }

    public void setEnableLoadMore(boolean enableLoadMore) {
        // The view is null before injection, so calls made earlier are ignored.
        if (fgHomePageInquisitionSrl != null) {
            fgHomePageInquisitionSrl.setEnableLoadMore(enableLoadMore);
        }
    }

    public void setEnableRefresh(boolean enableLoadMore) {
        if (fgHomePageInquisitionSrl != null) {
            fgHomePageInquisitionSrl.setEnableRefresh(enableLoadMore);
        }
    }

}
