/*
 * Renders a list of treatment types as text rows and shades the row whose id matches the selected
 * type, leaving every other row white.
 */
package cn.velmeria.hospital.school.ui.dutyclinic.adapter;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCDutyTreatType;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DCDutyTreatTypeAdapter extends BaseQuickAdapter<DCDutyTreatType, BaseViewHolder> {

    /**
     * Holds a treatment type id and starts at 0, so before any selection only a type whose id is 0
     * is highlighted.
     */
    private int selectedType;

    public DCDutyTreatTypeAdapter(int layoutResId, List<DCDutyTreatType> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DCDutyTreatType item) {
        // The highlight is decided again on every bind, so a recycled row always drops a stale
        // shade once it is bound to a different item.
        if (item.getId() == selectedType) {
            helper.setBackgroundRes(R.id.item_dc_duty_treat_type_name_tv, R.color.color_f2f2f2);
        } else {
            helper.setBackgroundRes(R.id.item_dc_duty_treat_type_name_tv, R.color.color_white);
        }
        helper.setText(R.id.item_dc_duty_treat_type_name_tv, item.getName());
    }

    /**
     * Only stores the id and triggers no redraw; visible rows change colour only after the caller
     * refreshes the adapter.
     */
    public void setSelectedType(int selectedType) {
        this.selectedType = selectedType;
    }
}
