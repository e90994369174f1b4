/*
 * Lets the user pick students for a training from a paged, pull-to-refresh list, then sends the
 * picked students back over EventBus. A sticky TeachDailyEvent supplies the training details and
 * the ids already chosen. The presenter loads pages that go both into the adapter and into a
 * running list of every loaded student. Tapping a row's option view toggles its id, and the action
 * bar's right text posts the matching loaded students and closes the screen.
 */
package cn.velmeria.hospital.school.ui.train.teaching;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.controllers.train.TrainStudentListController;
import cn.velmeria.hospital.school.core.entity.event.TeachDailyEvent;
import cn.velmeria.hospital.school.core.entity.train.TrainDetails;
import cn.velmeria.hospital.school.core.entity.train.TrainStudentItem;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.presenters.train.TrainStudentListPresenter;
import cn.velmeria.hospital.school.ui.base.BaseTrainActivity;
import cn.velmeria.hospital.school.ui.train.teaching.adpaters.TeachChoiceStudentsAdapter;
import cn.velmeria.hospital.school.view.AppActionBar;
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

public class TeachTrainChoiceStudentsActivity extends BaseTrainActivity<TrainStudentListPresenter> implements TrainStudentListController.View{
    @FindViewById(R.id.act_teach_choice_student_list_srl)
    private SmartRefreshLayout actTeachTrainChoiceStudentsSrl;
    @FindViewById(R.id.act_teach_choice_student_list_aab)
    private AppActionBar actTeachTrainChoiceStudentsAab;
    @FindViewById(R.id.act_teach_choice_student_list_rv)
    private RecyclerView actTeachTrainChoiceStudentsRv;

    /**
     * Only results for this request code are handled: an OK result is passed on as OK and this
     * screen finishes.
     */
    private final static int REQUEST_CODE_FOR_CHOOSE_VISIT_PLANT =200;
    private TeachChoiceStudentsAdapter mAdapter;
    private TrainDetails mTrainDetails;
    private List<TrainStudentItem> mTrainStudents = new ArrayList<>();
    /**
     * Every student loaded so far across pages. Only students found here can be returned on
     * confirm, so a chosen id whose student has not been loaded yet is not sent back.
     */
    private List<TrainStudentItem> mTrainTotalStudents = new ArrayList<>();
    /**
     * The ids currently chosen. They are seeded from the event, toggled by taps, and handed to the
     * adapter so it can mark rows.
     */
    private List<String>mTrainStudentIds = new ArrayList<>();
    private View emptyView;

    /**
     * Being sticky, an event posted before this activity registers is still delivered. Removing it
     * afterwards stops the same event from reaching later sticky subscribers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void getTrainItem(TeachDailyEvent train) {
        mTrainDetails = train.getTrainDetails();
        mTrainStudents = train.getStudentItemList();
        for (TrainStudentItem item : mTrainStudents){
            mTrainStudentIds.add(item.getStudentId());
        }
        Logger.I("getTrainItem#"+mTrainStudents.size());
        EventBus.getDefault().removeStickyEvent(train);
    }

    @Override
    protected boolean isUseEventBus() {
        return true;
    }

    public static void start(Context mContext) {
        Intent intent = new Intent(mContext, TeachTrainChoiceStudentsActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    protected void initDatas() {
        mAdapter = new TeachChoiceStudentsAdapter(R.layout.item_teaching_train_choice_student, new ArrayList<>(0));
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            TrainStudentItem  studentItem =(TrainStudentItem) adapter.getItem(position);
            if (view.getId() == R.id.item_answer_option_tv){
                 // A present id is removed (first occurrence) and an absent one is added. The same
                 // list object is then passed to the adapter to redraw the marks.
                 if (mTrainStudentIds.contains(studentItem.getStudentId())){
                     mTrainStudentIds.remove(studentItem.getStudentId());
                 }else {
                     mTrainStudentIds.add(studentItem.getStudentId());
                 }
                mAdapter.setStudentIds(mTrainStudentIds);
            }
        });

        // Passes the training taken from the sticky event, so it is only set if that event was
        // delivered before this call.
        presenter.setTrainDetails(mTrainDetails,2);
    }

    @Override
    protected void initViews() {
        emptyView = createEmptyListView();
        Logger.I("students:"+mTrainStudents.size());
        actTeachTrainChoiceStudentsSrl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // PAGE_INDEX comes from the base class. Load-more advances one page of 20, and
                // refresh resets to page 1. showTrainStudentList and onLoadFinish read it to
                // choose between replacing and appending.
                PAGE_INDEX++;
                presenter.getTrainStudentList(PAGE_INDEX, 20);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                PAGE_INDEX = 1;
                presenter.getTrainStudentList(PAGE_INDEX, 20);
            }
        });
        actTeachTrainChoiceStudentsRv.setLayoutManager(RecyclerViewUtils.getVerLinearLayoutManager(getThisActivity()));
        actTeachTrainChoiceStudentsRv.setHasFixedSize(true);
        actTeachTrainChoiceStudentsRv.setAdapter(mAdapter);
        actTeachTrainChoiceStudentsAab.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Starts a refresh, which calls onRefresh, so the first page loads when the screen opens.
        actTeachTrainChoiceStudentsSrl.autoRefresh();
        initListener();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.act_teach_choice_student_list;
    }
    private void initListener() {
        actTeachTrainChoiceStudentsAab.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        actTeachTrainChoiceStudentsAab.setRightTextOnClickListener(v -> {
            List<TrainStudentItem> studentTrainList = new ArrayList<>();
            // The nested loop keeps the order of loaded students rather than the order of
            // choosing. For example, loaded A, B, C with chosen ids [C, A] yields [A, C].
            for (TrainStudentItem item : mTrainTotalStudents){
                for (String id : mTrainStudentIds){
                    if (id.equals(item.getStudentId())){
                        studentTrainList.add(item);
                    }
                }
            }
            // Posted as a plain, non-sticky List, so only subscribers registered at this moment
            // receive it.
            EventBus.getDefault().post(studentTrainList);
            finish();
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_FOR_CHOOSE_VISIT_PLANT:
                if (resultCode == Activity.RESULT_OK) {
                    setResult(Activity.RESULT_OK, new Intent());
                    finish();
                }
                break;
        }
    }

    @Override
    protected TrainStudentListPresenter setPresenter() {
        return new TrainStudentListPresenter(this);
    }

    @Override
    public FragmentActivity context() {
        return this;
    }

    @Override
    public void showTrainStudentList(List<TrainStudentItem> students, BaseResult result) {
        // A finished result means there are no more pages, so further load-more is turned off.
        if (result.isFinish()) {
            actTeachTrainChoiceStudentsSrl.finishLoadMoreWithNoMoreData();
        }
        // Page 1 replaces the adapter data and the running copy, while later pages append to both.
        // An empty first page shows the empty view but leaves mTrainTotalStudents with its
        // previous contents.
        if (PAGE_INDEX == 1) {
            if (LibCollections.isEmpty(students)) {
                mAdapter.setEmptyView(emptyView);
                mAdapter.setNewData(null);
            } else {
                mAdapter.setNewData(students);
                mTrainTotalStudents = new ArrayList<>(students);
            }
        } else {
            if (students != null) {
                mAdapter.addData(students);
                mTrainTotalStudents.addAll(students);
            }
        }

        // Re-applied after every load so that newly added rows show their chosen state.
        mAdapter.setStudentIds(mTrainStudentIds);
    }

    @Override
    public void onLoadFinish() {
        // Ends whichever gesture started the load, judged by the page index: refresh for page 1,
        // load-more otherwise.
        if (PAGE_INDEX == 1) {
            actTeachTrainChoiceStudentsSrl.finishRefresh();
        } else {
            actTeachTrainChoiceStudentsSrl.finishLoadMore();
        }
    }
}
