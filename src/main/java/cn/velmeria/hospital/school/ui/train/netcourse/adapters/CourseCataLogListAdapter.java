/*
 * Builds the course catalogue: one row per chapter, each filled with inflated views for the
 * sections whose chapter id matches. Each section view shows study state and progress, or the
 * score for an assessment, and handles taps according to a play mode shared by all rows. In mode 1
 * an available section is posted on EventBus as is; in mode 2 an assessment opens
 * ExamBrowserActivity and any other section is posted as a sticky CourseSectionItemEvent before
 * CoursePlayVideoActivity starts. Both setters rebind every row, since convert reads the section
 * list and the play mode on each bind.
 */
package cn.velmeria.hospital.school.ui.train.netcourse.adapters;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.event.CourseSectionItemEvent;
import cn.velmeria.hospital.school.core.entity.train.course.TrainCourseChapterItem;
import cn.velmeria.hospital.school.core.entity.train.course.TrainCourseSectionItem;
import cn.velmeria.hospital.school.ui.train.netcourse.CourseDetailsActivity;
import cn.velmeria.hospital.school.ui.train.netcourse.CoursePlayVideoActivity;
import cn.velmeria.hospital.school.ui.user.ExamBrowserActivity;
import cn.velmeria.hospital.school.util.NumberUtils;
import cn.velmeria.utils.ToastUtilsHelper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CourseCataLogListAdapter extends BaseQuickAdapter<TrainCourseChapterItem, BaseViewHolder> {

    /**
     * One flat list of every section in the course; each chapter row picks out its own entries by
     * chapter id.
     */
    List<TrainCourseSectionItem> mTrainCourseSectionItems = new ArrayList<>();
    /**
     * Stays 0 until setCoursePlayMode is called, and with 0 a tap on a section does nothing.
     */
    private int mPlayMode;

    public CourseCataLogListAdapter(int layoutResId, List<TrainCourseChapterItem> data) {
        super(layoutResId, data);
    }

    public void setTrainCourseSections(List<TrainCourseSectionItem> trainCourseSections) {
        mTrainCourseSectionItems = trainCourseSections;
        notifyDataSetChanged();
    }

    public void setCoursePlayMode(int playMode) {
        mPlayMode = playMode;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, TrainCourseChapterItem item) {
        // The chapter number is the position plus one in Chinese numerals, so position 1 gives
        // "第二章：".
        helper.setText(R.id.item_class_tv, ("第" + NumberUtils.int2chineseNum(helper.getAdapterPosition() + 1) + "章：").toString());
        helper.setText(R.id.item_class_desc, item.getChapterName());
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
        // Clears the previous binding's section views, which a recycled row would otherwise keep.
        layout.removeAllViews();
        for (int i = 0; i < sections.size(); i++) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_course_section_list, null);
            TrainCourseSectionItem trainCourseSectionItem = sections.get(i);
            TextView section_tv = itemView.findViewById(R.id.item_course_section_tv);
            // Index and name share one text view: the second section of chapter 3 reads "3.2 "
            // followed by its name.
            section_tv.setText(chapterIndex + "." + (i + 1) + " " + trainCourseSectionItem.getListName());
            ProgressBar progressBar = itemView.findViewById(R.id.item_course_section_pb);
            TextView progressTv = itemView.findViewById(R.id.item_study_progress_tv);
            LinearLayout item_layout = itemView.findViewById(R.id.item_layout);
            TextView duration = itemView.findViewById(R.id.course_section_duration_str);
            // The bar's fill is timeNode out of videoDuration, whatever the state; the states
            // below only decide whether it is visible.
            progressBar.setMax(trainCourseSectionItem.getVideoDuration());
            progressBar.setProgress(trainCourseSectionItem.getTimeNode());

            // Model 3 is handled as an assessment: no bar and no progress text, just the score
            // when the state is 2, or "未开始" for any other state.
            if (trainCourseSectionItem.getCourseModel() == 3) {
                //只有考核类型的状态和成绩
                progressBar.setVisibility(View.GONE);
                duration.setVisibility(View.VISIBLE);
                progressTv.setVisibility(View.GONE);
                if (trainCourseSectionItem.getState() == 2) {
                    duration.setText("考核成绩：" + trainCourseSectionItem.getTrainExamScoreTtr());

                } else {
                    duration.setText("未开始");
                }
                duration.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));

            } else {
                // States other than 0, 1 and 2 leave the bar and progress text as the inflated
                // layout has them.
                if (trainCourseSectionItem.getState() == 0) {
                    //未开始  进度条和已学 不显示
                    progressBar.setVisibility(View.GONE);
                    progressTv.setVisibility(View.GONE);

                } else if (trainCourseSectionItem.getState() == 1) {
                    //学习中
                    progressBar.setVisibility(View.VISIBLE);
                    //考虑进度
                    try {
                        // The ratio is a float division: timeNode 90 over duration 240 gives
                        // 0.375, rounded half up to 0.38 and shown as "已学38%". A zero duration
                        // gives Infinity or NaN, which BigDecimal rejects with
                        // NumberFormatException, so the catch skips the text.
                        BigDecimal s1 = new BigDecimal((float) trainCourseSectionItem.getTimeNode() / trainCourseSectionItem.getVideoDuration());
                        double pro = s1.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                        NumberFormat numberFormat = NumberFormat.getPercentInstance();
                        numberFormat.setMaximumFractionDigits(2);
                        progressTv.setText("已学" + numberFormat.format(pro));
                        progressTv.setTextColor(ContextCompat.getColor(mContext,R.color.color_ff6600));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (trainCourseSectionItem.getState() == 2) {
                    progressBar.setVisibility(View.GONE);
                    progressTv.setText("已学完");
                    progressTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
                }
                // Every non-assessment section shows its formatted video duration, whatever its
                // state.
                duration.setVisibility(View.VISIBLE);
                duration.setText(trainCourseSectionItem.getVideoDurationStr());
            }

            // Each listener keeps its own section, so a tap acts on the section of that view and
            // not on the one bound last.
            item_layout.setOnClickListener(v -> {
                if (mPlayMode == 1) {
                    // Only sections with isShelf 1 can be opened; others just show a toast in both
                    // modes.
                    if (trainCourseSectionItem.getIsShelf() == 1) {
                        //播放视频
                        EventBus.getDefault().post(trainCourseSectionItem);
                    } else {
                        ToastUtilsHelper.showShortCenter("课时正在筹备中,敬请期待~");
                    }

                } else if (mPlayMode == 2) {
                    if (trainCourseSectionItem.getIsShelf() == 1) {
                        if (trainCourseSectionItem.getCourseModel() == 3) {
                            //考核
                            Intent intent = new Intent(mContext, ExamBrowserActivity.class);
                            intent.putExtra("extra_data_key_title", trainCourseSectionItem.getListName());
                            intent.putExtra("extra_data_key_loading_url", trainCourseSectionItem.getExamUrl());
                            mContext.startActivity(intent);


                        } else {
                            //播放视频
                            EventBus.getDefault().postSticky(new CourseSectionItemEvent(trainCourseSectionItem));
                            // The student id is read from a static field of CourseDetailsActivity,
                            // so it must already be set when the tap happens.
                            CoursePlayVideoActivity.start(mContext, CourseDetailsActivity.mStudentId);
                        }
                    } else {
                        ToastUtilsHelper.showShortCenter("该课时正在筹备中,敬请期待~");
                    }
                }


            });
            layout.addView(itemView);
        }
    }
}
