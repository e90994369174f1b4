/*
 * Lets a trainee clock in for an offline training session. A sticky TrainSignEvent posted before
 * launch supplies the training and the student; the subscriber stores them and removes the event,
 * and initDatas passes the training to the presenter. The presenter then drives the screen through
 * the View callbacks: current address, in-range state, a running clock on the spread view, and the
 * final sign result. Tapping the spread view calls signIn(false). The out-of-range confirmation
 * dialog calls signIn(true).
 */
package cn.velmeria.hospital.school.ui.train.offline;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.controllers.train.TrainSignInController;
import cn.velmeria.hospital.school.core.entity.event.TrainSignEvent;
import cn.velmeria.hospital.school.core.entity.event.TrainSignHisEvent;
import cn.velmeria.hospital.school.core.entity.train.TrainDetails;
import cn.velmeria.hospital.school.core.entity.train.TrainSignResult;
import cn.velmeria.hospital.school.core.entity.train.TrainStudent;
import cn.velmeria.hospital.school.presenters.train.TrainSignInPresenter;
import cn.velmeria.hospital.school.ui.base.BaseTrainActivity;
import cn.velmeria.hospital.school.view.AppActionBar;
import cn.velmeria.hospital.school.view.SpreadView;
import cn.velmeria.hospital.school.view.dialog.CommonDialog;
import cn.velmeria.utils.TimeUtils;

import com.blankj.utilcode.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TrainSignInActivity extends BaseTrainActivity<TrainSignInPresenter> implements TrainSignInController.View {

    @FindViewById(R.id.sv_sign_in)
    private SpreadView svSignIn;

    @FindViewById(R.id.tv_see_sign_in_calendar)
    private TextView tvSeeSignInCalendar;

    @FindViewById(R.id.tv_sign_in_range_tips)
    private TextView tvSignInRangeTips;

    @FindViewById(R.id.tv_current_address)
    private TextView tvCurrentAddress;

    @FindViewById(R.id.action_bar)
    private AppActionBar mAppActionBar;

    private TrainDetails mTrainDetails;

    private TrainStudent mTrainStudent;

    /**
     * Set once a sign-in succeeds. From then on showCurrentTime no longer writes to the spread
     * view, so the result screen stops following the running clock.
     */
    private boolean mSignSuccess = false;

    /**
     * Sticky, so the event is delivered even though it was posted before this activity subscribed.
     * Removing it afterwards keeps a later launch from picking up the same training and student.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getTrainDetails(TrainSignEvent trainSignEvent) {
        Logger.I(TAG + "#getTrainItem：" + trainSignEvent.getTrainDetails().toString());
        this.mTrainDetails = trainSignEvent.getTrainDetails();
        this.mTrainStudent = trainSignEvent.getTrainStudent();
        EventBus.getDefault().removeStickyEvent(trainSignEvent);
    }


    /**
     * The intent carries no extras. Callers must post a sticky TrainSignEvent before calling this,
     * or both fields stay null.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, TrainSignInActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected TrainSignInPresenter setPresenter() {
        return new TrainSignInPresenter(this);
    }

    @Override
    protected void initDatas() {
        // Expects the sticky event to have been delivered already; otherwise null is handed to the
        // presenter.
        presenter.setTrainDetails(mTrainDetails);
    }

    @Override
    protected void initViews() {
        tvSeeSignInCalendar.setOnClickListener(v -> {
            // The history screen takes its data the same way, from a sticky TrainSignHisEvent it
            // removes after reading, so the event must be posted before that screen starts.
            EventBus.getDefault().postSticky(new TrainSignHisEvent(mTrainDetails,mTrainStudent));
            TrainSignInHisActivity.start(this);
        });

        // The first attempt passes false. Only the confirm button in showNoSignRangeNote repeats
        // the call with true.
        svSignIn.setOnClickListener(v -> presenter.signIn(false));

        // The action bar's applets-share listener is used here to close the screen.
        mAppActionBar.setAppletsShareListener(v -> finish());

    }


    @Override
    protected int getContentViewId() {
        return R.layout.act_train_sign_in;
    }

    @Override
    protected boolean isUseEventBus() {
        return true;
    }

    @Override
    public FragmentActivity context() {
        return this;
    }


    @Override
    public void showLocation(String address) {
        tvCurrentAddress.setText(address);
    }

    @Override
    public void showSignRange(boolean inRange) {

        // Text colour, icon and the spread view colour all switch together, so the tip and the
        // button always show the same state.
        if (inRange) {
            tvSignInRangeTips.setTextColor(getCompatColor(R.color.color_049EFF));
            tvSignInRangeTips.setText("已进入打卡范围");
            tvSignInRangeTips.setCompoundDrawables(getCompatDrawable(R.mipmap.ic_train_sign_is_in_range), null, null, null);
            svSignIn.setColor(getCompatColor(R.color.color_049EFF));
        } else {
            tvSignInRangeTips.setTextColor(getCompatColor(R.color.color_ffa904));
            tvSignInRangeTips.setText("你当前没在打卡范围内");
            tvSignInRangeTips.setCompoundDrawables(getCompatDrawable(R.mipmap.ic_train_sign_not_in_range), null, null, null);
            svSignIn.setColor(getCompatColor(R.color.color_ffa904));
        }


    }

    @Override
    public void showCurrentTime(String currentTime) {
        if (!mSignSuccess) {
            svSignIn.setTimeValue(currentTime);
        }
    }


    /**
     * Maps the server clock state to a label and colour. State 1 uses color_049eff with "打卡时间".
     * States 3 (late), 2 (out of range) and 4 (out of range and late) use color_ffa904. For
     * example, state 3 with a clockDt produces "迟到打卡：" followed by the time reformatted as
     * yyyy-MM-dd HH:mm. Any other state keeps the orange default and leaves the existing tip text
     * in place.
     */
    @Override
    public void onSignSuccess(TrainSignResult trainSignResult) {
        mSignSuccess = true;
        int color = getCompatColor(R.color.color_ffa904);
        if (trainSignResult.getClockState() == 1) {
            color = getCompatColor(R.color.color_049eff);
            tvSignInRangeTips.setText("打卡时间：" + TimeUtils.string2String(trainSignResult.getClockDt(), "yyyy-MM-dd HH:mm"));
        } else if (trainSignResult.getClockState() == 3) {
            color = getCompatColor(R.color.color_ffa904);
            tvSignInRangeTips.setText("迟到打卡：" + TimeUtils.string2String(trainSignResult.getClockDt(), "yyyy-MM-dd HH:mm"));
        } else if (trainSignResult.getClockState() == 2) {
            color = getCompatColor(R.color.color_ffa904);
            tvSignInRangeTips.setText("范围外打卡：" + TimeUtils.string2String(trainSignResult.getClockDt(), "yyyy-MM-dd HH:mm"));
        } else if (trainSignResult.getClockState() == 4) {
            color = getCompatColor(R.color.color_ffa904);
            tvSignInRangeTips.setText("范围外迟到打卡：" + TimeUtils.string2String(trainSignResult.getClockDt(), "yyyy-MM-dd HH:mm"));
        }

        tvSignInRangeTips.setTextColor(color);
        // Replaces the live location text with the address the server recorded for the sign-in.
        tvCurrentAddress.setText(trainSignResult.getAddress());
        svSignIn.setColor(color);
        svSignIn.setOkIcon(R.mipmap.icon_sign_in_success);
        // Reveals the link to the sign-in history once a sign-in has succeeded.
        tvSeeSignInCalendar.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNoPermissionDialog() {
        // The dialog cannot be cancelled, and its only button finishes the activity, so the screen
        // cannot stay open without location permission.
        new CommonDialog.Builder(getThisActivity())
                .setTitle("权限提醒")
                .setMessage("请在设置-应用管理-权限中开启定位权限，以正常使用签到功能")
                .setCancelable(false)
                .setNegativeButton(R.string.confirm, this::finish)
                .show();
    }

    @Override
    public void showIsLoadLocation() {
    }

    @Override
    public void showNoSignAddress() {
        ToastUtils.showShort("当前培训未配置签到地址不可签到");
    }

    @Override
    public void showNoSignRangeNote() {
        // The confirm label sits on the negative button and re-sends the sign-in with true. The
        // cancel label runs an empty action.
        new CommonDialog.Builder(getThisActivity()).setMessage("是否在指定范围外打卡？")
                .setNegativeButton(R.string.confirm, () -> presenter.signIn(true))
                .setPositiveButton(R.string.cancel, () -> {
                })
                .show();
    }

}
