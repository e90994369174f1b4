/*
 * Shows the list of recommended events, fetched whole in one request with load-more turned off.
 * Each pull-to-refresh, including the automatic one in initViews, calls requestData, and its
 * success replaces the list. Tapping an event asks for confirmation. Confirming finishes the host
 * activity with RESULT_OK, the event in the "data" extra, and an extra "event" entry that the
 * doctor page never sets, so the caller can tell the two kinds of result apart.
 */
package cn.velmeria.hospital.school.ui.tw.msg.recommend;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.tw.RecommendEventInfo;
import cn.velmeria.hospital.school.core.manager.tw.ResultCode;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.DefaultResultCallback;
import cn.velmeria.hospital.school.core.requests.tw.inquiry.GetEventListRequester;
import cn.velmeria.hospital.school.ui.base.NewBaseFragment;
import cn.velmeria.hospital.school.ui.tw.common.view.RecommendActivityVerifyDialog;
import cn.velmeria.hospital.school.ui.tw.msg.adapter.SelectEventAdapter;
import cn.velmeria.utils.LibCollections;
import cn.velmeria.utils.RecyclerViewUtils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class RecommendEventFragment extends NewBaseFragment implements ResultCode {
    @FindViewById(R.id.fg_recommend_event_rv)
    private RecyclerView fgRecommendEventRv;
    @FindViewById(R.id.fg_recommend_event_srl)
    private SmartRefreshLayout fgRecommendEventSrl;
    private SelectEventAdapter selectEventAdapter;
    private View emptyView;

    @Override
    protected void initAdapter() {
        // Built before initViews attaches it to the list; it starts with an empty list.
        selectEventAdapter = new SelectEventAdapter(R.layout.adapter_select_event, new ArrayList<>(0));
        selectEventAdapter.setOnItemClickListener((adapter, view, position) -> {
            RecommendEventInfo item = (RecommendEventInfo) adapter.getItem(position);
            // A null item is ignored, so no dialog opens.
            if (item != null) {
                Intent intent = new Intent();
                intent.putExtra("data", item);

                new RecommendActivityVerifyDialog(getActivity(), new RecommendActivityVerifyDialog.OnEnsureSelectListener() {
                    @Override
                    public void onOkClick() {
                        // Added only on confirmation, alongside the event already stored under
                        // "data".
                        intent.putExtra("event", "event");
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        getActivity().finish();
                    }

                    @Override
                    public void onCancel() {

                    }
                }).show();
            }
        });
    }


    @Override
    public void initViews(View view) {
        // Created once and reused for both an empty result and a failed request.
        emptyView = createEmptyListView("暂无活动", R.mipmap.recommend_activity_no);
        fgRecommendEventRv.setLayoutManager(RecyclerViewUtils.getVerLinearLayoutManager(getBaseActivity()));
        fgRecommendEventRv.setAdapter(selectEventAdapter);
        fgRecommendEventSrl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                requestData();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

            }
        });
        fgRecommendEventSrl.autoRefresh();
        // Turns off the load-more gesture, since requestData does no paging.
        fgRecommendEventSrl.setEnableLoadMore(false);

    }

    private void requestData() {
        new GetEventListRequester(new DefaultResultCallback<List<RecommendEventInfo>>() {
            @Override
            public void onSuccess(List<RecommendEventInfo> recommendEventInfoList, BaseResult baseResult) {
                // Replaces the list outright; the empty view is attached only when the result is
                // null or empty.
                selectEventAdapter.setNewData(recommendEventInfoList);
                if(LibCollections.isEmpty(recommendEventInfoList)){
                    selectEventAdapter.setEmptyView(emptyView);
                }
            }

            @Override
            public void onFail(BaseResult baseResult) {
                // The current items are not cleared here; the empty view is set before the default
                // failure handling runs.
                selectEventAdapter.setEmptyView(emptyView);
                super.onFail(baseResult);
            }

            @Override
            public void onFinish() {
                // Ends the refresh indicator, whether it was started by autoRefresh or by a pull.
                fgRecommendEventSrl.finishRefresh();
            }
        }).doPost();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_recommend_event;
    }
}
