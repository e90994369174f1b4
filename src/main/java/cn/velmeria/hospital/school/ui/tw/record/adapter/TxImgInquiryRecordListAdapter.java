/*
 * Binds image-text consultation records to list rows: patient name, sex and age, a colored refund
 * or payment state label, the end time as relative text, and a divider under every row but the
 * last. After filling a row the adapter passes the holder and record to an optional
 * OnRefreshRpStateClick callback. That callback runs last, so it can restyle or overwrite anything
 * set before it. Refund states 2 and -1 defer to the payment state when choosing the label.
 */
package cn.velmeria.hospital.school.ui.tw.record.adapter;

import android.support.v4.content.ContextCompat;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.util.common.DateUtil;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.tw.InquiryRecordListInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class TxImgInquiryRecordListAdapter extends BaseQuickAdapter<InquiryRecordListInfo, BaseViewHolder> {

    @FindViewById(R.id.tv_record_inquiry_state)
    private TextView inquiryState;
    @FindViewById(R.id.tv_record_time)
    private TextView inquiryTime;
    @FindViewById(R.id.v_line)
    private View line;

    /**
     * The formatters are built once per adapter and reused on every bind, in the device's default
     * locale.
     */
    private SimpleDateFormat todayDateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
    private SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    private OnRefreshRpStateClick onRefreshRpStateClick;

    public TxImgInquiryRecordListAdapter(int layoutResId, List<InquiryRecordListInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InquiryRecordListInfo item) {
        helper.setText(R.id.tv_record_user_name, item.getPatient_name());
        // Sex code 0 renders as male and any other value as female.
        helper.setText(R.id.tv_record_user_sex_and_age, (item.getPatient_sex() == 0 ? "男" : "女") + "  " + item.getPatient_age() + "岁");
        helper.setText(R.id.tv_record_inquiry_state, getInquiryState(item, helper.getView(R.id.tv_record_inquiry_state)));
        // The consultation's end time, not its insertion time, drives the relative date.
        helper.setText(R.id.tv_record_time, getDateStringByDt(item.getEnd_dt()));
        // setGone shows the divider when the condition is true, so it is hidden only where
        // position plus one equals getItemCount(); with five rows, position 4 gives 5 and the last
        // row has no divider.
        helper.setGone(R.id.v_line, getItemCount() != helper.getAdapterPosition() + 1 ? true : false);
        // The callback is optional and is set through setOnRefreshRpStateClick; it runs on every
        // bind after the default content, so its changes win.
        if (onRefreshRpStateClick != null) {
            onRefreshRpStateClick.onRefreshRpState(helper, item);
        }
    }

    /**
     * Hook for the host to adjust a bound row, receiving the holder and its record each time a row
     * is bound.
     */
    public interface OnRefreshRpStateClick {
        void onRefreshRpState(BaseViewHolder holder, InquiryRecordListInfo recordInfo);
    }

    public void setOnRefreshRpStateClick(OnRefreshRpStateClick onRefreshRpStateClick) {
        this.onRefreshRpStateClick = onRefreshRpStateClick;
    }

    /**
     * Converts the end time from seconds to milliseconds. Under 180 seconds ago reads as "just",
     * then today or yesterday with HH:mm, then MM-dd HH:mm in the same year, otherwise the full
     * date. The first match wins, and a future time also reads as "just".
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
     * Unknown refund states return an empty label and leave the color as it was; 3 and 5 share the
     * rejected label, and 2 and -1 defer to getPayState.
     */
    private String getInquiryState(InquiryRecordListInfo infoDto, TextView tvState) {
        String state = "";
        switch (infoDto.getRefund_state()) {
            case 0:
                tvState.setTextColor(mContext.getResources().getColor(R.color
                        .refunding_color));
                state = "用户申请退款";
                break;
            case 1:
                tvState.setTextColor(mContext.getResources().getColor(R.color
                        .refunding_color));
                state = "申请退款中";
                break;
            case 3:
            case 5:
                tvState.setTextColor(mContext.getResources().getColor(R.color
                        .refund_failed));
                state = "申请退款被拒";
                break;
            case 4:
                tvState.setTextColor(mContext.getResources().getColor(R.color
                        .green));
                state = "后台审核中";
                break;
            case 2:
            case -1:
                state = getPayState(infoDto, tvState);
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

    /**
     * Payment states 0 and 1 read as ended, 2, 3, 4, 7 and 8 as refund failed, 5 as refunding and
     * 6 as refunded; any other value yields an empty label with the color unchanged.
     */
    private String
    getPayState(InquiryRecordListInfo infoDto, TextView tvState) {
        String state = "";
        switch (infoDto.getPay_state()) {
            case 0:
            case 1:
                tvState.setTextColor(ContextCompat.getColor(mContext,R.color.color_999999));
                state = "已结束咨询";
                break;
            case 2:
            case 3:
            case 4:
            case 7:
            case 8:
                tvState.setTextColor(mContext.getResources().getColor(R.color.refund_failed));
                state = "退款失败";
                break;
            case 5:
                tvState.setTextColor(ContextCompat.getColor(mContext,R.color.refunding_color));
                state = "退款中";
                break;
            case 6:
                tvState.setTextColor(ContextCompat.getColor(mContext,R.color.color_333333));
                state = "已退款";
                break;
            default:
                break;
        }
        return state;
    }

}
