/*
 * Lists clinical diagnoses followed by one trailing add cell, with the count one higher than the
 * data and the position equal to the data size typed TYPE_ADD. convert switches between two
 * containers in the same item layout: the add container with fixed prompt text, or the delete
 * container with the disease name. Both icons register as child clicks, so the caller
 * distinguishes them by view id.
 */
package cn.velmeria.hospital.school.ui.prescription.adapter;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.prescription.ClinicalDiagnosisItem;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PreDoctorAdviceClinicalDiagnosisAdapter extends BaseQuickAdapter<ClinicalDiagnosisItem, BaseViewHolder> {
    public static final int TYPE_DELETE = 0;
    public static final int TYPE_ADD = 1;

    public PreDoctorAdviceClinicalDiagnosisAdapter(int layoutResId, List<ClinicalDiagnosisItem> data) {
        super(layoutResId, data);
    }


    @Override
    public int getItemCount() {
        return super.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (isShowAddItem(position)) {
            return TYPE_ADD;
        } else {
            return TYPE_DELETE;
        }
    }

    private boolean isShowAddItem(int position) {
        // Both branches of the conditional yield the data size, so an empty list makes position 0
        // the add cell and shows only that cell.
        return position == (getData().size() == 0 ? 0 : getData().size());
    }

    @Override
    protected void convert(BaseViewHolder helper, ClinicalDiagnosisItem item) {
        helper.addOnClickListener(R.id.item_pre_clinical_diagnosis_delete_iv, R.id.item_pre_clinical_diagnosis_add_iv);
        // The add branch never reads the item, because no data element backs that position.
        if (getItemViewType(helper.getAdapterPosition()) == TYPE_ADD) {
            helper.setGone(R.id.item_pre_clinical_diagnosis_delete_ll, false);
            helper.setGone(R.id.item_pre_clinical_diagnosis_add_ll, true);
            helper.setText(R.id.item_pre_clinical_diagnosis_add_tv, "添加疾病");
        } else {
            helper.setGone(R.id.item_pre_clinical_diagnosis_delete_ll, true);
            helper.setGone(R.id.item_pre_clinical_diagnosis_add_ll, false);
            helper.setText(R.id.item_pre_clinical_diagnosis_delete_tv, item.getDisease());
        }
    }


}
