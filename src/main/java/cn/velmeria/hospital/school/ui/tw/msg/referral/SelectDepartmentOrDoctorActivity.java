/*
 * Hosts two tabs, a department picker and a doctor picker, in a ViewPager with a
 * PagerSlidingTabStrip, and returns whichever is chosen to the caller. The pager adapter takes its
 * page count and tab titles from titles and gets each page from getFragment, which creates a
 * fragment only once and keeps it in fragments. A picker fragment calls onSelect with its Intent.
 * That Intent is tagged with the selection type and set as the OK result, and then the activity
 * finishes.
 */
package cn.velmeria.hospital.school.ui.tw.msg.referral;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.ui.tw.common.BaseInquiryActivity;
import cn.velmeria.hospital.school.ui.tw.common.view.slideTabStrip.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class SelectDepartmentOrDoctorActivity extends BaseInquiryActivity {
    @FindViewById(R.id.PagerSlidingTabStrip)
    private PagerSlidingTabStrip slidingTabStrip;
    @FindViewById(R.id.select_dep_or_doc_viewpager)
    private ViewPager viewPager;

    /**
     * Fragments are appended as they are created, so the index matches the tab position only when
     * position 0 is requested before position 1.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * The order sets the tab order: index 0 is the department tab and index 1 the doctor tab,
     * matching the cases in getFragment.
     */
    private String[] titles = {"转科室", "转医生"};

    /**
     * These values go under the "type" extra, so the caller can tell a department result from a
     * doctor result.
     */
    public static final int SELECT_DEPARTMENT = 1;
    public static final int SELECT_DOCTOR = 2;

    public static void startActivity(Activity activity, int startForResultCode) {
        activity.startActivityForResult(new Intent(activity, SelectDepartmentOrDoctorActivity.class), startForResultCode);
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_select_department_or_doctor_layout;
    }

    @Override
    protected void initViews() {
        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager()));
        slidingTabStrip.setViewPager(viewPager);
        slidingTabStrip.setTextColor(getResources().getColor(R.color.color_1A1A1A));
        slidingTabStrip.setTextSize(16);

    }

    /**
     * A cached fragment is returned whenever the list already has that many entries. A position
     * other than 0 or 1 creates nothing and returns null.
     */
    private Fragment getFragment(int position) {
        if (fragments.size() > position) {
            return fragments.get(position);
        }
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new SelectDepartmentFragment();
                fragments.add(fragment);
                break;
            case 1:
                fragment = new SelectDoctorFragment();
                fragments.add(fragment);
                break;
            default:
                break;
        }
        return fragment;
    }

    /**
     * 回调选择的科室或医生
     */
    public void onSelect(Intent intent, int type) {
        // Any other type leaves the Intent without a "type" extra but still returns it as the OK
        // result.
        switch (type) {
            case SELECT_DEPARTMENT:
                intent.putExtra("type", SELECT_DEPARTMENT);
                break;
            case SELECT_DOCTOR:
                intent.putExtra("type", SELECT_DOCTOR);
                break;
        }
        setResult(RESULT_OK, intent);
        finish();
    }


    private class ViewPagerAdapter extends FragmentStatePagerAdapter {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public Fragment getItem(int position) {
            return getFragment(position);
        }


        @Override
        public int getCount() {
            // Two titles give two pages, the same positions that getFragment can build.
            return titles.length;
        }


        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
