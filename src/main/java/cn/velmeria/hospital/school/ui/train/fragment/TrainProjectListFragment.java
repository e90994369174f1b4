/*
 * Shows the paged list of offline training projects with pull-to-refresh and load-more. initDatas
 * builds the adapter, initViews attaches it, and an automatic refresh then fetches the first page.
 * TrainListPresenter loads pages of 20 and reports back through setTrainList, showNoTrains,
 * showNoMoreTrains, loadTrainError and finishLoad. Several of these read or adjust the inherited
 * PAGE_INDEX, which is what tells a refresh apart from a load-more. Tapping an item hands it to
 * the detail screen through a sticky EventBus event.
 */
package cn.velmeria.hospital.school.ui.train.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.controllers.train.TrainListController;
import cn.velmeria.hospital.school.core.entity.event.TrainItemEvent;
import cn.velmeria.hospital.school.core.entity.train.TrainItem;
import cn.velmeria.hospital.school.mvp.BasePresenterFragment;
import cn.velmeria.hospital.school.presenters.train.TrainListPresenter;
import cn.velmeria.hospital.school.ui.train.TrainDetailsActivity;
import cn.velmeria.hospital.school.ui.train.adapter.TrainTrainingListAdapter;
import cn.velmeria.utils.RecyclerViewUtils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 离线培训项目列表页
 */
public class TrainProjectListFragment extends BasePresenterFragment<TrainListPresenter> implements TrainListController.View {

    @FindViewById(R.id.act_train_list_srl)
    private SmartRefreshLayout actTrainListSrl;
    @FindViewById(R.id.act_train_list_rv)
    private RecyclerView actTrainListRv;
    private TrainTrainingListAdapter trainTrainingListAdapter;
    /**
     * Created once in initViews and reused each time the list turns out empty.
     */
    private View emptyView;

    public static TrainProjectListFragment newInstance() {
        Bundle args = new Bundle();
        TrainProjectListFragment fragment = new TrainProjectListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initDatas() {
        // Starts with an empty list; rows arrive later through setTrainList or showNoTrains.
        trainTrainingListAdapter = new TrainTrainingListAdapter(R.layout.item_offlien_training_list, new ArrayList<>(0));
        trainTrainingListAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The cast relies on the adapter holding TrainItem entries; a null item at that
            // position is ignored instead of opening details.
            TrainItem trainItem = (TrainItem) adapter.getItem(position);
            if (trainItem != null) {
                startTrainDetailActivity(trainItem);
            }
        });
    }

    @Override
    protected TrainListPresenter setPresenter() {
        return new TrainListPresenter(this);
    }

    @Override
    public FragmentActivity context() {
        return getActivity();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fg_train_main;
    }

    @Override
    public void initViews(View view) {
        emptyView = createEmptyListView();
        actTrainListSrl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore( RefreshLayout refreshLayout) {
                // Moves to the next page: after pages 1 and 2 have loaded, the index becomes 3 and
                // the presenter is asked for items 41 to 60.
                PAGE_INDEX++;
                presenter.getTrainingList(PAGE_INDEX, 20);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh always starts again from page 1.
                PAGE_INDEX = 1;
                presenter.getTrainingList(PAGE_INDEX, 20);
            }
        });
        actTrainListRv.setLayoutManager(RecyclerViewUtils.getVerLinearLayoutManager(getBaseActivity()));
        // trainTrainingListAdapter comes from initDatas, which must have run before this point.
        actTrainListRv.setAdapter(trainTrainingListAdapter);
        // Triggers the refresh listener above, so the first page loads as soon as the views are
        // set up.
        actTrainListSrl.autoRefresh();
    }

    @Override
    public void setTrainList(boolean loadMore, List<TrainItem> trainItems) {
        // Load-more results are appended to the current rows; a refresh replaces them.
        if (loadMore) {
            trainTrainingListAdapter.addData(trainItems);
        } else {
            trainTrainingListAdapter.setNewData(trainItems);
        }
    }

    @Override
    public void showNoTrains() {
        // Clears the old rows first so that the empty view is what the list shows.
        trainTrainingListAdapter.setNewData(null);
        trainTrainingListAdapter.setEmptyView(emptyView);
    }

    @Override
    public void loadTrainError(String errmsg) {
        // A failed load-more goes back one page so the next load-more asks for it again.
        if (PAGE_INDEX > 1) {
            PAGE_INDEX--;
            actTrainListSrl.finishLoadMore();
        }
    }

    @Override
    public void showNoMoreTrains() {
        // Ends load-more and marks that no further pages exist, so the list stops offering
        // load-more.
        actTrainListSrl.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void finishLoad() {
        // Page 1 means the request came from a refresh, and page 2 or higher from load-more, so
        // the matching animation is ended.
        if (PAGE_INDEX == 1) {
            actTrainListSrl.finishRefresh();
        } else {
            actTrainListSrl.finishLoadMore();
        }
    }

    @Override
    public void startTrainDetailActivity(TrainItem trainItem) {
        // Posted sticky before the activity starts, so TrainDetailsActivity still receives it when
        // it registers later; a plain post sent before anyone subscribes would be lost.
        EventBus.getDefault().postSticky(new TrainItemEvent(trainItem));
        TrainDetailsActivity.start(this);
    }

}
