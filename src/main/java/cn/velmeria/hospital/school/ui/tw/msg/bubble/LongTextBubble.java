/*
 * Shows a long text message. Each bind first shows the preview "dct" capped at 5 lines with a
 * "show more" tip. It then asks the long-text manager for the full content at a URL chosen by
 * side. When the callback returns text for the URL still tagged on the view, the cap is lifted,
 * the tip hidden and the full text set. The injected ViewHolder is cached in the view's tag, so
 * recycled views skip inflation and injection.
 */
package cn.velmeria.hospital.school.ui.tw.msg.bubble;

import android.graphics.Color;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.entity.tw.MsgInfo;
import cn.velmeria.hospital.school.core.entity.tw.MsgPayload;
import cn.velmeria.hospital.school.core.manager.tw.MsgManager;
import cn.velmeria.hospital.school.ui.tw.common.view.HyperlinkTextView;
import cn.velmeria.hospital.school.ui.tw.msg.sender.LongTextMsgSender;

/**
 * 长文字消息
 */
public class LongTextBubble extends BubbleContent {

    public LongTextBubble(MsgInfo msgInfo) {
        super(msgInfo);
    }

    @Override
    public View onAttachBubble(LayoutInflater inflater, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.view_long_text_bubble, parent, false);
            ViewInjecter.inject(viewHolder, view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            view = convertView;
        }


        MsgPayload msgPayload = getMsgInfo().getMsgPayload();

        // 左侧消息取p，右侧消息优先取lp，为空时取p
        String requestUrl;
        if (getPositionMode() == POSITION_LEFT) {
            requestUrl = msgPayload.getString("p");
            viewHolder.content.setTextColor(Color.parseColor("#333333"));
        } else {
            requestUrl = msgPayload.getString("lp");
            if (TextUtils.isEmpty(requestUrl)) {
                requestUrl = msgPayload.getString("p");
            }
            // Both the color and the collapsed state are reset on every bind, because a recycled
            // view may carry an earlier message's side or expanded state.
            viewHolder.content.setTextColor(Color.parseColor("#1A1A1A"));
        }

        String displayText = msgPayload.getString("dct");
        viewHolder.content.setText(displayText);
        viewHolder.content.setMaxLines(5);
        viewHolder.showMoreTip.setVisibility(View.VISIBLE);

        MsgManager msgManager = AppApplication.getInstance().getManager(MsgManager.class);

        // The tag marks which request the view is waiting for. If the view is reused for message B
        // with URL b, a late callback for message A's URL no longer matches and is ignored.
        viewHolder.content.setTag(requestUrl);
        msgManager.getMsgLongTextManager().getLongTextContent(requestUrl, getMsgInfo(), (requestUrl1, displayText1) -> {
            // A null result leaves the 5-line preview and tip in place.
            if (requestUrl1.equals((String) viewHolder.content.getTag()) && displayText1 != null) {
                viewHolder.content.setMaxLines(Integer.MAX_VALUE);
                viewHolder.showMoreTip.setVisibility(View.GONE);
                // Web-link detection is enabled only when the text contains one particular domain
                // string; otherwise the mask is cleared explicitly, since a recycled view may
                // still have it set.
                if (displayText1.contains("guijk.com")) {
                    viewHolder.content.setAutoLinkMask(Linkify.WEB_URLS);
                } else {
                    viewHolder.content.setAutoLinkMask(0);
                }
                viewHolder.content.setText(displayText1);
                viewHolder.content.interceptHyperLink();
            }
        });

        return view;
    }

    @Override
    public void onResendMessage() {
        new LongTextMsgSender(getMsgInfo().getLocalId()).start();
    }

    @Override
    public void onDetachBubble() {
    }

    /**
     * Fields are filled by ViewInjecter from their annotated view ids in onAttachBubble.
     */
    protected class ViewHolder {
        @FindViewById(R.id.content)
        HyperlinkTextView content;

        @FindViewById(R.id.show_more_tip)
        TextView showMoreTip;
    }
}
