/*
 * Shows a searchable, paged list of doctors and lets the user pick one to return to the host
 * activity. Pull-to-refresh, a search and clearing the search field all lead to requestData for
 * page 1 with the field's current keyword. Load-more asks for the page after mCurrentPage. A
 * success replaces or appends the list, and load-more stays on only while fewer items are shown
 * than the server total. Confirming a tapped doctor in the dialog sets RESULT_OK with the doctor
 * in the "data" extra and finishes the activity.
 */
package cn.velmeria.hospital.school.ui.tw.msg.recommend;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.tw.RecommendDoctorInfo;
import cn.velmeria.hospital.school.core.manager.tw.ResultCode;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.DefaultResultCallback;
import cn.velmeria.hospital.school.core.requests.tw.ResultList;
import cn.velmeria.hospital.school.core.requests.tw.doctor.GetDoctorListRequester;
import cn.velmeria.hospital.school.ui.base.NewBaseFragment;
import cn.velmeria.hospital.school.ui.tw.common.view.CommonSearchView;
import cn.velmeria.hospital.school.ui.tw.common.view.SelectDoctorVerifyDialog;
import cn.velmeria.hospital.school.ui.tw.msg.adapter.SelectDoctorAdapter;
import cn.velmeria.utils.KeyboardUtils;
import cn.velmeria.utils.StringUtils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;

public class RecommendDoctorFragment extends NewBaseFragment implements ResultCode {

    private static final int PAGE_SIZE = 10;
    @FindViewById(R.id.fg_recommend_doctor_csv)
    private CommonSearchView fgRecommendDoctorCsv;
    @FindViewById(R.id.fg_recommend_doctor_rv)
    private RecyclerView fgRecommendDoctorRv;
    @FindViewById(R.id.fg_recommend_doctor_srl)
    private SmartRefreshLayout fgRecommendDoctorSrl;
    private SelectDoctorAdapter mAdapter;
    /**
     * The last page loaded successfully; it is 0 until the first load.
     */
    private int mCurrentPage;
    private View emptyView;
    private View emptySearchView;

    @Override
    protected void initDatas() {
        // Starts empty and is filled by requestData; it must exist before initViews attaches it to
        // the list.
        mAdapter = new SelectDoctorAdapter(R.layout.adapter_select_doctor, new ArrayList<>(0));
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            RecommendDoctorInfo doctorInfo = (RecommendDoctorInfo) adapter.getItem(position);
            // A null item is ignored, so no dialog opens.
            if (doctorInfo != null) {
                KeyboardUtils.hideSoftInput(getBaseActivity());
                Intent intent = new Intent();
                // The result intent is built at tap time but is only handed over if the dialog is
                // confirmed.
                intent.putExtra("data", doctorInfo);
                new SelectDoctorVerifyDialog(getActivity(), doctorInfo.getDocName(), new SelectDoctorVerifyDialog.OnEnsureSelectListener() {
                    @Override
                    public void onOkClick() {
                        // Sets the result on the host activity before finishing it, so the caller
                        // gets RESULT_OK with the chosen doctor.
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        getActivity().finish();
                    }

                    @Override
                    public void onCancel() {

                    }
                }).show();
            }
        });
    }

    @Override
    public void initViews(View view) {
        // There are two empty views: one for a search that matched nothing, and one for no doctors
        // without a keyword. requestData picks between them by keyword.
        emptySearchView = createEmptyListView(getString(R.string.select_doctor_no_data), R.mipmap.ic_search_no_dossier);
        emptyView = createEmptyListView(getString(R.string.select_transfer_doctor_no_data), R.mipmap.ic_search_no_dossier);
        fgRecommendDoctorCsv.setHint(getString(R.string.select_doctor_search_hint));
        fgRecommendDoctorRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        fgRecommendDoctorRv.setAdapter(mAdapter);
        //首次加载数据
        fgRecommendDoctorSrl.autoRefresh();
    }

    @Override
    protected void initListener() {
        fgRecommendDoctorSrl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Asks for the page after the last one that succeeded; after pages 1 and 2, this
                // requests page 3.
                requestData(false, mCurrentPage + 1);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh always restarts from page 1, and its success replaces the whole list.
                requestData(true, 1);

            }
        });

        fgRecommendDoctorCsv.setOnSearchListener(new CommonSearchView.OnSearchListener() {
            @Override
            public void doSearch(String keyword) {
                KeyboardUtils.hideSoftInput(getBaseActivity());
                // autoRefresh goes through onRefresh, so a search reloads page 1 with the new
                // keyword that requestData reads from the field.
                fgRecommendDoctorSrl.autoRefresh();
            }

            @Override
            public void searchContentEmpty() {
                // An empty search only hides the keyboard and sends no request.
                KeyboardUtils.hideSoftInput(getBaseActivity());
            }

            @Override
            public void onClearContent() {
                // Clearing reloads page 1 with an empty keyword, which shows the unfiltered list.
                fgRecommendDoctorSrl.autoRefresh();
            }
        });
    }

    private void requestData(boolean isRefresh, final int page) {
        // A null or empty keyword is sent as "". It is captured once, so the callbacks choose the
        // empty view by the same keyword the request used.
        String keyword = StringUtils.isEmpty(fgRecommendDoctorCsv.getKeyWord()) ? "" : fgRecommendDoctorCsv.getKeyWord();
        new GetDoctorListRequester(PAGE_SIZE, page, keyword, null, 0, new DefaultResultCallback<ResultList<RecommendDoctorInfo>>() {
            @Override
            public void onSuccess(ResultList<RecommendDoctorInfo> resultInfo, BaseResult baseResult) {
                // Updated only on success, so after a failed load-more the next load-more asks for
                // the same page again.
                mCurrentPage = page;
                if (isRefresh) {
                    // The empty view is chosen before the data is set, so an empty result already
                    // shows the matching message.
                    mAdapter.setEmptyView(StringUtils.isEmpty(keyword)?emptyView:emptySearchView);
                    mAdapter.setNewData(resultInfo.getList());
                } else {
                    mAdapter.addData(resultInfo.getList());
                }

                // With a total of 25, load-more stays on after two pages (20 < 25) and turns off
                // once the third page brings the count to 25.
                fgRecommendDoctorSrl.setEnableLoadMore(mAdapter.getItemCount() < resultInfo.getTotal());
            }

            @Override
            public void onFail(BaseResult baseResult) {
                // The default failure handling runs first for both kinds of request.
                super.onFail(baseResult);
                if (!isRefresh) {
                    return;
                }
                // A failed refresh clears the list; a failed load-more keeps it. Code -1002 chooses
                // the empty view by keyword, and every other code shows the generic one.
                mAdapter.setNewData(null);
                if(baseResult.getCode()==-1002){//按关键词是否为空选择空页面
                    mAdapter.setEmptyView(StringUtils.isEmpty(keyword)?emptyView:emptySearchView);
                }else {
                    mAdapter.setEmptyView(emptyView);
                }

            }

            @Override
            public void onFinish() {
                // Stops the indicator that matches how this request began, either refresh or
                // load-more.
                if (isRefresh) {
                    fgRecommendDoctorSrl.finishRefresh();
                } else {
                    fgRecommendDoctorSrl.finishLoadMore();
                }
            }
        }).doPost();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_recommend_doctor;
    }

}
