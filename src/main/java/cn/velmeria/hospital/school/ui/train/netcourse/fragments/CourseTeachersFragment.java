/*
 * Shows the course's teachers from the hosting CourseDetailsActivity, or an empty-state image when
 * the teacher list is empty. It follows the same sequence as the other course tabs: build the
 * adapter and footer in initViews, read the activity's details, and refresh through showNewData.
 */
package cn.velmeria.hospital.school.ui.train.netcourse.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.train.course.TrainCourseDetails;
import cn.velmeria.hospital.school.ui.base.NewBaseFragment;
import cn.velmeria.hospital.school.ui.train.netcourse.CourseDetailsActivity;
import cn.velmeria.hospital.school.ui.train.netcourse.adapters.CourseTeachersAdapter;
import cn.velmeria.utils.RecyclerViewUtils;

import com.blankj.utilcode.util.CollectionUtils;

import java.util.ArrayList;

/**
 * function: 课程老师
 */

public class CourseTeachersFragment extends NewBaseFragment {

    private static final String KEY_TO_QUERY_TRAIN_COURSE_DETAILS = "_KEY_TO_QUERY_TRAIN_COURSE_DETAILS_";
    @FindViewById(R.id.fragment_course_catalog_list_rv)
    private RecyclerView recyclerView;
    @FindViewById(R.id.include_new_no_data_iv)
    private ImageView mEmptyView;
    private CourseTeachersAdapter mAdapter;
    private View bottomDefaultView;

    public static CourseTeachersFragment newInstance() {
        return new CourseTeachersFragment();
    }

    @Override
    protected int getContentViewId() {
        // Reuses the introduction layout, so that layout must contain the list and empty-image ids
        // injected above.
        return R.layout.fg_course_introduce_layout;
    }

    @Override
    public void initViews(View mRootView) {
        bottomDefaultView = createDefaultView();
        mAdapter = new CourseTeachersAdapter(R.layout.item_course_teacher_list, new ArrayList<>(0));
        recyclerView.setLayoutManager(RecyclerViewUtils.getVerLinearLayoutManager(getBaseActivity()));
        recyclerView.setAdapter(mAdapter);
        // The host must be a CourseDetailsActivity for this cast to succeed.
        showNewData(((CourseDetailsActivity)getActivity()).getTrainCourseDetails());
    }

    public void showNewData(TrainCourseDetails mDetails) {
        if (null != mDetails) {
            // An empty or null teacher list shows the placeholder and clears the adapter.
            if (CollectionUtils.isEmpty(mDetails.getTeacher())) {
                mEmptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                mAdapter.setNewData(null);
            } else {
                // The old footer is removed before the new data and a fresh footer are added, so
                // refreshes never leave more than one.
                mAdapter.removeAllFooterView();
                recyclerView.setVisibility(View.VISIBLE);
                mAdapter.setNewData(mDetails.getTeacher());
                mEmptyView.setVisibility(View.GONE);
                mAdapter.addFooterView(bottomDefaultView);
            }
        }
    }
}
