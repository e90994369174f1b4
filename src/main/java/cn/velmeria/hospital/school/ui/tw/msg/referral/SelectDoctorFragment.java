/*
 * Shows a pageable, searchable list of doctors and hands the chosen one, with a transfer note,
 * back to the host activity. initData wires the adapter and loads page 1. setListener routes
 * pull-to-refresh, load-more, search and item taps into requestData or the note dialog.
 * requestData reads the search box, posts a GetDoctorListRequester and, in its callback, replaces
 * or appends rows, records the page and toggles load-more. changeViewState chooses between the
 * plain empty view and the search-empty view using the isSearch flag, which requestData sets on
 * every call.
 */
package cn.velmeria.hospital.school.ui.tw.msg.referral;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.util.handler.AppHandlerProxy;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.entity.tw.RecommendDoctorInfo;
import cn.velmeria.hospital.school.core.manager.tw.MsgManager;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.tw.ResultList;
import cn.velmeria.hospital.school.core.requests.tw.doctor.GetDoctorListRequester;
import cn.velmeria.hospital.school.ui.tw.common.ViewPagerFragment;
import cn.velmeria.hospital.school.ui.tw.common.view.CommonSearchView;
import cn.velmeria.hospital.school.ui.tw.common.view.InputTransferDescriptionDialog;
import cn.velmeria.hospital.school.ui.tw.msg.adapter.SelectDoctorAdapter;
import cn.velmeria.hospital.school.view.AppActionBar;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;

/**
 * Description : 选择医生
 */

public class SelectDoctorFragment extends ViewPagerFragment {

	/**
	 * Rows per request; together with the server total it decides whether load-more stays enabled.
	 */
	private static final int PAGE_SIZE = 10;
	private static final String KEY_SELECT_MODE = "select_mode";

	/**
	 * When this is 1, initData fills filterDocUid from the current user's uid.
	 */
	private int mIsSelectTransfer = 1;
	/**
	 * Last page that loaded with code 0; load-more asks for this plus one, so a failed load-more
	 * retries the same page.
	 */
	private int mCurrentPage;
	/**
	 * True when the keyword at the last request was non-empty; changeViewState reads it to choose
	 * which empty view to show.
	 */
	private boolean isSearch = false;

	/**
	 * Zero means requestData sends null as the filter argument.
	 */
	private int filterDocUid;

	@FindViewById(R.id.top_bar)
	private AppActionBar mTopBar;
	@FindViewById(R.id.common_search_search_view)
	private CommonSearchView mSearchView;
	@FindViewById(R.id.rv_select_doctor)
	private RecyclerView recyclerView;
	@FindViewById(R.id.no_new_data)
	private TextView llNoNewDataView;
	@FindViewById(R.id.no_search_data)
	private TextView llNoSearchDataView;
	@FindViewById(R.id.select_doctor_smart_refresh_layout)
	private SmartRefreshLayout mPullRefreshView;

	private SelectDoctorAdapter mAdapter;

	@Override
	protected View initRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_select_doctor, container, false);
		ViewInjecter.inject(this, rootView);
		return rootView;
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void initData() {
		// Set before the requestData call below, so page 1 already carries the filter.
		if (mIsSelectTransfer == 1) {
			filterDocUid = AppApplication.getInstance().getManager(MsgManager.class).getUid();
		}
		mSearchView.setHint(getString(R.string.select_doctor_search_hint));
		mAdapter = new SelectDoctorAdapter(R.layout.adapter_select_doctor, new ArrayList<>(0));
		recyclerView.setAdapter(mAdapter);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		// autoRefresh starts the pull-down indicator, and the explicit requestData(true, 1) loads
		// page 1; its callback ends the indicator with finishRefresh.
		mPullRefreshView.autoRefresh();
		requestData(true, 1);
	}

	@Override
	protected void setListener() {
		// Uses mAdapter, which initData creates, so initData must have run before this.
		mPullRefreshView.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
			@Override
			public void onLoadMore(RefreshLayout refreshlayout) {
				requestData(false, mCurrentPage + 1);
			}

			@Override
			public void onRefresh(RefreshLayout refreshlayout) {
				requestData(true, 1);
			}
		});

		// A tap opens an InputTransferDescriptionDialog; only its confirm returns a result, and
		// the Intent built here is captured by that callback.
		mAdapter.setOnItemClickListener((adapter, view, position) -> {
			RecommendDoctorInfo info = (RecommendDoctorInfo) adapter.getItem(position);
			if (info != null) {
				hideSoftInput();
				Intent intent = new Intent();
				intent.putExtra("data", info);
				final InputTransferDescriptionDialog dialog = new InputTransferDescriptionDialog(getActivity(),
						1, info.getDocName());
				dialog.setOnInputDialogChangeListener(new InputTransferDescriptionDialog.OnInputDialogChangeListener() {
					@Override
					public void onSuccess(String content) {
						// The host activity must be SelectDepartmentOrDoctorActivity, or this cast
						// throws ClassCastException; it receives the doctor under "data" and the
						// note under "transferContent".
						intent.putExtra("transferContent", content);
						((SelectDepartmentOrDoctorActivity) getActivity()).onSelect(intent, SelectDepartmentOrDoctorActivity.SELECT_DOCTOR);
						hideSoftInput();
					}

					@Override
					public void onCancel() {
						// Hides the keyboard 150 ms later through AppHandlerProxy rather than
						// inline.
						AppHandlerProxy.postDelayed(() -> hideSoftInput(), 150);
					}
				});
				dialog.show();
			}
		});

		mSearchView.setOnSearchListener(new CommonSearchView.OnSearchListener() {
			@Override
			public void doSearch(String content) {
				hideSoftInput();
				requestData(true, 1);
			}

			// An empty submit only closes the keyboard and leaves the current list as it is.
			@Override
			public void searchContentEmpty() {
				hideSoftInput();
			}

			@Override
			public void onClearContent() {
				// Clearing the box reloads page 1 with an empty keyword, which also resets
				// isSearch to false.
				requestData(true, 1);
			}
		});
	}

	/**
	 * isRefresh true replaces the list with page 1; false appends page pageCount. The keyword is
	 * read fresh on every call, so both refresh and load-more use whatever is in the box at that
	 * moment.
	 */
	private void requestData(boolean isRefresh, int pageCount) {
		String docName = TextUtils.isEmpty(mSearchView.getKeyWord()) ? "" : mSearchView.getKeyWord();
		isSearch = !TextUtils.isEmpty(mSearchView.getKeyWord());
		int filterDocId = filterDocUid == 0 ? 0 : filterDocUid;
		new GetDoctorListRequester(PAGE_SIZE, pageCount, docName, filterDocId == 0 ? null : String.valueOf(filterDocId), 0, new OnResultCallback<ResultList<RecommendDoctorInfo>>() {
			@Override
			public void onSuccess(ResultList<RecommendDoctorInfo> results, BaseResult baseResult) {
				if (baseResult.getCode() == 0) {
					isInitDataSuccess = true;
					// The page is recorded only on code 0.
					mCurrentPage = pageCount;
					if (isRefresh) {
						mAdapter.setNewData(results.getList());
					} else {
						mAdapter.addData(results.getList());
					}
					changeViewState(false);
					// Example with a total of 23: after page 1, 10 < 23 keeps load-more on; after
					// page 3, 23 is not less than 23, so it turns off.
					mPullRefreshView.setEnableLoadMore(mAdapter.getItemCount() < results.getTotal());
				} else if (baseResult.getCode() == -1002) {
					changeViewState(true);
					mPullRefreshView.setEnableLoadMore(false);
				} else if (isRefresh) {
					changeViewState(mAdapter.getItemCount() == 0);
				}
				// Ends whichever indicator started this request.
				if (isRefresh) {
					mPullRefreshView.finishRefresh();
				} else {
					mPullRefreshView.finishLoadMore();
				}
			}

			@Override
			public void onFail(BaseResult baseResult) {
				// A failed refresh clears the list through changeViewState(true); a failed load-more
				// keeps the pages already loaded.
				changeViewState(isRefresh || mAdapter.getItemCount() == 0);
				if (isRefresh) {
					mPullRefreshView.finishRefresh();
				} else {
					mPullRefreshView.finishLoadMore();
					// Load-more stays enabled only while some rows remain.
					mPullRefreshView.setEnableLoadMore(mAdapter.getItemCount() > 0);
				}
			}

			@Override
			public void onFinish() {

			}
		}).doPost();
	}

	/**
	 * With isDataEmpty false, both empty views are hidden. With true, exactly one shows
	 * (search-empty if isSearch, otherwise no-new-data) and the adapter is emptied. The background
	 * is grey with zero rows and white otherwise.
	 */
	private void changeViewState(boolean isDataEmpty) {
		llNoNewDataView.setVisibility(isSearch || !isDataEmpty ? View.GONE : View.VISIBLE);
		llNoSearchDataView.setVisibility(!isSearch || !isDataEmpty ? View.GONE : View.VISIBLE);
		if (isDataEmpty) {
			mAdapter.setNewData(new ArrayList<>());
		}
		recyclerView.setBackgroundColor(mAdapter.getItemCount() == 0 ? getResources().getColor(R.color
				.color_f2f2f2) : getResources().getColor(R.color.white));
	}

}
