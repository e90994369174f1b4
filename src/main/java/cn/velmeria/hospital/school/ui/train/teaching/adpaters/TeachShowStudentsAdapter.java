/*
 * Shows added students as rows with name, hospital and a delete icon. The icon is registered as a
 * child click, so the host's child-click listener receives the position and must remove the item
 * itself; this adapter changes no data.
 */
package cn.velmeria.hospital.school.ui.train.teaching.adpaters;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.train.TrainStudentItem;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 教学添加的学员 adapter
 */
public class TeachShowStudentsAdapter extends BaseQuickAdapter<TrainStudentItem, BaseViewHolder> {

    public TeachShowStudentsAdapter(int layoutResId, List<TrainStudentItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TrainStudentItem item) {
        helper.addOnClickListener(R.id.item_delete_student_icon);
        helper.setText(R.id.item_user_name_tv, item.getStudentName());
        helper.setText(R.id.item_hospital_tv, item.getHospitalName());
    }
}
