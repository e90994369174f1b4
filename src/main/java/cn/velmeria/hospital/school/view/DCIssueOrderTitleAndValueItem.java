/*
 * The constructor builds the title and the value view in code and fills the title from
 * android:text. After that, setValue and getValue work on the value view only. The value carries
 * the weight, so a long value wraps within the right part while the title keeps its width.
 */
package cn.velmeria.hospital.school.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velmeria.utils.DisplayUtil;

/**
 * A read-only form row of the duty clinic: a title on the left and its value on the right. The
 * title is the row's android:text.
 */
public class DCIssueOrderTitleAndValueItem extends LinearLayout {

    /**
     * Holds a single attribute, read below at index 0.
     */
    private static final int[] ATTRS = {android.R.attr.text};

    private final TextView mTitleTv;
    private final TextView mValueTv;

    public DCIssueOrderTitleAndValueItem(Context context) {
        this(context, null);
    }

    public DCIssueOrderTitleAndValueItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = DisplayUtil.dp2px(12);
        setPadding(padding, 0, padding, 0);
        setMinimumHeight(DisplayUtil.dp2px(48));

        mTitleTv = new TextView(context);
        mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mTitleTv.setTextColor(Color.parseColor("#1A1A1A"));
        addView(mTitleTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mValueTv = new TextView(context);
        mValueTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mValueTv.setTextColor(Color.parseColor("#666666"));
        // Right-aligned so that values line up at the end of the row.
        mValueTv.setGravity(Gravity.END);
        addView(mValueTv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        // When the row is built in code, attrs is null and the title stays empty.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ATTRS);
        mTitleTv.setText(typedArray.getText(0));
        typedArray.recycle();
    }

    public void setValue(String value) {
        mValueTv.setText(value);
    }

    /**
     * The value shown, "" before any.
     */
    public String getValue() {
        // Returns the text currently in the view as a String, which is what setValue last put
        // there.
        return mValueTv.getText().toString();
    }
}
