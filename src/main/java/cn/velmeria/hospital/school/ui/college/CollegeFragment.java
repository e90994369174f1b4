package cn.velmeria.hospital.school.ui.college;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.college.ClassConfigInfo;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.DefaultResultCallback;
import cn.velmeria.hospital.school.data.repositories.CollegeRepository;
import cn.velmeria.hospital.school.ui.base.BaseLazyFragment;
import cn.velmeria.hospital.school.view.tab.SlidingTabLayout;

import java.util.List;

/**
 * 学院（医生端主页面的学院标签）：按课程分类的标签分页，每个标签一页 VideoLabelFragment，标签上是分类名称。
 */
public class CollegeFragment extends BaseLazyFragment {

    @FindViewById(R.id.fg_college_stl)
    private SlidingTabLayout fgCollegeStl;
    @FindViewById(R.id.fg_college_vp)
    private ViewPager fgCollegeVp;

    @Override
    protected int getContentViewId() {
        return R.layout.fg_college;
    }

    @Override
    public void initViews(View view) {
    }

    @Override
    public void fetchData() {
        CollegeRepository.getInstance().getClassifyConfig(new DefaultResultCallback<List<ClassConfigInfo>>() {
            @Override
            public void onSuccess(List<ClassConfigInfo> result, BaseResult rawResult) {
                // 分类到了才建分页，标签随分页生成
                fgCollegeVp.setAdapter(new LabelPagerAdapter(getChildFragmentManager(), result));
                fgCollegeStl.setViewPager(fgCollegeVp);
            }
        });
    }

    private static class LabelPagerAdapter extends FragmentPagerAdapter {
        private final List<ClassConfigInfo> labels;

        LabelPagerAdapter(FragmentManager fm, List<ClassConfigInfo> labels) {
            super(fm);
            this.labels = labels;
        }

        @Override
        public int getCount() {
            return labels.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return labels.get(position).getLabelName();
        }

        @Override
        public Fragment getItem(int position) {
            return VideoLabelFragment.newInstance(labels.get(position));
        }
    }
}
