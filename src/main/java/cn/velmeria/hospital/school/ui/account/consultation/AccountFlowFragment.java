/*
 * Pages an account's flow records into AccountFlowAdapter, 20 at a time, and passes the account's
 * finance statistics to an optional listener. getInstance stores the account id in the arguments.
 * initDatas reads the id, builds the adapter and wires the merge-detail link to open
 * FlowDetailActivity. initViews attaches that adapter, so it depends on initDatas having run
 * first, and then starts the first load through autoRefresh. Pull-to-refresh resets PAGE_INDEX to
 * 1 and reloads both the flows and the statistics, while load-more advances PAGE_INDEX and fetches
 * only the next page of flows.
 */
package cn.velmeria.hospital.school.ui.account.consultation;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.account.consultation.AccountFlowInfo;
import cn.velmeria.hospital.school.core.entity.doctor.FinanceStatisticInfo;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.DefaultResultCallback;
import cn.velmeria.hospital.school.data.repositories.AccountRepository;
import cn.velmeria.hospital.school.ui.base.NewBaseFragment;
import cn.velmeria.utils.LibCollections;
import cn.velmeria.utils.RecyclerViewUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 账户流水和账户总览Fragment
 */
public class AccountFlowFragment extends NewBaseFragment {

    /**
     * The same key string is used in AccountListFragment, but each fragment reads only its own
     * arguments bundle.
     */
    private static final String KEY_TO_QUERY_ACCOUNT_ID = "KEY_TO_QUERY_ACCOUNT_ID";

    private AccountFlowAdapter mAdapter;
    private View emptyView;
    /**
     * This is cached from the arguments in initDatas and is 0 when the fragment was created
     * without arguments.
     */
    private int mAccountId;

    @FindViewById(R.id.layout_account_flow_rv)
    private RecyclerView layoutAccountFlowRv;
    @FindViewById(R.id.layout_account_flow_srl)
    private SmartRefreshLayout layoutAccountFlowSrl;
    private List<AccountFlowInfo> mUserBillInfos = new ArrayList<>();
    /**
     * This listener is optional; while it is null, statistics responses are received but dropped.
     */
    private OnFinanceStatisticRequesterListener mOnFinanceStatisticListener;

    /**
     * The id goes into the arguments rather than a field, so it is restored when Android recreates
     * the fragment.
     */
    public static AccountFlowFragment getInstance(int accountId) {
        AccountFlowFragment fragment = new AccountFlowFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TO_QUERY_ACCOUNT_ID, accountId);
        fragment.setArguments(bundle);
        return fragment;
    }

    private int getAccountId() {
        return getArguments() == null ? 0 : getArguments().getInt(KEY_TO_QUERY_ACCOUNT_ID);
    }

    @Override
    protected void initDatas() {
        super.initDatas();
        mAccountId = getAccountId();
        mAdapter = new AccountFlowAdapter(R.layout.item_recycle_account_flow, mUserBillInfos);
        // The adapter registers only the merge-detail link for child clicks, so that view id is
        // the only case handled here.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                AccountFlowInfo info = (AccountFlowInfo) adapter.getItem(position);
                // adapter.getItem returns null for a position with no item, and such clicks are
                // ignored.
                if (info == null) return;
                switch (view.getId()) {
                    case R.id.item_account_flow_merger_cash_detail_tv:
                        Intent intent = new Intent(getActivity(), FlowDetailActivity.class);
                        // FlowDetailActivity has to read these same two extra keys to get the
                        // serial id and the order value.
                        intent.putExtra("extra_data_key_serial_id", info.getSerialId());
                        intent.putExtra("extra_data_key_order_value", info.getOrderValue());
                        startActivity(intent);
                        break;
                }
            }
        });
    }

    @Override
    public void initViews(View view) {
        // The empty view is created once and installed only when a refresh returns no rows.
        emptyView = createEmptyListView(getString(R.string.account_no_bill_detail));

        layoutAccountFlowRv.setLayoutManager(RecyclerViewUtils.getVerLinearLayoutManager(getBaseActivity()));
        layoutAccountFlowRv.setAdapter(mAdapter);
        layoutAccountFlowSrl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is advanced before the request, and getBills treats any page other than
                // 1 as an append.
                PAGE_INDEX++;
                getBills();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Only a refresh reloads the statistics; load-more fetches flows alone.
                PAGE_INDEX = 1;
                getBills();
                getAccountData();
            }
        });
        // autoRefresh fires onRefresh, which performs the first load.
        layoutAccountFlowSrl.autoRefresh();
    }

    private void getBills() {
        // The refresh flag and the page are captured now because PAGE_INDEX can change before the
        // callback runs, for example when a refresh resets it to 1 while page 3 is still loading.
        boolean isRefresh = PAGE_INDEX == 1;
        int requestedPage = PAGE_INDEX;
        AccountRepository.getInstance().getFlows(mAccountId, PAGE_INDEX, 20, new DefaultResultCallback<List<AccountFlowInfo>>() {
            @Override
            public void onSuccess(List<AccountFlowInfo> list, BaseResult result) {
                // An empty first page installs the empty view, and setNewData below then shows the
                // empty result.
                if (isRefresh && LibCollections.isEmpty(list))
                    mAdapter.setEmptyView(emptyView);
                if (isRefresh)
                    mAdapter.setNewData(list);
                else
                    mAdapter.addData(list);
                // isFinish marks the last page, so further load-more requests are stopped and "no
                // more data" is shown.
                if (result.isFinish()) {
                    layoutAccountFlowSrl.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void onFail(BaseResult result) {
                super.onFail(result);
                // A failed load-more steps the page back so the same page is requested again.
                if (!isRefresh && PAGE_INDEX == requestedPage) PAGE_INDEX--;
                ToastUtils.showShort(R.string.no_network_connection);
            }

            @Override
            public void onFinish() {
                // This stops whichever indicator this particular request started.
                if (isRefresh) layoutAccountFlowSrl.finishRefresh();
                else layoutAccountFlowSrl.finishLoadMore();
            }
        });
    }

    private void getAccountData() {
        // The response is passed on only through the listener, together with the raw result, so
        // the host can read both.
        AccountRepository.getInstance().getFinanceStatistic(mAccountId, 1, new DefaultResultCallback<FinanceStatisticInfo>() {
            @Override
            public void onSuccess(FinanceStatisticInfo data, BaseResult result) {
                if (mOnFinanceStatisticListener != null)
                    mOnFinanceStatisticListener.onFinanceStatisticRequester(result, data);
            }
        });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.layout_account_flow_fragment;
    }

    /**
     * Only one listener is kept, and a later call replaces the earlier one.
     */
    public void setOnFinanceStatisticListener(OnFinanceStatisticRequesterListener onFinanceStatisticListener) {
        this.mOnFinanceStatisticListener = onFinanceStatisticListener;
    }

    public interface OnFinanceStatisticRequesterListener {
        void onFinanceStatisticRequester(BaseResult baseResult, FinanceStatisticInfo data);
    }
}
