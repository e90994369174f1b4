/*
 * Renders one row for each follow-up plan item, showing its date and one section for each of five
 * detail types found in the item's detail list. For each type, convert asks hasItem whether a
 * detail of that type exists, hides or shows the matching layout, and fills its text from
 * createItemContent. createItemContent joins a fixed label from createItemContentPrefix with that
 * detail's content.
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

public class DCDutyVisitPlanIsRemindAdapter extends BaseQuickAdapter<DCDutyVisitPlantTempItem, BaseViewHolder> {

    public DCDutyVisitPlanIsRemindAdapter(int layoutResId, List<DCDutyVisitPlantTempItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DCDutyVisitPlantTempItem item) {
        // An empty or missing date is written as an empty string rather than skipped, so a
        // recycled row never keeps an earlier item's date.
        if (StringUtils.isEmpty(item.getListDt())) {
            helper.setText(R.id.ic_dc_duty_visit_plan_is_remind_date_time_tv, "");
        } else {
            helper.setText(R.id.ic_dc_duty_visit_plan_is_remind_date_time_tv, TimeUtils.string2String(item.getListDt(), "yyyy年MM月dd日"));
        }

        // Detail types: 1 revisit, 2 medicine, 3 material upload, 4 doctor visit, 5 task template
        boolean hasDoctor = hasItem(1, item);
        boolean hasMedicine = hasItem(2, item);
        boolean hasMaterial = hasItem(3, item);
        boolean hasVisitPlan = hasItem(4, item);
        boolean hasTaskTemplate = hasItem(5, item);

        // In this adapter library, setGone shows the view when the flag is true and hides it
        // (GONE) when it is false, so only the types present take up space.
        helper.setGone(R.id.ic_dc_duty_visit_plan_is_remind_revisit_doctor_ll, hasDoctor);
        helper.setGone(R.id.ic_dc_duty_visit_plan_is_remind_use_medicine_ll, hasMedicine);
        helper.setGone(R.id.ic_dc_duty_visit_plan_is_remind_upload_note_ll, hasMaterial);
        helper.setGone(R.id.ic_dc_duty_visit_plan_is_remind_visit_plan_ll, hasVisitPlan);
        helper.setGone(R.id.ic_dc_duty_visit_plan_is_remind_task_template_ll, hasTaskTemplate);

        // The text is cleared for absent types, so hidden sections of recycled rows hold no old
        // content.
        helper.setText(R.id.ic_dc_duty_visit_plan_is_remind_revisit_doctor_tv, hasDoctor ? createItemContent(1, item) : "");
        helper.setText(R.id.ic_dc_duty_visit_plan_is_remind_use_medicine_tv, hasMedicine ? createItemContent(2, item) : "");
        helper.setText(R.id.ic_dc_duty_visit_plan_is_remind_upload_note_tv, hasMaterial ? createItemContent(3, item) : "");
        helper.setText(R.id.ic_dc_duty_visit_plan_is_remind_visit_plan_tv, hasVisitPlan ? createItemContent(4, item) : "");
        helper.setText(R.id.ic_dc_duty_visit_plan_is_remind_task_template_tv, hasTaskTemplate ? createItemContent(5, item) : "");

    }

    /**
     * Returns the first detail of the given type only, so a later duplicate of that type is never
     * shown. For example, a type 2 detail with content X yields 用药提醒:X. A null list or no match
     * yields an empty string.
     */
    private String createItemContent(int type, DCDutyVisitPlantTempItem item) {
        if (item.getFollowupTempDetailList() != null) {
            for (DCDutyVisitPlantTempDetailItem detailItem : item.getFollowupTempDetailList()) {
                if (detailItem.getType() == type) {
                    return createItemContentPrefix(type) + detailItem.getContent();
                }
            }
        }
        return "";
    }

    /**
     * Uses the same first-match scan as createItemContent, and a null detail list counts as having
     * no item.
     */
    private boolean hasItem(int type, DCDutyVisitPlantTempItem item) {
        if (item.getFollowupTempDetailList() != null) {
            for (DCDutyVisitPlantTempDetailItem detailItem : item.getFollowupTempDetailList()) {
                if (detailItem.getType() == type) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * convert only passes types 1 to 5, so the final fallback label is never reached from within
     * this adapter.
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
