/*
 * Binds each account order to its row. Text fields are filled on every bind, optional lines are
 * shown or hidden by whether their value is present, and the numeric state becomes one of four
 * settlement labels.
 */
package cn.velmeria.hospital.school.ui.account.consultation;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.account.consultation.AccountListInfo;
import cn.velmeria.hospital.school.util.CommonlyUtil;
import cn.velmeria.utils.StringUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 账户订单列表的一行：诊疗名称、金额、结算状态、发起医院、预约号和业务时间。
 * setGone(id, true) 显示，setGone(id, false) 隐藏。
 */
public class AccountVisitListAdapter extends BaseQuickAdapter<AccountListInfo, BaseViewHolder> {

    public AccountVisitListAdapter(int layoutResId, List<AccountListInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AccountListInfo item) {
        helper.setText(R.id.item_account_visit_list_title_tv, item.getCureName());
        // The order value goes into the money format unchanged, so any unit or scaling comes from
        // the string resource.
        helper.setText(R.id.item_account_visit_list_money_tv, String.format(mContext.getString(R.string.money_order_value), item.getOrderValue()));
        helper.setText(R.id.item_account_visit_list_state_tv, getStateText(item.getState()));
        // 行会复用：每次都按本行数据决定显示或隐藏
        helper.setGone(R.id.item_account_visit_list_hospital_tv, !StringUtils.isEmpty(item.getLaunchHospitalName()));
        // Text is set even when the line is hidden, so a recycled row never shows stale text.
        helper.setText(R.id.item_account_visit_list_hospital_tv, item.getLaunchHospitalName());
        // 预约号为 0 视为没有预约
        helper.setGone(R.id.item_account_visit_list_number_tv, item.getAppointmentId() != 0);
        // An id of 0 is still formatted, giving "0", but that line is hidden.
        helper.setText(R.id.item_account_visit_list_number_tv, mContext.getString(R.string.account_numb, "" + item.getAppointmentId()));
        helper.setGone(R.id.item_account_visit_list_business_time_tv, !StringUtils.isEmpty(item.getCureDt()));
        // The time is converted even when it is empty, though the line is then hidden.
        helper.setText(R.id.item_account_visit_list_business_time_tv, mContext.getString(R.string.account_business_time, CommonlyUtil.conversionTime(item.getCureDt())));
    }

    /**
     * 状态码与筛选弹窗的筛选项一一对应，未知状态不显示文字。
     */
    private String getStateText(int state) {
        // For example, state 103 shows the cashing label, while 105 or 0 give an empty string and
        // leave the state view blank.
        switch (state) {
            case 101:
                return mContext.getString(R.string.account_no_settlement);
            case 102:
                return mContext.getString(R.string.account_wait_cash);
            case 103:
                return mContext.getString(R.string.account_cashing);
            case 104:
                return mContext.getString(R.string.account_payment);
            default:
                return "";
        }
    }
}
