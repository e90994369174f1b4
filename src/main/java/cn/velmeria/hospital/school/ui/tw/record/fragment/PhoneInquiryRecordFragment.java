/*
 * Loads the doctor's phone-inquiry records into a pull-to-refresh, paged list and opens the order
 * detail screen when a row is tapped. fetchData calls autoRefresh, which fires onRefresh; that
 * resets PAGE_INDEX to 1 and calls getRecordData. Scrolling to the end fires onLoadMore, which
 * advances PAGE_INDEX and calls the same method. The request callback then replaces the adapter
 * data on page 1, or appends it on later pages. It also closes the matching refresh or load-more
 * indicator.
 */
package cn.velmeria.hospital.school.ui.tw.record.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.tw.PhoneInquiryRecordInfo;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.DefaultResultCallback;
import cn.velmeria.hospital.school.core.requests.tw.ResultList;
import cn.velmeria.hospital.school.core.requests.tw.record.GetPhoneInquiryRecordRequester;
import cn.velmeria.hospital.school.ui.base.BaseLazyFragment;
import cn.velmeria.hospital.school.ui.tw.record.InquiryDetailOrderActivity;
import cn.velmeria.hospital.school.ui.tw.record.adapter.PhoneInquiryRecordAdapter;
import cn.velmeria.utils.LibCollections;

import com.blankj.utilcode.util.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;

public class PhoneInquiryRecordFragment extends BaseLazyFragment {

    @FindViewById(R.id.inquiry_record_rv)
    private RecyclerView recyclerView;
    @FindViewById(R.id.inquiry_record_smart_refresh_layout)
    private SmartRefreshLayout refreshLayout;
    @FindViewById(R.id.ll_no_network)
    private LinearLayout noNetworkView;

    private PhoneInquiryRecordAdapter recordAdapter;
    private View emptyView;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_inquiry_record_list_layout;
    }

    @Override
    public void fetchData() {
        refreshLayout.autoRefresh();
    }

    @Override
    protected void initDatas() {
        // The adapter starts with an empty list. It must exist before initViews runs, because
        // initViews attaches it to the RecyclerView.
        recordAdapter = new PhoneInquiryRecordAdapter(R.layout.inquiry_record_list_item, new ArrayList<>(0));
        recordAdapter.setOnItemClickListener((adapter, view, position) -> {
            PhoneInquiryRecordInfo phoneInquiryRecordInfo = (PhoneInquiryRecordInfo) adapter.getItem(position);
            // getItem can return null for a position with no data row, so the click is ignored in
            // that case.
            if (phoneInquiryRecordInfo != null) {
                Bundle bundle = new Bundle();
                bundle.putString("inquiryId", phoneInquiryRecordInfo.getImInquiryId());
                bundle.putInt("inquiryState", phoneInquiryRecordInfo.getPayState());
                bundle.putInt("refundState", phoneInquiryRecordInfo.getRefundState());
                bundle.putLong("endDt", phoneInquiryRecordInfo.getInsertDt());
                // The record's insert time is what travels under the "endDt" key. Request code 10
                // lets the hosting activity match the result.
                InquiryDetailOrderActivity.startActivity(getActivity(), bundle, 10);
            }
        });
    }

    @Override
    public void initViews(View view) {
        // The empty view is built once and kept. Callbacks attach it only when a refresh returns
        // nothing, or on the -102 failure code.
        emptyView = createEmptyListView(getString(R.string.cur_no_inquiry_record), R.mipmap.ic_income_no_data);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(recordAdapter);
    }

    @Override
    protected void initListener() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request. If the request fails, onFail steps it
                // back so the next load-more asks for the same page again.
                PAGE_INDEX++;
                getRecordData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                PAGE_INDEX = 1;
                getRecordData();
            }
        });
    }

    private void getRecordData() {
        // Both values are captured before the request is sent. The callbacks then act on the page
        // that was requested, even if PAGE_INDEX changes while the request is in flight.
        boolean isRefresh = PAGE_INDEX == 1;
        int requestedPage = PAGE_INDEX;
        new GetPhoneInquiryRecordRequester(new DefaultResultCallback<ResultList<PhoneInquiryRecordInfo>>() {
            @Override
            public void onSuccess(ResultList<PhoneInquiryRecordInfo> list, BaseResult baseResult) {
                if (isRefresh) {
                    recordAdapter.setNewData(list.getList());
                } else {
                    recordAdapter.addData(list.getList());
                }
                // Load-more stops once the adapter holds at least the server's total. For example,
                // with a total of 25, reaching 25 items disables further paging.
                if (recordAdapter.getItemCount() >= list.getTotal()) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
                // The empty view is only set on a refresh, so an empty later page leaves the rows
                // already shown.
                if (isRefresh && LibCollections.isEmpty(list.getList())) {
                    recordAdapter.setEmptyView(emptyView);
                }
            }

            @Override
            public void onFail(BaseResult baseResult) {
                super.onFail(baseResult);
                // The page is only rolled back if nothing has reset it in the meantime. For
                // example, a failed page 3 returns PAGE_INDEX to 2. A refresh that set it to 1
                // during the request is left alone.
                if (!isRefresh && PAGE_INDEX == requestedPage) {
                    PAGE_INDEX--;
                }
                // Code -102 is handled like an empty result: the empty view is shown and paging
                // stops, with no toast.
                if (baseResult.getCode() == -102) {
                    recordAdapter.setEmptyView(emptyView);
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    ToastUtils.showShort(baseResult.getMsg());
                }
            }

            @Override
            public void onFinish() {
                // Only the indicator that started this request is closed, chosen by the captured
                // isRefresh flag.
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
        }).loadData(PAGE_INDEX);

    }
}
