/*
 * Shows past consultation records as quick-adapter rows: the preliminary diagnosis as tags plus a
 * description, referral markers, finish time, duration, the doctor's name, and a button to make
 * the case public or withdraw it. Whether the button shows, and how the missing-diagnosis hint
 * reads, depends on whether the uid from MsgManager equals the record's doctor uid. Taps on the
 * button or on any tag go to one optional listener with the whole record.
 */
package cn.velmeria.hospital.school.ui.tw.msg.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import cn.velmeria.doctorlibrary.util.common.DateUtil;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.entity.tw.UserDossierHistoryInfo;
import cn.velmeria.hospital.school.core.manager.tw.MsgManager;
import cn.velmeria.hospital.school.ui.tw.common.view.CheckGroupView;
import cn.velmeria.utils.StringUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe: 历史诊断记录
 */
public class UserDossierHistoryAdapter extends BaseQuickAdapter<UserDossierHistoryInfo, BaseViewHolder> {


    private OnDossierItemListener onDossierItemListener;

    public UserDossierHistoryAdapter(int layoutResId, @Nullable List<UserDossierHistoryInfo> data) {
        super(layoutResId, data);
    }

    public void setOnDossierItemListener(OnDossierItemListener onDossierItemListener) {
        this.onDossierItemListener = onDossierItemListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, UserDossierHistoryInfo item) {
        CheckGroupView viewGroup = helper.getView(R.id.tag_view_group);
        //  初步诊断
        helper.setGone(R.id.diagnosis, !StringUtils.isEmpty(item.getDiseaseDesc()));
        // setGone shows a view when its flag is true. Exactly one of the diagnosis block and the
        // missing-diagnosis hint appears, chosen by whether the description is empty.
        helper.setGone(R.id.no_diagnosis, StringUtils.isEmpty(item.getDiseaseDesc()));
        int uid = AppApplication.getInstance().getManager(MsgManager.class).getUid();
        // The public-case button shows only on records whose doctor uid matches the current uid.
        helper.setGone(R.id.open_case_btn, uid == item.getDocUid());
        // The record's own doctor gets a hint asking them to add the diagnosis, in a different
        // text color from other doctors' records.
        if (uid == item.getDocUid()) {
            helper.setText(R.id.no_diagnosis, "未填写初步诊断，请补充。");
            helper.setTextColor(R.id.no_diagnosis, 0xffff0000);
        } else {
            helper.setText(R.id.no_diagnosis, "未填写初步诊断");
            helper.setTextColor(R.id.no_diagnosis, -0x1000000);
        }


        // Tags appear only when both the diagnosis and the description are non-empty. The
        // diagnosis is split on "、", so "A、B" gives tags A and B, each with id "0". In the other
        // case an empty adapter replaces any tags left from a recycled row.
        if (!StringUtils.isEmpty(item.getDiagnosis()) && !StringUtils.isEmpty(item.getDiseaseDesc())) {
            String temp[] = item.getDiagnosis().split("、");
            List<CheckGroupView.IdAndTitle> diagnosisList = new ArrayList<>();
            for (String t : temp) {
                diagnosisList.add(new CheckGroupView.IdAndTitle("0", t));
            }

            viewGroup.setAdapter(new PreliminaryDiagnosisAdapter(diagnosisList));

            helper.setText(R.id.diagnosis_des, item.getDiseaseDesc());
        } else {
            viewGroup.setAdapter(new PreliminaryDiagnosisAdapter(new ArrayList<>()));
            helper.setText(R.id.diagnosis_des, item.getDiseaseDesc());
        }

        // 转诊超时或者转诊
        helper.setGone(R.id.referral_state, item.getOriInquiryId() != 0);
        // The first-referral marker needs both a zero original inquiry id and a referral flag of
        // 1. A record with an original id shows only the referral-state marker.
        helper.setGone(R.id.referral_state_first, item.getOriInquiryId() == 0 && item.getOccReferral() == 1);
        helper.setGone(R.id.open_case, item.getClassicFlag() == 1);
        // Times are in seconds, and multiplying by 1000L gives milliseconds in long arithmetic.
        // For example, an 1,800-second gap passes 1,800,000 to timeFormat.
        helper.setText(R.id.start_time, DateUtil.getTimeStringByMillisecondsWithFormatString(
                item.getFinishDt() * 1000L, "yyyy-MM-dd HH:mm:ss"));
        helper.setText(R.id.inquiry_time, "咨询时长：" + DateUtil.timeFormat((item.getFinishDt() - item.getStartDt()) * 1000L));

        helper.setText(R.id.inquiry_doctor, "咨询医生：" + item.getDocName());

        // The button's label and style follow the same public flag that shows the open-case
        // marker.
        if (item.getClassicFlag() == 1) {
            helper.setText(R.id.open_case_btn, "取消公开病例");
            helper.setBackgroundRes(R.id.open_case_btn, R.drawable.bg_no_open_case_btn);
            helper.setTextColor(R.id.open_case_btn, ContextCompat.getColor(mContext, R.color.colorText));
        } else {
            helper.setText(R.id.open_case_btn, "公开病例");
            helper.setBackgroundRes(R.id.open_case_btn, R.drawable.bg_open_case_btn);
            helper.setTextColor(R.id.open_case_btn, ContextCompat.getColor(mContext, R.color.white));
        }


        helper.getView(R.id.open_case_btn).setOnClickListener(v -> {
            if (onDossierItemListener != null)
                onDossierItemListener.onOpenCaseClick(item);

        });

        // A tap on any tag reports the whole record, and the tag's position and title are ignored.
        viewGroup.setOnItemClickListener((position, title) -> {
            if (onDossierItemListener != null)
                onDossierItemListener.onDiagnosisViewGroup(item);
        });
    }

    public interface OnDossierItemListener {
        void onOpenCaseClick(UserDossierHistoryInfo historyInfo);

        void onDiagnosisViewGroup(UserDossierHistoryInfo historyInfo);
    }
}
