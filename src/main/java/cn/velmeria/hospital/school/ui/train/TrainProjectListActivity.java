/*
 * Shows a paged list of training items for one chosen training project, with a title bar that
 * opens a drop-down for switching projects. The presenter hands the project list to
 * setProjectList, which selects the project whose id matches the pt_id from the launch intent, or
 * the first one, and then starts an auto refresh. The refresh and load-more callbacks request
 * pages of 20 items for that project. setTrainList, hideLoading and loadTrainError all read the
 * shared PAGE_INDEX to decide whether to replace the list, append to it or step back a page. The
 * back key and the back button are both routed to the presenter's exit.
 */
package cn.velmeria.hospital.school.ui.train;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.school.Display;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.controllers.train.TrainProjectListController;
import cn.velmeria.hospital.school.core.entity.event.TrainItemEvent;
import cn.velmeria.hospital.school.core.entity.train.TrainItem;
import cn.velmeria.hospital.school.core.entity.train.TrainProjectItem;
import cn.velmeria.hospital.school.presenters.train.TrainProjectListPresenter;
import cn.velmeria.hospital.school.ui.base.BaseTrainActivity;
import cn.velmeria.hospital.school.ui.train.adapter.TrainProjectChoiceAdapter;
import cn.velmeria.hospital.school.ui.train.adapter.TrainTrainingListAdapter;
import cn.velmeria.utils.DisplayUtil;
import cn.velmeria.utils.LibCollections;
import cn.velmeria.utils.RecyclerViewUtils;
import cn.velmeria.utils.StringUtils;

import com.allen.library.SuperTextView;
import com.blankj.utilcode.util.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 离线培训项目列表
 */
public class TrainProjectListActivity extends BaseTrainActivity<TrainProjectListPresenter> implements TrainProjectListController.View {

    /**
     * Intent extra key written by start(Context, String) and read back in handleIntent, so the two
     * must use the same constant.
     */
    private final static String KEY_TO_QUERY_PT_ID = "_KEY_TO_QUERY_PT_ID_";

    @FindViewById(R.id.act_title_ll)
    private RelativeLayout actDuDutyProjectDetailsTitleLl;

    /*
     * 保存上个界面传递过来的 pt_id
     * */
    private String ptId;
    @FindViewById(R.id.act_offline_training_list_srl)
    private SmartRefreshLayout actOfflineTrainingListSrl;

    /**
     * Project whose trainings are listed; it stays null until setProjectList runs, and until then
     * the refresh and load-more callbacks send no request.
     */
    private TrainProjectItem mTrainProjectItem;
    @FindViewById(R.id.act_project_title_stv)
    private SuperTextView actProjectListTitleStv;//头部区域
    @FindViewById(R.id.act_offline_training_list_rv)
    private RecyclerView recyclerView;//主布局
    private TrainTrainingListAdapter mAdapter;//主布局Adapter

    private View emptyView;
    private TrainProjectChoiceAdapter dcProjectChoiceAdapter;//项目选择Adapter
    private List<TrainProjectItem> mProjectInfos;//项目数据

    /**
     * Starts true and is only cleared when the title is tapped, so the automatic jump to details
     * can happen only before the user first opens the project chooser.
     */
    private boolean shouldNavigateToDetails = true;


    public static void start(Context context) {
        Intent intent = new Intent(context, TrainProjectListActivity.class);
        context.startActivity(intent);
    }

    /**
     * 传递 pt_id 到项目列表
     */
    public static void start(Context context, String sPt_id) {
        Intent intent = new Intent(context, TrainProjectListActivity.class);
        intent.putExtra(KEY_TO_QUERY_PT_ID, sPt_id);
        context.startActivity(intent);
    }


    @Override
    protected int getContentViewId() {
        return R.layout.act_train_project_list;
    }

    @Override
    protected void handleIntent(Intent intent, Display display) {
        // getStringExtra returns null when the screen was opened through start(Context), and
        // setProjectList then keeps index 0.
        ptId = intent.getStringExtra(KEY_TO_QUERY_PT_ID);
    }

    @Override
    protected void initDatas() {
        // Starts with an empty list, which setTrainList later replaces (page 1) or appends to
        // (later pages).
        mAdapter = new TrainTrainingListAdapter(R.layout.item_offlien_training_list, new ArrayList<>(0));
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            TrainItem item = (TrainItem) adapter.getItem(position);
            if (item != null) {
                startTrainDetailActivity(item);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The boolean from presenter.exit() becomes the key-handled result, so the back key
            // never reaches the default handling.
            return presenter.exit();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so this method never finishes the activity; whether the screen
        // closes is decided by presenter.exit().
        presenter.exit();
    }

    /*点击头部切换展示列表*/
    @Override
    protected void initViews() {

        emptyView = createEmptyListView();
        setAdapter();

        actOfflineTrainingListSrl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page number is raised before the request; if that request fails,
                // loadTrainError lowers it again. For example, a failed page 3 returns to 2, so
                // the next swipe asks for page 3 again.
                PAGE_INDEX++;//加载下一页
                if (mTrainProjectItem != null) {
                    presenter.getTrainingList(mTrainProjectItem.getPtId(), PAGE_INDEX, 20);
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to 1 makes hideLoading close the refresh animation and makes
                // setTrainList replace the list instead of appending.
                PAGE_INDEX = 1;//加载首页
                if (mTrainProjectItem != null) {
                    presenter.getTrainingList(mTrainProjectItem.getPtId(), PAGE_INDEX, 20);
                }

            }
        });

        actProjectListTitleStv.setOnClickListener(view -> {
            // Cleared before the chooser opens, so that picking a project with a single training
            // does not immediately leave this screen.
            shouldNavigateToDetails = false;
            // With no projects loaded yet, it asks the presenter to fetch them again and shows the
            // empty view instead of opening an empty popup.
            if (LibCollections.isEmpty(mProjectInfos)) {
                presenter.getTrainingProjectList();
                ToastUtils.showShort("没有更多项目");
                mAdapter.setEmptyView(emptyView);
            } else {
                showChoiceProjectWindow(mProjectInfos);
            }
        });


    }

    private void setAdapter() {
        recyclerView.setLayoutManager(RecyclerViewUtils.getVerLinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected TrainProjectListPresenter setPresenter() {
        return new TrainProjectListPresenter(this);
    }


    /**
     * 按传递过来的 pt_id 选中项目，未匹配时选中第一个
     */
    @Override
    public void setProjectList(List<TrainProjectItem> list) {
        mProjectInfos = list;
        // Worked example: with ptId "7" and projects whose ids are 3, 7 and 9, the loop stops at i
        // = 1. An empty ptId, or no match, keeps 0.
        int index = 0;
        if (!StringUtils.isEmpty(ptId)) {
            for (int i = 0; i < LibCollections.size(mProjectInfos); i++) {
                TrainProjectItem projectItem = mProjectInfos.get(i);
                if (StringUtils.equals(projectItem.getPtId(), ptId)) {
                    index = i;
                    break;
                }
            }

        }
        mTrainProjectItem = mProjectInfos.get(index);
        actProjectListTitleStv.setCenterString(list.get(index).getPtName());

        // Refresh is turned back on because showNoProject turns it off. autoRefresh then fires
        // onRefresh, which requests page 1 for the selected project.
        actOfflineTrainingListSrl.setEnableRefresh(true);
        actOfflineTrainingListSrl.autoRefresh();
    }

    @Override
    public void showNoProject() {
        mAdapter.setEmptyView(emptyView);
        // With no project there is nothing to query, so pull-to-refresh is disabled and load-more
        // is marked as finished.
        actOfflineTrainingListSrl.setEnableRefresh(false);
        actOfflineTrainingListSrl.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
        // Closes whichever animation the current request started: page 1 comes from a refresh, and
        // higher pages come from load-more.
        if (PAGE_INDEX == 1) {
            actOfflineTrainingListSrl.finishRefresh();
        } else {
            actOfflineTrainingListSrl.finishLoadMore();
        }
    }

    @Override
    public void setTrainList(List<TrainItem> list) {
        if (PAGE_INDEX == 1) {
            if (shouldNavigateToDetails) {
//                如果是第一页的数据，如果 仅有一个项目 && 仅有一个内容 自动跳转到课程详情
                if (LibCollections.size(mProjectInfos) == 1 && LibCollections.size(list) == 1) {
                    startTrainDetailActivity(list.get(0));
                }
            }


            // The list is still filled after an automatic jump, so it is populated when the user
            // comes back.
            mAdapter.setNewData(list);
        } else {
            mAdapter.addData(list);
        }
    }

    @Override
    public void showNoTrains() {
        // Clears the items left from a previous project or page before showing the empty view.
        mAdapter.setNewData(null);
        mAdapter.setEmptyView(emptyView);
    }

    @Override
    public void showNoMoreTrains() {
        actOfflineTrainingListSrl.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void showError(String errorMsg) {

    }

    @Override
    public void loadProjectError(String errorMsg) {

    }

    @Override
    public void loadTrainError(String errorMsg) {
        // Only a failed load-more steps back. A failed refresh leaves PAGE_INDEX at 1.
        if (PAGE_INDEX > 1) {
            PAGE_INDEX--;
            actOfflineTrainingListSrl.finishLoadMore();
        }
    }

    @Override
    public FragmentActivity context() {
        return this;
    }

    @Override
    public void startTrainDetailActivity(TrainItem item) {
        // Posted as sticky so the details screen can still receive the item after it has been
        // created.
        EventBus.getDefault().postSticky(new TrainItemEvent(item));
        TrainDetailsActivity.start(TrainProjectListActivity.this);
    }

    @Override
    public void exitApp() {
        // Posts the "clearsPro" string to any EventBus subscribers, sends the user to the home
        // screen, then ends the process with System.exit(0).
        EventBus.getDefault().post("clearsPro");
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(home);
        System.exit(0);
    }

    /**
     * 项目列表
     */
    private void showChoiceProjectWindow(List<TrainProjectItem> list) {
        // A new popup and adapter are built on every tap, using the current mProjectInfos.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_dcproject_choice_window, null);
        PopupWindow choiceProjectWindow = new PopupWindow(view);
        // Focusable and outside-touchable, so a touch outside the popup or the back key dismisses
        // it, and dismissing restores the down arrow.
        choiceProjectWindow.setFocusable(true);
        choiceProjectWindow.setOutsideTouchable(true);
        choiceProjectWindow.update();
        // The width is the screen width minus 50 pixels. The x offset of 25 on showAsDropDown
        // leaves 25 pixels on each side.
        choiceProjectWindow.setWidth(DisplayUtil.getDisplayMetrics().widthPixels - 50);
        choiceProjectWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        choiceProjectWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                actProjectListTitleStv.setCenterTvDrawableRight(ContextCompat.getDrawable(getBaseContext(), R.mipmap.ic_dc_duty_details_arrow_bottom));
            }
        });
        Drawable drawable = ContextCompat.getDrawable(getBaseContext(), R.mipmap.ic_dc_duty_details_arrow_up);
        // The up arrow is shown while the popup is open; onDismiss swaps it back.
        actProjectListTitleStv.setCenterTvDrawableRight(drawable);
        dcProjectChoiceAdapter = new TrainProjectChoiceAdapter(R.layout.item_dcproject_choice_window, list);
        dcProjectChoiceAdapter.setOnItemClickListener((adapter, view1, position) -> {
            choiceProjectWindow.dismiss();
            // The picked item becomes the current project, and autoRefresh reloads page 1 for it;
            // mProjectInfos itself is left unchanged.
            mTrainProjectItem = (TrainProjectItem) adapter.getItem(position);
            actProjectListTitleStv.setCenterString(mTrainProjectItem.getPtName());
            actOfflineTrainingListSrl.autoRefresh();
        });
        RecyclerView choiceProjectRv = view.findViewById(R.id.layout_dcproject_choice_windown_rv);
        choiceProjectRv.setLayoutManager(RecyclerViewUtils.getVerLinearLayoutManager(this));
        choiceProjectRv.setAdapter(dcProjectChoiceAdapter);
        choiceProjectWindow.showAsDropDown(actDuDutyProjectDetailsTitleLl, 25, -15);
    }
}
