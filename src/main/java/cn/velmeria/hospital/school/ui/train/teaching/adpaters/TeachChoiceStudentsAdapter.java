/*
 * Renders training students as selectable rows showing avatar, name, join text, hospital, average
 * score, finish rate and clock-in days. A row's option text view is marked selected when the
 * student's id is in the list given through setStudentIds. That view is registered as a child
 * click, so the host does the toggling and pushes the updated id list back.
 */
package cn.velmeria.hospital.school.ui.train.teaching.adpaters;

import android.widget.ImageView;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.train.TrainStudentItem;
import cn.velmeria.hospital.school.util.GlideUtils;
import cn.velmeria.utils.StringUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 教学添加的学员 adapter
 */
public class TeachChoiceStudentsAdapter extends BaseQuickAdapter<TrainStudentItem, BaseViewHolder> {

    /**
     * Ids of the selected students; it starts empty so rows draw unselected until setStudentIds is
     * called.
     */
    private List<String> mTrainStudentIds = new ArrayList<>();


    public TeachChoiceStudentsAdapter(int layoutResId, List<TrainStudentItem> data) {
        super(layoutResId, data);

    }

    /**
     * Keeps the caller's list object itself, not a copy, then redraws every row; it must be
     * non-null because its size is logged first.
     */
    public void setStudentIds(List<String> studentIds) {
        Logger.I("setStudentIds##studentIds:" + studentIds.size());
        mTrainStudentIds = studentIds;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, TrainStudentItem item) {
        helper.addOnClickListener(R.id.item_answer_option_tv);
        ((TextView)helper.getView(R.id.item_answer_option_tv)).setSelected(mTrainStudentIds.contains(item.getStudentId()));
        GlideUtils.showDoctorAvatar((ImageView) helper.getView(R.id.item_user_icon_civ), mContext, item.getAvaterUrl());
        helper.setText(R.id.item_user_name_tv, item.getStudentName());
        helper.setText(R.id.item_join_in_tv, item.getInsertDtMd() + "加入");
        helper.setText(R.id.item_hospital_tv, item.getHospitalName());
        // Scores arrive as strings: "4.56" prints as "平均分 : 4.6分", an empty value falls back to
        // 0.0, and non-numeric text throws from Float.valueOf.
        if (!StringUtils.isEmpty(item.getAvgScore())){
            helper.setText(R.id.item_user_score_tv, "平均分 : " + new DecimalFormat("0.0分").format(Float.valueOf(item.getAvgScore())));
        }else {
            helper.setText(R.id.item_user_score_tv, "平均分 : 0.0分");
        }

        if (!StringUtils.isEmpty(item.getFinishRatio())) {
            // The percent pattern multiplies by 100, so a ratio of "0.856" prints as "85.6%".
            helper.setText(R.id.item_finish_rate_tv, "完成率 : " + new DecimalFormat("0.0%").format(Float.valueOf(item.getFinishRatio())));
        } else {
            helper.setText(R.id.item_finish_rate_tv, "完成率 : 0.0%");
        }
        helper.setText(R.id.item_sign_in_tv, "打卡 : " + item.getClockDay() + "天");

    }
}
