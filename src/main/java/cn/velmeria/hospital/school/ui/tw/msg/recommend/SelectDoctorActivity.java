/*
 * Shows a paged, searchable list of doctors and returns the one the user picks to the calling
 * activity. The caller starts it with startActivityForResult and a mode flag. Tapping a doctor
 * opens one of two dialogs: in transfer mode the user must enter a description, otherwise the user
 * only confirms. On confirm the doctor is returned under "data", plus "transferContent" in
 * transfer mode. Both refresh and load-more go through requestData, which saves the page number
 * only on success, replaces or appends the adapter data, and ends paging once the item count
 * reaches the server total. Search submit and clear both call autoRefresh, so every keyword change
 * reloads from page 1.
 */
package cn.velmeria.hospital.school.ui.tw.msg.recommend;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.util.handler.AppHandlerProxy;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.entity.tw.RecommendDoctorInfo;
import cn.velmeria.hospital.school.core.manager.tw.MsgManager;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.DefaultResultCallback;
import cn.velmeria.hospital.school.core.requests.tw.ResultList;
import cn.velmeria.hospital.school.core.requests.tw.doctor.GetDoctorListRequester;
import cn.velmeria.hospital.school.ui.base.NewBaseActivity;
import cn.velmeria.hospital.school.ui.tw.common.view.CommonSearchView;
import cn.velmeria.hospital.school.ui.tw.common.view.InputTransferDescriptionDialog;
import cn.velmeria.hospital.school.ui.tw.common.view.SelectDoctorVerifyDialog;
import cn.velmeria.hospital.school.ui.tw.msg.adapter.SelectDoctorAdapter;
import cn.velmeria.hospital.school.view.AppActionBar;
import cn.velmeria.utils.KeyboardUtils;
import cn.velmeria.utils.LibCollections;
import cn.velmeria.utils.StringUtils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;

/**
 * desc: 选择推荐大咖
 */
public class SelectDoctorActivity extends NewBaseActivity {

    /**
     * Intent extra key for the boolean mode flag, which startActivityForResult writes and
     * initDatas reads.
     */
    private static final String KEY_SELECT_MODE = "select_mode";

    /**
     * Number of doctors requested per page.
     */
    private static final int PAGE_SIZE = 10;

    @FindViewById(R.id.top_bar)
    private AppActionBar mTopBar;
    @FindViewById(R.id.common_search_search_view)
    private CommonSearchView mSearchView;
    @FindViewById(R.id.select_doctor_smart_refresh_layout)
    private SmartRefreshLayout mPullRefreshView;
    @FindViewById(R.id.rv_select_doctor)
    private RecyclerView recyclerView;
    @FindViewById(R.id.no_new_data)
    private TextView llNoNewDataView;
    @FindViewById(R.id.no_search_data)
    private TextView llNoSearchDataView;
    private View emptyView;
    private View noSearchView;
    private SelectDoctorAdapter mAdapter;

    /**
     * Page number of the last page that loaded successfully; it changes only in onSuccess, so a
     * failed load-more asks for the same page again next time.
     */
    private int mCurrentPage;

    @AppApplication.Manager
    private MsgManager msgManager;

    /**
     * Set to 1 in transfer mode and 0 otherwise; it decides which dialog an item tap opens and
     * whether a uid filter is sent.
     */
    private int mIsSelectTransfer = 0;

    /**
     * Uid sent as the docUid request parameter; it stays 0 outside transfer mode, and requestData
     * then sends null.
     */
    private int filterDocUid;
    /**
     * True when the last request had a non-empty keyword; changeViewState uses it to pick which
     * placeholder to show.
     */
    private boolean isSearch = false;

    /**
     * On confirm the caller receives RESULT_OK with the chosen doctor under "data", delivered to
     * onActivityResult with the given request code.
     */
    public static void startActivityForResult(Activity activity, boolean isSelectTransfer, int code) {
        Intent intent = new Intent(activity, SelectDoctorActivity.class);
        intent.putExtra(KEY_SELECT_MODE, isSelectTransfer);
        activity.startActivityForResult(intent, code);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_select_doctor;
    }

    @Override
    protected void initDatas() {
        // A missing extra reads as false, which gives 0 (normal mode).
        mIsSelectTransfer = getIntent().getBooleanExtra(KEY_SELECT_MODE, false) ? 1 : 0;
        if (mIsSelectTransfer == 1) {
            // In transfer mode the uid from msgManager is passed as docUid with every list
            // request.
            filterDocUid = msgManager.getUid();
        }
        // The adapter starts empty; initViews attaches it and the first autoRefresh fills it.
        mAdapter = new SelectDoctorAdapter(R.layout.adapter_select_doctor, new ArrayList<>(0));
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            RecommendDoctorInfo recommendDoctorInfo = mAdapter.getItem(position);
            if (recommendDoctorInfo != null) {
                KeyboardUtils.hideSoftInput(getThisActivity());
                // One result intent is built per tap and shared by both dialog paths; it reaches
                // the caller only if the user confirms.
                Intent intent = new Intent();
                intent.putExtra("data", recommendDoctorInfo);
                if (mIsSelectTransfer == 1) {
                    InputTransferDescriptionDialog dialog = new InputTransferDescriptionDialog(getThisActivity(), 1, recommendDoctorInfo.getDocName());
                    dialog.setOnInputDialogChangeListener(new InputTransferDescriptionDialog.OnInputDialogChangeListener() {
                        @Override
                        public void onSuccess(String result) {
                            // The description is added before setResult, so the caller receives
                            // both "data" and "transferContent".
                            intent.putExtra("transferContent", result);
                            setResult(RESULT_OK, intent);
                            finish();
                        }

                        @Override
                        public void onCancel() {
                            // Cancelling leaves the activity open with no result set and hides the
                            // keyboard again 150 ms later.
                            AppHandlerProxy.postDelayed(() -> KeyboardUtils.hideSoftInput(getThisActivity()), 150);
                        }
                    });
                    dialog.show();
                } else {
                    // Normal mode only asks for confirmation; cancel does nothing and the list
                    // stays open.
                    SelectDoctorVerifyDialog dialog = new SelectDoctorVerifyDialog(getThisActivity(), recommendDoctorInfo.getDocName(), new SelectDoctorVerifyDialog.OnEnsureSelectListener() {
                        @Override
                        public void onOkClick() {
                            setResult(RESULT_OK, intent);
                            finish();
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                    dialog.show();
                }
            }
        });
    }

    @Override
    protected void initViews() {
        // requestData attaches the first view when a refresh without a keyword returns nothing,
        // and the second when a keyword search returns nothing.
        emptyView = createEmptyListView("暂无数据", R.mipmap.department_no_new_data);
        noSearchView = createEmptyListView("暂无相关数据", R.mipmap.department_search_no_data);
        mTopBar.setVisibility(View.VISIBLE);
        mSearchView.setHint(getString(R.string.select_doctor_search_hint));
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        initListener();
        // The first load goes through the refresh layout, so it runs onRefresh and therefore
        // requestData(true, 1).
        mPullRefreshView.autoRefresh();
    }

    private void initListener() {
        mTopBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideSoftInput(v);
                finish();
            }
        });

        mPullRefreshView.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Requests the page after the last successful one; for example, after pages 1 and
                // 2 have loaded it asks for page 3.
                requestData(false, mCurrentPage + 1);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                requestData(true, 1);
            }
        });

        mSearchView.setOnSearchListener(new CommonSearchView.OnSearchListener() {
            @Override
            public void doSearch(String content) {
                KeyboardUtils.hideSoftInput(getThisActivity());
                // A search restarts from page 1 through refresh instead of appending; requestData
                // reads the keyword itself.
                mPullRefreshView.autoRefresh();
            }

            @Override
            public void searchContentEmpty() {
                // Submitting an empty box only hides the keyboard and leaves the list as it is.
                KeyboardUtils.hideSoftInput(getThisActivity());
            }

            @Override
            public void onClearContent() {
                // Clearing the keyword reloads the unfiltered list from page 1.
                mPullRefreshView.autoRefresh();
            }
        });
    }

    /**
     * Fetches one page; isRefresh true replaces the adapter contents and false appends to them.
     * thisTime is the page number, saved to mCurrentPage only on success.
     */
    private void requestData(boolean isRefresh, final int thisTime) {
        String keyWord = TextUtils.isEmpty(mSearchView.getKeyWord()) ? "" : mSearchView.getKeyWord();
        // isSearch is set when the request is sent, so the placeholder logic follows the keyword
        // of the request in flight.
        isSearch = !TextUtils.isEmpty(mSearchView.getKeyWord());
        String docUid = filterDocUid == 0 ? null : String.valueOf(filterDocUid); // 为 0 时不过滤，传 null
        new GetDoctorListRequester(PAGE_SIZE, thisTime, keyWord, docUid, 0, new DefaultResultCallback<ResultList<RecommendDoctorInfo>>() {
            @Override
            public void onSuccess(ResultList<RecommendDoctorInfo> data, BaseResult baseResult) {
                mCurrentPage = thisTime;
                if (isRefresh) {
                    if (LibCollections.isEmpty(data.getList())) {
                        // An empty result swaps in the placeholder only on a refresh; on load-more
                        // the list simply gets nothing appended.
                        mAdapter.setEmptyView(StringUtils.isEmpty(keyWord) ? emptyView : noSearchView);
                    }
                    mAdapter.setNewData(data.getList());
                } else {
                    mAdapter.addData(data.getList());
                }
                changeViewState(false);
                // Ends paging once the loaded count reaches the server total; for example, with a
                // total of 23 and pages of 10, the count is 23 after page 3 and load-more stops.
                if (mAdapter.getItemCount() >= data.getTotal()) {
                    mPullRefreshView.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void onFail(BaseResult baseResult) {
                super.onFail(baseResult);
                // This code clears the list and shows the empty state whether the request was a
                // refresh or a load-more.
                if (baseResult.getCode() == -1002) {
                    changeViewState(true);
                } else {
                    if (isRefresh) {
                        // Any other failure on a refresh shows a placeholder only if nothing is
                        // loaded; a failed load-more leaves the list unchanged.
                        changeViewState(mAdapter.getItemCount() == 0);
                    }
                }
            }

            @Override
            public void onFinish() {
                // Stops whichever animation this request started, after either success or failure.
                if (isRefresh) {
                    mPullRefreshView.finishRefresh();
                } else {
                    mPullRefreshView.finishLoadMore();
                }
            }
        }).doPost();
    }

    /**
     * Shows at most one placeholder: "no data" when not searching and empty, "no search result"
     * when searching and empty. An empty state also clears the adapter, and the background turns
     * grey while the adapter is empty and white otherwise.
     */
    private void changeViewState(boolean isEmpty) {
        llNoNewDataView.setVisibility(isSearch || !isEmpty ? View.GONE : View.VISIBLE);
        llNoSearchDataView.setVisibility(isSearch && isEmpty ? View.VISIBLE : View.GONE);
        if (isEmpty) {
            mAdapter.setNewData(new ArrayList<>());
        }
        recyclerView.setBackgroundColor(mAdapter.getItemCount() == 0 ? getResources().getColor(R.color.color_f2f2f2) : getResources().getColor(R.color.white));
    }

}
