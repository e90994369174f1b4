/*
 * Shows a pull-to-refresh list of outpatient referral rows filled with empty strings. Each resume
 * forces a refresh, which clears the list and loads the first batch. Each load-more appends
 * another batch to mDatas and hands the whole list back to the adapter. The isLoadMore field
 * records which gesture ran last, so onResume can stop the matching indicator. The fragment itself
 * receives the adapter's button-type callbacks.
 */
package cn.velmeria.hospital.school.ui.home;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.manager.message.MessageManager;
import cn.velmeria.hospital.school.ui.base.BaseLazyFragment;
import cn.velmeria.utils.RecyclerViewUtils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Function: 门诊转诊列表
 */
public class OutpatientReferralFragment extends BaseLazyFragment implements OutpatientReferralAdapter.OnClickTypeListener {

    private OutpatientReferralAdapter mRoundsAdapter;
    private @FindViewById(R.id.fg_home_page_rounds_rv)
    RecyclerView fgHomePageRoundsRv;
    private @FindViewById(R.id.fg_home_page_rounds_srl)
    SmartRefreshLayout fgHomePageRoundsSrl;
    private @AppApplication.Manager
    MessageManager mMessageManager;

    private View emptyView;
    private int mPageIndex = 1;

    private boolean isLoadMore = false;

    List<String> mDatas = new ArrayList<>();

    @Override
    protected int getContentViewId() {
        return R.layout.layout_home_page_rounds;
    }

    @Override
    protected void initDatas() {
        super.initDatas();
        // Starts with an empty list and this fragment as the button callback, so rows appear only
        // after the first load.
        mRoundsAdapter = new OutpatientReferralAdapter(R.layout.item_home_outpatient_referral_layout, new ArrayList<String>(0), this);
        mRoundsAdapter.setOnItemClickListener((adapter, view1, position) -> {

        });
    }

    @Override
    public void initViews(View view) {
        emptyView = createEmptyListView();
        fgHomePageRoundsRv.setLayoutManager(RecyclerViewUtils.getVerLinearLayoutManager(getBaseActivity()));
        fgHomePageRoundsRv.setAdapter(mRoundsAdapter);
        fgHomePageRoundsSrl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The assignment both stores the flag for onResume and passes true, so
                // getOrderList stops the load-more indicator.
                getOrderList(isLoadMore = true, refreshLayout);

            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clears the shown rows and the accumulated list first, so a refresh yields one
                // fresh batch instead of appending to old rows.
                mRoundsAdapter.setNewData(null);
                mDatas.clear();
                mPageIndex = 1;
                getOrderList(isLoadMore = false, refreshLayout);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isLoadMore) {
            fgHomePageRoundsSrl.finishLoadMore();
        } else {
            fgHomePageRoundsSrl.finishRefresh();
        }
        // Every resume ends in onRefresh, so the list drops back to a single batch of five rows.
        fgHomePageRoundsSrl.autoRefresh();
    }

    private void getOrderList(boolean isLoadMore, RefreshLayout refreshLayout) {
        // Appends five placeholder rows to mDatas, which keeps its rows until the next refresh.
        // For example, a refresh followed by one load-more shows 10 rows.
        for (int i = 0; i < 5; i++) {
            mDatas.add("");
        }

        // The parameter, not the field, picks which indicator to stop, matching the gesture that
        // started this load.
        if (isLoadMore) {
            refreshLayout.finishLoadMore();
        } else {
            refreshLayout.finishRefresh();
        }
        // Passes the whole accumulated list rather than only the new batch, so earlier rows stay
        // visible.
        mRoundsAdapter.setNewData(mDatas);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void setEnableLoadMore(boolean enabled) {
        // Calls made while the refresh layout field is still null do nothing instead of throwing.
        if (fgHomePageRoundsSrl != null) {
            fgHomePageRoundsSrl.setEnableLoadMore(enabled);
        }
    }

    public void setEnableRefresh(boolean enabled) {
        if (fgHomePageRoundsSrl != null) {
            fgHomePageRoundsSrl.setEnableRefresh(enabled);
        }
    }

    @Override
    public void fetchData() {

    }

    @Override
    public void onClickTypeListener(int type) {

    }
}
