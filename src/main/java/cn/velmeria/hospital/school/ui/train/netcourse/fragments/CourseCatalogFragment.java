/*
 * Shows the chapter list of the course held by the hosting CourseDetailsActivity, or an
 * empty-state image when the course has no chapters. initViews builds the adapter and a footer
 * view, then reads the details straight from the activity. showNewData is public, so it can be
 * called again later to refresh the list with new details.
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
import cn.velmeria.hospital.school.ui.train.netcourse.adapters.CourseCataLogListAdapter;
import cn.velmeria.utils.RecyclerViewUtils;

import com.blankj.utilcode.util.CollectionUtils;

import java.util.ArrayList;

/**
 * function: 课程目录
 */

public class CourseCatalogFragment extends NewBaseFragment {

    private static final String KEY_TO_QUERY_TRAIN_COURSE_DETAILS = "_KEY_TO_QUERY_TRAIN_COURSE_DETAILS_";
    @FindViewById(R.id.fragment_course_catalog_list_rv)
    private RecyclerView recyclerView;
    @FindViewById(R.id.include_new_no_data_iv)
    private ImageView mEmptyView;
    private CourseCataLogListAdapter mAdapter;
    private View bottomDefaultView;

    public static CourseCatalogFragment newInstance() {
        return new CourseCatalogFragment();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fg_course_catalog_list;
    }

    @Override
    public void initViews(View mRootView) {
        // The footer is created once and then removed and re-added on each refresh rather than
        // rebuilt.
        bottomDefaultView = createDefaultView();
        mAdapter = new CourseCataLogListAdapter(R.layout.item_course_cotalog_list, new ArrayList<>(0));
        recyclerView.setLayoutManager(RecyclerViewUtils.getVerLinearLayoutManager(getBaseActivity()));
        recyclerView.setAdapter(mAdapter);
        // The cast requires that the host activity be a CourseDetailsActivity; any other host
        // throws ClassCastException here.
        showNewData(((CourseDetailsActivity)getActivity()).getTrainCourseDetails());
    }

    public void showNewData(TrainCourseDetails mDetails) {
        // Null details leave whatever is currently on screen unchanged.
        if (null != mDetails) {
            if (CollectionUtils.isEmpty(mDetails.getCourseChapter())) {
                mEmptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                // Clearing the adapter keeps stale chapters from reappearing if the list is shown
                // again later.
                mAdapter.setNewData(null);
            } else {
                // Footers are cleared first so that repeated refreshes end with the single footer
                // added below.
                mAdapter.removeAllFooterView();
                mEmptyView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                mAdapter.setNewData(mDetails.getCourseChapter());
                // The play mode and section list go to the adapter together with the chapters,
                // which it needs to render each chapter row.
                mAdapter.setCoursePlayMode(mDetails.getPlayMode());
                mAdapter.setTrainCourseSections(mDetails.getCourseList());
                mAdapter.addFooterView(bottomDefaultView);
            }
        }
    }
}
