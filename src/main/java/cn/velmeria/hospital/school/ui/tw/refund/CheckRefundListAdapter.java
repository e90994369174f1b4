/*
 * Binds each refund request row in the review list. A row shows the patient's avatar, name, sex
 * and age, the refund state text, the request date, the amount with two decimals, and a coloured
 * inquiry-type tag. convert runs for every bound row and delegates to the private helpers.
 * showTypeTag picks the tag text, colour and icon from busi_type.
 */
package cn.velmeria.hospital.school.ui.tw.refund;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.util.common.DateUtil;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppConfig;
import cn.velmeria.hospital.school.core.entity.tw.RefundListContentInfo;
import cn.velmeria.hospital.school.util.GlideUtils;
import cn.velmeria.utils.StringUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;
import java.util.List;

public class CheckRefundListAdapter extends BaseQuickAdapter<RefundListContentInfo, BaseViewHolder> {

    public CheckRefundListAdapter(int layoutResId, List<RefundListContentInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RefundListContentInfo item) {
        CircleImageView circleImageView = helper.getView(R.id.item_check_refund_avatar_view);
        TextView tvState = helper.getView(R.id.item_tv_check_refund_state);
        GlideUtils.showImage(circleImageView, R.mipmap.ic_login_avatar, R.mipmap.ic_login_avatar, AppConfig.getPatientAvatarUrl(item.getPatient_id()));
        helper.setText(R.id.item_tv_name, item.getPatient_name());
        helper.setText(R.id.item_tv_sex_and_age, getSexAndAge(item));
        // Both state strings must be numeric, because Integer.valueOf throws otherwise. The state
        // TextView is handed to RefundStateUtil along with the values.
        helper.setText(R.id.item_tv_check_refund_state, RefundStateUtil.getRefundState(tvState, Integer.valueOf(item.getApply_state()), Integer.valueOf(item.getPay_state())));
        helper.setText(R.id.item_tv_request_time, getDateStringByDt(item.getInsert_dt()));
        helper.setText(R.id.item_tv_refund_price, "￥" + getTwoDouble(item.getRefund_amount()));
        showTypeTag(helper,item);
    }

    private void showTypeTag(BaseViewHolder helper,RefundListContentInfo item){
        TextView tvInquiryTypeTag = helper.getView(R.id.tv_verify_refund_inquiry_type_tag);

        // busi_type 9 gets the tx_img_inquiry tag and 11 gets the phone tag. Any other value falls
        // through to the video tag.
        switch (item.getBusi_type()) {
            case 9:
                setInquiryTagType(tvInquiryTypeTag, mContext.getString(R.string.tx_img_inquiry),
                        ContextCompat.getColor(mContext, R.color.color_049EFF), R.mipmap.tx_img_inquiry_icon);
                break;
            case 11:
                setInquiryTagType(tvInquiryTypeTag, mContext.getString(R.string.phone_inquiry),
                        ContextCompat.getColor(mContext, R.color.c_FF9944), R.mipmap.phone_inquiry_icon);
                break;
            default:
                setInquiryTagType(tvInquiryTypeTag, mContext.getString(R.string.video_inquiry),
                        ContextCompat.getColor(mContext, R.color.c_96CC7A), R.mipmap.video_inquiry_icon);
                break;
        }
    }

    private void setInquiryTagType(TextView textView, String text, int color, int drawableRes) {
        textView.setTextColor(color);
        textView.setText(text);
        Drawable videoInquiryDrawable = ContextCompat.getDrawable(mContext, drawableRes);
        // setCompoundDrawables draws a drawable at its own bounds, so without setting the
        // intrinsic size the icon would have zero size and not appear.
        videoInquiryDrawable.setBounds(0, 0, videoInquiryDrawable.getIntrinsicWidth(), videoInquiryDrawable.getIntrinsicHeight());
        textView.setCompoundDrawables(videoInquiryDrawable, null, null, null);
    }
    /**
     * 获取显示性别 年龄
     *
     * @return
     */
    private String getSexAndAge(RefundListContentInfo refundInfo) {
        String sexAndAge = refundInfo.getPatient_sex() + " " + refundInfo.getAge();
        // An empty or null age shows only the sex. Otherwise, for example, sex 女 with age 25 gives
        // "女 25岁".
        return TextUtils.isEmpty(refundInfo.getAge()) ? refundInfo.getPatient_sex() : (sexAndAge + "岁");
    }

    /**
     * 将时间字符串换算为显示日期
     *
     * @param utc
     * @return
     */
    private String getDateStringByDt(String utc) {
        // The "yyyy-MM-dd HH:mm:ss" string is parsed to milliseconds, then divided by 1000,
        // because DateUtil.getDateStringByDt is given seconds.
        long utcLong = DateUtil.getLongTimeFromDate(utc, "yyyy-MM-dd HH:mm:ss") / 1000;
        return DateUtil.getDateStringByDt(utcLong);
    }

    /**
     * 获取正确的金额
     *
     * @param price
     * @return
     */
    private String getTwoDouble(String price) {
        // An empty amount is shown as 0.00. A non-numeric amount makes parseDouble throw.
        if (StringUtils.isEmpty(price)) price = "0.00";
        double dprice = Double.parseDouble(price);
        // The "##0.00" pattern always keeps one integer digit and two decimals. For example, "0.5"
        // becomes 0.50, "12" becomes 12.00, and "1234.567" becomes 1234.57.
        return new DecimalFormat("##0.00").format(dprice);
    }
}
