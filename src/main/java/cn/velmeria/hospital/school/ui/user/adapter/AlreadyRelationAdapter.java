/*
 * Binds each RelationMedicalInfo to one row through BaseQuickAdapter, using the row layout the
 * caller supplies.
 */
package cn.velmeria.hospital.school.ui.user.adapter;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.user.RelationMedicalInfo;
import cn.velmeria.hospital.school.util.CommonlyUtil;
import cn.velmeria.utils.StringUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 病历已关联就诊的一行：就诊编号、患者、就诊时间和“取消关联”；点“取消关联”交给条目子控件点击监听。
 */
public class AlreadyRelationAdapter extends BaseQuickAdapter<RelationMedicalInfo, BaseViewHolder> {

    public AlreadyRelationAdapter(int layoutResId, List<RelationMedicalInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RelationMedicalInfo item) {
        helper.setText(R.id.item_already_relation_num_tv, "就诊编号：" + item.getAppointmentId());
        // The flag is the visibility: the patient line shows only when a name is present.
        helper.setGone(R.id.item_already_relation_patient_tv, !StringUtils.isEmpty(item.getPatientName()));
        helper.setText(R.id.item_already_relation_patient_tv, "患者：" + item.getPatientName());
        helper.setGone(R.id.item_already_relation_time_tv, !StringUtils.isEmpty(item.getCureDt()));
        // The text is set even when the line is hidden, so conversionTime also receives empty or
        // null times.
        helper.setText(R.id.item_already_relation_time_tv, "就诊时间：" + CommonlyUtil.conversionTime(item.getCureDt()));
        // Registers the cancel button with the adapter's child-click listener; the screen's
        // listener decides what cancelling does.
        helper.addOnClickListener(R.id.item_already_relation_cancel_tv);
    }
}
