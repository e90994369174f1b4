/*
 * Shows the confirmed drugs of a suggestion. Each row holds the drug name, a usage line and a
 * dosage line, all built from the item's fields with fixed Chinese labels.
 */
package cn.velmeria.hospital.school.ui.dutyclinic.adapter;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCDrugInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DCSuggestionMakeSureDrugListAdapter extends BaseQuickAdapter<DCDrugInfo, BaseViewHolder> {
    public DCSuggestionMakeSureDrugListAdapter(int layoutResId, List<DCDrugInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DCDrugInfo item) {
        helper.setText(R.id.item_dcsuggestion_makesure_drug_name_tv, item.getDrugName());
        // Cycle and cycle count are joined with no separator. The dosage line below adds 每次 in
        // front of the dose and then the unit.
        helper.setText(R.id.item_dcsuggestion_makesure_drug_usage_tv, "用法：" + item.getCycle() + item.getCycleNum());
        helper.setText(R.id.item_dcsuggestion_makesure_drug_dosage_tv, "用量：每次" + item.getDose() + item.getDoseUnit());
    }

}
