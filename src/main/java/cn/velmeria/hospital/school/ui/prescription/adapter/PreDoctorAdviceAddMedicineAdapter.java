/*
 * Renders one row for each medicine added to a doctor's advice, showing the name with its packing
 * spec, a quantity, and a usage line whose label and content depend on the goods type. Taps on the
 * row container and on its delete view are registered as child clicks, so the caller's child-click
 * listener tells them apart by view id.
 */
package cn.velmeria.hospital.school.ui.prescription.adapter;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.prescription.PreMedicineItem;
import cn.velmeria.utils.StringUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PreDoctorAdviceAddMedicineAdapter extends BaseQuickAdapter<PreMedicineItem, BaseViewHolder> {

    public PreDoctorAdviceAddMedicineAdapter(int layoutResId, List<PreMedicineItem> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, PreMedicineItem item) {
        helper.setText(R.id.item_pre_doctor_advice_add_medicine_name_tv, item.getGoodsName() + "  " + item.getPackingSpec());
        // A count below 1 is shown as 1, so 0 or a negative value displays "x1", while goodsNum 3
        // displays "x3".
        helper.setText(R.id.item_pre_doctor_advice_add_medicine_number_tv, "x" + (item.getGoodsNum() >= 1 ? item.getGoodsNum() : 1));
        helper.addOnClickListener(R.id.item_pre_doctor_advice_add_medicine_rl, R.id.item_pre_doctor_advice_add_medicine_delete_tv);

        helper.setText(R.id.item_pre_doctor_advice_add_medicine_content_tv, StringUtils.equals(item.getGoodsType(), "3") ? "使用说明：" : "用法用量：");
        if (StringUtils.equals(item.getGoodsType(), "3")) {
            helper.setText(R.id.item_pre_doctor_advice_add_medicine_use_method_content_tv, item.getGoodsExplain());
        } else {
            helper.setText(R.id.item_pre_doctor_advice_add_medicine_use_method_content_tv, item.getUseFrequency() + ",每次" + item.getUseDose() + item.getUseUnit() + "," + item.getUseMethod());
        }
    }


}
