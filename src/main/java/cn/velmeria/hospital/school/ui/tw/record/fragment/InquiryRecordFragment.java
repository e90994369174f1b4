/*
 * Shows a paged list of inquiry records and opens a record's detail screen when its row is tapped.
 * The list reloads when that screen returns RESULT_OK. A row can also ask for its prescription
 * state. The fragment then fetches that inquiry's prescriptions and paints the last one's state
 * into the row. Refresh and load-more share PAGE_INDEX and isRefresh. isRefresh is set from the
 * page when each request is sent, and the callbacks use it to choose between replacing and
 * appending rows and to pick which indicator to stop.
 */
package cn.velmeria.hospital.school.ui.tw.record.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.prescription.PrescriptionDetails;
import cn.velmeria.hospital.school.core.entity.tw.InquiryRecordListInfo;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.DefaultResultCallback;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.tw.ResultList;
import cn.velmeria.hospital.school.core.requests.tw.record.GetInquiryRecordListRequester;
import cn.velmeria.hospital.school.data.repositories.PrescriptionRepository;
import cn.velmeria.hospital.school.ui.base.BaseLazyFragment;
import cn.velmeria.hospital.school.ui.tw.record.InquiryDetailOrderActivity;
import cn.velmeria.hospital.school.ui.tw.record.adapter.TxImgInquiryRecordListAdapter;
import cn.velmeria.utils.LibCollections;
import cn.velmeria.utils.RecyclerViewUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class InquiryRecordFragment extends BaseLazyFragment {
    /**
     * Request code for the detail screen. onActivityResult reloads the list only for this code.
     */
    public final static int REQUEST_CODE = 257;
    @FindViewById(R.id.fg_inquiry_record_rv)
    private RecyclerView frInquiryRecordRv;
    @FindViewById(R.id.fg_inquiry_record_srl)
    private SmartRefreshLayout frInquiryRecordSrl;
    private TxImgInquiryRecordListAdapter recordListAdapter;
    //判断是否刷新界面
    private boolean isRefresh = true;

    @Override
    protected int getContentViewId() {
        return R.layout.fg_inquiry_pic_record;
    }

    @Override
    protected void initDatas() {
        recordListAdapter = new TxImgInquiryRecordListAdapter(R.layout.inquiry_record_list_tw_item, new ArrayList<>(0));
        recordListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                InquiryRecordListInfo inquiryRecordListInfo = (InquiryRecordListInfo) adapter.getItem(position);
                if (inquiryRecordListInfo != null) {
                    Bundle bundle = new Bundle();
                    // The detail screen receives the inquiry id, pay state, refund state and end
                    // time through the bundle, under these keys.
                    bundle.putString("inquiryId", inquiryRecordListInfo.getInquiry_id());
                    bundle.putInt("inquiryState", inquiryRecordListInfo.getPay_state());
                    bundle.putInt("refundState", inquiryRecordListInfo.getRefund_state());
                    bundle.putLong("endDt", inquiryRecordListInfo.getEnd_dt());
                    InquiryDetailOrderActivity.startActivity(getActivity(), bundle, REQUEST_CODE);
                }
            }
        });

        recordListAdapter.setOnRefreshRpStateClick(new TxImgInquiryRecordListAdapter.OnRefreshRpStateClick() {
            @Override
            public void onRefreshRpState(BaseViewHolder helper, InquiryRecordListInfo inquiryRecordListInfo) {
                // The adapter calls this with the row's holder and record, and the prescriptions
                // are fetched by the record's inquiry id.
                PrescriptionRepository.getInstance().getInquiryPreRpStateRequester(inquiryRecordListInfo.getInquiry_id(), new DefaultResultCallback<List<PrescriptionDetails>>() {
                    @Override
                    public void onSuccess(List<PrescriptionDetails> result, BaseResult baseResult) {
                        // The holder may have been rebound to another row while the request ran.
                        if (recordListAdapter.getItem(helper.getAdapterPosition() - recordListAdapter.getHeaderLayoutCount()) != inquiryRecordListInfo)
                            return;
                        // Only the last prescription in the list decides the row's state. For
                        // example, states [1, 2] show state 2. An empty or null list leaves the
                        // row as it was.
                        if (LibCollections.isNotEmpty(result))
                            getRpState(helper, result.get(LibCollections.size(result) - 1).getRpState());
                    }
                });
            }
        });
    }

    @Override
    public void initViews(View view) {
        frInquiryRecordRv.setLayoutManager(RecyclerViewUtils.getVerLinearLayoutManager(getActivity()));
        frInquiryRecordRv.setAdapter(recordListAdapter);
        setListener();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as the user backing out, leaves the list as it is.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            case REQUEST_CODE:
                //刷新界面
                frInquiryRecordSrl.autoRefresh();
                break;
            default:
                break;
        }
    }

    @Override
    public void fetchData() {
        frInquiryRecordSrl.autoRefresh();
    }

    public void setListener() {
        frInquiryRecordSrl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                PAGE_INDEX++;
                getRecordListInfo();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                recordListAdapter.setNewData(null);
                PAGE_INDEX = 1;
                getRecordListInfo();
            }
        });
    }

    private void getRecordListInfo() {

        // Page 1 counts as a refresh. Any higher page counts as load-more.
        isRefresh = (PAGE_INDEX == 1);
        GetInquiryRecordListRequester getInquiryRecordListRequester = new GetInquiryRecordListRequester(new OnResultCallback<ResultList<InquiryRecordListInfo>>() {
            @Override
            public void onSuccess(ResultList<InquiryRecordListInfo> result, BaseResult baseResult) {
                if (isRefresh) {
                    // An empty page 1 only sets the empty view, because onRefresh has already
                    // cleared the rows.
                    if (LibCollections.isEmpty(result.getList())) {
                        recordListAdapter.setEmptyView(createEmptyListView());
                    } else {
                        recordListAdapter.setNewData(result.getList());
                    }
                } else {
                    recordListAdapter.addData(result.getList());
                }
                // Loading stops once the adapter's item count equals the total the server reports.
                // For example, with a total of 25, load-more ends as soon as 25 items are counted.
                if (recordListAdapter.getItemCount() == result.getTotal()) {
                    frInquiryRecordSrl.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void onFail(BaseResult baseResult) {
                // Code -102 is treated as having no records. The list is cleared, the empty view
                // is shown, and load-more ends. Other failures show a network toast.
                if (baseResult.getCode() == -102) {
                    recordListAdapter.setEmptyView(createEmptyListView());
                    recordListAdapter.setNewData(null);
                    frInquiryRecordSrl.finishLoadMoreWithNoMoreData();
                } else {
                    // A failed load-more steps the page back, so the next load-more asks for the
                    // same page again. For example, it goes from 3 back to 2.
                    if (!isRefresh) PAGE_INDEX--;
                    ToastUtils.showShort(R.string.no_network_connection);
                }
            }

            @Override
            public void onFinish() {
                // This stops the refresh or load-more indicator for this request, after either
                // success or failure.
                if (isRefresh) {
                    frInquiryRecordSrl.finishRefresh();
                } else {
                    frInquiryRecordSrl.finishLoadMore();
                }
            }
        });
        // The page must be set on the requester before doPost, so the request carries the current
        // PAGE_INDEX.
        getInquiryRecordListRequester.setPage(PAGE_INDEX);
        getInquiryRecordListRequester.doPost();
    }

    /**
     * Both views are reset first, so a reused holder does not keep the visibility from an earlier
     * state. State 0 then flips both views. States 1, 2 and any other value each set their own
     * label, dot drawable and text colour, and every value other than 0, 1 or 2 shares the default
     * look.
     */
    private void getRpState(BaseViewHolder helper, int rpState) {
        helper.setGone(R.id.tv_record_inquiry_rp_point_view, true);
        helper.setGone(R.id.tv_record_inquiry_rp_state, true);
        switch (rpState) {
            case 0:
                helper.setGone(R.id.tv_record_inquiry_rp_point_view, false);
                helper.setGone(R.id.tv_record_inquiry_rp_state, false);
                break;
            case 1:
                helper.setText(R.id.tv_record_inquiry_rp_state, "处方：已开具");
                helper.setBackgroundRes(R.id.tv_record_inquiry_rp_point_view, R.drawable.bg_oval_049eff);
                helper.setTextColor(R.id.tv_record_inquiry_rp_state, getCompatColor(R.color.color_049eff));
                break;
            case 2:
                helper.setText(R.id.tv_record_inquiry_rp_state, "处方：已核销");
                helper.setBackgroundRes(R.id.tv_record_inquiry_rp_point_view, R.drawable.bg_oval_ff0404);
                helper.setTextColor(R.id.tv_record_inquiry_rp_state, getCompatColor(R.color.color_ff2424));
                break;
            default:
                helper.setText(R.id.tv_record_inquiry_rp_state, "处方：已失效");
                helper.setBackgroundRes(R.id.tv_record_inquiry_rp_point_view, R.drawable.bg_oval_999999);
                helper.setTextColor(R.id.tv_record_inquiry_rp_state, getCompatColor(R.color.color_999999));
                break;
        }

    }

}
