/*
 * The department picker as a fragment, shown as the first tab of SelectDepartmentOrDoctorActivity.
 * It loads pages of departments through getDepartmentData. The search and refresh listeners set
 * page and isRefresh before each request, and onResultCallback reads them to replace or append the
 * results and then calls changeViewState. Picking a department opens
 * InputTransferDescriptionDialog, and FragmentDepartmentDialogListener passes the choice to the
 * host activity instead of finishing anything here.
 */
package cn.velmeria.hospital.school.ui.tw.msg.referral;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.tw.DepartmentInfo;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.tw.department.GetDepartmentRequester;
import cn.velmeria.hospital.school.ui.tw.common.ViewPagerFragment;
import cn.velmeria.hospital.school.ui.tw.common.view.CommonSearchView;
import cn.velmeria.hospital.school.ui.tw.common.view.InputTransferDescriptionDialog;
import cn.velmeria.hospital.school.ui.tw.msg.adapter.SelectDepartmentAdapter;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;

/**
 * 转科界面
 */

public class SelectDepartmentFragment extends ViewPagerFragment {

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

    private boolean isRefresh = true;
    private int page = 1;
    private boolean isSearch = false;

    @Override
    protected View initRootView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
        // It reuses the activity's layout. ViewInjecter fills the @FindViewById fields from
        // rootView, so those fields are null before this call.
        rootView = inflater.inflate(R.layout.activity_select_department_layout, container, false);
        ViewInjecter.inject(this, rootView);
        return rootView;
    }

    @Override
    protected void initView() {
        initRecyclerView();
        refreshLayout.autoRefresh();
        searchView.setHint("搜索科室");
    }

    private void initRecyclerView() {
        // The adapter and layout manager take the host activity as their context, so the fragment
        // must be attached here.
        selectDepartmentAdapter = new SelectDepartmentAdapter(getActivity());
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(20, 20, 10, 10);
            }
        });
        recyclerView.setAdapter(selectDepartmentAdapter);
    }

    @Override
    protected void initData() {
        // getDepartmentData needs this requester, so the first page is requested only after the
        // requester has been created.
        getDepartmentRequester = new GetDepartmentRequester(onResultCallback);
        getDepartmentData();
    }


    @Override
    protected void setListener() {
        // Each tap builds a new dialog bound to the tapped department, so its listener sends that
        // department to the host.
        selectDepartmentAdapter.setOnItemClickListener((data, position) -> {
            InputTransferDescriptionDialog dialog = new InputTransferDescriptionDialog(getActivity()
                    , 2, data.getDepartmentName());
            dialog.setOnInputDialogChangeListener(new FragmentDepartmentDialogListener(SelectDepartmentFragment.this, data));
            dialog.show();
        });

        searchView.setOnSearchListener(new CommonSearchView.OnSearchListener() {
            @Override
            public void doSearch(String text) {
                // A new search starts again at page 1 and replaces the list; the keyword is read
                // from searchView inside getDepartmentData.
                page = 1;
                isRefresh = true;
                refreshLayout.autoRefresh();
                getDepartmentData();
                hideSoftInput();
            }

            @Override
            public void searchContentEmpty() {
                // Submitting an empty box only hides the keyboard and leaves the list as it is.
                hideSoftInput();
            }

            @Override
            public void onClearContent() {
                // After the box is cleared, page 1 is reloaded with an empty keyword, which
                // restores the unfiltered list.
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
                // The page is raised before the request; onFail lowers it so the same page is
                // requested on the next load more.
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
        // A null or empty keyword is sent as "" and counts as no search. For example, "abc" on
        // page 3 sends ("abc", 3) with isSearch true.
        isSearch = !TextUtils.isEmpty(searchView.getKeyWord());
        getDepartmentRequester.loadDepartment(TextUtils.isEmpty(searchView.getKeyWord()) ? "" : searchView.getKeyWord(), page);
    }

    private final OnResultCallback<DepartmentInfo> onResultCallback = new OnResultCallback<DepartmentInfo>() {
        @Override
        public void onSuccess(DepartmentInfo object, BaseResult baseResult) {
            // isRefresh is read when the response arrives, so the latest refresh or load more
            // decides whether this list replaces or extends the adapter's data.
            if (isRefresh) {
                selectDepartmentAdapter.setData(object.getList());
                refreshLayout.finishRefresh();
            } else {
                selectDepartmentAdapter.addData(object.getList());
                refreshLayout.finishLoadMore();
            }
            // With a total of 25, load more stays on at 20 items and turns off at 25. Zero items
            // shows the empty view for the current search state.
            changeViewState(selectDepartmentAdapter.getItemCount() < object.getTotal(), selectDepartmentAdapter.getItemCount() == 0);
            // The field belongs to ViewPagerFragment. It is set after every successful response,
            // after both refresh and load more.
            isInitDataSuccess = true;
        }

        @Override
        public void onFail(BaseResult baseResult) {
            if (isRefresh) {
                refreshLayout.finishRefresh();
            } else {
                refreshLayout.finishLoadMore();
                // The loaded pages stay, and the same page is requested again on the next load more.
                page--;
                // Returning here leaves load more enabled and the empty views as they were.
                return;
            }
            // A failed refresh is handled as empty. It clears the list and disables load more.
            changeViewState(false, true);
        }

        @Override
        public void onFinish() {

        }
    };

    /**
     * isAddMore turns load more on or off. A true newData shows the no-data or no-search-result
     * view according to isSearch and resets the adapter to an empty list. The background turns
     * color_f2f2f2 when no item is listed and white otherwise.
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
