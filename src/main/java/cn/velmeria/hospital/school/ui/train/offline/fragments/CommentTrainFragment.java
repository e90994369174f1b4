/*
 * Lists a training's daily entries for commenting, paged 20 at a time, with pull-to-refresh,
 * load-more and a three-way comment-state filter. newInstance stores the training details in the
 * arguments. initDatas passes them to TrainDailyListPresenter and builds the adapter, and
 * initViews wires the list and refresh listener and starts the first load. The presenter answers
 * through showTrainDailyItems and onTrainDailyItemsFinish, which read the inherited PAGE_INDEX
 * that the refresh listener sets. Choosing a filter in the popup sets the presenter's state and
 * reloads, and tapping an entry posts it as a sticky event before opening
 * TrainDailyCommentActivity.
 */
package cn.velmeria.hospital.school.ui.train.offline.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.controllers.train.TrainDailyListController;
import cn.velmeria.hospital.school.core.entity.event.TrainDailyItemEvent;
import cn.velmeria.hospital.school.core.entity.train.TrainDailyItem;
import cn.velmeria.hospital.school.core.entity.train.TrainDetails;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.mvp.BasePresenterFragment;
import cn.velmeria.hospital.school.presenters.train.TrainDailyListPresenter;
import cn.velmeria.hospital.school.ui.train.offline.TrainDailyCommentActivity;
import cn.velmeria.hospital.school.ui.train.offline.adapters.TrainDailyAdapter;
import cn.velmeria.hospital.school.ui.train.teaching.adpaters.CommentChoiceStateAdapter;
import cn.velmeria.utils.LibCollections;
import cn.velmeria.utils.RecyclerViewUtils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CommentTrainFragment extends BasePresenterFragment<TrainDailyListPresenter> implements TrainDailyListController.View {
    private static final String KEY_TO_QUERY_TRAIN_DETAILS = "_KEY_TO_QUERY_TRAIN_DETAILS_";
    private static final String KEY_TO_QUERY_TRAIN_DAILY_STATE = "_KEY_TO_QUERY_TRAIN_DAILY_STATE_";

    @FindViewById(R.id.fragment_comment_offline_training_list_srl)
    private SmartRefreshLayout fgSmartRefreshLayoutSrl;
    @FindViewById(R.id.fragment_comment_offline_training_list_rv)
    private RecyclerView recyclerView;
    @FindViewById(R.id.act_comment_state_tv)
    private TextView actStateTitleStv;

    private TrainDailyAdapter mAdapter;
    private CommentChoiceStateAdapter mCommentStateChoiceAdapter;
    private View emptyView;
    /**
     * Last visibility reported to onVisibleChanged. onResume reloads only while this is true.
     */
    private boolean mIsVisible;

    @Override
    protected int getContentViewId() {
        return R.layout.fg_comment_offline_training_list;
    }
    @Override
    public void initViews(View view) {
        emptyView = createEmptyListView();
        actStateTitleStv.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(RecyclerViewUtils.getVerLinearLayoutManager(getBaseActivity()));
        // mAdapter is created in initDatas, so that method must have run before this one or the
        // list gets a null adapter.
        recyclerView.setAdapter(mAdapter);
        fgSmartRefreshLayoutSrl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh restarts from page 1, which showTrainDailyItems and
                // onTrainDailyItemsFinish treat as a replace rather than an append.
                PAGE_INDEX=1;
                presenter.getTrainDailyList(PAGE_INDEX, 20);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The index is advanced before the request. If the page comes back null,
                // showTrainDailyItems steps it back.
                PAGE_INDEX++;
                presenter.getTrainDailyList(PAGE_INDEX, 20);
            }
        });
        // Triggers onRefresh above, so the first page is requested as soon as the views are ready.
        fgSmartRefreshLayoutSrl.autoRefresh();
    }
    public static CommentTrainFragment newInstance(TrainDetails trainDetails) {
        Bundle args = new Bundle();
        args.putParcelable(KEY_TO_QUERY_TRAIN_DETAILS, trainDetails);
        CommentTrainFragment fgCTF = new CommentTrainFragment();
        fgCTF.setArguments(args);
        return fgCTF;
    }

    @Override
    protected void initDatas() {
        // -1 is the same state value the filter popup sets for its first entry, so the initial
        // load matches choosing that entry.
        presenter.setTrainDetails(getTrainDetails(),-1);
        mAdapter = new TrainDailyAdapter(R.layout.item_train_daily, 2, 2,new ArrayList<>(0));
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            TrainDailyItem item = (TrainDailyItem) adapter.getItem(position);
            if (view.getId() == R.id.ll_offline_training_item) {
                // The item travels as a sticky event, so the activity started next can still
                // receive it after it subscribes.
                EventBus.getDefault().postSticky(new TrainDailyItemEvent(item));
                TrainDailyCommentActivity.start(getBaseActivity());
            }
        });
    }

    private TrainDetails getTrainDetails(){
        // Returns null when the fragment was created without arguments, for example not through
        // newInstance.
        return getArguments() == null?null:(TrainDetails) getArguments().getParcelable(KEY_TO_QUERY_TRAIN_DETAILS);
    }

    private void showChoiceProjectWindow(List<String> titles){
        View windowView = LayoutInflater.from(getBaseActivity()).inflate(R.layout.layout_dcproject_choice_window, null);
        // A new window and adapter are built on every call, and mCommentStateChoiceAdapter holds
        // the latest one.
        PopupWindow mPopupWindow = new PopupWindow(windowView);
        // Focusable plus outside-touchable lets a tap outside the window dismiss it, which fires
        // the dismiss listener below.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.update();
        mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores the title's icon_show_more drawable when the window closes, undoing the
                // swap made just before it is shown.
                setDrawable(R.mipmap.icon_show_more);
            }
        });
        setDrawable(R.mipmap.icon_show_more_nomal);
        mCommentStateChoiceAdapter = new CommentChoiceStateAdapter(R.layout.item_dcproject_choice_window,titles);
        mCommentStateChoiceAdapter.setOnItemClickListener((adapter, view, position) -> {
            mPopupWindow.dismiss();//影藏
            String title = (String)adapter.getItem(position);
            // Positions 0, 1 and 2 map to states -1, 0 and 1, so picking the second entry sends 0.
            // The list then reloads from page 1 through autoRefresh.
            presenter.setTrainState(position - 1);
            actStateTitleStv.setText(title);
            fgSmartRefreshLayoutSrl.autoRefresh();//刷新数据
        });
        RecyclerView rvProject = (RecyclerView) windowView.findViewById(R.id.layout_dcproject_choice_windown_rv);
        rvProject.setLayoutManager(RecyclerViewUtils.getVerLinearLayoutManager(getBaseActivity()));
        rvProject.setAdapter(mCommentStateChoiceAdapter);

        // Drops the list below the state title, shifted 25 px to the right.
        mPopupWindow.showAsDropDown(actStateTitleStv,25,0);
    }

    @OnClick(
            {R.id.act_comment_state_tv}
    )
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.act_comment_state_tv:
                // Entry order matters: showChoiceProjectWindow derives the presenter state from
                // the position as position minus one.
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
    public void refresh() {
        fgSmartRefreshLayoutSrl.autoRefresh();

    }

    @Override
    public void showTrainDailyItems(List<TrainDailyItem> items, BaseResult result) {
        // The finish flag turns off further load-more, whether this was the first page or a later
        // one.
        if (result.isFinish()) {
            fgSmartRefreshLayoutSrl.finishLoadMoreWithNoMoreData();
        }
        if (PAGE_INDEX == 1) {
            // An empty first page swaps in the empty view and clears old rows, so a reload that
            // returns nothing does not leave the previous list showing.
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
                // A null later page rolls PAGE_INDEX back, so a failed page 3 leaves the index at
                // 2 and the next load-more asks for 3 again. The load-more is closed as failed.
                PAGE_INDEX--;
                fgSmartRefreshLayoutSrl.finishLoadMore(false);
            }
        }
    }

    @Override
    public void onTrainDailyItemsFinish() {
        // Closes whichever indicator is running, chosen by the page: page 1 means a refresh, and
        // anything else means a load-more.
        if (PAGE_INDEX == 1) {
            fgSmartRefreshLayoutSrl.finishRefresh();
        } else {
            fgSmartRefreshLayoutSrl.finishLoadMore();
        }
    }

    @Override
    protected TrainDailyListPresenter setPresenter() {
        return new TrainDailyListPresenter(this);
    }

    @Override
    protected void onVisibleChanged(boolean isVisible) {
        // Remembered so onResume can tell whether this fragment is the one on screen.
        mIsVisible = isVisible;
        if (isVisible) {
            fgSmartRefreshLayoutSrl.autoRefresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads when the screen comes back, for example from the comment activity, but only
        // while this fragment is visible.
        if (mIsVisible) {
            fgSmartRefreshLayoutSrl.autoRefresh();
        }
    }
    private void setDrawable(int id){
        Drawable drawable = null;
        drawable=ContextCompat.getDrawable(getBaseActivity(),id);
        actStateTitleStv.setCompoundDrawablesWithIntrinsicBounds(null,null,drawable,null);
        // Leaves 12 px between the title text and its right-hand drawable.
        actStateTitleStv.setCompoundDrawablePadding(12);
    }

}
