/*
 * Shows each clinical diagnosis as a single row containing only its disease name, with no click
 * handling or view types.
 */
package cn.velmeria.hospital.school.ui.prescription.adapter;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.prescription.ClinicalDiagnosisItem;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PrescritionClinicalDiagnListAdapter extends BaseQuickAdapter<ClinicalDiagnosisItem, BaseViewHolder> {

    public PrescritionClinicalDiagnListAdapter(int layoutResId, List<ClinicalDiagnosisItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClinicalDiagnosisItem item) {
        helper.setText(R.id.item_prescrition_clinical_diagn_disease_name, item.getDisease());
    }


}
