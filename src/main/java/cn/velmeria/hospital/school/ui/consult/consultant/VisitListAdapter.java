package cn.velmeria.hospital.school.ui.consult.consultant;

import android.view.View;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.consultant.VisitDetailsInfo;
import cn.velmeria.hospital.school.core.entity.doctor.AssistantDoctorInfo;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.DefaultResultCallback;
import cn.velmeria.hospital.school.data.repositories.DoctorRepository;
import cn.velmeria.hospital.school.util.CommonlyUtil;
import cn.velmeria.utils.StringUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 就诊人列表的一行：就诊人、病情、预约号、就诊时间和预约医生，可选的勾选框，以及可选的医生助理入口。
 * 点医生助理时先取助理信息，取到后连同本行预约号交给监听。
 */
public class VisitListAdapter extends BaseQuickAdapter<VisitDetailsInfo, BaseViewHolder> {

    private boolean isShowCheck;
    private boolean isShowAssistant;
    private OnDoctorAssistantClickListener onDoctorAssistantClickListener;
    private OnCheckClickListener onCheckClickListener;

    /**
     * @param isShowCheck     是否显示勾选框
     * @param isShowAssistant 是否显示医生助理入口（本行有助理时）
     */
    public VisitListAdapter(int layoutResId, List<VisitDetailsInfo> data, boolean isShowCheck, boolean isShowAssistant) {
        super(layoutResId, data);
        this.isShowCheck = isShowCheck;
        this.isShowAssistant = isShowAssistant;
    }

    public void setOnDoctorAssistantClickListener(OnDoctorAssistantClickListener onDoctorAssistantClickListener) {
        this.onDoctorAssistantClickListener = onDoctorAssistantClickListener;
    }

    public void setOnCheckClickListener(OnCheckClickListener onCheckClickListener) {
        this.onCheckClickListener = onCheckClickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, VisitDetailsInfo item) {
        helper.setText(R.id.item_visit_patient_name_tv, item.getPatientName());
        helper.setText(R.id.item_visit_patient_info_tv, getGenderText(item.getGender())
                + (StringUtils.isEmpty(item.getAge()) ? "" : "  " + item.getAge() + "岁"));
        helper.setGone(R.id.item_visit_disease_tv, !StringUtils.isEmpty(item.getDiseaseName()));
        helper.setText(R.id.item_visit_disease_tv, "病情：" + item.getDiseaseName());
        helper.setText(R.id.item_visit_appointment_id_tv, "预约号：" + item.getAppointmentId());
        helper.setText(R.id.item_visit_time_tv, "就诊时间：" + CommonlyUtil.conversionTime(item.getCureDt()));
        helper.setText(R.id.item_visit_doctor_tv, mContext.getString(R.string.advance_d) + "：" + item.getDoctorName());

        // 勾选框：图标随本行的勾选状态，点击交给监听（由它改状态并刷新）
        helper.setGone(R.id.item_visit_check_iv, isShowCheck);
        helper.setImageResource(R.id.item_visit_check_iv, item.getSelected() ? R.mipmap.icon_trainint_record_choice : R.mipmap.icon_trainint_record_defalt);
        final int position = helper.getAdapterPosition() - getHeaderLayoutCount();
        helper.getView(R.id.item_visit_check_iv).setOnClickListener(v -> {
            if (onCheckClickListener != null) {
                onCheckClickListener.onCheckClick(v, position);
            }
        });

        // 医生助理：没有助理的行不显示入口
        boolean hasAssistant = isShowAssistant && item.getAssistantId() != 0;
        helper.setGone(R.id.item_visit_doctor_assistant_tv, hasAssistant);
        helper.getView(R.id.item_visit_doctor_assistant_tv).setOnClickListener(v -> {
            if (onDoctorAssistantClickListener == null) {
                return;
            }
            DoctorRepository.getInstance().getAssistantDoctorInfo(item.getAssistantId(), new DefaultResultCallback<AssistantDoctorInfo>() {
                @Override
                public void onSuccess(AssistantDoctorInfo info, BaseResult baseResult) {
                    if (info != null) {
                        onDoctorAssistantClickListener.onDoctorAssistantClick(v, info, item.getAppointmentId());
                    }
                }
            });
        });
    }

    private String getGenderText(int gender) {
        if (gender == 1) {
            return "男";
        } else if (gender == 2) {
            return "女";
        }
        return "";
    }

    /**
     * 点了某行的医生助理，助理信息已取到。
     */
    public interface OnDoctorAssistantClickListener {
        void onDoctorAssistantClick(View view, AssistantDoctorInfo info, int appointmentId);
    }

    /**
     * 点了某行的勾选框，position 为数据位置。
     */
    public interface OnCheckClickListener {
        void onCheckClick(View view, int position);
    }
}
