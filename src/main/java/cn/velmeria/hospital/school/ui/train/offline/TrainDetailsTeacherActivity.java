/*
 * Shows a training period from the teacher's side, fed by a sticky TrainTeacherDetailsEvent that
 * supplies the train details and item. initDatas hands the details to the presenter, and initViews
 * titles the bar and builds two tabs (comments and teaching plan) from the same details. Each
 * onResume asks the presenter for data, which comes back in showStatistics to fill the member
 * counts and replace the held details and title. Tapping the members header posts the details and
 * item again as a sticky event and opens the student list.
 */
package cn.velmeria.hospital.school.ui.train.offline;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.controllers.train.TrainDetailsTeacherController;
import cn.velmeria.hospital.school.core.entity.TabEntity;
import cn.velmeria.hospital.school.core.entity.event.TrainTeacherDetailsEvent;
import cn.velmeria.hospital.school.core.entity.train.TrainDetails;
import cn.velmeria.hospital.school.core.entity.train.TrainItem;
import cn.velmeria.hospital.school.core.entity.train.TrainStatistics;
import cn.velmeria.hospital.school.mvp.BasePresenterFragment;
import cn.velmeria.hospital.school.presenters.train.TrainDetailTeacherPresenter;
import cn.velmeria.hospital.school.ui.base.BaseTrainActivity;
import cn.velmeria.hospital.school.ui.train.offline.fragments.CommentTrainFragment;
import cn.velmeria.hospital.school.ui.train.offline.fragments.TeachPlanFragmentByTeacher;
import cn.velmeria.hospital.school.util.TabLayoutManager;
import cn.velmeria.hospital.school.view.AppActionBar;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 类描述 老师的培训详情
 */
public class TrainDetailsTeacherActivity extends BaseTrainActivity<TrainDetailTeacherPresenter> implements TrainDetailsTeacherController.View {
    @FindViewById(R.id.ll_join_students)
    private LinearLayout llJoinStudents;
    @FindViewById(R.id.action_bar)
    private AppActionBar actionBar;
    @FindViewById(R.id.all_member_num_tv)
    private TextView allMemberNumTv;
    @FindViewById(R.id.training_member_num_tv)
    private TextView trainingMemberNumTv;
    @FindViewById(R.id.finish_member_num_tv)
    private TextView finishMemberNumTv;
    @FindViewById(R.id.ll_all_students)
    private LinearLayout llAllStudents;
    @FindViewById(R.id.act_train_details_title_ctl)
    private CommonTabLayout actTrainDetailsTitleCtl;

    /**
     * Tab index kept by the listener and reapplied in initViews; it starts at 0, the comments tab.
     */
    private TabLayoutManager tabLayoutManager;
    private TrainItem mTrainItem;
    private TrainDetails mTrainDetails;
    private int mCurrentPosition;
    /**
     * Support FragmentActivity's key for saved fragments, removed so recreated screens do not
     * restore old tab fragments.
     */
    private static final String BUNDLE_FRAGMENTS_KEY = "android:support:fragments";

    public static void start(Context context) {
        Intent intent = new Intent(context, TrainDetailsTeacherActivity.class);
        context.startActivity(intent);
    }

    /**
     * The event is not removed here, so it stays sticky and reaches any later subscriber of this
     * type.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getTrainDetails(TrainTeacherDetailsEvent event) {
        mTrainDetails = event.getTrainDetails();
        mTrainItem = event.getTrainItem();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before super.onCreate, which is where the support library reads the fragments
        // key.
        if (savedInstanceState != null && clearFragmentsTag()) {
            savedInstanceState.remove(BUNDLE_FRAGMENTS_KEY);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null && clearFragmentsTag()) {
            outState.remove(BUNDLE_FRAGMENTS_KEY);
        }
    }

    @Override
    protected void initDatas() {
        // Gives the presenter the details that getDailyList in onResume works from.
        presenter.setTrainDetails(mTrainDetails);
    }

    @Override
    protected void initViews() {
        // Initial title from the item; showStatistics later replaces it using the details.
        if (mTrainItem != null) {
            actionBar.setTitle(mTrainItem.getPtName() + "(第" + mTrainItem.getPeriodNum() + "期)");
        }
        List<CustomTabEntity> tabEntities = new ArrayList<>(Arrays.asList(
                new TabEntity("学员评语"), new TabEntity("教学计划")));
        // Tab titles and fragments match by index: 0 is comments, 1 is the teaching plan.
        List<BasePresenterFragment> fragments = new ArrayList<>(Arrays.asList(CommentTrainFragment.newInstance(mTrainDetails)
                , TeachPlanFragmentByTeacher.newInstance(1, 2, mTrainDetails)));
        tabLayoutManager = new TabLayoutManager.Builder().init(getThisActivity(), actTrainDetailsTitleCtl, R.id.act_train_details_fl)
                .setTabs(tabEntities, fragments)
                .setOnTabSelectListener(getOnTabSelectListener())
                .build();
        tabLayoutManager.start();
        tabLayoutManager.setCurrentPage(mCurrentPosition);
    }

    @Override
    protected boolean isUseEventBus() {
        return true;
    }

    @Override
    protected TrainDetailTeacherPresenter setPresenter() {
        return new TrainDetailTeacherPresenter(this);
    }

    @Override
    public void showStatistics(TrainStatistics statistics, TrainDetails details) {
        // Null statistics leave the counts as they are; otherwise each count gets the "人" suffix,
        // so a total of 12 shows as "12人".
        if (statistics != null) {
            allMemberNumTv.setText(statistics.getStat().getTotal() + "人");
            trainingMemberNumTv.setText(statistics.getStat().getPting() + "人");
            finishMemberNumTv.setText(statistics.getStat().getFinish() + "人");
        }
        // The held details are replaced even by null, but the title changes only for non-null
        // details.
        mTrainDetails = details;
        if (mTrainDetails != null) {
            mTrainDetails = details;
            actionBar.setTitle(details.getPtName() + "(第" + details.getPeriodNum() + "期)");
        }

    }

    private OnTabSelectListener getOnTabSelectListener() {
        return new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mCurrentPosition = position;
            }

            @Override
            public void onTabReselect(int position) {

            }
        };
    }

    @OnClick(R.id.header_members_ll)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.header_members_ll:
                // Posts the current details, which showStatistics may have replaced, together with
                // the item, so the student list screen can read them on subscribing.
                EventBus.getDefault().postSticky(new TrainTeacherDetailsEvent(mTrainDetails, mTrainItem));
                TrainStudentsListActivity.start(this);
                break;
            default:
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so counts and title follow changes made on other screens.
        presenter.getDailyList();
    }

    /**
     * 清除保存下来的Fragment
     * 对应的Fragment的onAttach、onCreate 等方法不被调用
     */
    protected boolean clearFragmentsTag() {
        return true;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.act_train_details_teacher;
    }

    @Override
    public FragmentActivity context() {
        return this;
    }
}
