/*
 * Renders medicines on the prescription pad, showing name and spec, a quantity with its packing
 * unit, and a usage line. Goods type "3" puts the goods explanation under the 使用说明 label. Other
 * types list method, frequency, dose with unit, and cycle in days under 用法用量.
 */
package cn.velmeria.hospital.school.ui.prescription.adapter;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.prescription.PreAddMedicineItem;
import cn.velmeria.utils.StringUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PrescriptionRpPadListAdapter extends BaseQuickAdapter<PreAddMedicineItem, BaseViewHolder> {

    private int rpType;

    public PrescriptionRpPadListAdapter(int layoutResId, List<PreAddMedicineItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PreAddMedicineItem item) {
        helper.setText(R.id.item_pre_rp_pad_medicine_use_way_tv, StringUtils.equals(item.getGoodsType(), "3") ? "使用说明：" : "用法用量：");
        helper.setText(R.id.item_pre_rp_pad_medicine_name_tv, item.getGoodsName() + " " + item.getPackingSpec());
        // The count and unit are joined with no space, so a count of 2 gives "X2" followed
        // directly by the unit text.
        helper.setText(R.id.item_pre_rp_pad_medicine_number_tv, "X" + item.getGoodsNum() + item.getPackingUnit());
        if (StringUtils.equals(item.getGoodsType(), "3")) {
            helper.setText(R.id.item_pre_rp_pad_medicine_use_desc_tv, item.getGoodsExplain());
        } else {
            // Method comes first here and the cycle comes last with 天, so the parts are method,
            // frequency, 每次 with dose and unit, then the cycle plus "天", separated by commas.
            helper.setText(R.id.item_pre_rp_pad_medicine_use_desc_tv, item.getUseMethod()
                    +"," + item.getUseFrequency()+ ",每次" + item.getUseDose() + item.getUseUnit()+ "," + item.getUseCycle() + "天");
        }
    }

    public void setRpType(int rpType) {
        this.rpType = rpType;
    }
}
