/*
 * Placeholder shown in the center for a recalled message. The text is chosen by comparing the
 * payload "aid" with the sender id. The ViewHolder is injected once and kept in the view's tag.
 */
package cn.velmeria.hospital.school.ui.tw.msg.bubble;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.tw.MsgInfo;

/**
 * 撤回消息
 */
public class RecallBubble extends BubbleContent {

    public RecallBubble(MsgInfo msgInfo) {
        super(msgInfo);
    }

    @Override
    public View onAttachBubble(LayoutInflater inflater, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        View view;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.view_recall_bubble, parent, false);
            ViewInjecter.inject(viewHolder, view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        // Same test the base getPositionMode uses for LEFT. A message that would sit left shows
        // the "opposite" text, and any other message shows the "self" text.
        if (getMsgInfo().getMsgPayload().getInt("aid") == getMsgInfo().getSenderId()) {
            viewHolder.recallTip.setText(R.string.msg_recall_opposite);
        } else {
            viewHolder.recallTip.setText(R.string.msg_recall_self);
        }

        return view;
    }

    @Override
    public int getPositionMode() {
        return POSITION_CENTER;
    }

    @Override
    public void onDetachBubble() {
    }

    protected class ViewHolder {
        @FindViewById(R.id.recall_tip)
        TextView recallTip;
    }
}
