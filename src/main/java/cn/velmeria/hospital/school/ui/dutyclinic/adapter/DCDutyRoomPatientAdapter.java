/*
 * Binds one row per room patient, showing the patient's name and a count line built from the size
 * of the item's check list, taken with LibCollections.size.
 */
package cn.velmeria.hospital.school.ui.dutyclinic.adapter;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCDutyRoomPatientItem;
import cn.velmeria.utils.LibCollections;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DCDutyRoomPatientAdapter extends BaseQuickAdapter<DCDutyRoomPatientItem, BaseViewHolder> {

    public DCDutyRoomPatientAdapter(int layoutResId, List<DCDutyRoomPatientItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DCDutyRoomPatientItem item) {
        helper.setText(R.id.item_patient_name_tv, item.getPatientName());
        // The count is wrapped in two literal strings, for example a check list of three gives the
        // prefix, then 3, then the suffix.
        helper.setText(R.id.item_patient_pic_num_tv, ("共" + LibCollections.size(item.getCheckList()) + "张资料图片"));
    }
}
