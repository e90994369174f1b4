/*
 * Single-choice list of medicine unit strings. The row at currentCheckedItemPosition gets the
 * highlighted background with white text, and other rows get the grey background with dark text.
 * check stores the position and redraws all rows, while setDefaultCheckedItemPosition only stores
 * it and needs a later bind to show.
 */
package cn.velmeria.hospital.school.ui.prescription.adapter;

import android.support.v4.content.ContextCompat;

import cn.velmeria.hospital.school.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PrescritionChooseMedicineUnitAdapter extends BaseQuickAdapter<String, BaseViewHolder> {


    /**
     * -1 means no unit is selected, because no adapter position is negative.
     */
    private int currentCheckedItemPosition = -1;

    public PrescritionChooseMedicineUnitAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.item_perscrition_medicine_unit_content, item);
        // The match uses the adapter position, so the stored value must use the same indexing,
        // header rows included.
        if (currentCheckedItemPosition == helper.getAdapterPosition()) {
            helper.setBackgroundRes(R.id.item_perscrition_medicine_unit_ll, R.drawable.bg_solid_049eff_radius_4_all);
            helper.setTextColor(R.id.item_perscrition_medicine_unit_content, ContextCompat.getColor(mContext, R.color.color_white));
        } else {
            helper.setBackgroundRes(R.id.item_perscrition_medicine_unit_ll, R.drawable.bg_solid_e5e5e5_radius_4dp);
            helper.setTextColor(R.id.item_perscrition_medicine_unit_content, ContextCompat.getColor(mContext, R.color.color_1a1a1a));
        }
    }


    public void setDefaultCheckedItemPosition(int currentCheckedItemPosition) {
        this.currentCheckedItemPosition = currentCheckedItemPosition;
    }

    public int getCheckedItemPosition() {
        return currentCheckedItemPosition;
    }

    /**
     * Rebinding every row lets the previous selection revert to the unselected style.
     */
    public void check(int position) {
        setDefaultCheckedItemPosition(position);
        notifyDataSetChanged();
    }
}
