/*
 * The constructor switches on single-line marquee mode with endless repeats and marks the view
 * selected. setContent replaces the text and selects the view again, so the scroll keeps running.
 */
package cn.velmeria.hospital.school.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * One line of text that scrolls sideways without end when it is longer than the view.
 */
public class MarqueeView extends AppCompatTextView {

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 repeats the marquee without end.
        setMarqueeRepeatLimit(-1);
        setHorizontallyScrolling(true);
        // A marquee only runs in a selected view.
        setSelected(true);
    }

    /**
     * The text to scroll; "" shows nothing.
     */
    public void setContent(String content) {
        setText(content);
        // Selecting the view again keeps the marquee running if the selection was cleared after
        // construction.
        setSelected(true);
    }
}
