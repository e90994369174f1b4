/*
 * Fills each screening-patient row with one summary line built from the patient's name, sex, age
 * and phone number.
 */
package cn.velmeria.hospital.school.ui.dutyclinic.adapter;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCDutyScreeningPatientItemInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DCPatientChoiceAdapter extends BaseQuickAdapter<DCDutyScreeningPatientItemInfo, BaseViewHolder> {

    public DCPatientChoiceAdapter(int layoutResId, List<DCDutyScreeningPatientItemInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DCDutyScreeningPatientItemInfo item) {
        String sex;
        // Gender codes 0 and 1 both give 男, and any other value gives 女.
        switch (item.getGender()) {
            case 0:
            case 1:
                sex = "男";
                break;
            default:
                sex = "女";
                break;
        }
        // Fields are joined with fixed runs of spaces, in the order name, sex, age followed by 岁,
        // and then the 联系电话 label with the phone number.
        helper.setText(R.id.item_petient_info, "患者:" + item.getPatientName() + "  " + sex + "  " + item.getAge() + "岁   联系电话:" + item.getPhoneNum());
    }
}
