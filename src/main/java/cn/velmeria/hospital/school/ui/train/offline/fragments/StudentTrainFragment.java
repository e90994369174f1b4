/*
 * Lists a training's daily entries through TrainDetailStudentPresenter, paged 20 at a time with
 * pull-to-refresh and load-more. newInstance stores the training details and an enter type in the
 * arguments. initDatas hands the details to the presenter and builds an adapter from the enter
 * type, and initViews wires the list, hides the state title and starts the first load. The
 * presenter answers through showTrainDailyItems and onTrainDailyListFinish, both keyed on the
 * inherited PAGE_INDEX. Tapping an entry posts it as a sticky event and opens a details or a
 * comment screen according to the enter type.
 */
package cn.velmeria.hospital.school.ui.train.offline.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.controllers.train.TrainDetailsStudentController;
import cn.velmeria.hospital.school.core.entity.event.TrainDailyItemEvent;
import cn.velmeria.hospital.school.core.entity.train.TrainDailyItem;
import cn.velmeria.hospital.school.core.entity.train.TrainDetails;
import cn.velmeria.hospital.school.core.entity.train.TrainItem;
import cn.velmeria.hospital.school.core.entity.train.TrainStudent;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.mvp.BasePresenterFragment;
import cn.velmeria.hospital.school.presenters.train.TrainDetailStudentPresenter;
import cn.velmeria.hospital.school.ui.train.offline.TrainDailyCommentActivity;
import cn.velmeria.hospital.school.ui.train.offline.TrainDailyDetailsActivity;
import cn.velmeria.hospital.school.ui.train.offline.adapters.TrainDailyAdapter;
import cn.velmeria.utils.LibCollections;
import cn.velmeria.utils.RecyclerViewUtils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class StudentTrainFragment extends BasePresenterFragment<TrainDetailStudentPresenter> implements TrainDetailsStudentController.View {
    private static final String KEY_TO_QUERY_ENTER_TYPE = "_KEY_TO_QUERY_ENTER_TYPE_";
    private static final String KEY_TO_QUERY_TRAIN_DETAILS = "_KEY_TO_QUERY_TRAIN_DETAILS_";
    private static final String KEY_TO_QUERY_TRAIN_DAILY_STATE = "_KEY_TO_QUERY_TRAIN_DAILY_STATE_";

    @FindViewById(R.id.fragment_comment_offline_training_list_srl)
    private SmartRefreshLayout fgSmartRefreshLayoutSrl;
    @FindViewById(R.id.fragment_comment_offline_training_list_rv)
    private RecyclerView recyclerView;
    @FindViewById(R.id.act_comment_state_tv)
    private TextView actStateTitleStv;

    private TrainDailyAdapter mAdapter;

    private View emptyView;

    @Override
    protected int getContentViewId() {
        return R.layout.fg_comment_offline_training_list;
    }

    @Override
    public void initViews(View view) {
        emptyView = createEmptyListView();
        actStateTitleStv.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(RecyclerViewUtils.getVerLinearLayoutManager(getBaseActivity()));
        // mAdapter comes from initDatas, which must therefore run before this method.
        recyclerView.setAdapter(mAdapter);
        fgSmartRefreshLayoutSrl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Page 1 marks a refresh. The result and finish callbacks replace the rows and
                // close the refresh indicator for it.
                PAGE_INDEX = 1;
                presenter.getTrainList(PAGE_INDEX, 20);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Incremented before the request. A null result for this page steps it back in
                // showTrainDailyItems.
                PAGE_INDEX++;
                presenter.getTrainList(PAGE_INDEX, 20);
            }
        });
        // Fires onRefresh above, so page 1 is requested right away.
        fgSmartRefreshLayoutSrl.autoRefresh();
        // Overrides the visibility set at the top of this method, so the state title ends up
        // hidden.
        actStateTitleStv.setVisibility(View.GONE);
    }

    public static StudentTrainFragment newInstance(TrainDetails trainDetails, int enterType) {
        Bundle args = new Bundle();
        args.putParcelable(KEY_TO_QUERY_TRAIN_DETAILS, trainDetails);
        // Read back by getEnterType, which decides both the adapter mode and which screen an item
        // tap opens.
        args.putInt(KEY_TO_QUERY_ENTER_TYPE, enterType);
        StudentTrainFragment fgCTF = new StudentTrainFragment();
        fgCTF.setArguments(args);
        return fgCTF;
    }

    @Override
    protected void initDatas() {
        presenter.setTrainDetails(getTrainDetails());
        // The adapter's mode comes from the enter type stored in the arguments, with 1 as its
        // other setting.
        mAdapter = new TrainDailyAdapter(R.layout.item_train_daily, getEnterType(), 1, new ArrayList<>(0));
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            TrainDailyItem item = (TrainDailyItem) adapter.getItem(position);
            if (view.getId() == R.id.ll_offline_training_item) {
                // Posted sticky before the start call, so the opened activity can still receive
                // the item after subscribing.
                EventBus.getDefault().postSticky(new TrainDailyItemEvent(item));
                // Enter type 1 opens the details screen and 2 the comment screen. Any other value,
                // including the default 0, only posts the event.
                if (1 == getEnterType()) {
                    TrainDailyDetailsActivity.start(getBaseActivity());
                } else if (2 == getEnterType()) {
                    TrainDailyCommentActivity.start(getBaseActivity());
                }

            }
        });
    }

    private int getEnterType() {
        // 0 without arguments. Bundle.getInt also yields 0 when the key is missing.
        return getArguments() == null ? 0 : getArguments().getInt(KEY_TO_QUERY_ENTER_TYPE);
    }

    private TrainDetails getTrainDetails() {
        // null when the fragment was built without arguments.
        return getArguments() == null ? null : (TrainDetails) getArguments().getParcelable(KEY_TO_QUERY_TRAIN_DETAILS);
    }

    private int getTrainDailyState() {
        return getArguments() == null ? 0 : getArguments().getInt(KEY_TO_QUERY_TRAIN_DAILY_STATE);
    }

    private void showChoiceProjectWindow(List<String> titles) {
        View windowView = LayoutInflater.from(getBaseActivity()).inflate(R.layout.layout_dcproject_choice_window, null);
        PopupWindow mPopupWindow = new PopupWindow(windowView);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.update();
        mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    @OnClick(
            {R.id.act_comment_state_tv}
    )
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.act_comment_state_tv:
                List<String> states = new ArrayList<>();
                states.add("全部评语");
                states.add("未评语");
                states.add("已评语");
                showChoiceProjectWindow(states);
                break;
            default:
                break;
        }
    }

    @Override
    public FragmentActivity context() {
        return getActivity();
    }

    @Override
    public void onTrainDailyListFinish() {

        // Page 1 means the call was a refresh, so the refresh indicator is closed. Otherwise the
        // load-more indicator is closed.
        if (PAGE_INDEX == 1) {
            fgSmartRefreshLayoutSrl.finishRefresh();
        } else {
            fgSmartRefreshLayoutSrl.finishLoadMore();
        }
    }

    @Override
    public void showTrainDailyItems(List<TrainDailyItem> items, BaseResult result) {
        // A finished result turns off further load-more regardless of the page.
        if (result.isFinish()) {
            fgSmartRefreshLayoutSrl.finishLoadMoreWithNoMoreData();
        }
        if (PAGE_INDEX == 1) {
            // An empty first page shows the empty view and clears any rows from a previous load.
            if (LibCollections.isEmpty(items)) {
                mAdapter.setEmptyView(emptyView);
                mAdapter.setNewData(null);
            } else {
                mAdapter.setNewData(items);
            }
        } else {
            if (items != null) {
                mAdapter.addData(items);
            } else {
                // Rolling back lets the next load-more ask for the same page again: a null page 4
                // leaves the index at 3, so the retry requests 4.
                PAGE_INDEX--;
                fgSmartRefreshLayoutSrl.finishLoadMore(false);
            }
        }
    }

    @Override
    protected TrainDetailStudentPresenter setPresenter() {
        // Supplies the presenter that initDatas and the refresh listener reach through the
        // inherited presenter field.
        return new TrainDetailStudentPresenter(this);
    }

    @Override
    public void showTrain(TrainItem trainItem) {

    }

    @Override
    public void showStudentDetails(TrainStudent trainStudent, BaseResult result) {

    }

    @Override
    public void showChangeStudentTime(BaseResult result) {

    }
}
