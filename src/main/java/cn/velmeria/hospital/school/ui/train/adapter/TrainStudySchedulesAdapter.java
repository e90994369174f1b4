/*
 * Binds study schedule items to cards with an image, a title and two statistics blocks, one for
 * the item's online-course data and one for its training-daily data. convert registers the two
 * blocks for child clicks, loads the image and sets the title. It then passes the nested net and
 * train objects to the two display helpers, which copy each field into its own text view.
 */
package cn.velmeria.hospital.school.ui.train.adapter;

import android.support.annotation.Nullable;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.train.course.TrainStudyScheduleItem;
import cn.velmeria.hospital.school.util.GlideUtils;
import cn.velmeria.hospital.school.view.RoundImageView;
import cn.velmeria.utils.DisplayUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class TrainStudySchedulesAdapter extends BaseQuickAdapter<TrainStudyScheduleItem, BaseViewHolder> {
    public TrainStudySchedulesAdapter(int layoutResId, @Nullable List<TrainStudyScheduleItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TrainStudyScheduleItem item) {
        // Registering both block ids lets a child-click listener on the adapter tell which block
        // of a card was tapped by its view id.
        helper.addOnClickListener(R.id.net_course_rl)
                .addOnClickListener(R.id.train_daily_rl);
        RoundImageView titleIv = helper.getView(R.id.title_iv);
        GlideUtils.showImage(titleIv, item.getPpgImgUrl());
        // Passes ic_default_pic for both drawable arguments and rounds all four corners by 3dp,
        // converted to pixels, with zero margin.
        GlideUtils.showImage(
                titleIv,
                R.drawable.ic_default_pic,
                R.drawable.ic_default_pic,
                item.getPpgImgUrl(),
                new RoundedCornersTransformation(DisplayUtil.dp2px(3), 0, RoundedCornersTransformation.CornerType.ALL));
        helper.setText(R.id.title_tv, item.getTitle());
        // Both helpers read from the nested objects without a null check, so each item must carry
        // a net and a train object.
        displayNetCourse(helper, item.getNet());
        displayTrainDaily(helper, item.getTrain());
    }

    private void displayTrainDaily(BaseViewHolder helper, TrainStudyScheduleItem.TrainDTO train) {
        helper.setText(R.id.train_daily_theory_study_count_tv, train.getLearn1())
                .setText(R.id.train_daily_clinical_count_tv, train.getLearn2())
                .setText(R.id.train_daily_practice_count_tv, train.getLearn3())
                .setText(R.id.train_daily_score_avg_tv, train.getAvgScore())
                .setText(R.id.train_daily_completion_rate_tv, train.getFinishRatio())
                .setText(R.id.train_daily_sign_count_tv, train.getClockDay());
    }

    private void displayNetCourse(BaseViewHolder helper, TrainStudyScheduleItem.NetDTO net) {
        helper.setText(R.id.net_course_class_count_tv, net.getCourseStr())
                .setText(R.id.net_course_study_time_tv, net.getDurationStr())
                .setText(R.id.net_course_stage_assess_count_tv, net.getStageNum())
                .setText(R.id.net_course_stage_assess_score_tv, net.getStageAve())
                .setText(R.id.net_course_end_assess_count_tv, net.getFinalNum())
                .setText(R.id.net_course_end_assess_score_tv, net.getFinalAve());
    }

}
