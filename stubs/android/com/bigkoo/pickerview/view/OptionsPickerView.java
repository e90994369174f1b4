// Stand-in for the picker library's view.OptionsPickerView: a bottom dialog with cancel and
// submit buttons over a wheel of options; submit reports the option on the wheel.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.contrarywind.view.WheelView;

import java.util.List;

/**
 * One-wheel option picker shown at the bottom of the screen. Submit tells the builder's listener
 * the wheel's index and closes; cancel (or an outside tap, when allowed) only closes.
 */
public class OptionsPickerView<T> {

    private final OptionsPickerBuilder mBuilder;
    private final Dialog mDialog;
    private final WheelView mWheel;

    public OptionsPickerView(OptionsPickerBuilder builder) {
        mBuilder = builder;
        // This picker always opens in its own Dialog, whose window show() pins to the bottom. The
        // library's picker, unless it is set to dialog mode, is added over the activity's decor
        // view instead.
        mDialog = new Dialog(builder.context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setCanceledOnTouchOutside(builder.cancelable);

        LinearLayout root = new LinearLayout(builder.context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        LinearLayout bar = new LinearLayout(builder.context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setBackgroundColor(0xFFF5F5F5);
        TextView cancel = button(builder.textContentCancel, builder.textColorCancel);
        cancel.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        final TextView submit = button(builder.textContentConfirm, builder.textColorConfirm);
        submit.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        bar.addView(submit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(bar);
        mWheel = new WheelView(builder.context);
        mWheel.setTextSize(builder.textSizeContent);
        root.addView(mWheel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mDialog.setContentView(root);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBuilder.optionsSelectListener != null) {
                    mBuilder.optionsSelectListener.onOptionsSelect(mWheel.getCurrentItem(), 0, 0, submit);
                }
                mDialog.dismiss();
            }
        });
    }

    private TextView button(String text, int color) {
        TextView tv = new TextView(mBuilder.context);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, mBuilder.textSizeSubmitCancel);
        int pad = (int) (mBuilder.context.getResources().getDisplayMetrics().density * 12);
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }

    /** The options of the wheel; the builder's selected option is shown first. */
    public void setPicker(List<T> optionsItems) {
        mWheel.setAdapter(new ArrayWheelAdapter<>(optionsItems));
        mWheel.setCurrentItem(mBuilder.option1);
    }

    public void setOnDismissListener(final OnDismissListener listener) {
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onDismiss(OptionsPickerView.this);
                }
            }
        });
    }

    public void show() {
        mDialog.show();
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
