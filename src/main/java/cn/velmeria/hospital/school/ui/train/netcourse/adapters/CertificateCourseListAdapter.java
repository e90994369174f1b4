/*
 * Lists a course's chapters for the certificate screen and fills each chapter row with its own
 * sections. Sections come in one flat list through setTrainCourseSections; for each chapter,
 * convert keeps those whose chapter id matches, in list order, and inflates one numbered view per
 * section into the row's LinearLayout.
 */
package cn.velmeria.hospital.school.ui.train.netcourse.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.train.course.TrainCourseChapterItem;
import cn.velmeria.hospital.school.core.entity.train.course.TrainCourseSectionItem;
import cn.velmeria.hospital.school.util.NumberUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CertificateCourseListAdapter extends BaseQuickAdapter<TrainCourseChapterItem, BaseViewHolder> {

    /**
     * Starts as an empty list so convert can run before any sections arrive; the setter swaps in
     * the caller's list as is.
     */
    List<TrainCourseSectionItem> mTrainCourseSectionItems = new ArrayList<>();

    public CertificateCourseListAdapter(int layoutResId, List<TrainCourseChapterItem> data) {
        super(layoutResId, data);
    }

    public void setTrainCourseSections(List<TrainCourseSectionItem> trainCourseSections) {
        mTrainCourseSectionItems = trainCourseSections;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, TrainCourseChapterItem item) {
        // The chapter number comes from position plus one, shown as a Chinese numeral: position 0
        // gives "第一章:".
        helper.setText(R.id.item_class_position_tv, ("第" + NumberUtils.int2chineseNum(helper.getAdapterPosition() + 1) + "章:"));
        helper.setText(R.id.item_class_tv, item.getChapterName());
        LinearLayout section_item_layout = helper.getView(R.id.course_section_list_layout);
        List<TrainCourseSectionItem> list = new ArrayList<>();
        for (TrainCourseSectionItem trainCourseSectionItem : mTrainCourseSectionItems) {
            if (trainCourseSectionItem.getChapterId().equals(item.getChapterId())) {
                list.add(trainCourseSectionItem);
            }
        }
        addCourseSectionView(section_item_layout, list, helper.getAdapterPosition() + 1);
    }

    private void addCourseSectionView(LinearLayout layout, List<TrainCourseSectionItem> sections, int chapterIndex) {
        // Rows are recycled, so section views from the previous binding must be removed or they
        // would pile up.
        layout.removeAllViews();
        for (int i = 0; i < sections.size(); i++) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_certificate_course_section_list, null);
            TrainCourseSectionItem trainCourseSectionItem = sections.get(i);
            TextView sectionTv = itemView.findViewById(R.id.item_course_section_position_tv);
            // Numbered from the chapter index and the place within the chapter: the third section
            // of chapter 2 reads "2.3:".
            sectionTv.setText(chapterIndex + "." + (i + 1) + ":");
            TextView section_tv = itemView.findViewById(R.id.item_course_section_tv);
            section_tv.setText(trainCourseSectionItem.getListName());
            layout.addView(itemView);
        }
    }
}
