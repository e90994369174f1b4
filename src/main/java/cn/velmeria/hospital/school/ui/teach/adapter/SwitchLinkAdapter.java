package cn.velmeria.hospital.school.ui.teach.adapter;

import android.support.v4.content.ContextCompat;
import android.util.SparseBooleanArray;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.teach.SwitchLinkItem;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Switch-link list that draws the selected link with the blue style and all others with the grey
 * one.
 */
public class SwitchLinkAdapter extends BaseQuickAdapter<SwitchLinkItem, BaseViewHolder> {

    /**
     * Selection flags. Keys with no entry read as false, so unflagged items use the grey style.
     */
    private SparseBooleanArray linkItemSparseArray = new SparseBooleanArray();

    public SwitchLinkAdapter(int layoutInt, List<SwitchLinkItem> dataList) {
        super(layoutInt, dataList);
    }

    @Override
    protected void convert(BaseViewHolder helper, SwitchLinkItem item) {
        if (linkItemSparseArray.get(item.getId())) {
            helper.setBackgroundRes(R.id.item_dialog_switch_link_name_tv, R.drawable.bg_solid_049eff_radius_45);
            helper.setTextColor(R.id.item_dialog_switch_link_name_tv, ContextCompat.getColor(mContext, R.color.color_white));
        } else {
            helper.setBackgroundRes(R.id.item_dialog_switch_link_name_tv, R.drawable.bg_solid_e5e5e5_radius_45);
            helper.setTextColor(R.id.item_dialog_switch_link_name_tv, ContextCompat.getColor(mContext, R.color.color_333333));
        }
        helper.setText(R.id.item_dialog_switch_link_name_tv, item.getName());
    }

    /**
     * Replaces all flags, keyed by item id as convert reads them, giving true only where the item id
     * equals linkId. It flags the items held now and does not notify the adapter, so rows change on
     * their next bind.
     */
    public void setSelected(int linkId) {
        linkItemSparseArray = new SparseBooleanArray();
        for (int i = 0; i < getItemCount(); i++) {
            SwitchLinkItem item = getItem(i);
            // Null items are not flagged.
            if (item != null) {
                linkItemSparseArray.put(item.getId(), item.getId() == linkId);
            }
        }
    }
}
