/*
 * The constructor builds the title and the box in code, then fills them from two platform
 * attributes of the layout. After that, only setInputContent reaches the box. The box carries the
 * weight, so the title keeps its natural width and the input takes the rest.
 */
package cn.velmeria.hospital.school.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velmeria.utils.DisplayUtil;

/**
 * A form row of the duty clinic: a title on the left and an input box filling the rest. The title
 * is the row's android:text and the box's hint its android:hint.
 */
public class DCIssueOrderInputItem extends LinearLayout {

    /**
     * Positions matter: getText(0) reads text and getText(1) reads hint, by their index in this
     * array.
     */
    private static final int[] ATTRS = {android.R.attr.text, android.R.attr.hint};

    private final TextView mTitleTv;
    private final EditText mInputEt;

    public DCIssueOrderInputItem(Context context) {
        this(context, null);
    }

    public DCIssueOrderInputItem(Context context, AttributeSet attrs) {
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

        mInputEt = new EditText(context);
        mInputEt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mInputEt.setTextColor(Color.parseColor("#666666"));
        // Removing the background drops the underline, so the box reads as part of the row.
        mInputEt.setBackground(null);
        mInputEt.setSingleLine(true);
        // Entered text lines up at the row's end, as the values of the read-only rows do.
        mInputEt.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        // Width 0 with weight 1 gives the box all the width left after the title.
        addView(mInputEt, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        // When the row is built in code, attrs is null and both texts stay empty.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ATTRS);
        mTitleTv.setText(typedArray.getText(0));
        mInputEt.setHint(typedArray.getText(1));
        // The array must not be read after it is recycled.
        typedArray.recycle();
    }

    public void setInputContent(String content) {
        mInputEt.setText(content);
    }
}
