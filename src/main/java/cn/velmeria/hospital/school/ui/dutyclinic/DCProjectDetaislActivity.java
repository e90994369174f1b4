/*
 * Shows the details page of one duty-clinic project, passed in through the launching Intent: a
 * banner carousel, a row of statistics, a grid of action buttons and a two-tab pager of unfinished
 * and finished orders. initDatas reads the project and user and creates an empty pager adapter,
 * and initViews builds the views and tabs. getProjectDetailsInfo fetches the details from
 * DcDutyRepository when the views are built, on every onResume and on the "完善患者资料成功" EventBus
 * string. Each successful fetch redraws the banner, statistics and buttons, shows or hides the
 * finished tab, and reposts the result on EventBus.
 */
package cn.velmeria.hospital.school.ui.dutyclinic;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.AppConfig;
import cn.velmeria.hospital.school.core.entity.common.HomePageTab;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCProjectDetailsInfo;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCProjectInfo;
import cn.velmeria.hospital.school.core.manager.user.UserInfo;
import cn.velmeria.hospital.school.core.manager.user.UserInfoManager;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.data.DcDutyDataSource;
import cn.velmeria.hospital.school.data.repositories.DcDutyRepository;
import cn.velmeria.hospital.school.ui.base.NewBaseActivity;
import cn.velmeria.hospital.school.ui.dutyclinic.adapter.ProjectDetailsBtnAdapter;
import cn.velmeria.hospital.school.ui.dutyclinic.fragment.FinishStateDoorReferralFragment;
import cn.velmeria.hospital.school.util.ProjectDetailsGlideImageLoader;
import cn.velmeria.hospital.school.view.AppActionBar;
import cn.velmeria.hospital.school.view.tab.SlidingTabLayout;
import cn.velmeria.utils.LibCollections;
import cn.velmeria.utils.RecyclerViewUtils;

import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DCProjectDetaislActivity extends NewBaseActivity {

    @FindViewById(R.id.actionbar)
    private AppActionBar mAppActionBar;
    @FindViewById(R.id.projecet_details_titlebar)
    private AppBarLayout mTitleAbl;

    @FindViewById(R.id.fg_project_details_vp)
    private ViewPager mViewPager;
    @FindViewById(R.id.fg_project_details_stl)
    private SlidingTabLayout mSlidingTabLayout;

    @FindViewById(R.id.header_banner_view)
    private Banner mBannerView;//轮播图
    @FindViewById(R.id.fg_home_page_project_menu_rv)
    private RecyclerView mRecyclerView;

    @FindViewById(R.id.project_data_area_layout)
    private LinearLayout mProjectDataAreaLl;//数据统计区域
    @FindViewById(R.id.top_back_null)
    private View mTopEmptyView;

    //头部四方图按钮布局
    private ProjectDetailsBtnAdapter mProjectDetailsBtnAdapter;

    /**
     * Master list of both tabs, built once by createHomeTabs; the adapter keeps its own copy, and
     * homePageTab searches this list so a tab removed from the pager can still be found and added
     * back.
     */
    private List<HomePageTab> mFragmentTabs = new ArrayList<>();

    @AppApplication.Manager
    private UserInfoManager mUserInfoManager;
    /**
     * Read once in initDatas; its user id goes into the patient-registration page path in
     * goToPage.
     */
    private UserInfo mCurrentUserInfo;
    /**
     * Project from the Intent extra "extra_data_key_project_info"; its item id keys the details
     * request, the tab fragments and every page opened from the buttons.
     */
    private DCProjectInfo mDCProjectInfo;

    private DcDutyDataSource mDCManager = DcDutyRepository.getInstance();
    /**
     * Latest successful details response, replaced on each fetch.
     */
    private DCProjectDetailsInfo mDCProjectDetailsInfo;

    @Override
    protected void initDatas() {
        //获取当前项目信息
        mDCProjectInfo = (DCProjectInfo) getIntent().getSerializableExtra("extra_data_key_project_info");
        mCurrentUserInfo = mUserInfoManager.getCurrentUserInfo();
        // The adapter starts with its own empty list, so setNewDatas fills a separate list and
        // leaves mFragmentTabs unchanged.
        myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), new ArrayList<>(0));
    }

    /**
     * 接收EventBus消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEventBusMsg(String msg) {
        // Only this exact string triggers a refresh; other String events are ignored.
        if ("完善患者资料成功".equals(msg)) {//刷新
            getProjectDetailsInfo();
        }
    }

    private MyPagerAdapter myPagerAdapter;

    private void initTabLayoutManage() {
        // Must run after createHomeTabs; with an empty mFragmentTabs the pager would have no
        // pages.
        myPagerAdapter.setNewDatas(mFragmentTabs);
        mViewPager.setAdapter(myPagerAdapter);
        mSlidingTabLayout.setViewPager(mViewPager);
    }

    private void createHomeTabs() {
        mFragmentTabs.clear();

        FinishStateDoorReferralFragment finishFragment = new FinishStateDoorReferralFragment();
        Bundle qubunDoorBundle = new Bundle();
        // Both tabs use the same fragment class and differ only in order_state: 2 for the finished
        // list and 1 for the unfinished list.
        qubunDoorBundle.putInt("order_state", 2);
        qubunDoorBundle.putInt("item_id", mDCProjectInfo.getItemId());
        finishFragment.setArguments(qubunDoorBundle);

        FinishStateDoorReferralFragment unFinishFragment = new FinishStateDoorReferralFragment();
        Bundle qulianDoorBundle = new Bundle();
        qulianDoorBundle.putInt("order_state", 1);
        qulianDoorBundle.putInt("item_id", mDCProjectInfo.getItemId());
        unFinishFragment.setArguments(qulianDoorBundle);

        //未完成
        mFragmentTabs.add(new HomePageTab(1, "未完成", unFinishFragment));
        //已完成
        mFragmentTabs.add(new HomePageTab(2, "已完成", finishFragment));

    }

    @Override
    protected void initViews() {

        // Paired with the unregister in onDestroy; registering here lets getEventBusMsg receive
        // refresh messages.
        EventBus.getDefault().register(this);
        // Starts empty; showProjectDetailsInfo fills it once the details arrive.
        mProjectDetailsBtnAdapter = new ProjectDetailsBtnAdapter(R.layout.layout_user_project_btnarea_menu, new ArrayList<>(0));
        mProjectDetailsBtnAdapter.setOnItemClickListener((adapter, view, position) -> {
            DCProjectDetailsInfo.RoleSetBtnBean dcProjectBean = mProjectDetailsBtnAdapter.getItem(position);
            if (dcProjectBean != null) {
                goToPage(dcProjectBean);
            }
        });
        mAppActionBar.setTitle(mDCProjectInfo.getItemName());
        getProjectDetailsInfo();
        setProjectAdapter();

        // 滑动监听
        mTitleAbl.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            // verticalOffset runs from 0 (expanded) to minus the total scroll range (collapsed),
            // so alpha goes from 0 to 1; for example, an offset of -150 with a range of 300 gives
            // 0.5 and an alpha byte of 127.
            float alpha = Math.abs(verticalOffset) / (float) appBarLayout.getTotalScrollRange();
            int colorInt = (int) (alpha * 255);
            mAppActionBar.setBackgroundColor(Color.argb(colorInt, 4, 158, 255));
        });
        // A null listener still makes the layout clickable, so taps on the statistics area stop
        // there instead of reaching views behind it.
        mProjectDataAreaLl.setOnClickListener(null);
        createHomeTabs();
        initTabLayoutManage();
    }


    private void setProjectAdapter() {
        // Default four-column grid; showProjectDetailsInfo replaces it once the real button count
        // is known.
        mRecyclerView.setLayoutManager(RecyclerViewUtils.getGridLayoutManager(this, 4));
        // Nested scrolling is off so the grid scrolls with the page instead of on its own.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mProjectDetailsBtnAdapter);
    }

    /**
     * 获取项目详情
     */
    private void getProjectDetailsInfo() {
        mDCManager.getDCProjectDetails(mDCProjectInfo.getItemId(), new OnResultCallback<DCProjectDetailsInfo>() {
            @Override
            public void onSuccess(DCProjectDetailsInfo response, BaseResult result) {
                // Fail and finish do nothing, so a failed request leaves the last shown data in
                // place.
                mDCProjectDetailsInfo = response;
                showProjectDetailsInfo(mDCProjectDetailsInfo);
                // Reposts the whole details object so that other EventBus subscribers receive the
                // fresh data.
                EventBus.getDefault().post(mDCProjectDetailsInfo);

            }

            @Override
            public void onFail(BaseResult result) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 展示请求的数据
     */
    private void showProjectDetailsInfo(DCProjectDetailsInfo info) {
        //--------------------------------设置轮播图--------------------------------
        setBanner(info.getBanner());
        //--------------------------------设置项目数据区--------------------------------
        addDataAreaView(info.getRoleSetSta());
        //--------------------------------设置project按钮区--------------------------------
        int spanCount = 4;
        // Columns match the button count up to four: null keeps 4, three buttons give 3, six
        // buttons stay at 4, and an empty list gives 0, which is then raised to 1.
        if (info.getRoleSetBtn() == null) {
            spanCount = 4;
        } else if (info.getRoleSetBtn().size() <= 4) {
            spanCount = info.getRoleSetBtn().size();
        }
        if (spanCount == 0) {
            spanCount++;
        }
        mRecyclerView.setLayoutManager(RecyclerViewUtils.getGridLayoutManager(this, spanCount));
        mProjectDetailsBtnAdapter.setNewData(info.getRoleSetBtn());

        // With a business count of 0, tab 2 (finished) is taken out and the tab strip hidden,
        // leaving only the unfinished page; otherwise tab 2 is put back after tab 1 and the strip
        // shown again.
        if (info.getBusinessCount() == 0) {
            myPagerAdapter.remove(2);
            mSlidingTabLayout.setVisibility(View.GONE);
        } else {
            myPagerAdapter.add(2);
            mSlidingTabLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置轮播图
     */
    private void setBanner(List<DCProjectDetailsInfo.BannerBean> list) {
        // With no banners, the carousel is hidden and the top placeholder view takes its place.
        if (list == null || list.size() == 0) {
            mBannerView.setVisibility(View.GONE);
            mTopEmptyView.setVisibility(View.VISIBLE);
            return;
        } else {
            mTopEmptyView.setVisibility(View.GONE);
            mBannerView.setVisibility(View.VISIBLE);
        }
        // Only the image URLs are used; the same list also serves as the banner titles.
        List<String> imglist = new ArrayList<>();
        for (DCProjectDetailsInfo.BannerBean bean : list) {
            imglist.add(bean.getBanImgurl());
        }
        mBannerView.setBannerStyle(1);
        mBannerView.setOffscreenPageLimit(0);
        mBannerView.setImageLoader(new ProjectDetailsGlideImageLoader());
        mBannerView.setImages(imglist);
        mBannerView.setBannerTitles(imglist);
        mBannerView.setBannerAnimation(Transformer.Default);
        mBannerView.isAutoPlay(true);
        // Auto-play advances the carousel every 5000 ms.
        mBannerView.setDelayTime(5000);
        mBannerView.setIndicatorGravity(6);
        mBannerView.start();
        mBannerView.setOnBannerListener(position -> {
            // The size check keeps the click index within the list, and banners with an empty link
            // open nothing.
            if (LibCollections.size(list) > position && !TextUtils.isEmpty(list.get(position).getLink())) {
                getAppDisplay().startBrowserActivity(list.get(position).getLink(), "", false, false, 111);
            }
        });
    }

    /**
     * 往数据区域里面添加布局控件
     */
    private void addDataAreaView(List<DCProjectDetailsInfo.RoleSetStaBean> data) {
        // Old items are cleared first so repeated fetches replace the statistics instead of adding
        // more.
        mProjectDataAreaLl.removeAllViews();
        if (data == null || data.size() == 0) {
            mProjectDataAreaLl.setVisibility(View.GONE);
            return;
        }
        mProjectDataAreaLl.setVisibility(View.VISIBLE);
        for (int i = 0; i < data.size(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.layout_user_project_dataarea_menu, null);
            TextView titleTV = view.findViewById(R.id.item_title_tv);
            TextView valueTV = view.findViewById(R.id.item_data_tv);
            TextView unitTV = view.findViewById(R.id.item_data_unit);
            titleTV.setText(data.get(i).getTitle());
            // The count goes straight into setText; a non-text count would be taken as a resource
            // id by TextView.
            valueTV.setText(data.get(i).getCount());
            // Defaults are blue with the unit "次"; patient_sta only changes the unit to "人", the
            // other three known names only change the colour, and unknown names keep both
            // defaults.
            int color = Color.parseColor("#386FFB");
            String unit = "次";
            switch (data.get(i).getName()) {
                case "patient_sta"://患者数
                    unit = "人";
                    break;
                case "remote_sta"://远程次数
                    color = Color.parseColor("#E45500");//橙
                    break;
                case "online_sta"://在线会诊
                    color = Color.parseColor("#37C0DC");//青
                    break;
                case "teach_sta"://教学次数
                    color = Color.parseColor("#8A25FA");//紫
                    break;
            }
            unitTV.setText(unit);
            valueTV.setTextColor(color);
            unitTV.setTextColor(color);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            //控制控件显示的等份
            layoutParams.weight = 1;
            view.setLayoutParams(layoutParams);
            mProjectDataAreaLl.addView(view);
        }
    }

    /**
     * 跳转具体页面
     *
     * @param bean RoleSetBtnBean
     */
    private void goToPage(DCProjectDetailsInfo.RoleSetBtnBean bean) {
        // Dispatches on the button's name; names not listed here do nothing.
        switch (bean.getName()) {
            case "time_set":
                getAppDisplay().startDCDutyListActivity(mDCProjectInfo.getItemId() + "");
                break;
            case "filling_set":
                //患者登记
                getAppDisplay().startBrowserActivity(AppConfig.getAdwsUrl() + "DoctorAdvice/patient_register" + "/" + "doctor_id" + "/" + mCurrentUserInfo.getUserId() + "/" + "item_id" + "/" + mDCProjectInfo.getItemId(), "", false, false, 111);
                break;
            case "remote_patient":
                //远程会诊
                getAppDisplay().startDCDoctorListActivity(mDCProjectInfo);
                break;
            case "online_patient":
                //在线问诊
                getAppDisplay().startDCReferralDoctorListActivity(mDCProjectInfo);
                break;
            case "follow_set":
                //跟踪拜访
                getAppDisplay().startProjectOfPatientListActivity(mDCProjectInfo);
                break;

        }
    }

    /**
     * Serves the prebuilt fragments from its own tab list instead of creating new ones; add and
     * remove change that list by tab id and notify the pager after each change.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        private List<HomePageTab> homePageTabs;

        public MyPagerAdapter(FragmentManager fm, List<HomePageTab> homePageTabs) {
            super(fm);
            this.homePageTabs = homePageTabs;
        }

        @Override
        public int getCount() {
            return homePageTabs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return homePageTabs.get(position).getTitle();
        }

        @Override
        public Fragment getItem(int position) {
            return homePageTabs.get(position).getFragment();
        }

        public void setNewDatas(List<HomePageTab> allHomePageTabs) {
            homePageTabs.clear();
            homePageTabs.addAll(allHomePageTabs);
            notifyDataSetChanged();
        }

        public void remove(int id) {
            // If homePageTab finds no tab with this id, nothing is removed.
            homePageTabs.remove(homePageTab(id));
            notifyDataSetChanged();
        }

        public void add(int id) {
            // The contains check keeps the tab from being added twice when a business count above
            // zero is fetched again.
            if (!homePageTabs.contains(homePageTab(id))) {
                homePageTabs.add(homePageTab(id));
            }
            notifyDataSetChanged();
        }
    }

    private HomePageTab homePageTab(int id) {
        // Linear search of mFragmentTabs by tab id; returns null when no tab has that id.
        for (HomePageTab homePageTab : mFragmentTabs) {
            if (homePageTab.getId() == id) {
                return homePageTab;
            }
        }
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches on each resume, so the data is refreshed after returning from a page opened by
        // goToPage.
        getProjectDetailsInfo();

    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so the destroyed activity no longer receives EventBus
        // messages.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.layout_project_detaisl_activity;
    }


}
