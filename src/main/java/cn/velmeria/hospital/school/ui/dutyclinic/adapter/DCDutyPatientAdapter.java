/*
 * Binds patient list rows: name, gender, age, hospital, avatar, and a follow-up plan label. The
 * isMyPatient flag decides the time column. When it is set, the row shows the read-type text and
 * shows or removes the time view and its divider by read state. When it is clear, the row shows
 * the record's insert date. The flag is read inside convert, so it should be set before the list
 * is bound or refreshed.
 */
package cn.velmeria.hospital.school.ui.dutyclinic.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCDutyPatientItemInfo;
import cn.velmeria.hospital.school.util.GlideUtils;
import cn.velmeria.utils.TimeUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DCDutyPatientAdapter extends BaseQuickAdapter<DCDutyPatientItemInfo, BaseViewHolder> {

    /**
     * Chooses between the two time-column layouts in convert; it defaults to false, which gives
     * the insert-date layout.
     */
    private boolean isMyPatient;

    public DCDutyPatientAdapter(int layoutResId, List<DCDutyPatientItemInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DCDutyPatientItemInfo item) {
        helper.setText(R.id.item_dc_duty_pateint_list_patient_name_tv, item.getPatientName());
        // Gender code 1 gives the first literal, and every other value (0, 2, unknown) gives the
        // second.
        helper.setText(R.id.item_dc_duty_pateint_list_patient_gender_tv, item.getGender() == 1 ? "男" : "女");
        if (isMyPatient) {
            // BaseViewHolder.setGone shows the view when its flag is true and sets it GONE when
            // false, so the read text and divider appear only for unread items.
            helper.setGone(R.id.item_dc_duty_pateint_list_patient_time_tv, !item.isReaded());
            helper.setText(R.id.item_dc_duty_pateint_list_patient_time_tv, item.getReadType());
            helper.setGone(R.id.item_dc_duty_pateint_list_patient_time_v, !item.isReaded());
        } else {
            helper.setGone(R.id.item_dc_duty_pateint_list_patient_time_v, false);
            helper.setGone(R.id.item_dc_duty_pateint_list_patient_time_tv, true);
            // Reformats the raw insertDt string to year-month-day through TimeUtils, for example a
            // full timestamp on some day becomes that day's date only.
            helper.setText(R.id.item_dc_duty_pateint_list_patient_time_tv,
                    TimeUtils.string2String(item.getInsertDt(), "yyyy-MM-dd"));
        }
        // TextUtils.isEmpty treats null and "" alike, so a missing plan name also gets the red
        // no-plan label.
        if (TextUtils.isEmpty(item.getTempName())) {
            helper.setText(R.id.follow_name_tv, "无计划");
            helper.setTextColor(R.id.follow_name_tv, helper.getConvertView().getContext().getColor(R.color.red));
        } else {
            helper.setText(R.id.follow_name_tv, "关联计划:" + item.getTempName());
            helper.setTextColor(R.id.follow_name_tv, helper.getConvertView().getContext().getColor(R.color.color_666666));
        }
        helper.setText(R.id.item_dc_duty_pateint_list_patient_age_tv, item.getAge());
        helper.setText(R.id.item_dc_duty_pateint_list_patient_hospital_name_tv, item.getHospitalName());
        GlideUtils.showPatientChatAvatar((ImageView) helper.getView(R.id.item_dc_duty_pateint_list_civ), mContext, item.getAvatar());
    }

    public boolean isMyPatient() {
        return isMyPatient;
    }

    /**
     * Only changes the field: rows already bound keep their old time layout until they are
     * rebound.
     */
    public void setMyPatient(boolean myPatient) {
        isMyPatient = myPatient;
    }
}
