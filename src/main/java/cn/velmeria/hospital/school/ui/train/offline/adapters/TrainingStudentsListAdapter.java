/*
 * Binds trainee rows with avatar, name, join date, hospital, average score, completion rate and
 * check-in day count, and registers ll_offline_training_item as a child click target. When
 * StringUtils.isEmpty reports the score or the rate empty, that field falls back to zero text.
 */
package cn.velmeria.hospital.school.ui.train.offline.adapters;

import android.widget.ImageView;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.train.TrainStudentItem;
import cn.velmeria.hospital.school.util.GlideUtils;
import cn.velmeria.utils.StringUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.DecimalFormat;
import java.util.List;

public class TrainingStudentsListAdapter extends BaseQuickAdapter<TrainStudentItem, BaseViewHolder> {

    public TrainingStudentsListAdapter(int layoutResId, List<TrainStudentItem> dataList) {
        super(layoutResId, dataList);
    }


    @Override
    protected void convert(BaseViewHolder helper, TrainStudentItem item) {
        helper.addOnClickListener(R.id.ll_offline_training_item);
        GlideUtils.showDoctorAvatar(helper.getView(R.id.item_user_icon_civ), mContext,item.getAvaterUrl());
        helper.setText(R.id.item_user_name_tv,item.getStudentName());
        helper.setText(R.id.item_join_in_tv,item.getInsertDtMd()+"加入");
        helper.setText(R.id.item_hospital_tv,item.getHospitalName());

        // A non-empty score is parsed with Float.valueOf and shown with one decimal place and the
        // 分 suffix, so "85" becomes 85.0分.
        if (!StringUtils.isEmpty(item.getAvgScore())){
            helper.setText(R.id.item_user_score_tv, "平均分 : " + new DecimalFormat("0.0分").format(Float.valueOf(item.getAvgScore())));
        }else {
            helper.setText(R.id.item_user_score_tv, "平均分 : 0.0分");
        }

        if (!StringUtils.isEmpty(item.getFinishRatio())) {
            // The percent pattern multiplies by 100, so a ratio of "0.756" shows as 75.6%.
            helper.setText(R.id.item_finish_rate_tv, "完成率 : " + new DecimalFormat("0.0%").format(Float.valueOf(item.getFinishRatio())));
        } else {
            helper.setText(R.id.item_finish_rate_tv, "完成率 : 0.0%");
        }
        // The clock day value is joined into the text as given, without any formatting.
        helper.setText(R.id.item_sign_in_tv,"打卡 : "+item.getClockDay()+"天");

    }
}
