/*
 * Lists an account's orders 20 per page, filtered by a status chosen from a drop-down popup.
 * initDatas builds the filter labels from string resources. Choosing a label stores it in
 * mCurrentScreen, getCurrentScreenState maps it to the numeric mState, and autoRefresh reloads
 * page 1 with that state. mPopupWindow is shared by the popup code and the back-key listener
 * installed in onResume: it is set while the popup is open and cleared on dismiss. While the popup
 * is open, the filter icon is disabled, and it is re-enabled 100 ms after dismissal.
 */
package cn.velmeria.hospital.school.ui.account.consultation;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.account.consultation.AccountListInfo;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.DefaultResultCallback;
import cn.velmeria.hospital.school.data.repositories.AccountRepository;
import cn.velmeria.hospital.school.ui.base.NewBaseFragment;
import cn.velmeria.hospital.school.view.SingleFlowPopuwindow;
import cn.velmeria.utils.LibCollections;
import cn.velmeria.utils.RecyclerViewUtils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 账户订单列表Fragment
 */
public class AccountListFragment extends NewBaseFragment {

    private static final String KEY_TO_QUERY_ACCOUNT_ID = "KEY_TO_QUERY_ACCOUNT_ID";

    private AccountVisitListAdapter mAdapter;
    private View emptyView;
    private int mAccountId;
    /**
     * This is non-null only while the popup is showing, which is how the back-key handler knows
     * whether it has anything to dismiss.
     */
    private SingleFlowPopuwindow mPopupWindow;

    @FindViewById(R.id.layout_account_rv)
    private RecyclerView layoutAccountRv;
    @FindViewById(R.id.layout_account_srl)
    private SmartRefreshLayout layoutAccountSrl;
    @FindViewById(R.id.layout_account_list_screen_tv)
    private TextView mSwitchTv;
    @FindViewById(R.id.layout_account_list_im)
    private ImageView mSwitchIm;
    @FindViewById(R.id.layout_account_list_screen_view)
    private View mScreenView;
    private List<AccountListInfo> mAccountListInfos = new ArrayList<>();
    private List<String> mScreenList = new ArrayList<>();

    /**
     * The label of the active filter is handed to AccountScreenAdapter when the popup opens. Until
     * a choice is made it holds this literal, not the resource text used for comparisons.
     */
    private String mCurrentScreen= "全部" ;
    /**
     * This is the status sent with every list request. It stays 0 until a filter is chosen, and
     * getCurrentScreenState sets it to 0 or 101 to 104.
     */
    private int mState= 0;

    public static AccountListFragment getInstance(int accountId) {
        AccountListFragment fragment = new AccountListFragment();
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
        // The order of this list fixes which label each popup position selects. The state itself
        // is found by comparing text, not by position.
        mScreenList.add(getString(R.string.medical_college_all));
        mScreenList.add(getString(R.string.account_no_settlement));
        mScreenList.add(getString(R.string.account_wait_cash));
        mScreenList.add(getString(R.string.account_cashing));
        mScreenList.add(getString(R.string.account_payment));
        mAdapter = new AccountVisitListAdapter(R.layout.item_recycle_account_visit_list, mAccountListInfos);
    }

    @Override
    public void initViews(View view) {
        emptyView = createEmptyListView(getString(R.string.account_no_account_list));
        layoutAccountRv.setLayoutManager(RecyclerViewUtils.getVerLinearLayoutManager(getBaseActivity()));
        layoutAccountRv.setAdapter(mAdapter);
        layoutAccountSrl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is advanced before the request; if nothing loads, getAccountList's
                // onFinish steps it back.
                PAGE_INDEX++;
                getAccountList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Unlike the flow fragment, a refresh here reloads only the list.
                PAGE_INDEX = 1;
                getAccountList();
            }
        });
        layoutAccountSrl.autoRefresh();
    }
    @OnClick({R.id.layout_account_list_im})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_account_list_im:
                showTimeDialog();
                break;
            default:
                break;
        }
    }

    private void showTimeDialog() {
        // The icon is disabled while the popup is open so a second tap cannot open another popup
        // over it.
        mSwitchIm.setEnabled(false);
        mSwitchIm.setClickable(false);
        mSwitchIm.setImageResource(R.drawable.ic_account_open);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View contentView = inflater.inflate(R.layout.dialog_account_screen, null);
        RecyclerView dialogRecyclerView = contentView.findViewById(R.id.dialog_account_screen_recycler_view);
        // The popup spans the full width and wraps its content height. A background drawable is
        // set along with outside-touchable so that taps outside the popup dismiss it.
        mPopupWindow = new SingleFlowPopuwindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.showAsDropDown(mScreenView);
        dialogRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // On dismiss, the icon is restored and mPopupWindow is cleared. Re-enabling the icon is
        // delayed by 100 ms, so a tap on the icon that closed the popup does not reopen it at
        // once.
        mPopupWindow.setOnDismissListener(() -> {
            mSwitchIm.setImageResource(R.drawable.ic_account_close);
            mPopupWindow = null;
            new Handler().postDelayed(() -> {
                mSwitchIm.setEnabled(true);
                mSwitchIm.setClickable(true);
            }, 100);
        });
        AccountScreenAdapter accountScreenAdapter = new AccountScreenAdapter(R.layout.item_recycle_account_screen, mScreenList,mCurrentScreen);
        dialogRecyclerView.setAdapter(accountScreenAdapter);
        // Applying the filter happens before dismiss, because dismissing runs the listener above,
        // which clears mPopupWindow.
        accountScreenAdapter.setOnItemClickListener((adapter, view, position) -> {
            displayScreenView(position);
            mPopupWindow.dismiss();
        });
    }

    /**
     * For example, position 2 sets the account_wait_cash label, getCurrentScreenState turns it
     * into state 102, and autoRefresh reloads page 1 with that state.
     */
    private void displayScreenView(int i) {
        mSwitchTv.setText(mScreenList.get(i));
        mCurrentScreen= mScreenList.get(i);
        getCurrentScreenState();
        layoutAccountSrl.autoRefresh();
    }
    /**
     * A label that matches none of the resources leaves mState unchanged.
     */
    private void getCurrentScreenState() {
        if (mCurrentScreen.equals(getString(R.string.medical_college_all))){
            mState= 0;
        }else if (mCurrentScreen.equals(getString(R.string.account_no_settlement))){
            mState= 101;
        }else if (mCurrentScreen.equals(getString(R.string.account_wait_cash))){
            mState= 102;
        }else if (mCurrentScreen.equals(getString(R.string.account_cashing))){
            mState= 103;
        }else if (mCurrentScreen.equals(getString(R.string.account_payment))){
            mState= 104;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getFocus();
    }

    private void getFocus() {
        //解决点击返回键弹框不消失问题
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                //监听返回键
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                    return true;
                }
            }
            return false;
        });
    }

    private void getAccountList() {
        // isRefresh is captured now because PAGE_INDEX may change before the callback runs.
        boolean isRefresh = PAGE_INDEX == 1;
        AccountRepository.getInstance().getAccountList(mAccountId, mState,PAGE_INDEX, 20, new DefaultResultCallback<List<AccountListInfo>>() {
            // mLoaded belongs to this single request: onSuccess sets it and onFinish reads it.
            private boolean mLoaded;

            @Override
            public void onSuccess(List<AccountListInfo> list, BaseResult result) {
                mLoaded = true;
                // An empty first page installs the empty view.
                if (isRefresh && LibCollections.isEmpty(list)) {
                    mAdapter.setNewData(null);
                    mAdapter.setEmptyView(emptyView);
                }
                // isFinish marks the last page and switches the footer to "no more data".
                if (result.isFinish()) {
                    layoutAccountSrl.finishLoadMoreWithNoMoreData();
                }
                if (isRefresh) mAdapter.setNewData(list);
                else mAdapter.addData(list);
            }

            @Override
            public void onFinish() {
                if (isRefresh) {
                    layoutAccountSrl.finishRefresh();
                } else {
                    // A load-more that never succeeded steps the page back so the next load-more
                    // retries it; for example, if page 2 fails, the index returns to 1 and the
                    // next pull asks for page 2 again.
                    if (!mLoaded) PAGE_INDEX--;
                    layoutAccountSrl.finishLoadMore();
                }
            }
        });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.layout_account_visit_list_fragment;
    }
}
