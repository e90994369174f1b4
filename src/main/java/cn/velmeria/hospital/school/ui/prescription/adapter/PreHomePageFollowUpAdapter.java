/*
 * Binds follow-up question records onto the prescription home page row layout. The date slot shows
 * the answer state, the diagnosis slot shows the asking doctor's name, the rp slot shows the
 * question description, and the diagnosis date slot shows the insert time. getCheckState both
 * colours the TextView it receives and returns that view's text, so it must be given the same view
 * whose text is then set.
 */
package cn.velmeria.hospital.school.ui.prescription.adapter;

import android.widget.TextView;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCDutyDifficultProblemsInfo;
import cn.velmeria.hospital.school.core.entity.prescription.AuditPreProjectItem;
import cn.velmeria.hospital.school.core.entity.prescription.PreMedicineInfo;
import cn.velmeria.utils.LibCollections;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PreHomePageFollowUpAdapter extends BaseQuickAdapter<DCDutyDifficultProblemsInfo, BaseViewHolder> {


    public PreHomePageFollowUpAdapter(int layoutResId, List<DCDutyDifficultProblemsInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DCDutyDifficultProblemsInfo item) {
        // getCheckState runs before setText and recolours the view as a side effect; for example,
        // isAnswer 1 applies color_049eff and the displayed text becomes the answer itself.
        helper.setText(R.id.item_prescription_home_page_patient_date_value_tv, getCheckState(item.getIsAnswer(),helper.getView(R.id.item_prescription_home_page_patient_date_value_tv),item.getQuestionAnswer()));
        helper.setText(R.id.item_prescription_home_page_patient_clinical_diagnosis_value_tv, item.getAskDocName());
        helper.setText(R.id.item_prescription_home_page_patient_rp_value_tv, item.getQuestionDesc());
        helper.setText(R.id.item_prescription_home_page_patient_clinical_diagnosis_date_tv, item.getInsertDt());
    }
    /**
     * isAnswer 0 and 2 give fixed labels, and 1 gives the question's answer. Any other value
     * returns "" and sets no colour, so the recycled view keeps whatever colour it had before.
     */
    private String getCheckState(int isAnswer, TextView checkStateTv,String questionAnswer) {
        String checkState = "";
        switch (isAnswer) {
            case 0:
                checkStateTv.setTextColor(mContext.getResources().getColor(R.color.color_dd4a4a));
                checkState = "未处理";
                break;
            case 1:
                checkStateTv.setTextColor(mContext.getResources().getColor(R.color.color_049eff));
                checkState = questionAnswer;
                break;
            case 2:
                checkStateTv.setTextColor(mContext.getResources().getColor(R.color.refunding_color));
                checkState = "未通知";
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
        // Each name is followed by "、", so the trailing separator stays: medicines A and B give
        // "A、B、". An empty goods list returns "".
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
