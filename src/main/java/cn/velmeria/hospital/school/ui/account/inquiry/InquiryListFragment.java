/*
 * Shows a paged, filterable list of the doctor's inquiry incomes inside the account pager. Pull to
 * refresh resets to page 1 and replaces the list, while loading more bumps the page and appends.
 * Both go through getData, which asks AccountRepository for 20 rows with the current filter index.
 * Choosing a filter in the drop-down popup changes optionsState and triggers a refresh. page,
 * isRefresh and optionsState are shared by the refresh listener, getData, displayScreenView and
 * stopLoadAnimator, so isRefresh must match the request in flight for the right animation to
 * finish.
 */
package cn.velmeria.hospital.school.ui.account.inquiry;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.account.inquiry.InquiryListInfo;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.DefaultResultCallback;
import cn.velmeria.hospital.school.core.requests.tw.ResultList;
import cn.velmeria.hospital.school.data.repositories.AccountRepository;
import cn.velmeria.hospital.school.ui.account.consultation.AccountScreenAdapter;
import cn.velmeria.hospital.school.ui.tw.common.ViewPagerFragment;
import cn.velmeria.hospital.school.ui.tw.record.InquiryDetailOrderActivity;
import cn.velmeria.hospital.school.view.SingleFlowPopuwindow;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class InquiryListFragment extends ViewPagerFragment {

    private @FindViewById(R.id.tv_inquiry_account_list_options)
    TextView tvOptions;
    private @FindViewById(R.id.iv_inquiry_account_list_im)
    ImageView ivArrowDown;
    private @FindViewById(R.id.v_inquiry_account_list_screen)
    View view;
    private @FindViewById(R.id.rv_inquiry_account_list)
    RecyclerView recyclerView;
    private @FindViewById(R.id.srl_inquiry_account)
    SmartRefreshLayout refreshLayout;
    private @FindViewById(R.id.tv_no_inquiry_list)
    TextView tvNoList;

    /**
     * Filter labels read from the inquiry_list_options array; a label's index is the filter value
     * sent to the server.
     */
    private List<String> mScreenList = new ArrayList<>();
    private SingleFlowPopuwindow mPopupWindow;
    /**
     * The selected label, passed to the popup adapter so it can mark the current choice.
     */
    private String mCurrentScreen = "全部";
    private int page = 1;
    private boolean isRefresh = true;
    private InquiryListAdapter adapter;
    /**
     * Index of the chosen filter in mScreenList, 0 at start, sent as the filter argument of every
     * request.
     */
    private int optionsState = 0;

    @Override
    protected View initRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_account_of_the_water_layout, container, false);
        ViewInjecter.inject(this, rootView);
        return rootView;
    }

    @Override
    protected void initView() {
        refreshLayout.autoRefresh();

        adapter = new InquiryListAdapter(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        mScreenList.addAll(Arrays.asList(getContext().getResources().getStringArray(R.array.inquiry_list_options)));
    }

    private void getData() {

        // Requests the page held in page, with 20 rows per page.
        AccountRepository.getInstance().getInquiryList(page, 20, optionsState, new DefaultResultCallback<ResultList<InquiryListInfo>>() {
            @Override
            public void onSuccess(ResultList<InquiryListInfo> result, BaseResult baseResult) {
                isInitDataSuccess = true;
                if (isRefresh) {
                    adapter.setData(result.getList());
                } else {
                    adapter.addData(result.getList());
                }
                // Load more stays on while fewer rows are shown than the server total: with a
                // total of 45, the pages bring 20, 40 and then 45 rows, and load more turns off
                // after the third.
                boolean canLoadMore = adapter.getItemCount() < result.getTotal() ? true : false;
                refreshLayout.setEnableLoadMore(canLoadMore);
            }

            @Override
            public void onFail(BaseResult baseResult) {
                super.onFail(baseResult);
                // A failed request turns load more off; a later successful refresh can turn it
                // back on.
                refreshLayout.setEnableLoadMore(false);
            }

            @Override
            public void onFinish() {
                // Runs after success or failure, stopping whichever animation matches isRefresh
                // and updating the empty-state text.
                stopLoadAnimator();
            }
        });
    }

    @Override
    protected void setListener() {

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The next page is appended rather than replacing the list, so isRefresh goes
                // false before the request.
                page++;
                isRefresh = false;
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                isRefresh = true;
                getData();
            }
        });

        refreshLayout.autoRefresh();

        adapter.setOnItemClickListener((listInfo, position) -> InquiryDetailOrderActivity.startActivity(getActivity(), listInfo.getInquiryId()));

        ivArrowDown.setOnClickListener(v -> {

            // The arrow is disabled while the popup is open, so a second popup cannot be opened on
            // top of it.
            changeViewState(false, R.drawable.ic_account_open);
            View popuwindowView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_account_screen, null);
            RecyclerView recyclerView = (RecyclerView) popuwindowView.findViewById(R.id.dialog_account_screen_recycler_view);
            mPopupWindow = new SingleFlowPopuwindow(
                    popuwindowView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            mPopupWindow.setTouchable(true);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mPopupWindow.showAsDropDown(view);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

            // Tapping the popup's backdrop closes it.
            popuwindowView.setOnClickListener(view -> mPopupWindow.dismiss());
            mPopupWindow.setOnDismissListener(() -> {
                mPopupWindow = null;
                // After dismissal the field is cleared, and the arrow comes back enabled with the
                // closed icon after 100 ms.
                ivArrowDown.postDelayed(() -> changeViewState(true, R.drawable.ic_account_close), 100);
            });
            AccountScreenAdapter screenAdapter = new AccountScreenAdapter(R.layout.item_recycle_account_screen, mScreenList, mCurrentScreen);
            recyclerView.setAdapter(screenAdapter);

            screenAdapter.setOnItemClickListener((adapter, view, position) -> {
                // The filter is applied before dismiss, while mPopupWindow is still set; the
                // dismiss listener then clears it.
                displayScreenView(position);
                mPopupWindow.dismiss();
            });
        });
    }

    private void changeViewState(boolean b, int drawable) {
        ivArrowDown.setEnabled(b);
        ivArrowDown.setClickable(b);
        ivArrowDown.setImageResource(drawable);
    }


    /**
     * Stores the picked label and index, then calls autoRefresh, whose onRefresh resets the page
     * and sets isRefresh before fetching.
     */
    private void displayScreenView(int type) {
        tvOptions.setText(mScreenList.get(type));
        mCurrentScreen = mScreenList.get(type);
        page = 1;
        optionsState = type;
        refreshLayout.autoRefresh();
    }


    private void stopLoadAnimator() {
        // The empty-list text shows only when the adapter holds no rows after a request ends.
        tvNoList.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        if (isRefresh) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
    }
}
