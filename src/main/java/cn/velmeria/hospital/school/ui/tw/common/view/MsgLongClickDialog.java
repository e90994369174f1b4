/*
 * Dialog of actions for a long-pressed message, with one text row added per addItem call. onCreate
 * sets the layout, binds the container and the outside view, and makes a tap on the outside view
 * dismiss the dialog. itemContain is bound only in onCreate, so items can be added only after the
 * dialog has been created, for example after show().
 */
package cn.velmeria.hospital.school.ui.tw.common.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.school.R;

/**
 * 功能:消息长按弹窗
 */
public class MsgLongClickDialog extends Dialog {
    @FindViewById(R.id.item_contain)
    private LinearLayout itemContain;
    @FindViewById(R.id.view_outside)
    private View outsideView;


    /**
     * Uses the LoadingProgressDialog style resource as the dialog theme.
     */
    public MsgLongClickDialog(Context context) {
        super(context, R.style.LoadingProgressDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_msg_long_click);
        ViewInjecter.inject(this);
        setCancelable(true);
        setListener();
    }

    private void setListener() {
        outsideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Builds one row of 16 sp black text on white with 20 dp left and 12 dp vertical padding; the
     * click listener is attached as given, so any dismiss after the action is up to it.
     */
    public void addItem(String tips, View.OnClickListener onClickListener) {
        TextView tvContain = new TextView(getContext());
        tvContain.setText(tips);
        tvContain.setOnClickListener(onClickListener);
        tvContain.setBackgroundColor(Color.WHITE);
        tvContain.setTextSize(16);
        tvContain.setTextColor(Color.BLACK);
        tvContain.setPadding(dipToPx(getContext(),20), dipToPx(getContext(),12), 0, dipToPx(getContext(),12));
        itemContain.addView(tvContain);
    }

    /**
     * 将dip或dp值转换为px值，保证尺寸大小不变
     */
    public int dipToPx(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
}
