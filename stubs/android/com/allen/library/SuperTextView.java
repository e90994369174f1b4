// Stand-in for the super-text-view library's SuperTextView: a row with a left, a centre and a
// right text, and optional left and right icons, each settable and clickable as the callers use it.
package com.allen.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Row of [left icon] left text ... centre text ... right text [right icon]. From XML it takes
 * android:text (left text), android:textSize, android:textColor, and android:drawableLeft /
 * android:drawableRight as the left and right icons (shown only when given).
 */
public class SuperTextView extends RelativeLayout {

    private final TextView mLeftView;
    private final TextView mCenterView;
    private final TextView mRightView;
    private final ImageView mLeftIconView;
    private final ImageView mRightIconView;

    public SuperTextView(Context context) {
        this(context, null);
    }

    /**
     * Only these platform attributes are read. The library's own s-prefixed attributes for each
     * side's text, icon, size and colour are ignored here, so the centre and right text come only
     * from setCenterString and setRightString.
     */
    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textSize,
                android.R.attr.textColor, android.R.attr.text, android.R.attr.drawableLeft, android.R.attr.drawableRight});
        float textSize = a.getDimension(0, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        int textColor = a.getColor(1, 0xFF373737);
        CharSequence leftText = a.getText(2);
        Drawable leftIcon = a.getDrawable(3);
        Drawable rightIcon = a.getDrawable(4);
        a.recycle();

        LinearLayout left = new LinearLayout(context);
        left.setGravity(Gravity.CENTER_VERTICAL);
        mLeftIconView = icon(leftIcon);
        left.addView(mLeftIconView);
        mLeftView = text(textSize, textColor);
        mLeftView.setText(leftText);
        left.addView(mLeftView);
        LayoutParams leftLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        leftLp.addRule(ALIGN_PARENT_LEFT);
        leftLp.addRule(CENTER_VERTICAL);
        addView(left, leftLp);

        mCenterView = text(textSize, textColor);
        LayoutParams centerLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        centerLp.addRule(CENTER_IN_PARENT);
        addView(mCenterView, centerLp);

        LinearLayout right = new LinearLayout(context);
        right.setGravity(Gravity.CENTER_VERTICAL);
        mRightView = text(textSize, textColor);
        right.addView(mRightView);
        mRightIconView = icon(rightIcon);
        right.addView(mRightIconView);
        LayoutParams rightLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightLp.addRule(ALIGN_PARENT_RIGHT);
        rightLp.addRule(CENTER_VERTICAL);
        addView(right, rightLp);
    }

    private TextView text(float textSize, int textColor) {
        TextView tv = new TextView(getContext());
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tv.setTextColor(textColor);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        return tv;
    }

    private ImageView icon(Drawable drawable) {
        ImageView iv = new ImageView(getContext());
        iv.setImageDrawable(drawable);
        iv.setVisibility(drawable == null ? GONE : VISIBLE);
        return iv;
    }

    public SuperTextView setCenterString(CharSequence string) {
        mCenterView.setText(string);
        return this;
    }

    public SuperTextView setRightString(CharSequence string) {
        mRightView.setText(string);
        return this;
    }

    /** Icon right of the centre text; null removes it. */
    public SuperTextView setCenterTvDrawableRight(Drawable drawable) {
        mCenterView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        return this;
    }

    /** A tap anywhere on the row. */
    public SuperTextView setOnSuperTextViewClickListener(final OnSuperTextViewClickListener listener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickListener(SuperTextView.this);
                }
            }
        });
        return this;
    }

    public SuperTextView setLeftImageViewClickListener(final OnLeftImageViewClickListener listener) {
        mLeftIconView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(mLeftIconView);
                }
            }
        });
        return this;
    }

    public SuperTextView setRightImageViewClickListener(final OnRightImageViewClickListener listener) {
        mRightIconView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(mRightIconView);
                }
            }
        });
        return this;
    }

    public interface OnSuperTextViewClickListener {
        void onClickListener(SuperTextView superTextView);
    }

    public interface OnLeftImageViewClickListener {
        void onClick(ImageView imageView);
    }

    public interface OnRightImageViewClickListener {
        void onClick(ImageView imageView);
    }
}
