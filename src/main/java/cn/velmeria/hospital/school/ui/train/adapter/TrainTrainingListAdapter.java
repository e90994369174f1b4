/*
 * Binds training items to rows that show the name with its period number, the run dates
 * reformatted, and a state label whose colour marks trainings in progress.
 */
package cn.velmeria.hospital.school.ui.train.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.train.TrainItem;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 培训列表Adapter
 */

public class TrainTrainingListAdapter extends BaseQuickAdapter<TrainItem, BaseViewHolder> {
    public TrainTrainingListAdapter(int layoutResId, @Nullable List<TrainItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TrainItem item) {
        TextView trainingStateTv = helper.getView(R.id.item_project_state_tv);
        // A project name X with period 3 is shown as "X(第3期)".
        helper.setText(R.id.item_project_name_tv, item.getPtName() + "(第" + item.getPeriodNum() + "期)");
        try {
            // Begin and end dates are parsed as yyyy-MM-dd and shown as yyyy.MM.dd joined by a
            // tilde.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy.MM.dd");
            Date d1 = sdf.parse(item.getBeginDt());
            Date d2 = sdf.parse(item.getEndDt());
            helper.setText(R.id.item_project_department_tv, "开展日期：" + sdf2.format(d1) + "~" + sdf2.format(d2));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A state of 1 is shown as in progress, 0 as not started, and any other value as ended.
        trainingStateTv.setText("培训状态：" + (item.getState() == 1 ? "进行中" : (item.getState() == 0 ? "未开始" : "已结束")));
        // Only in-progress rows get the highlight colour; every other state uses the default text
        // colour.
        trainingStateTv.setTextColor(ContextCompat.getColor(mContext, item.getState() == 1 ? R.color.color_049eff : R.color.color_333333));
    }
}
