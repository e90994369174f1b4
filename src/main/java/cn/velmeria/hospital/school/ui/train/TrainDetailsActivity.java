/*
 * Shows the details of one training and leads from it to the online course and the training log
 * pages. The training item arrives as a sticky EventBus event; each onResume asks the presenter
 * for details, and showDetails stores them for the two card click handlers. The online course card
 * either opens the course for an existing student id or opens an activation-code dialog, whose
 * input goes to presenter.activeCourse and comes back through showActiveState. The training log
 * card posts the details and the item as a sticky event before starting the teacher or student
 * page.
 */
package cn.velmeria.hospital.school.ui.train;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.controllers.train.TrainDetailsController;
import cn.velmeria.hospital.school.core.entity.event.CourseDetailsEvent;
import cn.velmeria.hospital.school.core.entity.event.TrainItemEvent;
import cn.velmeria.hospital.school.core.entity.event.TrainStudentDetailsEvent;
import cn.velmeria.hospital.school.core.entity.event.TrainTeacherDetailsEvent;
import cn.velmeria.hospital.school.core.entity.train.TrainDetails;
import cn.velmeria.hospital.school.core.entity.train.TrainItem;
import cn.velmeria.hospital.school.core.entity.train.course.TrainCourseDetails;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.presenters.train.TrainDetailsPresenter;
import cn.velmeria.hospital.school.ui.base.BaseTrainActivity;
import cn.velmeria.hospital.school.ui.train.netcourse.CourseDetailsActivity;
import cn.velmeria.hospital.school.ui.train.netcourse.dialog.NetCourseInputActivationCodeDialog;
import cn.velmeria.hospital.school.ui.train.offline.TrainDetailsStudentActivity;
import cn.velmeria.hospital.school.ui.train.offline.TrainDetailsTeacherActivity;
import cn.velmeria.hospital.school.util.GlideUtils;
import cn.velmeria.hospital.school.view.AppActionBar;
import cn.velmeria.utils.StringUtils;
import cn.velmeria.utils.ToastUtilsHelper;

import com.blankj.utilcode.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TrainDetailsActivity extends BaseTrainActivity<TrainDetailsPresenter> implements TrainDetailsController.View, NetCourseInputActivationCodeDialog.onInputCardNoCallback {

    @FindViewById(R.id.action_bar)
    private AppActionBar mAppActionBar;
    @FindViewById(R.id.net_class_cv)
    private CardView mNetClassCv;
    @FindViewById(R.id.train_daily_cv)
    private CardView trainDailyCv;
    @FindViewById(R.id.train_imageview)
    private ImageView mPpgImgView;
    private TrainItem mTrainItem;
    private TrainDetails mTrainDetails;
    private int mEnterType;

    private NetCourseInputActivationCodeDialog mInputActivationCode;

    /**
     * The cast means the passed context must be an Activity. The transition is applied right after
     * starting, so the new screen uses these animations.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, TrainDetailsActivity.class));
        ((Activity) context).overridePendingTransition(R.anim.fade_in_train_activity, R.anim.slient_bottom_train_activity);
    }

    /**
     * The Fragment variant starts from the host activity and applies the same transition to it.
     */
    public static void start(Fragment context) {
        context.startActivity(new Intent(context.getActivity(), TrainDetailsActivity.class));
        context.getActivity().overridePendingTransition(R.anim.fade_in_train_activity, R.anim.slient_bottom_train_activity);
    }

    /**
     * Passes enter_type, which initViews reads to choose the action bar function. The other start
     * methods leave it absent, and it then reads as -1.
     */
    public static void start(Context context, int enterType) {
        Intent intent = new Intent(context, TrainDetailsActivity.class);
        intent.putExtra("enter_type", enterType);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.fade_in_train_activity, R.anim.slient_bottom_train_activity);
    }

    /**
     * Takes the training item from the sticky event and then removes that event, so later
     * subscribers do not receive it again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void getTrainItem(TrainItemEvent trainItemEvent) {
        mTrainItem = trainItemEvent.getTrainItem();
        EventBus.getDefault().removeStickyEvent(TrainItemEvent.class);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.act_train_management;
    }

    @Override
    protected void initViews() {
        // Only enter type 1 removes action bar function 1; any other value, including the -1
        // default, adds it.
        mEnterType = getIntent().getIntExtra("enter_type", -1);
        if (mEnterType == 1) {
            mAppActionBar.removeFunction(1);
        } else {
            mAppActionBar.addFunction(1);
        }
        mNetClassCv.setOnClickListener(v -> {
                    // Missing online course data or a student id of 0 shows the activation-code
                    // dialog. Otherwise the id is passed to the course page as a string. This
                    // reads mTrainDetails as set by showDetails.
                    if (mTrainDetails.getNet() == null || mTrainDetails.getNet().getStudentId() == 0) {
                        showInputActivationCodeDialog();
                    } else {
                        CourseDetailsActivity.start(this, "" + mTrainDetails.getNet().getStudentId());
                    }
                }
        );
        trainDailyCv.setOnClickListener(view -> {
            // The log is open only when the place's member type is nonzero. Item member type 1
            // leads to the teacher page; every other value leads to the student page with argument
            // 1. The sticky event is posted before the start so the new page can pick it up.
            if (mTrainItem.getPlace().getMemberType() != 0) {
                if (mTrainItem.getMemberType() == 1) {
                    EventBus.getDefault().postSticky(new TrainTeacherDetailsEvent(mTrainDetails, mTrainItem));
                    TrainDetailsTeacherActivity.start(this);
                } else {
                    EventBus.getDefault().postSticky(new TrainStudentDetailsEvent(mTrainDetails, mTrainItem));
                    TrainDetailsStudentActivity.start(this, 1);
                }
            } else {
                ToastUtilsHelper.showShortCenter("您还未解锁培训日志模块");
            }
        });
    }

    private void showInputActivationCodeDialog() {
        mInputActivationCode = new NetCourseInputActivationCodeDialog(this, R.style.updateDialogStyle, this);
        mInputActivationCode.show();
    }

    @Override
    protected void initDatas() {
    }

    @Override
    protected TrainDetailsPresenter setPresenter() {
        return new TrainDetailsPresenter(this);
    }

    @Override
    public FragmentActivity context() {
        return this;
    }

    @Override
    public void showDetails(TrainDetails trainDetails) {
        mTrainDetails = trainDetails;
        // An empty image url hides the view; the url is still handed to GlideUtils either way.
        if (StringUtils.isEmpty(trainDetails.getPpgImgUrl())) {
            mPpgImgView.setVisibility(View.GONE);
        } else {
            mPpgImgView.setVisibility(View.VISIBLE);
        }
        GlideUtils.showImage(mPpgImgView, trainDetails.getPpgImgUrl());
    }

    @Override
    public void showCourseDetails(TrainCourseDetails trainCourseDetails) {
        // A null course detail falls back to the activation dialog. Otherwise the detail is posted
        // as a sticky event before the course page starts.
        if (trainCourseDetails != null) {
            EventBus.getDefault().postSticky(new CourseDetailsEvent(trainCourseDetails));
            CourseDetailsActivity.start(this, "" + mTrainDetails.getNet().getStudentId());
        } else {
            showInputActivationCodeDialog();
        }
    }

    @Override
    public void showActiveState(String studentId, BaseResult baseResult) {
        // Code 0 counts as success: the course opens for the given student id and the input dialog
        // closes. Any other code keeps the dialog open and shows the result's message in a toast.
        if (baseResult.getCode() == 0) {
            CourseDetailsActivity.start(this, studentId);
            mInputActivationCode.dismiss();
        } else {
            ToastUtils.showShort(baseResult.getMsg());
        }
    }

    @Override
    protected boolean isUseEventBus() {
        return true;
    }

    @Override
    public void onInputCardNoCallback(String cardNo) {
        // Hands the entered code to the presenter; the outcome comes back through showActiveState.
        presenter.activeCourse(cardNo);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the course or log pages reloads the details,
        // using the item set by getTrainItem.
        presenter.getTrainDetails(mTrainItem);
    }
}
