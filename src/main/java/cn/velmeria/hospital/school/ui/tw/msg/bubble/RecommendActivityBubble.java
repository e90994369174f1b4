/*
 * Shows a chat bubble for a recommended activity, using the name, link, end time, description and
 * image from the message payload. Tapping it opens the link in a detail screen unless the end time
 * has passed. onAttachBubble reuses the given view or inflates a new one, then binds the three
 * views. setInfo fills those views and stores the name, link and end time in fields. onBubbleClick
 * reads those fields, so a click only works after an attach. A resend passes the message's local
 * id to a sender.
 */
package cn.velmeria.hospital.school.ui.tw.msg.bubble;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.tw.MsgInfo;
import cn.velmeria.hospital.school.core.entity.tw.MsgPayload;
import cn.velmeria.hospital.school.ui.base.NewBaseActivity;
import cn.velmeria.hospital.school.ui.tw.msg.diagnosis.HuimeiDiseaseDetailActivity;
import cn.velmeria.hospital.school.ui.tw.msg.sender.RecommendActivityMsgSender;
import cn.velmeria.hospital.school.util.GlideUtils;
import cn.velmeria.hospital.school.view.RoundImageView;

public class RecommendActivityBubble extends BubbleContent {
    private TextView tvName, tvDescribe;
    private RoundImageView asyncImageView;

    /**
     * Set by setInfo and read by onBubbleClick; they stay null until the bubble has been attached
     * once.
     */
    private String linkUrl, name, endTime;

    public RecommendActivityBubble(MsgInfo msgInfo) {
        super(msgInfo);
    }

    @Override
    public View onAttachBubble(LayoutInflater inflater, View view, ViewGroup root) {
        if (view == null) {
            // A recycled view is reused as is; the lookups below still run on every attach,
            // because the fields must point at the current view.
            view = inflater.inflate(R.layout.view_activity_bubble, root, false);
        }
        asyncImageView = view.findViewById(R.id.avatar_recommend_view);
        tvName = view.findViewById(R.id.tv_activity_name);
        tvDescribe = view.findViewById(R.id.tv_activity_describe);
        setInfo();
        return view;
    }

    private void setInfo() {
        MsgPayload payload = getMsgInfo().getMsgPayload();
        //活动名称
        name = payload.getString("t");
        //活动URL
        linkUrl = payload.getString("l");
        //结束时间
        endTime = payload.getString("et");
        //描述
        String describe = payload.getString("ct");
        //头像
        String imgUrl = payload.getString("i");
        //头像
        GlideUtils.showImage(asyncImageView, R.mipmap.ic_user_default_man, R.mipmap.ic_user_default_man, imgUrl);
        tvName.setText(name);
        tvDescribe.setText(describe);
    }

    @Override
    public void onBubbleClick(Context context) {
        // The context must be a NewBaseActivity, or the cast throws ClassCastException.
        NewBaseActivity activity = (NewBaseActivity) context;
        // The end time is compared in seconds. For example, with 1,000,500 ms now (1000 s) and an
        // end time of "999", the activity is offline and only the toast shows. A non-numeric end
        // time makes Long.valueOf throw NumberFormatException.
        if (System.currentTimeMillis() / 1000 > Long.valueOf(endTime)) {
            Toast.makeText(activity, "活动已下线，无法查看", Toast.LENGTH_SHORT).show();
        } else {
            // Titles longer than seven characters are cut to their first seven plus an ellipsis.
            // For example, a ten-character name becomes seven characters followed by "…"; shorter
            // names pass through unchanged.
            if (name.length() > 7) {
                HuimeiDiseaseDetailActivity.startActivity(activity, name.substring(0, 7) + "…", linkUrl);
            } else {
                HuimeiDiseaseDetailActivity.startActivity(activity, name, linkUrl);
            }
        }
    }

    @Override
    public void onDetachBubble() {

    }

    @Override
    public void onResendMessage() {
        new RecommendActivityMsgSender(getMsgInfo().getLocalId()).start();
    }

    @Override
    public int getPositionMode() {
        return 1;
    }
}
