/*
 * Single-choice chip list of strings. The row whose adapter position equals
 * currentCheckedItemPosition gets a highlighted background with white text, and every other row
 * gets a grey background with dark text. check stores a position and redraws the whole list, while
 * setDefaultCheckedItemPosition only stores it, so it must run before the first bind or be
 * followed by a refresh. useMethod is a separate string that the caller keeps; the selection does
 * not set it.
 */
package cn.velmeria.hospital.school.ui.prescription.adapter;

import android.support.v4.content.ContextCompat;

import cn.velmeria.hospital.school.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PrescritionAddMedicineDdwAdapter extends BaseQuickAdapter<String, BaseViewHolder> {


    /**
     * -1 means nothing is selected, since no adapter position is negative.
     */
    private int currentCheckedItemPosition = -1;
    private String useMethod;

    public PrescritionAddMedicineDdwAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.item_perscrition_add_medicine_ddw_content, item);
        // The comparison uses the adapter position, so any header rows shift which index matches.
        if (currentCheckedItemPosition == helper.getAdapterPosition()) {
            helper.setBackgroundRes(R.id.item_perscrition_add_medicine_ddw_content_ll, R.drawable.bg_solid_049eff_radius_14);
            helper.setTextColor(R.id.item_perscrition_add_medicine_ddw_content, ContextCompat.getColor(mContext, R.color.color_white));
        } else {
            helper.setBackgroundRes(R.id.item_perscrition_add_medicine_ddw_content_ll, R.drawable.bg_solid_e5e5e5_radius_14dp);
            helper.setTextColor(R.id.item_perscrition_add_medicine_ddw_content, ContextCompat.getColor(mContext, R.color.color_1a1a1a));
        }
    }

    public String getUseMethod() {
        return useMethod;
    }

    public void setUseMethod(String useMethod) {
        this.useMethod = useMethod;
    }

    public void setDefaultCheckedItemPosition(int currentCheckedItemPosition) {
        this.currentCheckedItemPosition = currentCheckedItemPosition;
    }


    public int getCheckedItemPosition() {
        return currentCheckedItemPosition;
    }

    /**
     * notifyDataSetChanged rebinds every row, so the previously selected chip loses its highlight
     * in the same pass.
     */
    public void check(int position) {
        setDefaultCheckedItemPosition(position);
        notifyDataSetChanged();
    }
}
