/*
 * Shows one trainee's progress in a training period, fed by a sticky TrainStudentDetailsEvent that
 * supplies the train details and item, and by the student record the presenter fetches. initViews
 * hands the details to the presenter and builds two tabs (records and tasks) from the same details
 * and the entry type taken from the intent. showStudentDetails fills the header and keeps the
 * sign-in period that the date dialog edits. A date choice goes to the presenter, and its callback
 * reloads the student. The bottom buttons pass the details on as sticky events before opening the
 * next screen.
 */
package cn.velmeria.hospital.school.ui.train.offline;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.controllers.train.TrainDetailsStudentController;
import cn.velmeria.hospital.school.core.entity.TabEntity;
import cn.velmeria.hospital.school.core.entity.event.TrainAddDailyEvent;
import cn.velmeria.hospital.school.core.entity.event.TrainSignEvent;
import cn.velmeria.hospital.school.core.entity.event.TrainStudentDetailsEvent;
import cn.velmeria.hospital.school.core.entity.train.TrainDailyItem;
import cn.velmeria.hospital.school.core.entity.train.TrainDetails;
import cn.velmeria.hospital.school.core.entity.train.TrainItem;
import cn.velmeria.hospital.school.core.entity.train.TrainStudent;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.mvp.BasePresenterFragment;
import cn.velmeria.hospital.school.presenters.train.TrainDetailStudentPresenter;
import cn.velmeria.hospital.school.ui.base.BaseTrainActivity;
import cn.velmeria.hospital.school.ui.train.TrainMainActivity;
import cn.velmeria.hospital.school.ui.train.offline.dialog.TrainShowDateDialog;
import cn.velmeria.hospital.school.ui.train.offline.fragments.StudentTrainFragment;
import cn.velmeria.hospital.school.ui.train.offline.fragments.TeachPlanFragmentByStudent;
import cn.velmeria.hospital.school.util.DataUtils;
import cn.velmeria.hospital.school.util.GlideUtils;
import cn.velmeria.hospital.school.util.TabLayoutManager;
import cn.velmeria.hospital.school.view.AppActionBar;
import cn.velmeria.utils.StringUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 类描述 学员的培训详情
 */
public class TrainDetailsStudentActivity extends BaseTrainActivity<TrainDetailStudentPresenter> implements TrainDetailsStudentController.View, TrainShowDateDialog.onChoiceDateCallback {
    @FindViewById(R.id.tv_student_name)
    private TextView tvStudentName;
    @FindViewById(R.id.tv_join_in_time)
    private TextView tvJoinInTime;
    @FindViewById(R.id.action_bar)
    private AppActionBar actionBar;
    @FindViewById(R.id.tv_theoretical_learning_times)
    private TextView tvTheoreticalLearningTimes;
    @FindViewById(R.id.tv_clinical_cases)
    private TextView tvClinicalCases;
    @FindViewById(R.id.tv_technical_practice)
    private TextView tvTechnicalPractice;
    @FindViewById(R.id.tv_average)
    private TextView tvAverage;
    @FindViewById(R.id.tv_completion_rate)
    private TextView tvCompletionRate;
    @FindViewById(R.id.tv_sign_in_days)
    private TextView tvSignInDays;
    @FindViewById(R.id.act_train_details_title_ctl)
    private CommonTabLayout actTrainDetailsTitleCtl;
    @FindViewById(R.id.act_train_details_fl)
    private FrameLayout actTrainDetailsFl;
    @FindViewById(R.id.act_civ_user_icon)
    private CircleImageView actCivUserIcon;
    @FindViewById(R.id.act_bottom_ll)
    private LinearLayout actBottomLl;
    @FindViewById(R.id.tv_add_training_record)
    private TextView tvAddTrainingRecord;
    @FindViewById(R.id.tv_setting_time)
    private TextView tvSettingTime;
    @FindViewById(R.id.tv_punch_clock)
    private TextView tvPunchClock;
    TrainShowDateDialog mDateDialog;

    /**
     * Last student record from the presenter, null until showStudentDetails first runs; the
     * punch-clock button passes it to the sign-in screen.
     */
    private TrainStudent mTrainStudent;
    /**
     * Index of the selected tab, kept by the tab listener and reapplied in initViews; it is not
     * saved, so a new instance opens on tab 0 (records).
     */
    private int mCurrentPosition;
    private TrainDetails mTrainDetails;
    private ProgressDialog mProgressDialog;
    private TabLayoutManager tabLayoutManager;
    /**
     * Sign-in period bounds copied from the student record; they stay null until a non-null
     * student arrives, and showSetDateDialog needs each to be at least ten characters long.
     */
    private String mStartDateStr;
    private String mEndDateStr;
    private TrainItem mTrainItem;
    /**
     * Key under which the support FragmentActivity stores its fragments' state; removing it stops
     * saved fragments from being restored.
     */
    private static final String BUNDLE_FRAGMENTS_KEY = "android:support:fragments";
    /**
     * 用于判断进入之前是什么类型 1--学员 2--老师
     */
    private static final String KEY_TO_ENTER_IDENTITY_TYPE = "_KEY_ENTER_IDENTITY_TYPE";
    /**
     * Bundle keys used to carry the details and item across recreation, because the sticky event
     * is consumed on first delivery.
     */
    private static final String KEY_TRAIN_DETAILS = "_KEY_TRAIN_DETAILS";
    private static final String KEY_TRAIN_ITEM = "_KEY_TRAIN_ITEM";
    /**
     * Entry type read from the intent; 0 when the extra is missing, which leaves the bottom bar as
     * the layout defines it.
     */
    private int mEnterType;

    /**
     * Copies the item and details from the event and stamps the item's periodId and ptId onto the
     * details, so the presenter and both fragments get them through the one details object. It
     * then removes the sticky event so it is not delivered again. Both getters must return
     * non-null.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getTrainItems(TrainStudentDetailsEvent event) {
        Logger.I(TAG + "#getTrainItems：" + event.toString());
        mTrainItem = event.getTrainItem();
        mTrainDetails = event.getTrainDetails();
        mTrainDetails.setPeriodId(mTrainItem.getPeriodId());
        mTrainDetails.setPtId(mTrainItem.getPtId());
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Only puts the entry type in the intent; the train itself reaches a new screen through the
     * sticky event.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, TrainDetailsStudentActivity.class);
        intent.putExtra(KEY_TO_ENTER_IDENTITY_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Drops saved fragment state before super.onCreate, so the only tab fragments are the ones
        // initViews creates.
        if (savedInstanceState != null && clearFragmentsTag()) {
            savedInstanceState.remove(BUNDLE_FRAGMENTS_KEY);
        }
        // The sticky event is gone by now, so a recreated screen takes the train back from its
        // saved state.
        if (savedInstanceState != null) {
            mTrainDetails = savedInstanceState.getParcelable(KEY_TRAIN_DETAILS);
            mTrainItem = (TrainItem) savedInstanceState.getSerializable(KEY_TRAIN_ITEM);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Done after super has written the bundle, since that is when the fragments key is
        // present.
        if (outState != null && clearFragmentsTag()) {
            outState.remove(BUNDLE_FRAGMENTS_KEY);
        }
        outState.putParcelable(KEY_TRAIN_DETAILS, mTrainDetails);
        outState.putSerializable(KEY_TRAIN_ITEM, mTrainItem);
    }

    @Override
    protected void initDatas() {
        mEnterType = getIntent().getIntExtra(KEY_TO_ENTER_IDENTITY_TYPE, 0);
    }

    @Override
    protected void initViews() {
        // The presenter needs the details before getStudent, which reports back through
        // showStudentDetails.
        presenter.setTrainDetails(mTrainDetails);
        presenter.getStudent();
        // Tab titles line up with the fragment list by index: 0 is records, 1 is tasks.
        List<CustomTabEntity> tabEntities = new ArrayList<>(Arrays.asList(
                new TabEntity("培训记录"), new TabEntity("培训任务")));
        List<BasePresenterFragment> fragments = new ArrayList<>(Arrays.asList(StudentTrainFragment.newInstance(mTrainDetails, mEnterType)
                , TeachPlanFragmentByStudent.newInstance(2, mEnterType, mTrainDetails)));
        tabLayoutManager = new TabLayoutManager.Builder().init(getThisActivity(), actTrainDetailsTitleCtl, R.id.act_train_details_fl)
                .setTabs(tabEntities, fragments)
                .setOnTabSelectListener(getOnTabSelectListener())
                .build();
        tabLayoutManager.start();
        tabLayoutManager.setCurrentPage(mCurrentPosition);
        // Type 1 shows the bottom actions and type 2 hides them; any other value keeps the
        // layout's visibility.
        if (1 == mEnterType) {
            actBottomLl.setVisibility(View.VISIBLE);
        } else if (2 == mEnterType) {
            actBottomLl.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean isUseEventBus() {
        return true;
    }

    @OnClick({R.id.tv_applets_close, R.id.tv_add_training_record, R.id.tv_punch_clock, R.id.tv_applets_close, R.id.tv_setting_time})
    public void onClick(View view) {
        switch (view.getId()) {
            // Returns to the main train screen and closes this one.
            case R.id.tv_applets_close:
                TrainMainActivity.start(this);
                finish();
                break;
            case R.id.tv_add_training_record:
                // Posted as sticky before the start call, so the edit screen finds the details
                // when it subscribes.
                EventBus.getDefault().postSticky(new TrainAddDailyEvent(mTrainDetails));
                TrainDailyEditActivity.start(this, 1);
                break;
            case R.id.tv_setting_time:
                showSetDateDialog();
                break;
            case R.id.tv_punch_clock:
                // Hands the details and current student to the sign-in screen the same way; the
                // student may still be null if no record has loaded.
                EventBus.getDefault().postSticky(new TrainSignEvent(mTrainDetails, mTrainStudent));
                TrainSignInActivity.start(this);
                break;
            default:
                break;
        }
    }

    private void showSetDateDialog() {
        // Cuts each bound to its first ten characters; the chosen range comes back through
        // onChoiceDateCallback on this activity.
        mDateDialog = new TrainShowDateDialog(this, R.style.updateDialogStyle, mStartDateStr.substring(0, 10), mEndDateStr.substring(0, 10), this);
        mDateDialog.show();
    }

    @Override
    public void showTrainDailyItems(List<TrainDailyItem> content, BaseResult baseResult) {

    }

    @Override
    public void onTrainDailyListFinish() {

    }

    @Override
    public void showStudentDetails(TrainStudent trainStudent, BaseResult baseResult) {
        // Stored even when null, but the views are only updated for a non-null record.
        mTrainStudent = trainStudent;
        if (trainStudent != null) {
            if (mTrainItem != null) {
                // Title is the train name plus its period number inside the brackets, for example
                // period 3 gives "(第3期)".
                actionBar.setTitle(mTrainItem.getPtName() + "(第" + mTrainItem.getPeriodNum() + "期)");
            }
            tvTheoreticalLearningTimes.setText("理论学习 : " + trainStudent.getTrainDailyScore().getTheory() + "次");
            tvClinicalCases.setText("临床病例 : " + trainStudent.getTrainDailyScore().getClinical() + "次");
            tvTechnicalPractice.setText("技术实操 : " + trainStudent.getTrainDailyScore().getPractice() + "次");
            // The average arrives as text and is parsed as a float; a value of "4.26" shows as
            // "4.3分". Empty text leaves the previous value.
            if (!StringUtils.isEmpty(trainStudent.getAvgScore()))
                tvAverage.setText(new DecimalFormat("0.0分").format(Float.valueOf(trainStudent.getAvgScore())));
            // The ratio is a fraction that the percent pattern multiplies by 100, so "0.5" shows
            // as "50.0%".
            if (!StringUtils.isEmpty(trainStudent.getFinishRatio()))
                tvCompletionRate.setText(new DecimalFormat("0.0%").format(Float.valueOf(trainStudent.getFinishRatio())));
            tvSignInDays.setText(trainStudent.getClockDay() + "天");
            tvJoinInTime.setText(trainStudent.getInsertDtMd() + "加入");
            GlideUtils.showDoctorAvatar(actCivUserIcon, getThisActivity(), trainStudent.getAvaterUrl());
            mStartDateStr = trainStudent.getBeginDt();
            mEndDateStr = trainStudent.getEndDt();
            tvStudentName.setText(trainStudent.getStudentName() + "\n" + trainStudent.getHospitalName());
            // The set-time button appears only when the record's date permission is 1.
            if (1 == trainStudent.getDateSetAuth()) {
                tvSettingTime.setVisibility(View.VISIBLE);
            } else {
                tvSettingTime.setVisibility(View.GONE);
            }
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

    /**
     * 设置学员签到时间回调
     */
    @Override
    public void showChangeStudentTime(BaseResult baseResult) {
        // Runs after setStudengSignInDate completes; it closes the dialog opened in
        // onChoiceDateCallback, which must have been created first, and reloads the student so the
        // new period shows.
        Logger.I(TAG + "#showChangeStudentTime：" + baseResult.toString());
        mProgressDialog.dismiss();
        presenter.getStudent();
    }

    @Override
    public void showTrain(TrainItem trainItem) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches on every return to the screen, so results of the sign-in or record screens
        // show up here.
        presenter.getStudent();
    }

    @Override
    protected TrainDetailStudentPresenter setPresenter() {
        return new TrainDetailStudentPresenter(this);
    }

    @Override
    public void onChoiceDateCallback(String date1, String date2) {
        // The progress dialog stays up through the request and is closed in showChangeStudentTime
        // or right away when validation fails.
        mProgressDialog = createProgressDialog("请稍等...", false);
        mProgressDialog.show();
        // The request is sent only when isDate2Bigger accepts date1 as start and date2 as end;
        // otherwise a toast says the start may not be later than the end.
        boolean bigger = DataUtils.isDate2Bigger(date1, date2);
        if (bigger) {
            presenter.setStudengSignInDate(date1, date2);
        } else {
            mProgressDialog.dismiss();
            ToastUtils.showShort("开始时间不能超过结束时间");
        }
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
        return R.layout.act_train_details_student;
    }

    @Override
    public FragmentActivity context() {
        return this;
    }
}
