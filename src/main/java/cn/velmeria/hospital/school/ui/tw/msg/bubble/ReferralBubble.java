/*
 * Turns the recommendation bubble into a referral card. Both fill hooks are overridden with
 * referral payload keys, and the parent's onAttachBubble chooses between them from "tt". Both
 * layouts draw a colored dot with a status text, based on "ts". The doctor layout also fills name,
 * department, job, an optional hospital, the price mark and a transfer tip.
 */
package cn.velmeria.hospital.school.ui.tw.msg.bubble;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.entity.tw.MsgInfo;
import cn.velmeria.hospital.school.core.entity.tw.MsgPayload;
import cn.velmeria.hospital.school.util.GlideUtils;

public class ReferralBubble extends RecommendBubble {
    /**
     * Status codes read from "ts". Any other value leaves the status text and dot as the layout
     * defines them.
     */
    public static final int REFERRAL_STATE_NORMAL = 0;
    public static final int REFERRAL_STATE_AGREE = 1;

    public ReferralBubble(MsgInfo msgInfo) {
        super(msgInfo);
    }

    @Override protected void setInfo() {
        MsgPayload payload = getMsgInfo().getMsgPayload();
        payload.getInt("tdid");
        //姓名
        String name = payload.getString("tdn");
        // 医院
        String hospitalName = payload.getString("tdh");
        // 科室
        String department = payload.getString("td");
        //职称
        String job = payload.getString("tj");
        int state = payload.getInt("ts");
        //价格
        boolean isFree = payload.getDouble("pr", 0) == 0;
        //图像
        String imgUrl = getMsgInfo().getMsgPayload().getString("tda");

        showImage(imgUrl, isFree);
        infoText.setText(name);

        deptAndJobText.setText(department+" "+job);

        // An empty or null hospital name hides the hospital line, so no blank row appears.
        if (TextUtils.isEmpty(hospitalName)) {
            hospitalText.setVisibility(View.GONE);
        }else{
            hospitalText.setVisibility(View.VISIBLE);
            hospitalText.setText(hospitalName);
        }

        mDescText.setText(AppApplication.getInstance().getString(R.string.health_transfer_tip));
        // The status line is made visible whatever the state value is.
        referralState.setVisibility(View.VISIBLE);
        // mutate gives this drawable its own state, so setColor does not recolor other users of
        // the same resource. setBounds is needed because setCompoundDrawables draws using the
        // drawable's existing bounds.
        GradientDrawable drawable = (GradientDrawable) AppApplication.getInstance().getResources().getDrawable(R.drawable.shape_referral_red_point).mutate();
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // On the doctor layout, status 0 shows a red dot with the "sent" text, and status 1 shows
        // an orange dot with the "agreed" text.
        if (state == REFERRAL_STATE_NORMAL) {
            drawable.setColor(Color.parseColor("#F2554E"));
            referralState.setCompoundDrawables(drawable, null, null, null);
            referralState.setText(R.string.msg_have_send_referral);

        } else if (state == REFERRAL_STATE_AGREE) {
            drawable.setColor(Color.parseColor("#ff9d03"));
            referralState.setCompoundDrawables(drawable, null, null, null);
            referralState.setText(R.string.msg_have_agree);
        }
    }

    @Override protected void setDepartmentInfo() {
        MsgPayload payload = getMsgInfo().getMsgPayload();
        infoText.setText(payload.getString("tds"));
        String imgUrl = payload.getString("tda");
        // The image loads only for a non-empty URL; otherwise the layout's own image stays.
        if (!TextUtils.isEmpty(imgUrl)) {
            GlideUtils.showImage(asyncImageView, R.drawable.department_default_icon, R.drawable.department_default_icon, imgUrl);
        }
        int state = payload.getInt("ts");
        GradientDrawable drawable = (GradientDrawable) AppApplication.getInstance().getResources().getDrawable(R.drawable.shape_referral_red_point).mutate();
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        if (state == REFERRAL_STATE_NORMAL) {
            drawable.setColor(Color.parseColor("#F2554E"));
            referralState.setCompoundDrawables(drawable, null, null, null);
            referralState.setText(R.string.msg_have_send_referral);

        } else if (state == REFERRAL_STATE_AGREE) {
            // On the department layout, the agreed state uses blue and a different string from the
            // doctor layout.
            drawable.setColor(Color.parseColor("#049EFF"));
            referralState.setCompoundDrawables(drawable, null, null, null);
            referralState.setText(R.string.msg_user_have_agree);
        }
    }
}
