/*
 * Builds and shows a simple alert dialog whose whole layout is made in code. The Builder collects
 * the title, message, button texts, listeners, colors and cancel rules. show() creates the dialog,
 * gives it the view from createContentView, makes the window transparent at 80% of the screen
 * width, and shows it. A button is added only when its text is set, and each button's click
 * dismisses the dialog before its listener runs.
 */
package cn.velmeria.hospital.school.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velmeria.hospital.school.R;

/**
 * 通用提示对话框：标题、内容和底部一到两个按钮。
 * 左边为 positive 按钮（通常是取消、以后再说），右边为 negative 按钮（通常是确认）；
 * 点击任一按钮先关闭对话框再回调。用 {@link Builder} 创建。
 */
public class CommonDialog extends Dialog {

    /**
     * Default button text colors, used when no ColorStateList is given for the left or right
     * button.
     */
    private static final int COLOR_POSITIVE = Color.parseColor("#666666");
    private static final int COLOR_NEGATIVE = Color.parseColor("#049eff");

    public interface OnPositiveBtnClickListener {
        void onPositiveBtnClicked();
    }

    public interface OnNegativeBtnClickListener {
        void onNegativeBtnClicked();
    }

    /**
     * Private, so dialogs come only from Builder.show(). The title feature is removed here because
     * requestWindowFeature must run before setContentView, which show() calls.
     */
    private CommonDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence message;
        private int messageGravity = Gravity.CENTER;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private OnPositiveBtnClickListener positiveListener;
        private OnNegativeBtnClickListener negativeListener;
        private ColorStateList posBtnTextColor;
        private ColorStateList negBtnTextColor;
        /**
         * Both default to true. A touch outside cancels only when cancelable is also true, as
         * show() combines them.
         */
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Takes the fragment's activity as context, so the fragment must be attached when the
         * Builder is made.
         */
        public Builder(Fragment fragment) {
            this(fragment.getActivity());
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setTitle(int titleRes) {
            return setTitle(context.getString(titleRes));
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int messageRes) {
            return setMessage(context.getString(messageRes));
        }

        /**
         * 内容的对齐方式，默认居中
         */
        public Builder setMessageGravity(int gravity) {
            this.messageGravity = gravity;
            return this;
        }

        /**
         * 左边按钮
         */
        public Builder setPositiveButton(CharSequence text, OnPositiveBtnClickListener listener) {
            // A null text leaves this button out. A null listener gives a button that only closes
            // the dialog.
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(int textRes, OnPositiveBtnClickListener listener) {
            return setPositiveButton(context.getString(textRes), listener);
        }

        /**
         * 右边按钮
         */
        public Builder setNegativeButton(CharSequence text, OnNegativeBtnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textRes, OnNegativeBtnClickListener listener) {
            return setNegativeButton(context.getString(textRes), listener);
        }

        public Builder setPosBtnTextColor(ColorStateList color) {
            this.posBtnTextColor = color;
            return this;
        }

        public Builder setNegBtnTextColor(ColorStateList color) {
            this.negBtnTextColor = color;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        /**
         * 创建并显示对话框
         */
        public CommonDialog show() {
            // Makes a new dialog on every call, so one Builder can show several.
            CommonDialog dialog = new CommonDialog(context);
            dialog.setContentView(createContentView(dialog));
            dialog.setCancelable(cancelable);
            // A dialog that can't be cancelled is never closed by an outside touch, whatever
            // setCanceledOnTouchOutside set.
            dialog.setCanceledOnTouchOutside(cancelable && canceledOnTouchOutside);
            Window window = dialog.getWindow();
            if (window != null) {
                // The transparent window background lets the rounded corners of the content's
                // white background show.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Example: on a screen 1080 pixels wide the dialog is 864 pixels wide, and its
                // height follows the content.
                window.setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f),
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            dialog.show();
            return dialog;
        }

        private View createContentView(CommonDialog dialog) {
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.WHITE);
            background.setCornerRadius(dp(8));
            root.setBackground(background);

            // The title is left out when it is null or empty. The message view below is always
            // added, even with no message.
            if (!TextUtils.isEmpty(title)) {
                TextView titleTv = new TextView(context);
                // The fixed ids make each view reachable through dialog.findViewById.
                titleTv.setId(R.id.common_dialog_title_tv);
                titleTv.setText(title);
                titleTv.setTextColor(Color.parseColor("#333333"));
                titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                titleTv.setGravity(Gravity.CENTER);
                titleTv.setPadding(dp(20), dp(20), dp(20), 0);
                root.addView(titleTv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            TextView messageTv = new TextView(context);
            messageTv.setId(R.id.common_dialog_message_tv);
            messageTv.setText(message);
            messageTv.setTextColor(Color.parseColor("#666666"));
            messageTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            messageTv.setGravity(messageGravity);
            // Adds 4 dp between lines on top of the normal line spacing.
            messageTv.setLineSpacing(dp(4), 1f);
            messageTv.setPadding(dp(20), dp(20), dp(20), dp(20));
            root.addView(messageTv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            View line = new View(context);
            line.setBackgroundColor(Color.parseColor("#e5e5e5"));
            // A one-pixel rule between the message and the button row.
            root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

            LinearLayout buttons = new LinearLayout(context);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            // The button row is 48 dp high. Each button has weight 1, so two buttons split the
            // width evenly.
            root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));

            if (positiveText != null) {
                TextView positiveTv = createButton(positiveText,
                        posBtnTextColor != null ? posBtnTextColor : ColorStateList.valueOf(COLOR_POSITIVE));
                positiveTv.setId(R.id.common_dialog_positive_tv);
                // Dismisses first, then calls the listener if one was given.
                positiveTv.setOnClickListener(v -> {
                    dialog.dismiss();
                    if (positiveListener != null) {
                        positiveListener.onPositiveBtnClicked();
                    }
                });
                buttons.addView(positiveTv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            // The divider is added only when both buttons are present.
            if (positiveText != null && negativeText != null) {
                View divider = new View(context);
                divider.setBackgroundColor(Color.parseColor("#e5e5e5"));
                buttons.addView(divider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            if (negativeText != null) {
                TextView negativeTv = createButton(negativeText,
                        negBtnTextColor != null ? negBtnTextColor : ColorStateList.valueOf(COLOR_NEGATIVE));
                negativeTv.setId(R.id.common_dialog_negative_tv);
                negativeTv.setOnClickListener(v -> {
                    dialog.dismiss();
                    if (negativeListener != null) {
                        negativeListener.onNegativeBtnClicked();
                    }
                });
                buttons.addView(negativeTv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            // With neither text set the dialog has no buttons. It then closes only by back or an
            // outside touch when cancelable, and with cancelable false it stays open until
            // dismissed in code.
            if (positiveText == null && negativeText == null) {
                // 没有按钮时隐藏按钮栏
                line.setVisibility(View.GONE);
                buttons.setVisibility(View.GONE);
            }
            return root;
        }

        /**
         * Shared look of both buttons: centered 16 sp text in the given colors.
         */
        private TextView createButton(CharSequence text, ColorStateList textColor) {
            TextView button = new TextView(context);
            button.setText(text);
            button.setTextColor(textColor);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            button.setGravity(Gravity.CENTER);
            return button;
        }

        /**
         * Converts dp to pixels for this context's display and truncates the result. For example,
         * 8 dp at density 3 gives 24 pixels.
         */
        private int dp(int value) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                    context.getResources().getDisplayMetrics());
        }
    }
}
