/*
 * Builds, for each follow-up item, a title from its one-based position in the adapter's data plus
 * an optional formatted date, and a body that joins every detail entry in list order, each
 * prefixed by createItemContentPrefix by type. Nothing is clickable and nothing is kept besides
 * the data list, so each row's text depends only on the item and where it sits in the list.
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
 * 随访计划模板详情（只看不改）：每行一次随访，标题为“第 N 次随访”（有日期时带上日期），
 * 其下按明细顺序列出每一项内容，每项前加其类型的提示语。
 */
public class DCDutyVisitPlanDetailsNotRedactAdapter extends BaseQuickAdapter<DCDutyVisitPlantTempItem, BaseViewHolder> {

    public DCDutyVisitPlanDetailsNotRedactAdapter(int layoutResId, List<DCDutyVisitPlantTempItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DCDutyVisitPlantTempItem item) {
        // 序号从 1 起，按数据中的位置
        String title = "第" + (getData().indexOf(item) + 1) + "次随访";
        // When listDt is empty the title has no date; otherwise two spaces separate the ordinal
        // from the date in yyyy年MM月dd日 form as returned by TimeUtils.string2String.
        if (!StringUtils.isEmpty(item.getListDt())) {
            title += "  " + TimeUtils.string2String(item.getListDt(), "yyyy年MM月dd日");
        }
        helper.setText(R.id.item_dc_duty_visit_plan_details_title_tv, title);

        StringBuilder content = new StringBuilder();
        // With no detail list the body is set to an empty string, which also clears text left on a
        // recycled row.
        if (item.getFollowupTempDetailList() != null) {
            for (DCDutyVisitPlantTempDetailItem detailItem : item.getFollowupTempDetailList()) {
                // A newline goes in only before the second and later entries, so types 1 then 9
                // with contents A and B give 复诊提醒:A, a line break, then 随访提醒:B, with nothing
                // trailing.
                if (content.length() > 0) {
                    content.append("\n");
                }
                content.append(createItemContentPrefix(detailItem.getType())).append(detailItem.getContent());
            }
        }
        helper.setText(R.id.item_dc_duty_visit_plan_details_content_tv, content.toString());
    }

    /**
     * 类型：1 复诊, 2 用药, 3 上传资料, 4 医生回访, 5 任务模板；其余为一般随访。
     */
    private String createItemContentPrefix(int type) {
        // Any type outside 1 to 5, such as 0 or a negative value, falls through to the last
        // branch; each check compares one value, so their order does not change the result.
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
