/*
 * Shows a fixed bubble that marks the start of a video. It inflates the layout on first use and
 * returns a recycled view unchanged, without reading the payload. Detaching does nothing.
 */
package cn.velmeria.hospital.school.ui.tw.msg.bubble;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.tw.MsgInfo;

public class StartVideoBubble extends BubbleContent {
    public StartVideoBubble(MsgInfo msgInfo) {
        super(msgInfo);
    }

    @Override
    public View onAttachBubble(LayoutInflater inflater, View view, ViewGroup root) {
        return view == null ? inflater.inflate(R.layout.view_start_video_bubble, root, false) : view;
    }

    @Override
    public void onDetachBubble() {

    }
}
