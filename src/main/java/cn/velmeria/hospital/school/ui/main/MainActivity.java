/*
 * Runs the doctor's main screen: a bottom bar of three cells mapped to tab numbers 0, 1 and 3
 * through TABS, switched by toggling the visibility of three containers. MainPresenter drives it
 * and calls showFragments, which builds the home sub-tabs, the bottom bar and its red dots, then
 * starts a HomePagePresenter whose View callbacks fill the home header. College and user-center
 * fragments are created up front but attached only on first selection. Tab switches, dots, back
 * handling and exit all speak in tab numbers, which positionOf turns into bar positions.
 */
package cn.velmeria.hospital.school.ui.main;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.controllers.HomePageController;
import cn.velmeria.hospital.school.controllers.MainController;
import cn.velmeria.hospital.school.core.entity.TabEntity;
import cn.velmeria.hospital.school.core.entity.common.BannerAndQuickEnterInfo;
import cn.velmeria.hospital.school.core.entity.doctor.ServiceAuthorityInfo;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCProjectInfo;
import cn.velmeria.hospital.school.core.entity.user.ProjectListInfo;
import cn.velmeria.hospital.school.mvp.BasePresenterActivity;
import cn.velmeria.hospital.school.presenters.HomePagePresenter;
import cn.velmeria.hospital.school.presenters.MainPresenter;
import cn.velmeria.hospital.school.ui.college.CollegeFragment;
import cn.velmeria.hospital.school.ui.home.HomePageFollowUpFragment;
import cn.velmeria.hospital.school.ui.home.HomePageInquiryFragment;
import cn.velmeria.hospital.school.ui.home.HomePagePrescriptionFragment;
import cn.velmeria.hospital.school.ui.home.OutpatientReferralFragment;
import cn.velmeria.hospital.school.ui.main.dialog.ChoiceCureTypeDialog;
import cn.velmeria.hospital.school.util.NotificationUtil;
import cn.velmeria.hospital.school.util.TabLayoutManager;
import cn.velmeria.hospital.school.view.dialog.CommonDialog;
import cn.velmeria.utils.DisplayUtil;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 医生端主页面：底部三个标签，首页（banner、全科项目、值班门诊、审方入口和发起按钮，其下问诊、随访、处方、转诊四个列表）、学院（按分类的课程）和个人中心。
 * 版本检查、通知权限、消息红点和返回键退出由 MainPresenter 负责；新消息通知点开的也是这里。
 */
public class MainActivity extends BasePresenterActivity<MainPresenter> implements MainController.View, HomePageController.View {

    /**
     * 与 MainPresenter 约定的标签号：0 首页，3 个人中心（presenter 在 3 号上标消息红点）；1 学院。
     * 2 号标签的页面不在本源码中，底部只有这三个标签，按此顺序排列。
     */
    private static final int TAB_HOME = 0;
    private static final int TAB_COLLEGE = 1;
    private static final int TAB_USER_CENTER = 3;
    /**
     * Array index is the bar position and the value is the tab number, so position 2 means tab 3;
     * onTabSelect reads it by position, while changeTab and showTabDot search it by number through
     * positionOf.
     */
    private static final int[] TABS = {TAB_HOME, TAB_COLLEGE, TAB_USER_CENTER};

    @FindViewById(R.id.act_main_tab_ctl)
    private CommonTabLayout actMainTabCtl;
    @FindViewById(R.id.act_main_tab_dot_ll)
    private LinearLayout actMainTabDotLl;
    @FindViewById(R.id.act_main_home_ll)
    private LinearLayout actMainHomeLl;
    @FindViewById(R.id.act_main_home_tab_ctl)
    private CommonTabLayout actMainHomeTabCtl;
    @FindViewById(R.id.act_main_college_fl)
    private FrameLayout actMainCollegeFl;
    @FindViewById(R.id.act_main_user_center_fl)
    private FrameLayout actMainUserCenterFl;
    @FindViewById(R.id.act_main_home_banner_ll)
    private LinearLayout actMainHomeBannerLl;
    @FindViewById(R.id.act_main_home_department_ll)
    private LinearLayout actMainHomeDepartmentLl;
    @FindViewById(R.id.act_main_home_duty_ll)
    private LinearLayout actMainHomeDutyLl;
    @FindViewById(R.id.act_main_home_audit_tv)
    private TextView actMainHomeAuditTv;
    @FindViewById(R.id.act_main_home_launch_tv)
    private TextView actMainHomeLaunchTv;

    /**
     * Holds a tab number, not a bar position, and is what the back key hands to presenter.exit.
     */
    private int currentTab = TAB_HOME;
    private TabLayoutManager homeTabLayoutManager;
    private HomePageInquiryFragment inquiryFragment;
    private CollegeFragment collegeFragment;
    private UsercenterFragment usercenterFragment;
    /**
     * Starts empty so the launch dialog offers no duty-clinic entry until showDcDuty replaces it
     * with the list it receives.
     */
    private List<DCProjectInfo> dcProjects = new ArrayList<>();

    @Override
    protected int getContentViewId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initDatas() {
        // These three instances are reused for the life of the activity: showFragments, changeTab
        // and showCenterMsg all work on them, while the other three home sub-pages are made inside
        // showFragments.
        inquiryFragment = new HomePageInquiryFragment();
        collegeFragment = new CollegeFragment();
        usercenterFragment = new UsercenterFragment();
    }

    @Override
    protected void initViews() {
        // 页面由 presenter 的 onCreate 调 showFragments 装上
    }

    @Override
    protected MainPresenter setPresenter() {
        return new MainPresenter(this);
    }

    @Override
    public void showFragments() {
        // 首页的四个列表：问诊有未读会话时在首页标签上标红点
        inquiryFragment.setOnDataLoadListener(count -> showTabDot(TAB_HOME, count > 0));
        // The sub-tab order follows the addTab calls, and the container R.id.act_main_home_fl sits
        // inside actMainHomeLl, so it is hidden whenever another bottom tab is shown.
        homeTabLayoutManager = new TabLayoutManager.Builder()
                .init(getThisActivity(), actMainHomeTabCtl, R.id.act_main_home_fl)
                .addTab(new TabEntity(getString(R.string.main_home_tab_inquiry)), inquiryFragment)
                .addTab(new TabEntity(getString(R.string.main_home_tab_follow_up)), new HomePageFollowUpFragment())
                .addTab(new TabEntity(getString(R.string.main_home_tab_prescription)), new HomePagePrescriptionFragment())
                .addTab(new TabEntity(getString(R.string.main_home_tab_referral)), new OutpatientReferralFragment())
                .build();
        homeTabLayoutManager.start();

        ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
        // These entries must stay in TABS order, since a tapped position goes straight to
        // TABS[position]; home and college share the same icon pair.
        tabEntities.add(new TabEntity(getString(R.string.main_tab_home), R.mipmap.ic_train_tab_manage_sel, R.mipmap.ic_train_tab_manage_pre));
        tabEntities.add(new TabEntity(getString(R.string.main_tab_college), R.mipmap.ic_train_tab_manage_sel, R.mipmap.ic_train_tab_manage_pre));
        tabEntities.add(new TabEntity(getString(R.string.main_tab_user_center), R.mipmap.ic_train_tab_mine_sel, R.mipmap.ic_train_tab_mine_pre));
        actMainTabCtl.setTabData(tabEntities);
        actMainTabCtl.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Selecting the third cell calls changeTab(3); reselecting the current cell does
                // nothing.
                changeTab(TABS[position]);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // One dot cell per bar entry, so a cell's child index equals its bar position, which
        // showTabDot relies on.
        initTabDots(tabEntities.size());
        // Called after the bar and dots exist so the first call sets the three containers'
        // visibility and the bar's highlighted cell.
        changeTab(TAB_HOME);

        // 首页上方：banner、全科项目、值班门诊、审方入口和发起按钮
        actMainHomeAuditTv.setOnClickListener(v -> getAppDisplay().startPrescriptionMineAuditListActivity());
        actMainHomeLaunchTv.setOnClickListener(v -> showChoiceCureTypeDialog());
        // A second presenter working against this activity as its HomePageController.View;
        // onCreate and getLaunchAuthority are called on it in that order, and it is not kept in a
        // field.
        HomePagePresenter homePagePresenter = new HomePagePresenter(this);
        homePagePresenter.onCreate();
        homePagePresenter.getLaunchAuthority();
    }

    private TextView addHomeEntry(LinearLayout parent, String text) {
        // Inflating with attachToRoot false takes layout params from the parent without adding the
        // view; it is added explicitly and returned so callers can attach an icon or click
        // listener.
        TextView entry = (TextView) getLayoutInflater().inflate(R.layout.item_main_home_entry, parent, false);
        entry.setText(text);
        parent.addView(entry);
        return entry;
    }

    @Override
    public void initBanner(List<BannerAndQuickEnterInfo> infoList) {
        // Clearing first makes each callback replace the row rather than append to it, so a second
        // delivery does not duplicate entries.
        actMainHomeBannerLl.removeAllViews();
        for (BannerAndQuickEnterInfo info : infoList) {
            addHomeEntry(actMainHomeBannerLl, info.getTitle()).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_home_banner_placeholder, 0, 0, 0);
        }
    }

    @Override
    public void showPreAudit(Integer preAudit) {
        // Only a value of exactly 1 shows the audit entry; null, 0 or 2 hide it.
        actMainHomeAuditTv.setVisibility(preAudit != null && preAudit == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showDepartment(List<ProjectListInfo> enableProject) {
        actMainHomeDepartmentLl.removeAllViews();
        for (ProjectListInfo project : enableProject) {
            addHomeEntry(actMainHomeDepartmentLl, project.getProjectName());
        }
    }

    @Override
    public void showDcDuty(List<DCProjectInfo> projectList) {
        dcProjects = projectList;
        actMainHomeDutyLl.removeAllViews();
        for (DCProjectInfo project : projectList) {
            // Each listener captures its own project, so tapping the second entry opens the detail
            // screen for the second DCProjectInfo.
            addHomeEntry(actMainHomeDutyLl, project.getItemName()).setOnClickListener(v -> getAppDisplay().startDCDutyProjectDetailActivity(project));
        }
    }

    @Override
    public void showServiceAuth(List<ServiceAuthorityInfo> authorityInfos) {
        // Any non-empty list shows the launch button; the authority entries themselves are not
        // inspected.
        actMainHomeLaunchTv.setVisibility(authorityInfos.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * 发起：选择巡诊、会诊或转诊，有值班门诊项目时才有医务巡诊
     */
    private void showChoiceCureTypeDialog() {
        // getInstance receives true once duty projects have been loaded.
        ChoiceCureTypeDialog dialog = ChoiceCureTypeDialog.getInstance(!dcProjects.isEmpty());
        dialog.setClickListener(new ChoiceCureTypeDialog.ChoiceClickListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onRounds() {
                // Each choice only starts another screen through AppDisplay with the literal
                // arguments shown; the referral choice opens MyPatientActivity.
                getAppDisplay().startRoundsChoiceDoctorActivity(0);
            }

            @Override
            public void onReferral() {
                getAppDisplay().startMyPatientActivity();
            }

            @Override
            public void onConsult() {
                getAppDisplay().startDoctorListActivity(true, null, 0);
            }

            @Override
            public void onDutyClinic() {
                getAppDisplay().startDCDutyListActivity("");
            }
        });
        dialog.show(getSupportFragmentManager(), "ChoiceCureTypeDialog");
    }

    /**
     * 每个底部标签上方一个红点，叠在标签栏上，不接收点击。
     */
    private void initTabDots(int count) {
        actMainTabDotLl.removeAllViews();
        // With an 8dp dot, TOP and CENTER_HORIZONTAL gravity plus a 28dp left margin place it 28dp
        // right of centre: in a 120dp cell its left edge lands at (120 − 8) / 2 + 28 = 84dp, 4dp
        // from the top.
        int size = DisplayUtil.dp2px(8);
        for (int i = 0; i < count; i++) {
            FrameLayout cell = new FrameLayout(this);
            View dot = new View(this);
            dot.setBackgroundResource(R.drawable.shape_referral_red_point);
            dot.setVisibility(View.GONE);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            params.topMargin = DisplayUtil.dp2px(4);
            params.leftMargin = DisplayUtil.dp2px(28);
            cell.addView(dot, params);
            // Zero width with weight 1 gives each cell an equal share of the row, so three cells
            // each sit over a third of it.
            actMainTabDotLl.addView(cell, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        }
    }

    private int positionOf(int tab) {
        for (int i = 0; i < TABS.length; i++) {
            if (TABS[i] == tab) {
                return i;
            }
        }
        // Returns -1 for numbers missing from TABS, such as 2.
        return -1;
    }

    @Override
    public void changeTab(int newTab) {
        int position = positionOf(newTab);
        // 本页没有的标签号不切换
        if (position < 0) {
            return;
        }
        // currentTab changes only after a successful lookup, so an unknown number leaves the shown
        // tab and back handling untouched.
        currentTab = newTab;
        actMainTabCtl.setCurrentTab(position);
        actMainHomeLl.setVisibility(newTab == TAB_HOME ? View.VISIBLE : View.GONE);
        actMainCollegeFl.setVisibility(newTab == TAB_COLLEGE ? View.VISIBLE : View.GONE);
        actMainUserCenterFl.setVisibility(newTab == TAB_USER_CENTER ? View.VISIBLE : View.GONE);
        // 学院第一次切到时装上，它在首次可见时自己加载分类
        if (newTab == TAB_COLLEGE && !collegeFragment.isAdded()) {
            // isAdded stops a second add of the same fragment; commitAllowingStateLoss lets the
            // add go through even after state was saved, at the cost that it may not survive a
            // restore.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.act_main_college_fl, collegeFragment)
                    .commitAllowingStateLoss();
        }
        if (newTab == TAB_USER_CENTER) {
            // 第一次切到个人中心时装上，它在首次可见时自己加载；之后再切回来时刷新
            if (!usercenterFragment.isAdded()) {
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.act_main_user_center_fl, usercenterFragment)
                        .commitAllowingStateLoss();
            } else {
                // Only re-selection triggers refresh; the first selection relies on the fragment
                // loading itself once visible.
                usercenterFragment.refresh();
            }
        }
    }

    @Override
    public void exitApp() {
        // 与培训主页面相同：先通知清理，再回到桌面并结束进程，之后的代码不会执行
        EventBus.getDefault().post("clearsPro");
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        // System.exit ends the process as soon as the home intent is sent, so nothing after it,
        // and no later work queued on this activity, runs.
        System.exit(0);
    }

    @Override
    public void showTabDot(int tab, boolean isUnread) {
        int position = positionOf(tab);
        // 红点在 showFragments 之后才有
        if (position < 0 || position >= actMainTabDotLl.getChildCount()) {
            return;
        }
        FrameLayout cell = (FrameLayout) actMainTabDotLl.getChildAt(position);
        // Child 0 is the dot, since initTabDots puts exactly one view in each cell.
        cell.getChildAt(0).setVisibility(isUnread ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showNotificationDialog() {
        // presenter 在页面创建前就会问，所以等页面起来后再弹
        new Handler(Looper.getMainLooper()).post(() -> {
            // The post runs later, so a screen finished in the meantime gets no dialog.
            if (isFinishing()) {
                return;
            }
            new CommonDialog.Builder(getThisActivity())
                    .setCanceledOnTouchOutside(false)
                    .setTitle(R.string.main_notification_dialog_title)
                    .setMessage(R.string.main_notification_dialog_msg)
                    .setPositiveButton(R.string.main_notification_dialog_later, () -> {
                    })
                    .setNegativeButton(R.string.main_notification_dialog_open, () -> NotificationUtil.openPermissionSetting(getThisActivity()))
                    .show();
        });
    }

    /**
     * presenter 收到新消息时交来的是消息类型；个人中心据此决定是否重新检查菜单红点。
     */
    @Override
    public void showCenterMsg(int unreadTotal) {
        // Before the user-center tab has first been shown the fragment is not attached, so
        // messages arriving then are dropped rather than queued.
        if (usercenterFragment.isAdded()) {
            usercenterFragment.onNewMessage(unreadTotal);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键交给 presenter：不在首页时先回首页，首页上要在间隔内再按一次才退出
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The presenter's return value becomes whether the key is consumed; other keys keep
            // the default handling.
            return presenter.exit(currentTab);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the activity is never finished by default back handling; every
        // back request goes through the presenter with the current tab number.
        presenter.exit(currentTab);
    }

    @Override
    public FragmentActivity context() {
        // Gives presenters this activity as their context.
        return this;
    }
}
