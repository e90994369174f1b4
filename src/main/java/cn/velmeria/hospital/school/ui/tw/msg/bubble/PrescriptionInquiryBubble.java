/*
 * Shows a prescription card that always sits on the right. It displays the title "pt", the
 * diagnosis "pd" and the prescription "rp", the last two with fixed Chinese labels. A click opens
 * a web page with the title and the payload "url", but only when both are non-empty. Resend
 * restarts a TextMsgSender by local id. The ViewHolder is injected once and kept in the view's tag
 * for recycled views.
 */
package cn.velmeria.hospital.school.ui.tw.msg.bubble;

import android.content.Context;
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
import cn.velmeria.hospital.school.ui.tw.common.WebViewActivity;
import cn.velmeria.hospital.school.ui.tw.msg.sender.TextMsgSender;
import cn.velmeria.utils.StringUtils;

/**
 * 处方卡片样式
 */
public class PrescriptionInquiryBubble extends BubbleContent {

    private MsgManager msgManager;

    public PrescriptionInquiryBubble(MsgInfo msgInfo) {
        super(msgInfo);
        msgManager = AppApplication.getInstance().getManager(MsgManager.class);
    }

    @Override
    public View onAttachBubble(LayoutInflater inflater, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        View view;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.view_pre_inquiry_bubble, parent, false);
            ViewInjecter.inject(viewHolder, view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        MsgPayload msgPayload = getMsgInfo().getMsgPayload();
        viewHolder.rpName.setText(msgPayload.getString("pt"));
        // Each label is prefixed to the raw payload string: "诊断：" before the diagnosis and "RP："
        // before the prescription.
        viewHolder.pdContent.setText(String.format("诊断：%s", msgPayload.getString("pd")));
        viewHolder.rpContent.setText(String.format("RP：%s", msgPayload.getString("rp")));

        return view;
    }

    @Override
    public void onBubbleClick(Context context) {
        super.onBubbleClick(context);
        String title = getMsgInfo().getMsgPayload().getString("pt");
        String h5url = getMsgInfo().getMsgPayload().getString("url");
        // Without a title or a URL there is nothing to open, so the click is ignored.
        if (StringUtils.isEmpty(title) || StringUtils.isEmpty(h5url)) {
            return;
        }
        WebViewActivity.startActivity(context, title, h5url, false);
    }

    @Override
    public void onResendMessage() {
        // Resend goes through the text sender, keyed by this message's local id.
        new TextMsgSender(getMsgInfo().getLocalId()).start();
    }

    @Override
    public void onDetachBubble() {
    }

    @Override
    public int getPositionMode() {
        return POSITION_RIGHT;
    }

    private class ViewHolder {
        @FindViewById(R.id.ic_pre_card_rpname)
        private TextView rpName;
        @FindViewById(R.id.ic_pre_card_rp_content_tv)
        private TextView rpContent;
        @FindViewById(R.id.ic_pre_card_pd_tv)
        private TextView pdContent;

    }
}
