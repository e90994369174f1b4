/*
 * Binds each follow-up item to a fixed row with a date text and five lines, one per content type 1
 * to 5, each shown only when the item's detail list holds an entry of that type. bindItemLine ties
 * findItem and createItemContentPrefix together: it looks up the first matching entry, toggles the
 * line and writes the prefixed content or an empty string. Every view is written on every bind, so
 * recycled rows carry nothing over from a previous item.
 */
package cn.velmeria.hospital.school.ui.dutyclinic.adapter;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCDutyVisitPlantTempDetailItem;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCDutyVisitPlantTempItem;
import cn.velmeria.utils.StringUtils;
import cn.velmeria.utils.TimeUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 尚未提醒的随访：每行一次随访，显示日期和“未提醒”，其下每种内容类型一行（只显示明细里有的类型）。
 */
public class DCDutyVisitPlanNotRemindAdapter extends BaseQuickAdapter<DCDutyVisitPlantTempItem, BaseViewHolder> {

    public DCDutyVisitPlanNotRemindAdapter(int layoutResId, List<DCDutyVisitPlantTempItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DCDutyVisitPlantTempItem item) {
        // 日期为空时清空文字，免得复用的行显示别的随访的日期
        if (StringUtils.isEmpty(item.getListDt())) {
            helper.setText(R.id.ic_dc_duty_visit_plan_not_remind_date_time_tv, "");
        } else {
            helper.setText(R.id.ic_dc_duty_visit_plan_not_remind_date_time_tv, TimeUtils.string2String(item.getListDt(), "yyyy年MM月dd日"));
        }

        // 内容类型：1 复诊, 2 用药, 3 上传资料, 4 医生回访, 5 任务模板
        bindItemLine(helper, item, 1, R.id.ic_dc_duty_visit_plan_not_remind_revisit_doctor_ll, R.id.ic_dc_duty_visit_plan_not_remind_revisit_doctor_tv);
        // The lines keep this fixed layout order whatever order the details arrive in; these calls
        // are the only place the view ids are paired with type numbers.
        bindItemLine(helper, item, 2, R.id.ic_dc_duty_visit_plan_not_remind_use_medicine_ll, R.id.ic_dc_duty_visit_plan_not_remind_use_medicine_tv);
        bindItemLine(helper, item, 3, R.id.ic_dc_duty_visit_plan_not_remind_upload_note_ll, R.id.ic_dc_duty_visit_plan_not_remind_upload_note_tv);
        bindItemLine(helper, item, 4, R.id.ic_dc_duty_visit_plan_not_remind_visit_plan_ll, R.id.ic_dc_duty_visit_plan_not_remind_visit_plan_tv);
        bindItemLine(helper, item, 5, R.id.ic_dc_duty_visit_plan_not_remind_task_template_ll, R.id.ic_dc_duty_visit_plan_not_remind_task_template_tv);
    }

    /**
     * 有该类型的明细时显示这一行并填入第一条该类型的内容；没有时隐藏并清空文字。
     */
    private void bindItemLine(BaseViewHolder helper, DCDutyVisitPlantTempItem item, int type, int lineId, int textId) {
        DCDutyVisitPlantTempDetailItem detailItem = findItem(type, item);
        // setGone shows the line when a match exists; the text is written either way so a hidden
        // line holds no stale content.
        helper.setGone(lineId, detailItem != null);
        helper.setText(textId, detailItem != null ? createItemContentPrefix(type) + detailItem.getContent() : "");
    }

    /**
     * 同一类型只取第一条；明细为空时返回 null。
     */
    private DCDutyVisitPlantTempDetailItem findItem(int type, DCDutyVisitPlantTempItem item) {
        // A null list gives null for every type, so all five lines end up hidden and empty.
        if (item.getFollowupTempDetailList() != null) {
            for (DCDutyVisitPlantTempDetailItem detailItem : item.getFollowupTempDetailList()) {
                // The loop returns at the first match, so later entries of the same type are never
                // read.
                if (detailItem.getType() == type) {
                    return detailItem;
                }
            }
        }
        return null;
    }

    /**
     * Same mapping as the prefix method of the details adapter; bindItemLine passes only 1 to 5,
     * so the last branch is never reached from this class.
     */
    private String createItemContentPrefix(int type) {
        if (type == 4) {
            return "医生回访:";
        } else if (type == 1) {
            return "复诊提醒:";
        } else if (type == 2) {
            return "用药提醒:";
        } else if (type == 3) {
            return "资料上传提醒:";
        } else if (type == 5) {
            return "任务模板:";
        } else {
            return "随访提醒:";
        }
    }
}
