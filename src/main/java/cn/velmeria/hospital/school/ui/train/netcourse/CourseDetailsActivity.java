/*
 * Shows one training course: its cover, name, summary and update note, three tabbed fragments
 * (introduction, catalog, teachers), and a button whose label and action follow the course state.
 * Course details can arrive in two ways: a sticky CourseDetailsEvent, or the showCourseDetails
 * callback of TrainDetailsController.View. onStart asks the presenter for them on every start.
 * Both the start button and a tapped catalog section either open an exam page in
 * ExamBrowserActivity or post a sticky CourseSectionItemEvent and then start
 * CoursePlayVideoActivity. A section unlocks only when the section before it has been finished.
 */
package cn.velmeria.hospital.school.ui.train.netcourse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.controllers.train.TrainDetailsController;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.entity.TabEntity;
import cn.velmeria.hospital.school.core.entity.doctor.DoctorBaseInfo;
import cn.velmeria.hospital.school.core.entity.event.CourseDetailsEvent;
import cn.velmeria.hospital.school.core.entity.event.CourseSectionItemEvent;
import cn.velmeria.hospital.school.core.entity.event.MyCertificateOfStudyEvent;
import cn.velmeria.hospital.school.core.entity.train.TrainDetails;
import cn.velmeria.hospital.school.core.entity.train.course.TrainCourseDetails;
import cn.velmeria.hospital.school.core.entity.train.course.TrainCourseSectionItem;
import cn.velmeria.hospital.school.core.manager.user.UserInfoManager;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.DefaultResultCallback;
import cn.velmeria.hospital.school.data.repositories.DoctorRepository;
import cn.velmeria.hospital.school.presenters.train.TrainDetailsPresenter;
import cn.velmeria.hospital.school.ui.base.BaseTrainActivity;
import cn.velmeria.hospital.school.ui.train.netcourse.dialog.AppointmentTrainDialog;
import cn.velmeria.hospital.school.ui.train.netcourse.fragments.CourseCatalogFragment;
import cn.velmeria.hospital.school.ui.train.netcourse.fragments.CourseIntroduceFragment;
import cn.velmeria.hospital.school.ui.train.netcourse.fragments.CourseTeachersFragment;
import cn.velmeria.hospital.school.ui.user.ExamBrowserActivity;
import cn.velmeria.hospital.school.util.GlideUtils;
import cn.velmeria.hospital.school.util.TabLayoutManager;
import cn.velmeria.hospital.school.view.AppActionBar;
import cn.velmeria.utils.SPUtils;
import cn.velmeria.utils.ToastUtilsHelper;

import com.blankj.utilcode.util.ToastUtils;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CourseDetailsActivity extends BaseTrainActivity<TrainDetailsPresenter> implements TrainDetailsController.View {


    @FindViewById(R.id.fg_home_page_title_abl)
    private AppBarLayout mTitleAbl;

    @FindViewById(R.id.action_bar)
    private AppActionBar mActionBar;

    @FindViewById(R.id.course_details_iv)
    private ImageView mCourseDetailsIv;

    @FindViewById(R.id.act_tab_title_ctl)
    private CommonTabLayout mSlidingTabLayout;

    @FindViewById(R.id.activity_course_name_tv)
    private TextView mCourseNameTv;

    @FindViewById(R.id.activity_start_study)
    private TextView mStartStudyTv;

    @FindViewById(R.id.activity_upd_desc_tv)
    private TextView mCourseUpdDescTv;

    @FindViewById(R.id.activity_abstract_tv)
    private TextView mCourseAbstractTv;

    @FindViewById(R.id.activity_my_certificate_tv)
    private TextView mMyCertificateTv;

    @AppApplication.Manager
    private UserInfoManager mUserInfoManager;

    /**
     * Index of the selected tab. The tab listener updates it, and initViews uses it to pick the
     * first page, where it is still 0.
     */
    private int mCurrentPosition = 0;

    private TrainCourseDetails mTrainCourseDetails;

    private CourseIntroduceFragment mCourseIntroduceFragment;
    private CourseCatalogFragment mCourseCatalogFragment;
    private CourseTeachersFragment mCourseTeachersFragment;

    /**
     * Filled from the "student_id" intent extra in initViews, then used for the details request in
     * onStart and passed to the video and certificate screens. Because it is static, all instances
     * share the value last written.
     */
    public static String mStudentId;

    private TabLayoutManager tabLayoutManager;
    /**
     * Order must match the tab titles built in initViews, because the tab manager pairs titles and
     * fragments by position.
     */
    final List<Fragment> mFragments = new ArrayList<>();

    private AppointmentTrainDialog mAppointmentTrainDialog;

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getCourseDetails(CourseDetailsEvent mEvent) {
        mTrainCourseDetails = mEvent.getTrainCourseDetails();
        EventBus.getDefault().removeStickyEvent(mEvent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCoursePositionItem(TrainCourseSectionItem item) {
        int i = mTrainCourseDetails.getCourseList().indexOf(item);
        // The first section has no predecessor, so only its own shelf flag decides whether it
        // opens; a flag other than 1 shows the "in preparation" toast.
        if (i == 0) {
            if (mTrainCourseDetails.getCourseList().get(i).getIsShelf() == 1) {
                // Course model 3 opens the exam page with the section title and exam URL as
                // extras; any other model goes to the video player.
                if (mTrainCourseDetails.getCourseList().get(i).getCourseModel() == 3) {
                    Intent intent = new Intent(getThisActivity(), ExamBrowserActivity.class);
                    intent.putExtra("extra_data_key_title", mTrainCourseDetails.getCourseList().get(i).getListName());
                    intent.putExtra("extra_data_key_loading_url", mTrainCourseDetails.getCourseList().get(i).getExamUrl());
                    startActivity(intent);
                } else {
                    // The section is posted as a sticky event before the player starts, so the new
                    // activity can read it when it registers.
                    EventBus.getDefault().postSticky(new CourseSectionItemEvent(mTrainCourseDetails.getCourseList().get(i)));
                    CoursePlayVideoActivity.start(this, mStudentId);
                }
            } else {
                ToastUtils.showShort("该课时正在筹备中,敬请期待~");
            }
            return;
        }

        // A later section is only playable once the previous one is finished
        TrainCourseSectionItem mItem = mTrainCourseDetails.getCourseList().get(i - 1);
        int mCourseModel = mTrainCourseDetails.getCourseList().get(i).getCourseModel();
        // Example: tapping index 2 opens it only if the section at index 1 has shelf flag 1 and
        // state 2; otherwise the "finish previous lessons" toast appears. The tapped section's own
        // shelf flag is not checked here.
        if (mItem.getIsShelf() == 1 && mItem.getState() == 2) {
            if (mCourseModel == 3) {
                Intent intent = new Intent(getThisActivity(), ExamBrowserActivity.class);
                intent.putExtra("extra_data_key_title", mTrainCourseDetails.getCourseList().get(i).getListName());
                intent.putExtra("extra_data_key_loading_url", mTrainCourseDetails.getCourseList().get(i).getExamUrl());
                startActivity(intent);
            } else {
                EventBus.getDefault().postSticky(new CourseSectionItemEvent(mTrainCourseDetails.getCourseList().get(i)));
                CoursePlayVideoActivity.start(this, mStudentId);
            }
        } else {
            ToastUtils.showShort("完成之前的课程学习后可播放");

        }
    }

    /**
     * mContext must be an Activity, because the cast used to set the transition animation fails
     * for any other Context.
     */
    public static void start(Context mContext, String studentId) {
        Intent mIntent = new Intent(mContext, CourseDetailsActivity.class);
        mIntent.putExtra("student_id", studentId);
        mContext.startActivity(mIntent);
        ((Activity) mContext).overridePendingTransition(R.anim.fade_in_train_activity, R.anim.slient_bottom_train_activity);
    }


    @Override
    public FragmentActivity context() {
        return this;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.act_course_detaisl_layout;
    }

    @Override
    protected boolean isUseEventBus() {
        return true;
    }

    @Override
    protected void initViews() {

        mStudentId = getIntent().getStringExtra("student_id");
        // verticalOffset goes from 0 when fully expanded down to minus the total scroll range when
        // collapsed. With a range of 400 and an offset of -200 the percent is 0.5, which gives an
        // alpha of 127, so the action bar's blue background fades in as the header collapses.
        mTitleAbl.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            // 滑动的百分比
            float alphaPercent = Math.abs(verticalOffset) / (float) appBarLayout.getTotalScrollRange();
            int alpha = (int) (alphaPercent * 255);
            mActionBar.setBackgroundColor(Color.argb(alpha, 4,
                    158, 255)); //改变半透明区域的颜色
        });

        mCourseIntroduceFragment = CourseIntroduceFragment.newInstance();
        mCourseCatalogFragment = CourseCatalogFragment.newInstance();
        mCourseTeachersFragment = CourseTeachersFragment.newInstance();
        mFragments.add(mCourseIntroduceFragment);
        mFragments.add(mCourseCatalogFragment);
        mFragments.add(mCourseTeachersFragment);
        // Tab titles are in the same order as mFragments: introduction, catalog, teachers.
        ArrayList mArray = new ArrayList<>(Arrays.asList(new TabEntity("课程介绍"), new TabEntity("课程目录"), new TabEntity("课程讲师")));
        tabLayoutManager = new TabLayoutManager.Builder()
                .init(getThisActivity(), mSlidingTabLayout, R.id.act_course_details_fl)
                .setTabs(mArray, mFragments)
                .setOnTabSelectListener(getOnTabSelectListener())
                .build();
        // start must run after build so the fragments are attached to the container before
        // setCurrentPage selects one.
        tabLayoutManager.start();

        tabLayoutManager.setCurrentPage(mCurrentPosition);


    }

    private void showCourseDatas() {

        // Needs mTrainCourseDetails to be non-null and the three fragments already created in
        // initViews.
        GlideUtils.showImage(mCourseDetailsIv, mTrainCourseDetails.getCoverImgUrl());
        mCourseNameTv.setText(mTrainCourseDetails.getCourseName());
        mActionBar.setTitle(mTrainCourseDetails.getCourseName());
        mCourseAbstractTv.setText(mTrainCourseDetails.getAbstractX());
        // The shelf description and update description are joined with no separator. A null part
        // is shown as the text "null" by string concatenation.
        mCourseUpdDescTv.setText(mTrainCourseDetails.getShelfDesc() + mTrainCourseDetails.getUpdDesc());

        // Each tab fragment is handed the same details object, so all three show one consistent
        // course snapshot.
        mCourseIntroduceFragment.showNewData(mTrainCourseDetails);
        mCourseCatalogFragment.showNewData(mTrainCourseDetails);
        mCourseTeachersFragment.showNewData(mTrainCourseDetails);

        // State 0 shows "开始学习", state 1 shows "继续学习", and state 2 hides the button and shows the
        // certificate link. Any other value leaves both views as they are.
        switch (mTrainCourseDetails.getState()) {
            case 0:
                mStartStudyTv.setText("开始学习");
                mMyCertificateTv.setVisibility(View.GONE);
                break;
            case 1:
                mStartStudyTv.setText("继续学习");
                mMyCertificateTv.setVisibility(View.GONE);
                break;
            case 2:
                mStartStudyTv.setVisibility(View.GONE);
                mMyCertificateTv.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }


    @Override
    protected void initDatas() {
    }


    @OnClick({2131297489, 2131297310, 2131300171})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_start_study:
                // Details arrive asynchronously, so a tap before they load does nothing.
                if (mTrainCourseDetails == null) {
                    break;
                }
                if (mTrainCourseDetails.getState() == 2) {
                    // For a course in state 2, the training URL opens only if the flag saved under
                    // "key_appointment_train" plus user id plus course id is true. Either way the
                    // method returns here.
                    if (SPUtils.getInstance().getBoolean("key_appointment_train" + mUserInfoManager.getCurrentUserInfo().getUserId() + mTrainCourseDetails.getCourseId())) {
                        getAppDisplay().startBrowserActivity(mTrainCourseDetails.getTrainingUrl(), "", false, false, 111);
                    }

                    return;
                }
                // Open the first available section that is not finished yet
                for (TrainCourseSectionItem item : mTrainCourseDetails.getCourseList()) {
                    if (item.getIsShelf() == 1) {
                        if (item.getState() != 2) {
                            if (item.getCourseModel() == 3) {
                                Intent intent = new Intent(getThisActivity(), ExamBrowserActivity.class);
                                intent.putExtra("extra_data_key_title", item.getListName());
                                intent.putExtra("extra_data_key_loading_url", item.getExamUrl());
                                startActivity(intent);

                            } else {
                                EventBus.getDefault().postSticky(new CourseSectionItemEvent(item));
                                CoursePlayVideoActivity.start(this, mStudentId);
                            }
                            return;
                        }
                    }
                }

                ToastUtilsHelper.showShortCenter("课时正在筹备中,敬请期待~");
                break;
            case R.id.activity_my_certificate_tv:
                // The certificate path, like the start button path, checks for unloaded details.
                if(mTrainCourseDetails!=null){
                    // The student id and details are posted as a sticky event before the
                    // certificate screen starts, so it can read them on launch.
                    EventBus.getDefault().postSticky(new MyCertificateOfStudyEvent(mStudentId, mTrainCourseDetails));

                    MyCertificateOfStudyActivity.start(this);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void showActiveState(String state, BaseResult result) {

    }

    @Override
    public void showCourseDetails(TrainCourseDetails mTrainCourseDetails) {
        // Replaces any details set earlier by the sticky event, then refreshes every view and
        // fragment from the new object.
        this.mTrainCourseDetails = mTrainCourseDetails;

        showCourseDatas();
    }

    @Override
    public void showDetails(TrainDetails trainUserDetails) {

    }


    private OnTabSelectListener getOnTabSelectListener() {
        return new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Records the chosen tab. Reselecting a tab changes nothing.
                mCurrentPosition = position;
            }

            @Override
            public void onTabReselect(int position) {

            }
        };
    }

    /**
     * Returns null until details have arrived from the sticky event or from showCourseDetails.
     */
    public TrainCourseDetails getTrainCourseDetails() {
        return mTrainCourseDetails;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @Override
    protected TrainDetailsPresenter setPresenter() {
        return new TrainDetailsPresenter(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the activity becomes visible, so section states are fetched again
        // after returning from the player or exam page. mStudentId has already been set in
        // initViews by this point.
        presenter.getCourseDetails(mStudentId, "0");
    }

    private void showAppointmentDialog() {
        AppointmentTrainDialog dialog = mAppointmentTrainDialog;
        if (dialog != null) {
            dialog.show();
            return;
        }
        DoctorRepository.getInstance().getDoctorInfo(mUserInfoManager.getCurrentUserInfo().getUserId(), new DefaultResultCallback<DoctorBaseInfo>() {
            @Override
            public void onSuccess(DoctorBaseInfo data, BaseResult result) {
                mAppointmentTrainDialog = new AppointmentTrainDialog(CourseDetailsActivity.this, R.style.updateDialogStyle, mUserInfoManager.getCurrentUserInfo().getUserId(), data.getRealName(), mTrainCourseDetails.getCourseName(), mTrainCourseDetails.getCourseId(), mTrainCourseDetails.getTrainingUrl());
                if (!mAppointmentTrainDialog.isShowing()) {
                    mAppointmentTrainDialog.show();
                }
            }
        });

    }

}
