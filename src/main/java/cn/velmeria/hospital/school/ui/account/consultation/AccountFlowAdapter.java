/*
 * Binds each account-flow record to one row of a BaseQuickAdapter list. The amount's sign picks
 * the format string and the colour. The merge flag picks between two row kinds: a compact
 * merged-withdrawal row with a clickable detail link, or a full row with a title, a hospital or
 * doctor line, an appointment number and a business time. In the full row, whether the reason
 * description equals the settlement-arrears string decides what fills the hospital line and the
 * business-time label. setTitleTv shows or hides the detail view by reason code, and clicks on the
 * merged-row link go to the item-child listener registered by the owning fragment.
 */
package cn.velmeria.hospital.school.ui.account.consultation;

import android.support.v4.content.ContextCompat;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.account.consultation.AccountFlowInfo;
import cn.velmeria.hospital.school.util.CommonlyUtil;
import cn.velmeria.utils.StringUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AccountFlowAdapter extends BaseQuickAdapter<AccountFlowInfo, BaseViewHolder> {

    /**
     * layoutResId is the row layout inflated for every item, and data is the starting list the
     * adapter displays until the fragment replaces or extends it.
     */
    public AccountFlowAdapter(int layoutResId, List<AccountFlowInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AccountFlowInfo item) {
        // Zero is treated like a positive amount, so 0 uses the plain format and the first colour.
        // A negative value is shown through its absolute value in the minus template, so -30 is
        // formatted as 30 with the second colour.
        if (item.getOrderValue() >= 0) {
            helper.setText(R.id.item_account_flow_money_tv, String.format(mContext.getString(R.string.money_order_value),item.getOrderValue()));
            helper.setTextColor(R.id.item_account_flow_money_tv, ContextCompat.getColor(mContext,R.color.color_0096ff));
        }else {
            helper.setText(R.id.item_account_flow_money_tv, String.format(mContext.getString(R.string.money_order_value_minus),Math.abs(item.getOrderValue())));
            helper.setTextColor(R.id.item_account_flow_money_tv, ContextCompat.getColor(mContext,R.color.color_ff4737));
        }
        // The insert date uses conversionTime2, while the business-time line further down formats
        // the cure date with conversionTime.
        helper.setText(R.id.item_account_flow_time_tv, CommonlyUtil.conversionTime2(item.getInsertDt()));
        // A merged row hides the detail view, shows the merge-detail link, registers that link for
        // child clicks and uses a fixed title instead of the record's reason.
        if (item.getIsMerge() == 1){
            helper.setGone(R.id.item_account_flow_detail_view,false);
            helper.setGone(R.id.item_account_flow_merger_cash_detail_tv,true);
            helper.addOnClickListener(R.id.item_account_flow_merger_cash_detail_tv);
            helper.setText(R.id.item_account_flow_title_tv,mContext.getString(R.string.account_merge_cash_withdrawal));
        }else {
            // The merge link is hidden first because RecyclerView reuses row views, and this row
            // may previously have shown a merged record.
            helper.setGone(R.id.item_account_flow_merger_cash_detail_tv,false);
            helper.setText(R.id.item_account_flow_title_tv, item.getReasonDesc());
            // setTitleTv changes only the detail view, so calling it before the branches below
            // does not affect the texts they set.
            setTitleTv(helper, item);
            // The hospital line starts visible and is hidden below only when there is nothing to
            // put in it.
            helper.setGone(R.id.item_account_flow_hospital_tv, true);
            // equals is called on getReasonDesc(), so the reason description must be non-null
            // here, and it must match the localized resource text exactly.
            if (item.getReasonDesc().equals(mContext.getString(R.string.bill_reason_settlement_arrears))) { //看是不是结算欠费来确定显示的布局
                if (StringUtils.isEmpty(item.getRemark())) {
                    helper.setGone(R.id.item_account_flow_hospital_tv, false);
                } else {
                    helper.setText(R.id.item_account_flow_hospital_tv, item.getRemark());
                }
                // Arrears rows label the cure date with the arrears-time template instead of the
                // business-time template.
                helper.setText(R.id.item_account_flow_business_time_tv, mContext.getString(R.string.account_arrears_time, CommonlyUtil.conversionTime(item.getCureDt())));
            }else {
                // The line is hidden only when both the hospital name and the cure name are empty;
                // if either has a value, the line stays visible.
                if (StringUtils.isEmpty(item.getLaunchHospitalName()) && StringUtils.isEmpty(item.getCureName())) {
                    helper.setGone(R.id.item_account_flow_hospital_tv, false);
                } else {
                    // For role 1, hospital "A" and cure "B" give "A B", and an empty hospital name
                    // gives just "B". Other roles build the same pattern from the doctor name.
                    if (item.getRole() == 1) { //角色为1时优先显示医院名
                        helper.setText(R.id.item_account_flow_hospital_tv, StringUtils.isEmpty(item.getLaunchHospitalName()) ? item.getCureName() : item.getLaunchHospitalName() + " " + item.getCureName());
                    } else {
                        helper.setText(R.id.item_account_flow_hospital_tv, StringUtils.isEmpty(item.getDoctorName()) ? item.getCureName() : item.getDoctorName() + " " + item.getCureName());
                    }
                }
                helper.setText(R.id.item_account_flow_business_time_tv, mContext.getString(R.string.account_business_time, CommonlyUtil.conversionTime(item.getCureDt())));
            }
            // An appointment id of 0 hides the number line; any other id is converted to a string
            // and filled into the account_numb template.
            if (item.getAppointmentId() == 0) {
                helper.setGone(R.id.item_account_flow_number_tv, false);
            } else {
                helper.setGone(R.id.item_account_flow_number_tv, true);
                helper.setText(R.id.item_account_flow_number_tv, mContext.getString(R.string.account_numb, "" + item.getAppointmentId()));
            }
            // The business-time line is made visible again here, then hidden if the cure date is
            // empty, which overrides the text set in either branch above.
            helper.setGone(R.id.item_account_flow_business_time_tv, true);
            if (StringUtils.isEmpty(item.getCureDt())) {
                helper.setGone(R.id.item_account_flow_business_time_tv, false);
            }
        }
    }

    // 根据流水原因决定是否显示详情视图，未列出的原因保持原状
    private void setTitleTv(BaseViewHolder helper, AccountFlowInfo item) {
        switch (item.getReason()) {
            case 101:
            case 104:
            case 105:
            case 108:
            case 109:
            case 111:
            case 112:
            case 113:
            case 197:
            case 198:
            case 199:
                // Every code in the first group falls through to here and makes the detail view
                // visible.
                helper.setGone(R.id.item_account_flow_detail_view, true);
                break;
            case 102:
            case 103:
            case 106:
            case 107:
            case 110:
            case 114:
            case 200:
            case 201:
            case 202:
            case 203:
            case 204:
            case 205:
            case 206:
            case 207:
            case 208:
            case 209:
            case 210:
            case 211:
            case 212:
            case 213:
            case 214:
            case 215:
            case 216:
            case 217:
            case 218:
            case 219:
            case 220:
            case 221:
            case 222:
            case 223:
            case 224:
            case 225:
            case 226:
            case 227:
            case 228:
            case 229:
            case 230:
            case 231:
            case 232:
            case 233:
            case 234:
            case 235:
            case 236:
            case 237:
            case 238:
            case 239:
            case 240:
            case 241:
            case 242:
            case 243:
            case 244:
            case 245:
            case 246:
            case 247:
                // The second group, including the unbroken run from 200 to 247, hides the detail
                // view. Codes in neither group reach no case and leave the view unchanged.
                helper.setGone(R.id.item_account_flow_detail_view, false);
                break;
        }
    }
}
