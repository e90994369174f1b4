/*
 * Shows a text message from the payload's "ct" key in a HyperlinkTextView that is made on first
 * use and reused after that. Links are detected only when the text holds the site's domain
 * keyword, and interceptHyperLink runs once the text is set. Resending starts a TextMsgSender for
 * the message's local id. The long-press dialog gets a copy item before the items that the base
 * class adds.
 */
package cn.velmeria.hospital.school.ui.tw.msg.bubble;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.entity.tw.MsgInfo;
import cn.velmeria.hospital.school.core.manager.tw.MsgManager;
import cn.velmeria.hospital.school.ui.base.NewBaseActivity;
import cn.velmeria.hospital.school.ui.tw.common.view.HyperlinkTextView;
import cn.velmeria.hospital.school.ui.tw.common.view.MsgLongClickDialog;
import cn.velmeria.hospital.school.ui.tw.msg.sender.TextMsgSender;

public class TextBubble extends BubbleContent {

    public TextBubble(MsgInfo msgInfo) {
        super(msgInfo);
    }

    @Override
    public View onAttachBubble(LayoutInflater inflater, View convertView, ViewGroup parent) {
        if (convertView == null) {
           // A new view is built only when no recycled one is given; its ALL link mask is always
           // replaced further down before any text is set.
           HyperlinkTextView hyperlinkView = new HyperlinkTextView(inflater.getContext());
           hyperlinkView.setAutoLinkMask(Linkify.ALL);
            convertView=hyperlinkView;
        }

        HyperlinkTextView textView = (HyperlinkTextView) convertView;
        String content = getMsgInfo().getMsgPayload().getString("ct");
        MsgManager mpm = AppApplication.getInstance().getManager(MsgManager.class);
        mpm.getUid();

        if (getPositionMode() == 1) {
            textView.setTextColor(AppApplication.getInstance().getResources().getColor(R.color.color_1A1A1A));
        } else {
            textView.setTextColor(AppApplication.getInstance().getResources().getColor(R.color.color_1A1A1A));
        }

        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // 4dp is converted to pixels for the current density and used on all four sides.
        int padding = dipToPx(inflater.getContext(), 4);
        textView.setPadding(padding, padding, padding, padding);
        //通过判断是否包含站点域名关键字来决定是否显示url点击功能
        if( content.contains("clinic-portal.example")){
            textView.setAutoLinkMask(Linkify.WEB_URLS);
        }else{
            // A mask of 0 removes links that a recycled view may still carry from an earlier
            // message.
            textView.setAutoLinkMask(0);
        }
        textView.setText(content);
        textView.interceptHyperLink();

        return textView;
    }

    @Override
    public void onDetachBubble() {

    }

    @Override
    public void onResendMessage() {
        // The sender is built from the local id alone and finds the stored message itself.
        new TextMsgSender(getMsgInfo().getLocalId()).start();
    }

    @Override
    protected void addDialogItem(final Context context, final MsgLongClickDialog longClickDialog) {
        longClickDialog.addItem(context.getString(R.string.msg_copy), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context must be a NewBaseActivity, or this cast throws when copy is tapped.
                NewBaseActivity mainActivity = (NewBaseActivity) context;
                String msg = getMsgInfo().getMsgPayload().getString("ct");
                ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // The raw "ct" text goes to the clipboard, not the text as shown with links.
                clip.setText(msg);
                showToast(AppApplication.getInstance().getResources().getString(R.string.msg_copy_content_success));
                longClickDialog.dismiss();
            }
        });
        // The copy item is added first, then the base class adds its own items.
        super.addDialogItem(context, longClickDialog);
    }

}
