/*
 * Shows follow-up templates as a single-choice list. Each row shows the template name plus one of
 * two circle images, chosen by whether the row's adapter position is marked as checked.
 * setItemChecked is the only code that changes these marks, and it then asks the list to rebind.
 */
package cn.velmeria.hospital.school.ui.dutyclinic.adapter;

import android.util.SparseBooleanArray;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCFollowUpTemplateInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DCFollowUpTemplateAdapter extends BaseQuickAdapter<DCFollowUpTemplateInfo, BaseViewHolder> {

    private int mLastCheckedPosition = -1;
    /**
     * Holds the checked flag for each adapter position, and a position that was never written
     * reads as false. It is sized from data in the constructor, so data must not be null.
     */
    private SparseBooleanArray mBooleanArray;

    public DCFollowUpTemplateAdapter(int layoutResId, List<DCFollowUpTemplateInfo> data) {
        super(layoutResId, data);
        mBooleanArray = new SparseBooleanArray(data.size());
    }

    @Override
    protected void convert(BaseViewHolder helper, DCFollowUpTemplateInfo item) {
        helper.setText(R.id.item_name, item.getTemplet_name());
        if (mBooleanArray.get(helper.getAdapterPosition())) {
            helper.setImageResource(R.id.item_dc_followup_template_circular, R.mipmap.ic_dc_duty_patient_disease_top_diagnostic_circular);
        } else {
            helper.setImageResource(R.id.item_dc_followup_template_circular, R.mipmap.ic_dc_duty_patient_disease_bottom_diagnostic_circular);
        }
    }

    /**
     * Marks checkPosition and clears the one checked before, so at most one row stays checked. For
     * example, checking 3 then 5 leaves only 5 true. Checking 5 again writes true and then false,
     * which leaves 5 unchecked.
     */
    public void setItemChecked(int checkPosition) {

        mBooleanArray.put(checkPosition, true);

        if (this.mLastCheckedPosition > -1) {
            mBooleanArray.put(this.mLastCheckedPosition, false);
            DCFollowUpTemplateAdapter.this.notifyItemChanged(this.mLastCheckedPosition);
        }

        DCFollowUpTemplateAdapter.this.notifyDataSetChanged();

        this.mLastCheckedPosition = checkPosition;
    }

}
