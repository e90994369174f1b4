/*
 * Lists the students of one training under two tabs, both built from TrainStudentsListFragment
 * with different arguments. The training arrives in a sticky TrainTeacherDetailsEvent and is used
 * only for the title. The activity has no presenter of its own. initViews sets the close action
 * and the title, then builds and starts the tab manager.
 */
package cn.velmeria.hospital.school.ui.train.offline;

import android.content.Context;
import android.content.Intent;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.TabEntity;
import cn.velmeria.hospital.school.core.entity.event.TrainTeacherDetailsEvent;
import cn.velmeria.hospital.school.core.entity.train.TrainDetails;
import cn.velmeria.hospital.school.mvp.IPresenter;
import cn.velmeria.hospital.school.ui.base.BaseTrainActivity;
import cn.velmeria.hospital.school.ui.train.offline.fragments.TrainStudentsListFragment;
import cn.velmeria.hospital.school.util.TabLayoutManager;
import cn.velmeria.hospital.school.view.AppActionBar;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TrainStudentsListActivity extends BaseTrainActivity {

    @FindViewById(R.id.activity_doctor_detail_ctl)
    private CommonTabLayout activityDoctorDetailCtl;

    @FindViewById(R.id.action_bar)
    private AppActionBar mAppActionBar;

    private TrainDetails mTrainDetails;

    private TabLayoutManager tabLayoutManager;


    public static void start(Context context) {
        Intent intent = new Intent(context, TrainStudentsListActivity.class);
        context.startActivity(intent);
    }

    /**
     * Unlike the sign-in screens, this subscriber does not remove the sticky event. It stays
     * available, so any later subscriber still receives the last posted details.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getTrainDetails(TrainTeacherDetailsEvent trainTeacherDetailsEvent) {
        this.mTrainDetails = trainTeacherDetailsEvent.getTrainDetails();
        Logger.I(TAG + "#getTrainDetails:" + trainTeacherDetailsEvent.toString());
    }


    @Override
    protected IPresenter setPresenter() {
        // No presenter is created for this activity.
        return null;
    }

    @Override
    protected void initDatas() {
    }


    @Override
    protected void initViews() {
        mAppActionBar.setAppletsShareListener(v -> finish());
        // The title is set only when details arrived. For example, ptName "X" with periodNum 3
        // gives "X(第3期)".
        if (mTrainDetails != null) {
            mAppActionBar.setTitle(mTrainDetails.getPtName() + "(第" + mTrainDetails.getPeriodNum() + "期)");
        }
        initFragments();
    }

    private void initFragments() {
        // Tabs are added in order: "我的学员" with newInstance(2), then "全部学员" with newInstance(1).
        // The manager binds them to the CommonTabLayout and shows the fragments in the
        // activity_doctor_detail_fl container.
        tabLayoutManager = new TabLayoutManager
                .Builder()
                .init(getThisActivity(), activityDoctorDetailCtl, R.id.activity_doctor_detail_fl)
                .addTab(new TabEntity("我的学员"), TrainStudentsListFragment.newInstance(2))
                .addTab(new TabEntity("全部学员"), TrainStudentsListFragment.newInstance(1))
                .setOnTabSelectListener(getOnTabSelectListener()).build();

        // Called after build(), once the tabs and their fragments have been registered.
        tabLayoutManager.start();
    }

    private OnTabSelectListener getOnTabSelectListener() {
        return new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {

            }

            @Override
            public void onTabReselect(int position) {

            }
        };
    }


    @Override
    protected int getContentViewId() {
        return R.layout.act_train_students_list;
    }

    @Override
    protected boolean isUseEventBus() {
        return true;
    }
}
