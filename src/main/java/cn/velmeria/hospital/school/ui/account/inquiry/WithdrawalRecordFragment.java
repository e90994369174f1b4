/*
 * Lists withdrawal records page by page with pull-to-refresh and load-more, and lets the user
 * filter them through a dropdown of options. Every request goes through getData, which reads the
 * shared page, isRefresh and optionsState fields set by the refresh listener or by a filter
 * choice. Each result either replaces or extends the adapter's rows, and stopLoadAnimator ends
 * whichever animation was running. The first successful response also reports the total amount and
 * the bank card to the host through OnWithdrawalRecordListener, which has to be set before data
 * loads because its methods are called without a null check. Tapping a row opens the detail
 * screen.
 */
package cn.velmeria.hospital.school.ui.account.inquiry;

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
import cn.velmeria.hospital.school.core.entity.account.inquiry.WithdrawalRecordInfo;
import cn.velmeria.hospital.school.core.entity.user.BankCardInfo;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.DefaultResultCallback;
import cn.velmeria.hospital.school.data.repositories.AccountRepository;
import cn.velmeria.hospital.school.ui.account.consultation.AccountScreenAdapter;
import cn.velmeria.hospital.school.ui.tw.common.ViewPagerFragment;
import cn.velmeria.hospital.school.view.SingleFlowPopuwindow;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WithdrawalRecordFragment extends ViewPagerFragment {

    @FindViewById(R.id.tv_no_inquiry_list)
    private TextView tvNoList;
    @FindViewById(R.id.srl_inquiry_account)
    private SmartRefreshLayout refreshLayout;
    @FindViewById(R.id.rv_inquiry_account_list)
    private RecyclerView recyclerView;
    @FindViewById(R.id.iv_inquiry_account_list_im)
    private ImageView ivArrowDown;
    @FindViewById(R.id.v_inquiry_account_list_screen)
    private View view;
    @FindViewById(R.id.tv_inquiry_account_list_options)
    private TextView tvOptions;

    /**
     * Labels for the filter dropdown, loaded from a string array in initData. A label's index is
     * what gets sent as the filter state.
     */
    private List<String> mScreenList = new ArrayList<>();
    /**
     * Label of the current filter, which is passed to the dropdown adapter. It starts as the
     * all-records label.
     */
    private String mCurrentScreen = "全部";
    private SingleFlowPopuwindow mPopupWindow;
    private WithdrawalRecordAdapter adapter;
    /**
     * page is 1-based and reset to 1 on refresh. isRefresh tells getData and stopLoadAnimator
     * whether rows are replaced or appended and which animation to finish. optionsState is the
     * chosen filter index and starts at 0.
     */
    private int page = 1;
    private boolean isRefresh = true;
    private int optionsState = 0;
    private OnWithdrawalRecordListener onWithdrawalRecordListener;
    /**
     * Stays true until the first successful response, so the amount and card are reported once per
     * fragment instance. Failures report placeholders every time and leave this flag unchanged.
     */
    private boolean isNeedShowBankInfo = true;

    public void setOnWithdrawalRecordListener(OnWithdrawalRecordListener onWithdrawalRecordListener) {
        this.onWithdrawalRecordListener = onWithdrawalRecordListener;
    }

    @Override
    protected View initRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_account_of_the_water_layout, container, false);
        ViewInjecter.inject(this, rootView);
        return rootView;
    }

    @Override
    protected void initView() {
        tvNoList.setText(getString(R.string.no_withdrawal_record));
        adapter = new WithdrawalRecordAdapter(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        mScreenList.addAll(Arrays.asList(getContext().getResources().getStringArray(R.array.withdrawal_record_options)));
        // The first load triggers the refresh layout 150 ms after this call. That goes through
        // onRefresh, so getData runs with page 1 in replace mode.
        recyclerView.postDelayed(() -> refreshLayout.autoRefresh(), 150);
    }

    private void getData() {
        // Requests 20 records for the current page and filter. With a total of 45, pages 1 to 3
        // would give 20, 20 and 5 rows, and load-more would switch off once the adapter holds 45.
        AccountRepository.getInstance().getWithdrawalRecordList(page, 20, optionsState, new DefaultResultCallback<WithdrawalRecordInfo>() {
            @Override
            public void onSuccess(WithdrawalRecordInfo result, BaseResult baseResult) {
                isInitDataSuccess = true;
                if (isRefresh) {
                    adapter.setData(result.getList());
                } else {
                    adapter.addData(result.getList());
                }
                // Load-more stays on only while the adapter shows fewer rows than the reported
                // total.
                refreshLayout.setEnableLoadMore(adapter.getItemCount() >= result.getTotal() ? false : true);
                // Copies the three bank fields into a new BankCardInfo for the host. This runs
                // only on the first success.
                if (isNeedShowBankInfo) {
                    onWithdrawalRecordListener.onTotalAmount(result.getTotalAmount());
                    BankCardInfo bankCardInfo = new BankCardInfo();
                    bankCardInfo.setRealName(result.getBankInfo().getBankCardUserName());
                    bankCardInfo.setCardNum(result.getBankInfo().getBankNo());
                    bankCardInfo.setBankName(result.getBankInfo().getBankNranch());
                    onWithdrawalRecordListener.onBankCardInfo(bankCardInfo);
                    isNeedShowBankInfo = false;
                }
            }

            @Override
            public void onFail(BaseResult baseResult) {
                super.onFail(baseResult);
                // On failure, load-more is turned off and the host gets a zero amount and a null
                // card, so the host's onBankCardInfo must accept null.
                refreshLayout.setEnableLoadMore(false);
                onWithdrawalRecordListener.onTotalAmount("0.00");
                onWithdrawalRecordListener.onBankCardInfo(null);
            }

            @Override
            public void onFinish() {
                // Shows the empty-list text when the adapter has no rows, then finishes the
                // refresh or the load-more animation according to isRefresh.
                stopLoadAnimator();
            }
        });
    }

    @Override
    protected void setListener() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more moves to the next page and appends its rows to the existing ones.
                page++;
                isRefresh = false;
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh always restarts at page 1 and replaces the rows. The autoRefresh calls
                // in initData and displayScreenView also take this path.
                page = 1;
                isRefresh = true;
                getData();
            }
        });

        adapter.setOnItemClickListener(info -> WithdrawalRecordDetailActivity.startActivity(getActivity(), info));

        ivArrowDown.setOnClickListener(v -> {
            // The arrow is disabled and shows the open icon while the popup is up, so a second tap
            // cannot open another popup.
            changeViewState(false, R.drawable.ic_account_open);
            View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_account_screen, null);
            RecyclerView recyclerView = emptyView.findViewById(R.id.dialog_account_screen_recycler_view);
            mPopupWindow = new SingleFlowPopuwindow(emptyView, -1, -1);
            mPopupWindow.setTouchable(true);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
            mPopupWindow.showAsDropDown(this.view);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            // Tapping the popup's root view, outside the options list, also dismisses it.
            emptyView.setOnClickListener(v1 -> mPopupWindow.dismiss());
            // On dismiss the popup field is cleared, and the arrow is re-enabled with the closed
            // icon 100 ms later instead of at once.
            mPopupWindow.setOnDismissListener(() -> {
                mPopupWindow = null;
                ivArrowDown.postDelayed(()->changeViewState(true, R.drawable.ic_account_close),100);
            });
            // A separate adapter for the options list, given the labels and mCurrentScreen. Inside
            // this lambda its name hides the record adapter field.
            AccountScreenAdapter adapter = new AccountScreenAdapter(R.layout.item_recycle_account_screen, mScreenList, mCurrentScreen);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener((adapter1, view1, position) -> {
                // displayScreenView runs before dismiss, while mPopupWindow is still set. The
                // dismiss listener then clears it.
                displayScreenView(position);
                mPopupWindow.dismiss();
            });
        });
    }

    /**
     * Enabled state, clickable state and icon change together. This locks the arrow while the
     * popup is open and unlocks it afterwards.
     */
    private void changeViewState(boolean isChangeClickState, int drawableState) {
        ivArrowDown.setEnabled(isChangeClickState);
        ivArrowDown.setClickable(isChangeClickState);
        ivArrowDown.setImageResource(drawableState);
    }

    /**
     * Choosing an option updates the label, the current-filter name and the filter index, then
     * autoRefresh reloads from page 1 through onRefresh. For example, picking position 2 sends
     * optionsState 2 to the repository.
     */
    private void displayScreenView(int position) {
        tvOptions.setText(mScreenList.get(position));
        mCurrentScreen = mScreenList.get(position);
        page = 1;
        this.optionsState = position;
        refreshLayout.autoRefresh();
    }

    private void stopLoadAnimator() {
        // The empty-list text shows whenever the adapter has no rows after a request ends,
        // including after a failed first load.
        tvNoList.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        if (isRefresh) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    public interface OnWithdrawalRecordListener {
        void onTotalAmount(String totalAmount);
        void onBankCardInfo(BankCardInfo info);
    }
}
