/*
 * Builds a waiting indicator in code: a themed dialog whose content is an 80dp rounded,
 * translucent square with a 40dp indeterminate ProgressBar at its centre.
 */
package cn.velmeria.hospital.school.ui.tw.common.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import cn.velmeria.hospital.school.R;
import cn.velmeria.utils.DisplayUtil;

/**
 * A spinning wheel on a dark rounded square in the middle of the screen, while the screen waits.
 */
public class LoadingProgressDialog extends Dialog {

    public LoadingProgressDialog(Context context) {
        super(context, R.style.LoadingProgressDialog);
        int size = DisplayUtil.dp2px(80);
        FrameLayout content = new FrameLayout(context);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#99000000"));
        background.setCornerRadius(DisplayUtil.dp2px(8));
        content.setBackground(background);
        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        int wheel = DisplayUtil.dp2px(40);
        content.addView(progressBar, new FrameLayout.LayoutParams(wheel, wheel, Gravity.CENTER));
        // The 80dp size is passed as the content's layout params, so the dialog window wraps the
        // square rather than filling the screen.
        setContentView(content, new FrameLayout.LayoutParams(size, size));
        // Touches outside do not dismiss it; the back key still cancels it, as setCancelable is
        // left at the Dialog default.
        setCanceledOnTouchOutside(false);
    }
}
