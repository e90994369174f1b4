/*
 * Binds each DCDrugInfo to one row in BaseQuickAdapter's convert, filling three text views and
 * registering two child click ids. The page owning the adapter receives those taps through the
 * adapter's child click listener and uses the row position to know which drug's dosage or usage to
 * change.
 */
package cn.velmeria.hospital.school.ui.dutyclinic.adapter;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCDrugInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 医嘱里已选药物的一行：药名、用量和用法。点用量或用法一栏交给条目子控件点击监听，由页面弹出选择。
 */
public class DCCustomDrugAdapter extends BaseQuickAdapter<DCDrugInfo, BaseViewHolder> {

    public DCCustomDrugAdapter(int layoutResId, List<DCDrugInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DCDrugInfo item) {
        helper.setText(R.id.item_dcissue_order_custom_drug_drug_name_tv, item.getDrugName());
        // 剂量与单位直接相连，如 2 与 mg 显示为“每次2mg”；周期与次数同样相连，如“一天三次”
        helper.setText(R.id.item_dcissue_order_custom_drug_drug_dosage_tv, "每次" + item.getDose() + item.getDoseUnit());
        helper.setText(R.id.item_dcissue_order_custom_drug_drug_usage_tv, item.getCycle() + item.getCycleNum());
        // The clicks are registered on the _ll ids rather than on the _tv ids that receive the
        // text, and registering again on every bind is how recycled rows keep working.
        helper.addOnClickListener(R.id.item_dcissue_order_custom_drug_drug_dosage_ll);
        helper.addOnClickListener(R.id.item_dcissue_order_custom_drug_drug_usage_ll);
    }
}
