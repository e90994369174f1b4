/*
 * Lists teaching-plan students by real name only. The name goes into the same title view id that
 * CommentChoiceStateAdapter uses, so both can work with a layout that has that id; there is no
 * selection or click handling.
 */
package cn.velmeria.hospital.school.ui.train.teaching.adpaters;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.train.TrainTeachPlanStudentItem;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 选择教学计划
 */
public class TeachPlanChoiceStudentsAdapter extends BaseQuickAdapter<TrainTeachPlanStudentItem, BaseViewHolder> {

    public TeachPlanChoiceStudentsAdapter(int layoutResId, List<TrainTeachPlanStudentItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TrainTeachPlanStudentItem item) {
        helper.setText(R.id.item_dcproject_choice_window_title_tv, item.getRealName());

    }
}
