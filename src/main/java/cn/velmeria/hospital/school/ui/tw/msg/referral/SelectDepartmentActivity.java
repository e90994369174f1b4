/*
 * Shows a paged, searchable grid of departments, four to a row, and lets the user pick one to
 * transfer to. Every request goes through getDepartmentData, which sends the search keyword and
 * page to GetDepartmentRequester. The search and refresh listeners set page and isRefresh before
 * each call, and onResultCallback reads them to decide whether to replace or append the list.
 * changeViewState then switches load more, the empty views and the background. Tapping a
 * department opens InputTransferDescriptionDialog, and ActivityDepartmentDialogListener returns
 * the choice as this activity's result.
 */
package cn.velmeria.hospital.school.ui.tw.msg.referral;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.tw.DepartmentInfo;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.tw.department.GetDepartmentRequester;
import cn.velmeria.hospital.school.ui.tw.common.BaseInquiryActivity;
import cn.velmeria.hospital.school.ui.tw.common.view.CommonSearchView;
import cn.velmeria.hospital.school.ui.tw.common.view.InputTransferDescriptionDialog;
import cn.velmeria.hospital.school.ui.tw.msg.adapter.SelectDepartmentAdapter;
import cn.velmeria.hospital.school.view.AppActionBar;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;

/**
 * 转科界面，选择需要转的科室
 */

public class SelectDepartmentActivity extends BaseInquiryActivity {

    @FindViewById(R.id.select_department_topbar)
    private AppActionBar actionBar;
    @FindViewById(R.id.common_search_department_view)
    private CommonSearchView searchView;
    @FindViewById(R.id.select_department_smart_refresh_layout)
    private SmartRefreshLayout refreshLayout;
    @FindViewById(R.id.rv_select_department)
    private RecyclerView recyclerView;
    @FindViewById(R.id.no_new_data)
    private TextView llNoNewDataView;
    @FindViewById(R.id.no_search_data)
    private TextView llNoSearchDataView;

    private SelectDepartmentAdapter selectDepartmentAdapter;
    private GetDepartmentRequester getDepartmentRequester;

    /**
     * True when the next response should replace the list (page 1); false when it should be
     * appended after a load more.
     */
    private boolean isRefresh = true;
    /**
     * Page sent with the next request. It starts at 1, load more raises it, and a failed load more
     * lowers it again.
     */
    private int page = 1;
    /**
     * Set when the request is made, so changeViewState can show the no-search-result view instead
     * of the no-data view when the list ends up empty.
     */
    private boolean isSearch = false;

    /**
     * The chosen department comes back to the given activity's onActivityResult with this request
     * code.
     */
    public static void startActivity(Activity activity, int startForResultCode) {
        activity.startActivityForResult(new Intent(activity, SelectDepartmentActivity.class), startForResultCode);
    }

    @Override
    protected void initDatas() {
        getDepartmentRequester = new GetDepartmentRequester(onResultCallback);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_select_department_layout;
    }

    @Override
    protected void initViews() {
        actionBar.setVisibility(View.VISIBLE);
        initRecyclerView();
        refreshLayout.autoRefresh();
        // The first page is requested here directly, and setListener only runs afterwards, so the
        // refresh listener is not yet set when autoRefresh is called.
        getDepartmentData();
        setListener();
        searchView.setHint("搜索科室");
    }

    private void initRecyclerView() {
        selectDepartmentAdapter = new SelectDepartmentAdapter(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Each item gets 20 px on the left and top and 10 px on the right and bottom, in
                // raw pixels and not dp.
                outRect.set(20, 20, 10, 10);
            }
        });
        recyclerView.setAdapter(selectDepartmentAdapter);
    }

    private void setListener() {
        // Each tap builds a new dialog bound to the tapped department, so the listener returns
        // that department together with the text entered for it.
        selectDepartmentAdapter.setOnItemClickListener((data, position) -> {
            InputTransferDescriptionDialog dialog = new InputTransferDescriptionDialog(getThisActivity()
                    , 2, data.getDepartmentName());
            dialog.setOnInputDialogChangeListener(new ActivityDepartmentDialogListener(SelectDepartmentActivity.this, data));
            dialog.show();
        });
        searchView.setOnSearchListener(new CommonSearchView.OnSearchListener() {
            @Override
            public void doSearch(String text) {
                // A new search starts again at page 1 and replaces the list; getDepartmentData
                // reads the keyword from searchView again.
                page = 1;
                isRefresh = true;
                refreshLayout.autoRefresh();
                getDepartmentData();
                hideSoftInput();
            }

            @Override
            public void searchContentEmpty() {
                // Submitting an empty box only hides the keyboard and keeps the current list.
                hideSoftInput();
            }

            @Override
            public void onClearContent() {
                // After the box is cleared, page 1 is reloaded with an empty keyword, so the
                // unfiltered list comes back.
                page = 1;
                isRefresh = true;
                refreshLayout.autoRefresh();
                getDepartmentData();
                hideSoftInput();
            }
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is raised before the request, so a failure must lower it again or that
                // page would be skipped.
                page++;
                isRefresh = false;
                getDepartmentData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                isRefresh = true;
                getDepartmentData();
            }
        });
    }

    private void getDepartmentData() {
        // A null or empty keyword counts as no search and is sent as "". For example, the keyword
        // "abc" on page 2 sends ("abc", 2) and sets isSearch to true.
        isSearch = !TextUtils.isEmpty(searchView.getKeyWord());
        getDepartmentRequester.loadDepartment(TextUtils.isEmpty(searchView.getKeyWord()) ? "" : searchView.getKeyWord(), page);
    }

    private final OnResultCallback<DepartmentInfo> onResultCallback = new OnResultCallback<DepartmentInfo>() {
        @Override
        public void onSuccess(DepartmentInfo result, BaseResult baseResult) {
            // isRefresh is read when the response arrives, so it reflects the most recent refresh
            // or load more, not the request that produced this response.
            if (isRefresh) {
                selectDepartmentAdapter.setData(result.getList());
                refreshLayout.finishRefresh();
            } else {
                selectDepartmentAdapter.addData(result.getList());
                refreshLayout.finishLoadMore();
            }
            // Load more stays on while fewer items are shown than the total. For example, with a
            // total of 30, it stays on after 20 items and turns off at 30. An empty adapter
            // switches to an empty view.
            changeViewState(selectDepartmentAdapter.getItemCount() < result.getTotal(), selectDepartmentAdapter.getItemCount() == 0);
        }

        @Override
        public void onFail(BaseResult baseResult) {
            if (isRefresh) {
                refreshLayout.finishRefresh();
            } else {
                refreshLayout.finishLoadMore();
                page--;
            }
            // A failed refresh is handled like an empty result. Load more is disabled and the list
            // is cleared. A failed load more keeps the list and lets the same page be requested again.
            changeViewState(!isRefresh, isRefresh);
        }

        @Override
        public void onFinish() {

        }
    };

    /**
     * isAddMore turns load more on or off. newData marks an empty result: it shows the no-data or
     * no-search-result view according to isSearch and resets the adapter to an empty list. The
     * background is color_f2f2f2 when no item is listed and white otherwise.
     */
    private void changeViewState(boolean isAddMore, boolean newData) {
        refreshLayout.setEnableLoadMore(isAddMore);
        llNoNewDataView.setVisibility(!isSearch && newData ? View.VISIBLE : View.GONE);
        llNoSearchDataView.setVisibility(isSearch && newData ? View.VISIBLE : View.GONE);
        if (newData) {
            selectDepartmentAdapter.setData(new ArrayList<>());
        }
        recyclerView.setBackgroundColor(selectDepartmentAdapter.getItemCount() == 0 ?
                getResources().getColor(R.color.color_f2f2f2) : getResources().getColor(R.color.white));
    }
}
