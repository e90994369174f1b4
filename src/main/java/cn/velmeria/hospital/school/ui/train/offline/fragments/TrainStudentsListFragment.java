/*
 * Shows one training's students as a paged list with pull-to-refresh and load-more. A sticky
 * TrainTeacherDetailsEvent supplies the training details and item, which initDatas hands to the
 * presenter along with the daily state taken from the fragment arguments. Refresh and load-more
 * gestures set PAGE_INDEX and ask the presenter for a page of 20. The presenter answers through
 * showTrainStudentList and onLoadFinish, which read that same PAGE_INDEX to decide whether to
 * replace or append rows. Tapping a row posts a sticky event for the student and opens the student
 * details screen.
 */
package cn.velmeria.hospital.school.ui.train.offline.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.controllers.train.TrainStudentListController;
import cn.velmeria.hospital.school.core.entity.event.TrainStudentDetailsEvent;
import cn.velmeria.hospital.school.core.entity.event.TrainTeacherDetailsEvent;
import cn.velmeria.hospital.school.core.entity.train.TrainDetails;
import cn.velmeria.hospital.school.core.entity.train.TrainItem;
import cn.velmeria.hospital.school.core.entity.train.TrainStudentItem;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.mvp.BasePresenterFragment;
import cn.velmeria.hospital.school.presenters.train.TrainStudentListPresenter;
import cn.velmeria.hospital.school.ui.train.offline.TrainDetailsStudentActivity;
import cn.velmeria.hospital.school.ui.train.offline.adapters.TrainingStudentsListAdapter;
import cn.velmeria.utils.LibCollections;
import cn.velmeria.utils.RecyclerViewUtils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TrainStudentsListFragment extends BasePresenterFragment<TrainStudentListPresenter> implements TrainStudentListController.View {

    /**
     * Bundle key written by newInstance and read back by getTrainDailyState.
     */
    private static final String KEY_TO_QUERY_TRAIN_DAILY_STATE = "_KEY_TO_QUERY_TRAIN_DAILY_STATE_";

    private TrainingStudentsListAdapter mAdapter;
    private View emptyView;
    private TrainDetails mTrainDetails;
    private TrainItem mTrainItem;
    @FindViewById(R.id.fragment_comment_offline_training_list_rv)
    private RecyclerView recyclerView;
    @FindViewById(R.id.fragment_comment_offline_training_list_srl)
    private SmartRefreshLayout fgSmartRefreshLayoutSrl;

    public static TrainStudentsListFragment newInstance(int trainDailyState) {
        Bundle args = new Bundle();
        args.putInt(KEY_TO_QUERY_TRAIN_DAILY_STATE, trainDailyState);
        TrainStudentsListFragment fragment = new TrainStudentsListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Because the subscription is sticky, EventBus also delivers an event that was posted before
     * this fragment registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void getTrainDetails(TrainTeacherDetailsEvent event) {
        mTrainDetails = event.getTrainDetails();
        mTrainItem = event.getTrainItem();
        Logger.I(TAG + "#getTrainDetails:" + event.toString());
    }

    @Override
    protected void initDatas() {
        // mTrainDetails is whatever the sticky event last stored, or null if none has arrived.
        presenter.setTrainDetails(mTrainDetails, getTrainDailyState());
    }

    @Override
    public void initViews(View view) {
        emptyView = createEmptyListView();
        mAdapter = new TrainingStudentsListAdapter(R.layout.item_training_students_list, new ArrayList<>(0));

        // Only taps on the row container view are handled; clicks on other child views fall
        // through the switch.
        mAdapter.setOnItemChildClickListener((adapter, view12, position) -> {

            switch (view12.getId()) {
                case R.id.ll_offline_training_item:
                    TrainStudentItem studentItem = (TrainStudentItem) adapter.getItem(position);
                    // The details object carries only the student id, paired with the current
                    // training item.
                    TrainDetails trainDetails = new TrainDetails();
                    trainDetails.setStudentId(studentItem.getStudentId());
                    // Posted as sticky so the activity started next can still receive it after it
                    // registers.
                    EventBus.getDefault().postSticky(new TrainStudentDetailsEvent(trainDetails, mTrainItem));
                    TrainDetailsStudentActivity.start(getActivity(), 2);
                    break;
            }
        });

        recyclerView.setLayoutManager(RecyclerViewUtils.getVerLinearLayoutManager(getBaseActivity()));
        recyclerView.setAdapter(mAdapter);
        fgSmartRefreshLayoutSrl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request; if that page comes back null,
                // showTrainStudentList steps it back.
                PAGE_INDEX += 1;
                presenter.getTrainStudentList(PAGE_INDEX, 20);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to 1 makes showTrainStudentList replace the list instead of appending.
                PAGE_INDEX = 1;
                presenter.getTrainStudentList(PAGE_INDEX, 20);
            }
        });
        // Fires onRefresh, so the first page loads as soon as the views are ready.
        fgSmartRefreshLayoutSrl.autoRefresh();
    }

    private int getTrainDailyState() {
        // Without arguments the state defaults to 0.
        return getArguments() == null ? 0 : getArguments().getInt(KEY_TO_QUERY_TRAIN_DAILY_STATE);
    }

    @Override
    protected TrainStudentListPresenter setPresenter() {
        return new TrainStudentListPresenter(this);
    }

    @Override
    public FragmentActivity context() {
        return getActivity();
    }

    @Override
    public void showTrainStudentList(List<TrainStudentItem> trainStudentItemList, BaseResult baseResult) {
        // The no-more-data footer is set whenever the server reports the end, on any page.
        if (baseResult.isFinish()) {
            fgSmartRefreshLayoutSrl.finishLoadMoreWithNoMoreData();
        }
        if (PAGE_INDEX == 1) {
            // An empty or null first page clears the rows and shows the empty view.
            if (LibCollections.isEmpty(trainStudentItemList)) {
                mAdapter.setEmptyView(emptyView);
                mAdapter.setNewData(null);
            } else {
                mAdapter.setNewData(trainStudentItemList);
            }
        } else {
            // A non-null but empty later page appends nothing. A null one rolls the index back: if
            // page 3 returns null, PAGE_INDEX goes from 3 to 2, so the next load-more requests
            // page 3 again.
            if (trainStudentItemList != null) {
                mAdapter.addData(trainStudentItemList);
            } else {
                PAGE_INDEX--;
                fgSmartRefreshLayoutSrl.finishLoadMore(false);
            }
        }
    }

    @Override
    public void onLoadFinish() {
        // Which indicator to stop depends on PAGE_INDEX at the moment of the call, so it follows
        // any rollback made in showTrainStudentList.
        if (PAGE_INDEX == 1) {
            fgSmartRefreshLayoutSrl.finishRefresh();
        } else {
            fgSmartRefreshLayoutSrl.finishLoadMore();
        }
    }

    @Override
    protected boolean isUseEventBus() {
        // Opts this fragment into EventBus, which the sticky subscriber above relies on.
        return true;
    }

    @Override
    protected int getContentViewId() {
        // This layout must contain the recycler view and refresh layout ids that are bound above.
        return R.layout.fg_comment_offline_training_list;
    }
}
