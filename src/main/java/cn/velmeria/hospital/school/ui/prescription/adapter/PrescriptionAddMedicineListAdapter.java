/*
 * Lists medicines that can be added to a prescription, with name, spec, manufacturer, thumbnail
 * and a stock count formatted through the pre_medicine_stock string resource. The add button
 * appears only when stock is positive and is registered as a child click, and the divider is
 * hidden on the last row.
 */
package cn.velmeria.hospital.school.ui.prescription.adapter;

import android.widget.ImageView;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.prescription.PreMedicineItem;
import cn.velmeria.hospital.school.util.GlideUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PrescriptionAddMedicineListAdapter extends BaseQuickAdapter<PreMedicineItem, BaseViewHolder> {


    public PrescriptionAddMedicineListAdapter(int layoutResId, List<PreMedicineItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PreMedicineItem item) {
        helper.setText(R.id.item_prescription_add_medicine_name_tv, item.getGoodsName());
        helper.setText(R.id.item_prescription_add_medicine_amount_tv, item.getPackingSpec());
        helper.setText(R.id.item_prescription_add_medicine_factory_name_tv, item.getGoodsCompany());
        helper.setText(R.id.item_prescription_medicine_stock_tv, mContext.getString(R.string.pre_medicine_stock, item.getStocks()));
        GlideUtils.showPreMedicineImage((ImageView) helper.getView(R.id.item_prescription_add_medicine_list_civ), mContext, item.getThumbnailUrl());
        // In setGone a true value shows the view, so a stock of 0 or below hides the add button
        // and the row cannot trigger an add.
        helper.setGone(R.id.item_prescription_add_medicine_add_tv, item.getStocks() > 0);
        helper.addOnClickListener(R.id.item_prescription_add_medicine_add_tv);
        // The divider shows when the layout position is below getItemCount() - 1; with 5 rows,
        // position 4 hides it.
        helper.setGone(R.id.item_prescription_v,helper.getLayoutPosition() < getItemCount()-1 ?true:false );
    }


}
