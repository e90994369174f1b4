/*
 * Shows one duty clinic project as a banner, a row of statistics, a row of action buttons and a
 * paged list of outpatient referral records. initDatas reads the project from the intent and
 * initViews wires the refresh layout. Its refresh callback reloads the project details
 * (getProjectDetailsInfo, then showProjectDetailsInfo, which rebuilds both rows) and page one of
 * the list. The page counter PAGE_INDEX is shared by refresh, load-more and the list callback,
 * which reads it again when the response arrives to choose between replacing and appending rows.
 * The EventBus subscription and onResume both trigger an auto-refresh, and taps on buttons or list
 * items open other screens through getAppDisplay.
 */
package cn.velmeria.hospital.school.ui.dutyclinic;

import android.graphics.Color;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.AppConfig;
import cn.velmeria.hospital.school.core.entity.doctor.DoctorBaseInfo;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCDoctorInfo;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCProjectDetailsInfo;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCProjectInfo;
import cn.velmeria.hospital.school.core.entity.dutyclinic.OutpatientReferralInfo;
import cn.velmeria.hospital.school.core.manager.user.UserInfo;
import cn.velmeria.hospital.school.core.manager.user.UserInfoManager;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.DefaultResultCallback;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.data.DcDutyDataSource;
import cn.velmeria.hospital.school.data.repositories.DcDutyRepository;
import cn.velmeria.hospital.school.data.repositories.DoctorRepository;
import cn.velmeria.hospital.school.ui.base.NewBaseActivity;
import cn.velmeria.hospital.school.ui.dutyclinic.adapter.OutpatientReferralAdapter;
import cn.velmeria.hospital.school.util.GlideUtils;
import cn.velmeria.hospital.school.util.ProjectDetailsGlideImageLoader;
import cn.velmeria.hospital.school.view.AppActionBar;
import cn.velmeria.utils.LibCollections;
import cn.velmeria.utils.RecyclerViewUtils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 值班项目详情
 */
public class DCProjectDetaisl2Activity extends NewBaseActivity implements OutpatientReferralAdapter.OnClickTypeListener {
    @FindViewById(R.id.projecet_details_titlebar)
    private AppBarLayout mTitleAbl;
    @FindViewById(R.id.actionbar)
    private AppActionBar mAppActionBar;
    @FindViewById(R.id.project_data_area_layout)
    private LinearLayout mProjectDataAreaLl;
    @FindViewById(R.id.project_button_area_layout)
    private LinearLayout mProjectBtnAreaLl;
    @FindViewById(R.id.project_list_view)
    private RecyclerView mRecyclerView;
    @FindViewById(R.id.header_banner_view)
    private Banner mBannerView;
    /**
     * Drives both pull-to-refresh and load-more; calling autoRefresh on it reloads the screen at
     * start-up, on the bus event and on resume.
     */
    @FindViewById(R.id.fg_home_page_rounds_srl)
    private SmartRefreshLayout fgHomePageRoundsSrl;
    /**
     * Placeholder shown in place of the banner when the project has no banner images.
     */
    @FindViewById(R.id.top_back_null)
    private View mTopEmptyView;

    @AppApplication.Manager
    private UserInfoManager mUserInfoManager;

    private UserInfo mCurrentUserInfo;
    /**
     * Set from the intent in initDatas; its item id keys the detail and list requests and most of
     * the navigation on this screen.
     */
    private DCProjectInfo mDCProjectInfo;
    /**
     * Latest details from the server; null until the first successful response, which is why the
     * footer click checks it.
     */
    private DCProjectDetailsInfo mDCProjectDetailsInfo;
    private DcDutyDataSource mDCManager = DcDutyRepository.getInstance();
    private DoctorRepository doctorRepository = DoctorRepository.getInstance();
    private OutpatientReferralAdapter OutpatientReferralAdapter;
    /**
     * Footer shown only when the first page comes back empty; the reference is kept so later
     * non-empty results can remove it.
     */
    private View mEmptyView;
    /**
     * Models for the button row and the data row; both are cleared and rebuilt on every details
     * response.
     */
    private List<ProjectItemTemp> mProjectItemTemp = new ArrayList<>();
    private List<ProjectItemTemp> mProjectDataTemp = new ArrayList<>();

    @Override
    protected void initDatas() {
        // Must run before initViews, which dereferences mDCProjectInfo for the title, the requests
        // and the right-button click.
        mDCProjectInfo = (DCProjectInfo) getIntent().getSerializableExtra("extra_data_key_project_info");
        OutpatientReferralAdapter = new OutpatientReferralAdapter(R.layout.item_home_outpatient_referral_layout, new ArrayList<>(), this);
        mCurrentUserInfo = mUserInfoManager.getCurrentUserInfo();
    }

    /**
     * 接收EventBus发来的消息
     *
     * @param id 消息内容
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEventBusMsg(String id) {
        // Only this exact string triggers a reload; any other String posted on the bus is ignored.
        if ("完善患者资料成功".equals(id)) {
            fgHomePageRoundsSrl.autoRefresh();
        }
    }

    @Override
    protected void initViews() {
        // Paired with the unregister in onDestroy, so the subscription lasts for the whole life of
        // the activity, including while it is paused.
        EventBus.getDefault().register(this);
        mRecyclerView.setLayoutManager(RecyclerViewUtils.getVerLinearLayoutManager(this));
        mRecyclerView.setAdapter(OutpatientReferralAdapter);
        /* 刷新与加载更多监听 */
        fgHomePageRoundsSrl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // If this page's request fails, onFinish in getOutpatientReferralList steps the
                // counter back, so the next load-more asks for the same page again.
                PAGE_INDEX += 1; //加载更多数据页码
                getOutpatientReferralList(refreshLayout);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The adapter is cleared before the request, so a failed refresh leaves an empty
                // list rather than stale rows.
                OutpatientReferralAdapter.setNewData(null);
                PAGE_INDEX = 1; //下拉刷新，页码重置
                getProjectDetailsInfo();
                getOutpatientReferralList(refreshLayout);
            }
        });
        mAppActionBar.setTitle(mDCProjectInfo.getItemName());
        // This starts the spinner and fires onRefresh, which loads the details and page one; the
        // direct call on the next line requests the details once more.
        fgHomePageRoundsSrl.autoRefresh();
        getProjectDetailsInfo();
        mTitleAbl.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            // The fade follows the collapse fraction: with a total scroll range of 300 and an
            // offset of -150, 150/300 × 255 = 127.5, which truncates to an alpha of 127.
            int alpha = (int) ((Math.abs(verticalOffset) / ((float) appBarLayout.getTotalScrollRange())) * 255);
            mAppActionBar.setBackgroundColor(Color.argb(alpha, 4, 158, 255));
        });
        // 屏蔽滑动事件
        mProjectDataAreaLl.setOnClickListener(null);
        mAppActionBar.setRightBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item id is turned into a string by concatenation. showProjectDetailsInfo
                // adds or removes this right-hand function depending on the user role.
                getAppDisplay().startDCDutyListActivity(mDCProjectInfo.getItemId() + "");
            }
        });
    }


    /**
     * 获取项目详情
     */
    private void getProjectDetailsInfo() {
        // Failure and finish are left empty, so after an error the previous statistics and buttons
        // stay on screen unchanged.
        mDCManager.getDCProjectDetails(mDCProjectInfo.getItemId(), new OnResultCallback<DCProjectDetailsInfo>() {

            @Override
            public void onSuccess(DCProjectDetailsInfo dcProjectDetailsInfo, BaseResult baseResult) {
                mDCProjectDetailsInfo = dcProjectDetailsInfo;
                showProjectDetailsInfo(mDCProjectDetailsInfo);
            }

            @Override
            public void onFail(BaseResult baseResult) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 刷新项目信息显示UI
     */
    private void showProjectDetailsInfo(DCProjectDetailsInfo mDCProjectDetailsInfo) {
        // Roles below 3 get the right-hand function and all others have it removed, so a role
        // change between refreshes updates the bar.
        if (mDCProjectDetailsInfo.getUserRole() < 3) {
            // 显示右侧按钮
            mAppActionBar.addFunction(8);
        } else {
            mAppActionBar.removeFunction(8);
        }
        // Both lists are fields reused across refreshes, so they are emptied here before
        // rebuilding; otherwise each refresh would append duplicate rows.
        mProjectDataTemp.clear();
        mProjectItemTemp.clear();
        setBanner(mDCProjectDetailsInfo.getBanner());
        // The registration statistic and its type-1 button are added together, only when filling
        // is "1" and the user's role is in the allowed list. The button is added first, so it
        // leads the button row.
        if ("1".equals(mDCProjectDetailsInfo.getIsFilling()) && mDCProjectDetailsInfo.getFileShow_rrole().contains(mDCProjectDetailsInfo.getUserRole())) {
            mProjectDataTemp.add(new ProjectItemTemp(0, mDCProjectDetailsInfo.getSizeStatistics(), mDCProjectDetailsInfo.getStatisticsCount(), "人", 0xFF386FFB));
            mProjectItemTemp.add(new ProjectItemTemp(R.mipmap.icon_patient_registration_details, mDCProjectDetailsInfo.getSizerBtn(), "0", 1, 0));
        }
        // These two counts are always present, so the data row holds at least two items.
        mProjectDataTemp.add(new ProjectItemTemp(0, "完成远程门诊", mDCProjectDetailsInfo.getFinishOutpa(), "次", 0xFFE45500));
        mProjectDataTemp.add(new ProjectItemTemp(0, "完成在线转诊", mDCProjectDetailsInfo.getFinishTranspa(), "次", 0xFF37C0DC));
        // Adds one count for each ShowRoleIdBean whose role equals the user's role. All of them
        // show the same tepItemCount value under their own titles.
        if ("1".equals(mDCProjectDetailsInfo.getIsShowTep())) {
            for (DCProjectDetailsInfo.ShowRoleIdBean showRoleIdBean : mDCProjectDetailsInfo.getShowRoleIdBean()) {
                if (mDCProjectDetailsInfo.getUserRole() == showRoleIdBean.getRole()) {
                    mProjectDataTemp.add(new ProjectItemTemp(0, showRoleIdBean.getTitle(), mDCProjectDetailsInfo.getTepItemCount(), "次", 0xFF8A25FA));
                }
            }
        }
        // Types 2 to 4 match the cases in goToPage; with the optional type-1 entry the button row
        // ends up with three or four entries.
        mProjectItemTemp.add(new ProjectItemTemp(R.mipmap.icon_remote_clinic_details, "远程门诊", "", 2, 0));
        mProjectItemTemp.add(new ProjectItemTemp(R.mipmap.icon_online_referral_details, "在线转诊", "", 3, 0));
        mProjectItemTemp.add(new ProjectItemTemp(R.mipmap.icon_followup_management_details, "随访管理", "", 4, 0));
        addProjectDataAreaView(mProjectDataTemp);
        addProjectBtnAreaView(mProjectItemTemp);
    }


    private void setBanner(List<DCProjectDetailsInfo.BannerBean> banner){
        // A null or empty list hides the banner and shows the placeholder view instead.
        if (banner != null && banner.size() != 0) {
            mTopEmptyView.setVisibility(View.GONE);
            mBannerView.setVisibility(View.VISIBLE);
            List<String> url = new ArrayList<>();
            for (DCProjectDetailsInfo.BannerBean bannerBean : banner) {
                url.add(bannerBean.getBanImgurl());
            }
            //设置banner样式
            mBannerView.setBannerStyle(1);
            mBannerView.setOffscreenPageLimit(0);
            //设置图片加载器
            mBannerView.setImageLoader(new ProjectDetailsGlideImageLoader());
            //设置图片集合
            mBannerView.setImages(url);
            //设置banner标题集合（与图片对应）
            mBannerView.setBannerTitles(url);
            //设置banner动画效果
            mBannerView.setBannerAnimation(Transformer.Default);
            //设置自动轮播
            mBannerView.isAutoPlay(true);
            //设置轮播时间
            mBannerView.setDelayTime(2500);
            //设置指示器位置（当banner模式中有指示器时）
            mBannerView.setIndicatorGravity(6);
            //banner设置方法全部调用完毕时最后调用
            mBannerView.start();
            // The lambda reads the captured bean list: the index is checked against its size, and
            // an empty link opens nothing.
            mBannerView.setOnBannerListener(position1 -> {
                if (LibCollections.size(banner) > position1 && !TextUtils.isEmpty(banner.get(position1).getLink())) {
                    getAppDisplay().startBrowserActivity(banner.get(position1).getLink(), "", false, false, 111);
                }
            });
        } else {
            mBannerView.setVisibility(View.GONE);
            mTopEmptyView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 设置空布局
     */
    private void setFootView(RecyclerView parent) {
        // Inflated against the RecyclerView with attachToRoot false, so it gets the list's layout
        // params and the adapter attaches it. Each empty first page creates a new footer and
        // replaces the stored reference.
        mEmptyView = LayoutInflater.from(this).inflate(R.layout.footview_project_detaisl_layout, parent, false);
        mEmptyView.setOnClickListener(v -> {
            // The details may not have arrived yet; until they have, a tap on the footer does
            // nothing.
            if (mDCProjectDetailsInfo != null) {
                getAppDisplay().startBrowserActivity(mDCProjectDetailsInfo.getGuideAddr(), "", false, false, 111);
            }
        });
        OutpatientReferralAdapter.setFooterView(mEmptyView);
    }

    /**
     * Model for one data-row statistic or one action button; the constructor used decides which
     * fields carry meaning.
     */
    class ProjectItemTemp {
        int titleResours;
        String title;
        String number;
        int type;
        int textColor;
        String unit;

        /**
         * Data-row form: sets the unit and leaves type at 0, which goToPage has no case for.
         */
        public ProjectItemTemp(int titleResours, String title, String number, String unit, int textColor) {
            this.titleResours = titleResours;
            this.title = title;
            this.number = number;
            this.unit = unit;
            this.textColor = textColor;
        }

        /**
         * Button form: sets the type that goToPage switches on and leaves the unit null.
         */
        public ProjectItemTemp(int titleResours, String title, String number, int type, int textColor) {
            this.titleResours = titleResours;
            this.title = title;
            this.number = number;
            this.textColor = textColor;
            this.type = type;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getTitleResours() {
            return titleResours;
        }

        public void setTitleResours(int titleResours) {
            this.titleResours = titleResours;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public int getTextColor() {
            return textColor;
        }

        public void setTextColor(int textColor) {
            this.textColor = textColor;
        }
    }

    private void addProjectDataAreaView(List<ProjectItemTemp> mProjectDataTemp) {
        // The row is rebuilt from scratch on each call, so repeated refreshes do not stack old
        // statistics.
        mProjectDataAreaLl.removeAllViews();  //先清空子布局
        for (int i = 0; i < mProjectDataTemp.size(); i++) {
            // Inflated with a null parent; the layout params set below supply the size instead of
            // any declared in the layout.
            View view = LayoutInflater.from(this).inflate(R.layout.layout_user_project_dataarea_menu, null);
            TextView mGroupName = view.findViewById(R.id.item_title_tv);
            TextView mGroupNum = view.findViewById(R.id.item_data_tv);
            TextView mUnit = view.findViewById(R.id.item_data_unit);

            mGroupName.setText(mProjectDataTemp.get(i).getTitle());
            mGroupNum.setText(mProjectDataTemp.get(i).getNumber());
            mUnit.setText(mProjectDataTemp.get(i).getUnit());
            mGroupNum.setTextColor(mProjectDataTemp.get(i).textColor);
            mUnit.setTextColor(mProjectDataTemp.get(i).textColor);
            // A weight of 1 on every child gives each statistic an equal share of the row.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            view.setLayoutParams(lp);
            mProjectDataAreaLl.addView(view);
        }
    }

    private void addProjectBtnAreaView(List<ProjectItemTemp> mProjectItemTemp) {
        mProjectBtnAreaLl.removeAllViews();  //先清空子布局
        for (int i = 0; i < mProjectItemTemp.size(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.layout_user_project_btnarea_menu, null);
            TextView mGroupName = view.findViewById(R.id.item_user_center_menu_tv);
            ImageView iconImage = view.findViewById(R.id.item_user_center_menu_iv);
            // Icons are local mipmap resource ids loaded through Glide, not remote URLs.
            GlideUtils.showImage(iconImage, AppApplication.getInstance(), mProjectItemTemp.get(i).getTitleResours());
            mGroupName.setText(mProjectItemTemp.get(i).getTitle());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            view.setLayoutParams(lp);
            // Copied to an effectively final local so that each click listener captures its own
            // index.
            int position = i;
            view.setOnClickListener(v -> goToPage(mProjectItemTemp.get(position)));
            mProjectBtnAreaLl.addView(view);
        }
    }

    private void goToPage(ProjectItemTemp projectItemTemp) {
        // Only button items have click listeners, so types outside 1 to 4 fall through and do
        // nothing.
        switch (projectItemTemp.type) {
            case 1:
                // For example, user 12 and item 34 give the base URL followed by
                // DoctorAdvice/patient_register/doctor_id/12/item_id/34.
                getAppDisplay().startBrowserActivity(AppConfig.getAdwsUrl() + "DoctorAdvice/patient_register/doctor_id/" + mCurrentUserInfo.getUserId() + "/item_id/" + mDCProjectInfo.getItemId(), "", false, false, 111);
                break;
            case 2:
                getAppDisplay().startDCDoctorListActivity(mDCProjectInfo);
                break;
            case 3:
                getAppDisplay().startDCReferralDoctorListActivity(mDCProjectInfo);
                break;
            case 4:
                getAppDisplay().startProjectOfPatientListActivity(mDCProjectInfo);
                break;
        }
    }


    /**
     * 获取会诊单列表
     */
    private void getOutpatientReferralList(RefreshLayout refreshLayout) {
        // Each request asks for 20 rows; the check against 20 in onSuccess relies on this page
        // size.
        mDCManager.getDepartmentReferralList(mDCProjectInfo.getItemId(), 0, PAGE_INDEX, 20, new DefaultResultCallback<List<OutpatientReferralInfo>>() {
            // Each call creates a new callback, so this flag is per request; onFinish uses it to
            // tell a failed load-more from a successful one.
            private boolean mSucceeded;

            @Override
            public void onSuccess(List<OutpatientReferralInfo> medicalReferralInfos, BaseResult baseResult) {
                mSucceeded = true;
                // A short page marks the end: 12 rows on page 3 stops further load-more. Exactly
                // 20 rows keeps it enabled, so an empty next page may still be requested.
                if (LibCollections.size(medicalReferralInfos) < 20) {
                    fgHomePageRoundsSrl.finishLoadMoreWithNoMoreData();
                }
                // Only an empty first page shows the guide footer; an empty later page leaves the
                // existing rows as they are.
                if (PAGE_INDEX == 1 && LibCollections.isEmpty(medicalReferralInfos)) {
                    setFootView(mRecyclerView);
                } else {
                    if (mEmptyView != null) {
                        OutpatientReferralAdapter.removeFooterView(mEmptyView);
                    }
                    if (PAGE_INDEX == 1) {
                        // Page one replaces the adapter data and later pages append to it.
                        OutpatientReferralAdapter.setNewData(medicalReferralInfos);
                    } else {
                        OutpatientReferralAdapter.addData(medicalReferralInfos);
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // PAGE_INDEX is read when the request finishes, not when it started, and it
                // decides which spinner to stop.
                if (PAGE_INDEX == 1) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                    if (!mSucceeded) {
                        // For example, load-more raised the counter from 2 to 3; if page 3 fails
                        // it drops back to 2, and the next pull asks for page 3 again.
                        PAGE_INDEX--;
                    }
                }
            }
        });
    }

    @Override
    public void onClickTypeListener(int type, OutpatientReferralInfo orderInfo) {
        // The adapter reports types 1 to 6; any other value is ignored.
        if (type == 1) {
            //完善患者资料
            getAppDisplay().startDCReferralEditOrInputPatientInfoActivity(orderInfo, true);
        } else if (type == 2) {
            //会诊意见
            getAppDisplay().startDiagnosisAndTreatmentOpinionsActivity(orderInfo, true);
        } else if (type == 3) {
            //视频通话
            getDoctorInfoAndCall(orderInfo);
        } else if (type == 4) {
            //查看患者资料
            getAppDisplay().startDCReferralSeePatientInfoActivity(orderInfo);
        } else if (type == 5) {
            //查看会诊记录单
            getAppDisplay().startBrowserActivity(AppConfig.getAdwsUrl() + "DoctorAdvice/advices/source/1/medical_id/" + orderInfo.getMedicalId(), "", false, false, 111);
        } else if (type == 6) {
            //查看转诊单
            getAppDisplay().startBrowserActivity(AppConfig.getAdwsUrl() + "DoctorAdvice/referral/source/1/medical_id/" + orderInfo.getMedicalId(), "", false, false, 111);
        }
    }

    private void getDoctorInfoAndCall(OutpatientReferralInfo orderInfo) {
        // Picks the other party to call. For user 7: if the launcher is 5, doctor 5 is called; if
        // the launcher is 7 and the order's doctor is 9, doctor 9 is called.
        int doctorId = orderInfo.getDoctorId();
        if (orderInfo.getLaunchDoctorId() != mCurrentUserInfo.getUserId()) {
            doctorId = orderInfo.getLaunchDoctorId();
        }
        // The call room is opened only on success, with the fetched doctor info and the order id.
        doctorRepository.getDoctorInfo(doctorId, new DefaultResultCallback<DoctorBaseInfo>() {
            @Override
            public void onSuccess(DoctorBaseInfo baseInfo, BaseResult baseResult) {
                DCDoctorInfo doctorInfo = new DCDoctorInfo().initWithDoctorSessionInfo(baseInfo);
                getAppDisplay().startDCRoomActivity(doctorInfo, orderInfo.getOrderId(), 1, 0);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the screen reloads the details and page one, which also resets paging to
        // the first page.
        fgHomePageRoundsSrl.autoRefresh();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so that bus events stop reaching the activity while
        // it is torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.layout_project_detaisl2_activity;
    }
}
