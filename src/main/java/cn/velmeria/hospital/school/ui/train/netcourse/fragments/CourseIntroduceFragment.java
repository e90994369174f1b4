/*
 * Shows the course introduction as a list of image URLs taken from the hosting
 * CourseDetailsActivity, or an empty-state image when there are none. initViews sets up the
 * adapter and footer and loads the activity's current details. showNewData can be called again to
 * refresh, and it ignores null details.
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
import cn.velmeria.hospital.school.ui.train.netcourse.adapters.CourseIntroduceAdapter;
import cn.velmeria.utils.RecyclerViewUtils;

import com.blankj.utilcode.util.CollectionUtils;

import java.util.ArrayList;

/**
 * function: 课程介绍
 */

public class CourseIntroduceFragment extends NewBaseFragment {

    private static final String KEY_TO_QUERY_TRAIN_COURSE_DETAILS = "_KEY_TO_QUERY_TRAIN_COURSE_DETAILS_";
    @FindViewById(R.id.fragment_course_catalog_list_rv)
    private RecyclerView recyclerView;
    @FindViewById(R.id.include_new_no_data_iv)
    private ImageView mEmptyView;
    private CourseIntroduceAdapter mAdapter;
    private View bottomDefaultView;

    public static CourseIntroduceFragment newInstance() {
        return new CourseIntroduceFragment();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fg_course_introduce_layout;
    }

    @Override
    public void initViews(View mRootView) {
        // One footer view is kept for the fragment's life and moved in and out of the adapter on
        // each refresh.
        bottomDefaultView = createDefaultView();
        mAdapter = new CourseIntroduceAdapter(R.layout.item_course_introduce_list, new ArrayList<>(0));
        recyclerView.setLayoutManager(RecyclerViewUtils.getVerLinearLayoutManager(getBaseActivity()));
        recyclerView.setAdapter(mAdapter);
        // Requires that the host be a CourseDetailsActivity; the cast fails otherwise.
        showNewData(((CourseDetailsActivity)getActivity()).getTrainCourseDetails());
    }

    public void showNewData(TrainCourseDetails mDetails) {
        if (null != mDetails) {
            // The introduction images decide the empty state; an empty or null URL list shows the
            // placeholder image instead of the list.
            if (CollectionUtils.isEmpty(mDetails.getIntroduceImgUrl())) {
                mEmptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                mAdapter.setNewData(null);
            } else {
                // Removing footers before adding one keeps exactly one footer after any number of
                // refreshes.
                mAdapter.removeAllFooterView();
                mAdapter.setNewData(mDetails.getIntroduceImgUrl());
                mEmptyView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                mAdapter.addFooterView(bottomDefaultView);
            }
        }
    }
}
