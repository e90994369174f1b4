/*
 * Fills each row of the teaching-teacher picker with the teacher's real name; the adapter itself
 * adds no click handling.
 */
package cn.velmeria.hospital.school.ui.dutyclinic.adapter;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.train.TrainTeacherItem;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 带教老师选择
 */

public class TrainTeacherChoiceAdapter extends BaseQuickAdapter<TrainTeacherItem, BaseViewHolder> {

    public TrainTeacherChoiceAdapter(int layoutResId, List<TrainTeacherItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, TrainTeacherItem item) {
        // Only getRealName is shown, so two teachers with the same name look identical in the
        // list.
        holder.setText(R.id.item_petient_info,item.getRealName());
    }
}
