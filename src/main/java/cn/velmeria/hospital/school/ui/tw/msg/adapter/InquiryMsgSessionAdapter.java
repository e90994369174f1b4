package cn.velmeria.hospital.school.ui.tw.msg.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.text.format.DateUtils;

import cn.velmeria.doctorlibrary.util.common.DateUtil;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.entity.tw.InquiryInfo;
import cn.velmeria.hospital.school.core.entity.tw.MsgInfo;
import cn.velmeria.hospital.school.core.entity.tw.MsgSessionInfo;
import cn.velmeria.hospital.school.core.manager.tw.MsgManager;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.utils.StringUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * Session list rows. busType 0 and 1 get their own status rendering, and every row then gets the
 * shared patient and type info.
 */
public class InquiryMsgSessionAdapter extends BaseQuickAdapter<MsgSessionInfo,BaseViewHolder> {

    public InquiryMsgSessionAdapter(int layoutResId, List<MsgSessionInfo> data) {
        super(layoutResId, data);
    }
    private MsgManager msgManager;
    private SimpleDateFormat todayDateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd", Locale.getDefault());
    private SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    {
        // Runs before the constructor body, so msgManager is set before any row is bound.
        msgManager = AppApplication.getInstance().getManager(MsgManager.class);
    }

    @Override
    protected void convert(BaseViewHolder helper, MsgSessionInfo item) {
        // Any other busType, including 2, skips both status branches and shows only the shared
        // info.
        switch (item.getBusType()){
            case 0:
                showInquiryMsgInfo(helper,item);
                break;
            case 1:
                showPhoneInquiryMsgInfo(helper,item);
                break;
        }
        showUserBasicInfo(helper,item);

    }

    private void showPhoneInquiryMsgInfo(BaseViewHolder helper, MsgSessionInfo item){
        // inquiry_status 状态，0-进行中，1-已结束，2-待确认，3-医生未接通，4-患者未接通 5-接通中
        String contentStr = "";
        // An inquiry state outside 0–5 leaves the status text empty and the colour at 0, which is
        // fully transparent.
        int color = 0;
        switch (item.getInquiryState()){
            case 0:
            case 5:
                contentStr = mContext.getString(R.string.inquiry_ing);
                color = mContext.getResources().getColor(R.color.color_14ACD3);
                break;
            case 1:
                contentStr = mContext.getString(R.string.inquiry_close);
                color = mContext.getResources().getColor(R.color.color_1A1A1A);
                break;
            case 2:
                contentStr = mContext.getString(R.string.wait_confirm);
                color = mContext.getResources().getColor(R.color.color_049EFF);
                break;
            case 3:
                contentStr = mContext.getString(R.string.did_not_call_in);
                color = mContext.getResources().getColor(R.color.color_F2554E);
                break;
            case 4:
                contentStr = mContext.getString(R.string.did_wait_call_in);
                color = mContext.getResources().getColor(R.color.color_F2554E);
                break;
        }
        helper.setText(R.id.session_relay_state,contentStr);
        helper.setTextColor(R.id.session_relay_state, color);

        helper.setText(R.id.session_content,MsgManager.getContentString(item.getLastMsgInfo()));
        helper.setTextColor(R.id.session_content, mContext.getResources().getColor(R.color.color_FF7022));
        // Phone rows never show an unread count, only the status text.
        helper.setGone(R.id.unreadCount,false);
        helper.setGone(R.id.session_relay_state,true);

    }

    private void showInquiryMsgInfo(BaseViewHolder helper, MsgSessionInfo item){
        // 显示最后一条的内容
        helper.setGone(R.id.msg_referral_state,true);
        MsgInfo lastMsgInfo = item.getLastMsgInfo();
        String contentString = MsgManager.getContentString(lastMsgInfo);
        // A last message with state 2 is shown with a "[失败]" prefix.
        if (lastMsgInfo.getState() == 2)
            contentString = "[失败]" + contentString;
        helper.setText(R.id.session_content, contentString);
        helper.setTextColor(R.id.session_content, mContext.getResources().getColor(R.color.color_049eff));



        // 显示未读消息数目
        if(item.getUnreadCount()>0){
            helper.setGone(R.id.unreadCount,true);
            helper.setGone(R.id.session_relay_state,false);
            String countString = item.getUnreadCount() + "";
            int count = item.getUnreadCount();
            // Counts above 99 are capped: 150 shows "99+", 42 shows "42".
            helper.setText(R.id.unreadCount,count >99 ? "99+" : countString);
        }else {
            helper.setGone(R.id.unreadCount,false);
            helper.setGone(R.id.session_relay_state,true);
            // 未读消息为空则显示状态
            if(item.getInquiryState() == 1){
                helper.setText(R.id.session_relay_state,"已结束");
                helper.setTextColor(R.id.session_relay_state,Color.parseColor("#50a0f0"));
            }else {
                // When the payload's isr is 1, the status text is hidden.
                if(lastMsgInfo.getMsgPayload().getInt("isr") == 1){
                    helper.setGone(R.id.session_relay_state,false);
                }else {
                    // Shows nothing when the current user sent the last message. Otherwise it
                    // shows "未回复" in red.
                    helper.setText(R.id.session_relay_state,lastMsgInfo.getSenderId() == msgManager.getUid() ? "" : "未回复");
                    helper.setTextColor(R.id.session_relay_state,lastMsgInfo.getSenderId() == msgManager.getUid() ?
                            Color.parseColor("#50a0f0") :
                            Color.RED);
                }
            }
        }



    }

    /**
     * dt is in seconds and is multiplied to milliseconds. Anything under 180000 ms old, or dated
     * in the future, shows "刚刚". After that come today's time, yesterday, month-day within this
     * year, then the full date.
     */
    private String getDateStringByDt(long dt) {
        long millis = dt * 1000;
        long timeDiff = System.currentTimeMillis() - millis;

        if (timeDiff < 1000 * 3 * 60) return "刚刚";
        if (DateUtils.isToday(millis)) return todayDateFormat.format(millis);
        if (DateUtil.isYesterday(millis)) return "昨天" + todayDateFormat.format(millis);
        if (DateUtil.isSameYear(System.currentTimeMillis(), millis)) return dateFormat.format(millis);
        return dateFormat1.format(millis);
    }

    private void showUserBasicInfo(BaseViewHolder helper, MsgSessionInfo item){
        //"tv_session_inquiry_type"           // 消息类型
        //"v_session_line"                    // 竖线
        //"session_item_divider_line"         // 底部分割线
        //"cost_view"                         // 价格
        //"session_date"                      // 时间
        //"nameView"                          // 姓名
        //"info_view"                         // 用户基本信息
        String typeStr = "";
        int resId = 0;
        switch (item.getBusType()){
            case 2:
                typeStr = mContext.getString(R.string.inquiry_type_video);
                resId = R.drawable.bg_solid_b081fd_gradient_4070fc;
                break;
            case 0:
                typeStr = mContext.getString(R.string.inquiry_type_tx_img);
                resId = R.drawable.bg_solid_7edafe_gradient_3c76fb;
                break;
            case 1:
                typeStr = mContext.getString(R.string.inquiry_type_phone);
                resId = R.drawable.bg_solid_7edbfe_gradient_0aa7ce;
                break;
        }
        helper.setText(R.id.tv_session_inquiry_type,typeStr);
        helper.setBackgroundRes(R.id.tv_session_inquiry_type,resId);

        // The vertical line is visible only on the first row. The bottom divider is visible on
        // every row except the last.
        helper.setGone(R.id.v_session_line,helper.getAdapterPosition() == 0);
        helper.setGone(R.id.session_item_divider_line,helper.getAdapterPosition() != (getItemCount() - 1));

        // The price view is visible only when getCost() is true.
        helper.setGone(R.id.cost_view,item.getCost());

        helper.setText(R.id.session_date,getDateStringByDt(item.getLastMsgReceiveDt()));

        helper.setText(R.id.nameView, item.getPatientName());

        helper.setText(R.id.info_view, item.getPatientGender()+ "  " + item.getPatientAge() + "岁");

        refreshReferralState(item, helper);
        checkIsVIP(helper, item);

    }

    private void refreshReferralState(MsgSessionInfo info, BaseViewHolder helper){
        // A non-empty referral inquiry id other than "0" shows "转诊" and takes precedence over
        // isReferral().
        if (!referralInquiryIdIsEmpty(info.getReferralInquiryId())) {
            helper.setText(R.id.msg_referral_state, "转诊");
            helper.setBackgroundRes(R.id.msg_referral_state, R.drawable.bg_solid_f29f4e_radius_9);
            helper.setGone(R.id.msg_referral_state, true);
        } else if (info.isReferral()) {
            // 是否是转诊过来的
            helper.setText(R.id.msg_referral_state, "初诊");
            helper.setBackgroundRes(R.id.msg_referral_state, R.drawable.bg_solid_13acd0_radius_9);
            helper.setGone(R.id.msg_referral_state, true);
        } else {
            helper.setGone(R.id.msg_referral_state, false);
        }
    }

    /**
     * 显示是否是会员问诊
     *
     * @param helper
     * @param info
     */
    private void checkIsVIP(BaseViewHolder helper, MsgSessionInfo info) {
        // Runs a request on every bind. The VIP mark is shown only when the returned VIP order id
        // is non-empty, and a failure hides it.
        msgManager.getInquiryInfo(info.getInquiryId(), new OnResultCallback<InquiryInfo>() {
            @Override
            public void onSuccess(InquiryInfo data, BaseResult result) {
                helper.setGone(R.id.user_vip_mark, !TextUtils.isEmpty(data.getVipOrderId()));
            }

            @Override
            public void onFail(BaseResult result) {
                helper.setGone(R.id.user_vip_mark, false);
            }

            @Override
            public void onFinish() {

            }
        });
    }


    /**
     * 验证referralInquiryId是否有值
     *
     * @param referralInquiryId referralInquiryId
     * @return
     */
    private boolean referralInquiryIdIsEmpty(String referralInquiryId) {
        // "0" counts the same as an empty id.
        return StringUtils.isEmpty(referralInquiryId) || StringUtils.equals(referralInquiryId, "0") ? true : false;
    }



}
