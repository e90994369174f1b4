/*
 * Binds phone consultation records to list rows showing patient name, sex and age, a colored state
 * label and a relative time of the record's insertion. The state label is decided by the refund
 * state first, and only refund states 2 and -1 fall through to the payment state. Each branch that
 * names a state also sets the label's text color on the view passed in.
 */
package cn.velmeria.hospital.school.ui.tw.record.adapter;

import android.support.v4.content.ContextCompat;
import android.text.format.DateUtils;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.util.common.DateUtil;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.tw.PhoneInquiryRecordInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class PhoneInquiryRecordAdapter extends BaseQuickAdapter<PhoneInquiryRecordInfo, BaseViewHolder> {

    /**
     * The three formatters are created once per adapter and reused on every bind, all formatting
     * in the device's default locale.
     */
    private SimpleDateFormat todayDateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
    private SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

    public PhoneInquiryRecordAdapter(int layoutResId, List<PhoneInquiryRecordInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PhoneInquiryRecordInfo item) {
        helper.setText(R.id.tv_record_user_name, item.getPatientName());
        // Sex is shown as the string the record supplies, not mapped from a code.
        helper.setText(R.id.tv_record_user_sex_and_age, item.getPatientSex() + "  " + item.getAge() + "岁");
        helper.setText(R.id.tv_record_inquiry_state, getInquiryState(item, helper.getView(R.id.tv_record_inquiry_state)));
        helper.setText(R.id.tv_record_time, getDateStringByDt(item.getInsertDt()));
    }

    /**
     * Expects a timestamp in seconds and scales it to milliseconds. Checks run from newest to
     * oldest and the first match wins: under 180 seconds ago gives the "just" string, then today
     * or yesterday with HH:mm, then MM-dd HH:mm within the current year, otherwise the full date.
     * A record inserted 100 seconds ago gives 100000 ms, below 180000, so "just"; a future
     * timestamp gives a negative difference and reads the same way.
     */
    private String getDateStringByDt(long dt) {
        dt *= 1000;
        if (System.currentTimeMillis() - dt < 180 * 1000) {
            return mContext.getString(R.string.just);
        } else if (DateUtils.isToday(dt)) {
            return mContext.getString(R.string.today) + " " + todayDateFormat.format(dt);
        } else if (DateUtil.isYesterday(dt)) {
            return mContext.getString(R.string.yesterday) + " " + todayDateFormat.format(dt);
        } else if (DateUtil.isSameYear(System.currentTimeMillis(), dt)) {
            return dateFormat.format(dt);
        } else {
            return dateFormat1.format(dt);
        }
    }

    /**
     * Unlisted refund states return an empty label and leave the text color untouched, so a
     * recycled row keeps the previous record's color. States 3 and 5 share the rejected label, and
     * 2 and -1 defer to getPayState.
     */
    private String getInquiryState(PhoneInquiryRecordInfo infoDto, TextView tvState) {
        String state = "";
        switch (infoDto.getRefundState()) {
            case 0:
                tvState.setTextColor(ContextCompat.getColor(mContext, R.color.refunding_color));
                state = "用户申请退款";
                break;
            case 1:
                tvState.setTextColor(ContextCompat.getColor(mContext, R.color.refunding_color));
                state = "申请退款中";
                break;
            case 3:
            case 5:
                tvState.setTextColor(ContextCompat.getColor(mContext, R.color.refund_failed));
                state = "申请退款被拒";
                break;
            case 4:
                tvState.setTextColor(ContextCompat.getColor(mContext, R.color.green));
                state = "后台审核中";
                break;
            case 2:
            case -1:
                state = getPayState(infoDto,tvState);
                break;
            case 6:
                tvState.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333));
                state = "已退款";
                break;
            default:
                break;
        }
        return state;
    }
    /*退款状态为-1或2时判断支付状态*/
    private String getPayState(PhoneInquiryRecordInfo infoDto, TextView tvState){
        String state = "";
        switch (infoDto.getPayState()) {
            case 0:
            case 1:
                tvState.setTextColor(mContext.getResources().getColor(R.color.color_999999));
                state = "已结束咨询";
                break;
            case 5:
                tvState.setTextColor(mContext.getResources().getColor(R.color.refunding_color));
                state = "退款中";
                break;
            case 7:
            case 8:
            case 2:
            case 3:
            case 4:
                tvState.setTextColor(mContext.getResources().getColor(R.color.refund_failed));
                state = "退款失败";
                break;
            case 6:
                tvState.setTextColor(mContext.getResources().getColor(R.color.color_333333));
                state = "已退款";
                break;
            default:
                break;
        }
        return state;
    }
}
