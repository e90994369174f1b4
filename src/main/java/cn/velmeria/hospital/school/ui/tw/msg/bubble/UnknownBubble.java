/*
 * Fallback bubble for message types with no dedicated bubble; it shows a fixed "unknown message"
 * text in a plain TextView that is reused when one is recycled.
 */
package cn.velmeria.hospital.school.ui.tw.msg.bubble;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.tw.MsgInfo;

/**
 * 未知消息
 */
public class UnknownBubble extends BubbleContent {

    public UnknownBubble(MsgInfo msgInfo) {
        super(msgInfo);
    }

    @Override
    public View onAttachBubble(LayoutInflater inflater, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = new TextView(inflater.getContext());
        }
        ((TextView) convertView).setText(R.string.msg_detail_content_unknown);
        return convertView;
    }

    @Override
    public void onDetachBubble() {

    }
}
