/*
 * Shows an image message. The URL is built from the payload "p", the sender and whether the sender
 * is the current user, and GlideUtils loads it into the bubble's view. Detaching clears the image
 * and drops the view reference. A click builds the URL with the fourth argument true and delegates
 * to onImageClick, which opens the browser on this image among all images in the list. Resend
 * restarts an ImageMsgSender by local id.
 */
package cn.velmeria.hospital.school.ui.tw.msg.bubble;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppConfig;
import cn.velmeria.hospital.school.core.entity.tw.MsgInfo;
import cn.velmeria.hospital.school.ui.tw.msg.sender.ImageMsgSender;
import cn.velmeria.hospital.school.util.GlideUtils;

/**
 * 图片消息
 */
public class ImageBubble extends BubbleContent {

    private ImageView asyncImageView;

    public ImageBubble(MsgInfo msgInfo) {
        super(msgInfo);
    }

    @Override
    public View onAttachBubble(LayoutInflater inflater, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            view = inflater.inflate(R.layout.view_bubble_image, parent, false);
        } else {
            view = convertView;
        }
        asyncImageView = (ImageView) view.findViewById(R.id.msg_bubble_imageView);
        // The fourth argument is false here but true in onBubbleClick; only the click URL has to
        // match the one onImageClick builds for type 2.
        final String downloadUrl = AppConfig.getMsgImageUrl(getMsgInfo().getMsgPayload().getString("p"),
                getMsgInfo().getSenderId(), 2, false, getMsgInfo().getSenderId() == getMsgManager()
                        .getUid());
        GlideUtils.showImage(asyncImageView, downloadUrl);

        return view;
    }

    @Override
    public void onDetachBubble() {
        // Clearing the drawable keeps a recycled view from showing this image; the field stays
        // null until the next attach.
        asyncImageView.setImageDrawable(null);
        asyncImageView = null;
    }

    @Override
    public void onResendMessage() {
        new ImageMsgSender(getMsgInfo().getLocalId()).start();
    }

    @Override
    public void onBubbleClick(Context context) {
        String url = AppConfig.getMsgImageUrl(getMsgInfo().getMsgPayload().getString("p"),
                getMsgInfo().getSenderId(), 2, true, getMsgInfo().getSenderId() == getMsgManager()
                        .getUid());
        onImageClick(context, url);
    }
}
