/*
 * Binds each duty visit plan item into the row layout given to the constructor, showing only its
 * template name; creating, recycling and positioning rows are left to the base quick adapter.
 */
package cn.velmeria.hospital.school.ui.dutyclinic.adapter;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCDutyVisitPlantItem;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DCDutyVisitPlantListAdapter extends BaseQuickAdapter<DCDutyVisitPlantItem, BaseViewHolder> {

    public DCDutyVisitPlantListAdapter(int layoutResId, List<DCDutyVisitPlantItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DCDutyVisitPlantItem item) {
        helper.setText(R.id.item_du_duty_plant_name,item.getTempName());
    }
}
