/*
 * Hosts a two-page pager from which the caller picks a result: page 0 is RecommendDoctorFragment
 * and page 1 is RecommendEventFragment, with a tab label for each and a cursor view that slides
 * under the labels. onCreate injects the views, then sets up the pager, sizes the cursor to half
 * the screen width and binds the tab clicks. While paging, onPageScrolled moves the cursor using
 * currIndex, which onPageSelected keeps current. The result reaches the caller only through the
 * fragments, which call setResult and finish on this activity.
 */
package cn.velmeria.hospital.school.ui.tw.msg.recommend;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.ui.BaseActivity;

/**
 * 全部咨询推荐医生/推荐活动
 */
public class RecommendDoctorActivity extends BaseActivity {
    /**
     * 推荐医生/推荐活动
     */
    @FindViewById(R.id.recommend_list_doctor_tab)
    private TextView mDoctorTab;
    @FindViewById(R.id.recommend_list_activity_tab)
    private TextView mActivityTab;
    @FindViewById(R.id.recommend_list_cursor)
    private View mCursor;

    /**
     * 指引页
     */
    @FindViewById(R.id.recommend_list_ViewPager)
    private ViewPager mViewPager;

    /**
     * 指引页数量
     */
    private static final int PAGE_NUMBER = 2;

    /**
     * 当前指引，默认选择第一个
     */
    private int currIndex = 0;

    /**
     * 页面适配器
     */
    private FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
        @Override
        public Fragment getItem(int position) {
            // Position 1 yields the event list and every other position the doctor list. The tab
            // colors are also set here, each time the adapter creates a fragment: #09cc9f goes on
            // the created page's tab and #333333 on the other.
            if (position == 1) {
                mDoctorTab.setTextColor(Color.parseColor("#333333"));
                mActivityTab.setTextColor(Color.parseColor("#09cc9f"));
                return new RecommendEventFragment();
            } else {
                mDoctorTab.setTextColor(Color.parseColor("#09cc9f"));
                mActivityTab.setTextColor(Color.parseColor("#333333"));
                return new RecommendDoctorFragment();
            }
        }

        @Override
        public int getCount() {
            return PAGE_NUMBER;
        }
    };
    /**
     * viewpager页面切换时的监听
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        /**
         * 切换页面中
         * @param i 当前页，滑动时候，屏幕上的页面
         * @param v 页面偏移的百分比
         * @param i1 页面偏移的距离
         */
        @Override
        public void onPageScrolled(int i, float v, int i1) {
            // 隐藏键盘
            hideSoftInput();
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mCursor.getLayoutParams();

            if (currIndex == i) {
                // Dragging forward from currIndex, the margin grows from the current slot by the
                // scroll fraction: with a 540 px cursor, currIndex 0 and v 0.5, leftMargin is 270.
                layoutParams.leftMargin = (int) (currIndex * mCursor.getWidth() + v * mCursor.getWidth());
            } else if (currIndex > i) {
                // Dragging back, i is the page to the left, so the margin shrinks by the part
                // still to travel: currIndex 1, v 0.25 and width 540 give 540 - 0.75 * 540 = 135.
                // When i is past currIndex, neither branch runs and the margin stays as it was.
                layoutParams.leftMargin = (int) (currIndex * mCursor.getWidth() -
                        (1 - v) * mCursor.getWidth());
            }
            // The colors follow i, the page at the left edge, so dragging back from page 1 marks
            // the doctor tab as soon as page 0 starts to show.
            if (i == 1) {
                mDoctorTab.setTextColor(Color.parseColor("#333333"));
                mActivityTab.setTextColor(Color.parseColor("#09cc9f"));
            } else {
                mDoctorTab.setTextColor(Color.parseColor("#09cc9f"));
                mActivityTab.setTextColor(Color.parseColor("#333333"));
            }

            // 重新为mCursor设置其位置
            mCursor.setLayoutParams(layoutParams);
        }

        /**
         * 页面切换结束
         * @param i 当前页
         */
        @Override
        public void onPageSelected(int i) {
            // Set only once a page settles, so during a drag currIndex still holds the starting
            // page, which the margin formulas rely on.
            currIndex = i;

        }
    };

    /**
     * 启动当前Activity
     * @param activity 被启动当前activity的act
     * @param requestCode 请求码
     */
    public static void startActivityForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, RecommendDoctorActivity.class);
        // The fragments hand the chosen doctor or event back under the "data" extra for this
        // requestCode.
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_recommend_doctor);

        // Injection must come first, because the pager adapter, the cursor sizing and the tab
        // click listeners all use the injected fields.
        ViewInjecter.inject(this);
        initViewpager();
        initCursor();
        setListener();
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideSoftInput();
    }

    /**
     * 初始化viewpage
     */
    private void initViewpager() {
        mViewPager.setAdapter(pagerAdapter);
        // 设置起始页
        mViewPager.setCurrentItem(0);
        // 设置viewpager页面切换时的监听
        mViewPager.addOnPageChangeListener(onPageChangeListener);
    }

    /**
     * 初始化游标长度
     */
    private void initCursor() {
        // 获取屏幕的显示宽度
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mCursor.getLayoutParams();
        // 设置mCursor的游标宽度，是屏幕的二分之一
        layoutParams.width = metrics.widthPixels / PAGE_NUMBER;
        mCursor.setLayoutParams(layoutParams);
    }

    /**
     * 绑定点击事件
     */
    private void setListener() {
        mDoctorTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tab clicks go through the pager, so the scroll and select callbacks update the
                // cursor and currIndex just as they do for a swipe.
                mViewPager.setCurrentItem(0);
            }
        });
        mActivityTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mViewPager.setCurrentItem(1);
            }
        });
    }

}
