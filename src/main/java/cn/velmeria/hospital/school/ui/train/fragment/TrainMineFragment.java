/*
 * Shows the offline-training "mine" page: a header with the doctor's avatar, name, level,
 * department and hospital, plus rows for study schedule, certificates, help center, settings and
 * contact us. setPresenter builds a TrainMinePresenter, which fills the header through
 * showDoctorInfo. Header and help-center taps go to the presenter, which may call back
 * startBrowserActivity. Schedule, certificates and settings open their activities directly from
 * this class. The contact-us dialog is created once and reused on later taps.
 */
package cn.velmeria.hospital.school.ui.train.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.controllers.train.TrainMineController;
import cn.velmeria.hospital.school.core.entity.doctor.DoctorBaseInfo;
import cn.velmeria.hospital.school.mvp.BasePresenterFragment;
import cn.velmeria.hospital.school.presenters.train.TrainMinePresenter;
import cn.velmeria.hospital.school.ui.train.account.TrainMyCertificatesActivity;
import cn.velmeria.hospital.school.ui.train.account.TrainSettingActivity;
import cn.velmeria.hospital.school.ui.train.account.TrainStudySchedulesActivity;
import cn.velmeria.hospital.school.ui.train.dialog.TrainContactUsDialog;
import cn.velmeria.hospital.school.ui.user.BrowserActivity;
import cn.velmeria.hospital.school.util.AvatarUtils;
import cn.velmeria.hospital.school.util.GlideUtils;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 离线培训我的页面
 */
public class TrainMineFragment extends BasePresenterFragment<TrainMinePresenter> implements TrainMineController.View {

    @FindViewById(R.id.fg_heard_civ)
    private CircleImageView fgHeardCiv;
    @FindViewById(R.id.fg_heard_name_tv)
    private TextView fgHeardNameTv;
    @FindViewById(R.id.fg_heard_level_tv)
    private TextView fgHeardLevelTv;
    @FindViewById(R.id.fg_heard_hospital_info_tv)
    private TextView fgHeardHospitalInfoTv;
    @FindViewById(R.id.fg_heard_rl)
    private RelativeLayout fgHeardRl;
    @FindViewById(R.id.fg_study_schedule_ll)
    private LinearLayout fgStudyScheduleLl;
    @FindViewById(R.id.fg_my_certificates_ll)
    private LinearLayout fgMyCertificatesLl;
    @FindViewById(R.id.fg_helper_center_ll)
    private LinearLayout fgHelperCenterLl;
    @FindViewById(R.id.fg_setting_ll)
    private LinearLayout fgSettingLl;
    @FindViewById(R.id.fg_contact_us_ll)
    private LinearLayout fgContactUsLl;
    /**
     * Built on the first contact-us tap and kept for later taps, so its click listener is attached
     * only once.
     */
    private TrainContactUsDialog dialog;

    /**
     * Creates the fragment with an empty argument bundle; nothing is read from it in this class.
     */
    public static TrainMineFragment newInstance() {
        Bundle args = new Bundle();
        TrainMineFragment fragment = new TrainMineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected TrainMinePresenter setPresenter() {
        return new TrainMinePresenter(this);
    }

    @Override
    public FragmentActivity context() {
        return getActivity();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fg_train_mine;
    }

    @Override
    public void initViews(View view) {
        // Header and help-center taps are handed to the presenter to decide what to open; the
        // other three rows start their screens through this class's own methods.
        fgHeardRl.setOnClickListener(v -> presenter.startChangeInfo());
        fgStudyScheduleLl.setOnClickListener(v -> startStudySchedule());
        fgMyCertificatesLl.setOnClickListener(v -> startMyCertificates());
        fgHelperCenterLl.setOnClickListener(v -> presenter.startMineHelper());
        fgSettingLl.setOnClickListener(v -> startSetting());
        fgContactUsLl.setOnClickListener(v -> {
            // isFastClick from the base class filters rapid repeated taps before the dialog is
            // shown.
            if (!isFastClick()) {
                showContactUsDialog();
            }
        });
    }

    @Override
    public void showDoctorInfo(DoctorBaseInfo doctorBaseInfo) {
        // The avatar address is built by AvatarUtils from the user id and avatar token, and
        // GlideUtils loads it into the round image view.
        GlideUtils.showDoctorAvatar(fgHeardCiv, getBaseActivity(), AvatarUtils.getAvatar(false, doctorBaseInfo.getUserId(), doctorBaseInfo.getAvaterToken()));
        fgHeardNameTv.setText(doctorBaseInfo.getRealName());
        fgHeardLevelTv.setText(doctorBaseInfo.getDoctorLevel());
        // Department and hospital share one line, joined by four spaces: department "Cardiology"
        // and hospital "City Hospital" show as "Cardiology    City Hospital".
        fgHeardHospitalInfoTv.setText(doctorBaseInfo.getDepartmentName() + "    " + doctorBaseInfo.getHospitalName());
    }

    @Override
    public void startStudySchedule() {
        TrainStudySchedulesActivity.start(this);
    }

    @Override
    public void startMyCertificates() {
        TrainMyCertificatesActivity.start(this);
    }

    @Override
    public void startSetting() {
        TrainSettingActivity.start(this);
    }

    private void showContactUsDialog() {
        if (dialog == null) {
            dialog = TrainContactUsDialog.newInstance();
            // Only the contactUs action is forwarded to the presenter; cancel is left empty.
            dialog.setContactClickListener(new TrainContactUsDialog.ContactClickListener() {
                @Override
                public void contactUs() {
                    presenter.contactUs();
                }

                @Override
                public void cancel() {

                }
            });
        }
        // Skips show while the reused instance is still attached, since adding the same fragment
        // to the manager twice is an error.
        if (!dialog.isAdded()) {
            dialog.show(getFragmentManager(), "ContactUsDialog");
        }
    }

    @Override
    public void startBrowserActivity(String googleServiceClause) {
        BrowserActivity.start(this, googleServiceClause);
    }
}
