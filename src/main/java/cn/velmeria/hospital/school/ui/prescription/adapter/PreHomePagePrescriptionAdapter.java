/*
 * Binds audited prescription records to home page rows, showing patient name, gender, age, check
 * state, ICD-10 diagnosis name, the joined medicine names and the insert date. getCheckState
 * writes the status colour into the view it is passed and returns the label, which is then set on
 * that same view.
 */
package cn.velmeria.hospital.school.ui.prescription.adapter;

import android.widget.TextView;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.prescription.AuditPreProjectItem;
import cn.velmeria.hospital.school.core.entity.prescription.PreMedicineInfo;
import cn.velmeria.utils.LibCollections;
import cn.velmeria.utils.TimeUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PreHomePagePrescriptionAdapter extends BaseQuickAdapter<AuditPreProjectItem, BaseViewHolder> {


    public PreHomePagePrescriptionAdapter(int layoutResId, List<AuditPreProjectItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AuditPreProjectItem item) {
        helper.setText(R.id.item_prescription_home_page_patient_name_tv, item.getPatientName());
        // Only gender 1 maps to 男; 0 or any other value shows 女.
        helper.setText(R.id.item_prescription_home_page_patient_gender_tv, item.getGender() == 1 ? "男" : "女");
        // The age is followed directly by 岁, so 30 becomes "30岁".
        helper.setText(R.id.item_prescription_home_page_patient_age_tv, item.getAge() + "岁");
        helper.setText(R.id.item_prescription_home_page_patient_status_tv, getCheckState(item, helper.getView(R.id.item_prescription_home_page_patient_status_tv)));
        helper.setText(R.id.item_prescription_home_page_patient_clinical_diagnosis_value_tv, item.getIcd10Name());
        helper.setText(R.id.item_prescription_home_page_patient_rp_value_tv, getGoodName(item));
        // The insert date goes through TimeUtils.string2String with the target pattern
        // "yyyy-MM-dd".
        helper.setText(R.id.item_prescription_home_page_patient_date_value_tv, TimeUtils.string2String(item.getInsertDt(), "yyyy-MM-dd"));
    }

    /**
     * Check states 0, 1 and 2 map to 待审核, 已通过 and 未通过 with color_dd4a4a, color_049eff and
     * refunding_color. Any other state returns "" and leaves the colour from the view's previous
     * binding.
     */
    private String getCheckState(AuditPreProjectItem item, TextView checkStateTv) {
        String checkState = "";
        switch (item.getCheckState()) {
            case 0:
                checkStateTv.setTextColor(mContext.getResources().getColor(R.color.color_dd4a4a));
                checkState = "待审核";
                break;
            case 1:
                checkStateTv.setTextColor(mContext.getResources().getColor(R.color.color_049eff));
                checkState = "已通过";
                break;
            case 2:
                checkStateTv.setTextColor(mContext.getResources().getColor(R.color.refunding_color));
                checkState = "未通过";
                break;
            default:
                break;
        }
        return checkState;
    }

    /**
     * 处方药名
     */
    private String getGoodName(AuditPreProjectItem item) {
        // Every name is followed by "、", including the last one, so two medicines A and B give
        // "A、B、". An empty list gives "".
        StringBuilder stringBuilder = new StringBuilder();
        if (LibCollections.isNotEmpty(item.getGoodsList())) {
            for (PreMedicineInfo preMedicineInfo : item.getGoodsList()) {
                stringBuilder.append(preMedicineInfo.getGoodsName()).append("、");
            }
            return stringBuilder.toString();
        }
        return "";
    }

}
