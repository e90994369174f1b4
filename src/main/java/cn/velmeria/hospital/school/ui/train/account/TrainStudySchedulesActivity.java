/*
 * Shows a paged, pull-to-refresh list of study schedule items. initViews binds the adapter built
 * in initDatas, so initDatas must run first; it then attaches the refresh/load-more listener and
 * calls autoRefresh, which fires the first onRefresh. Each pull asks the presenter for page
 * PAGE_INDEX with 20 items, where PAGE_INDEX is a field inherited from the base class. The
 * presenter answers through the View callbacks, which replace or append rows, show the empty view,
 * roll the page back on error, or stop whichever animation matches PAGE_INDEX.
 */
package cn.velmeria.hospital.school.ui.train.account;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.controllers.train.TrainStudySchedulesController;
import cn.velmeria.hospital.school.core.entity.train.course.TrainStudyScheduleItem;
import cn.velmeria.hospital.school.presenters.train.TrainStudySchedulesPresenter;
import cn.velmeria.hospital.school.ui.base.BaseTrainActivity;
import cn.velmeria.hospital.school.ui.train.adapter.TrainStudySchedulesAdapter;
import cn.velmeria.hospital.school.view.AppActionBar;
import cn.velmeria.utils.RecyclerViewUtils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习进度
 */
public class TrainStudySchedulesActivity extends BaseTrainActivity<TrainStudySchedulesPresenter> implements TrainStudySchedulesController.View {
    @FindViewById(R.id.act_title_aab)
    private AppActionBar actTitleAab;
    @FindViewById(R.id.act_study_schedules_srl)
    private SmartRefreshLayout actStudySchedulesSrl;
    @FindViewById(R.id.act_study_schedules_rv)
    private RecyclerView actStudySchedulesRv;
    private TrainStudySchedulesAdapter trainStudySchedulesAdapter;
    private View emptyView;

    public static void start(Context context) {
        Intent intent = new Intent(context, TrainStudySchedulesActivity.class);
        context.startActivity(intent);
    }

    /**
     * Builds the Intent from the fragment's host activity but starts it through the fragment
     * itself.
     */
    public static void start(Fragment fragment) {
        Intent intent = new Intent(fragment.getActivity(), TrainStudySchedulesActivity.class);
        fragment.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.act_train_study_schedules;
    }

    @Override
    protected TrainStudySchedulesPresenter setPresenter() {
        return new TrainStudySchedulesPresenter(this);
    }

    @Override
    protected void initDatas() {
        // The adapter starts with an empty list so the RecyclerView can be bound in initViews
        // before any data arrives.
        trainStudySchedulesAdapter = new TrainStudySchedulesAdapter(R.layout.item_recycle_train_study_shcedules, new ArrayList<>(0));
    }

    @Override
    protected void initViews() {
        actTitleAab.setLeftOnClickListener(v -> onBackPressed());
        // Built once here but attached only in showNoDatas.
        emptyView = createEmptyListView("暂无数据", R.mipmap.ic_train_no_data_for_study_schedule);
        actStudySchedulesRv.setLayoutManager(RecyclerViewUtils.getVerLinearLayoutManager(getThisActivity()));
        actStudySchedulesRv.setAdapter(trainStudySchedulesAdapter);
        actStudySchedulesSrl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request is sent; if it fails, showError moves it
                // back, so a failed load of page 3 returns PAGE_INDEX to 2 and the next pull asks
                // for page 3 again.
                PAGE_INDEX = PAGE_INDEX + 1;
                presenter.getStudyScheduleList(PAGE_INDEX, 20);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to 1 also tells hideLoading to end the refresh animation rather than
                // the load-more one.
                PAGE_INDEX = 1;
                presenter.getStudyScheduleList(PAGE_INDEX, 20);
            }
        });
        actStudySchedulesSrl.autoRefresh();
    }

    @Override
    public void setStudyScheduleList(boolean isLoadMore, List<TrainStudyScheduleItem> trainStudyScheduleItems) {
        // The presenter decides isLoadMore; true appends the page to the rows already shown, false
        // replaces them all.
        if (isLoadMore) {
            trainStudySchedulesAdapter.addData(trainStudyScheduleItems);
        } else {
            trainStudySchedulesAdapter.setNewData(trainStudyScheduleItems);
        }
    }

    @Override
    public void showNoMoreDatas() {
        actStudySchedulesSrl.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void showNoDatas() {
        // Clears the rows first, because the empty view is attached only after the data is set to
        // null.
        trainStudySchedulesAdapter.setNewData(null);
        trainStudySchedulesAdapter.setEmptyView(emptyView);
    }

    @Override
    public void showError(String errMsg) {
        // Only load-more failures (page above 1) are rolled back and ended as unsuccessful; a
        // failed first-page refresh changes nothing here.
        if (PAGE_INDEX > 1) {
            PAGE_INDEX--;
            actStudySchedulesSrl.finishLoadMore(false);
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
        // A value of 1 means the request came from onRefresh, and any higher value means it came
        // from onLoadMore, so the matching animation is stopped.
        if (PAGE_INDEX == 1)
            actStudySchedulesSrl.finishRefresh();
        else
            actStudySchedulesSrl.finishLoadMore();
    }

    @Override
    public FragmentActivity context() {
        return this;
    }
}
