// Stand-in for the calendar-view library's CalendarLayout: the container that switches the
// CalendarView inside it between the month (expanded) and the week (shrunk) view.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Vertical container of a CalendarView and the content under it. Starts expanded (month view);
 * shrink shows only the selected day's week, expand the whole month.
 */
public class CalendarLayout extends LinearLayout {

    private boolean mExpand = true;
    private CalendarView mCalendarView;

    public CalendarLayout(Context context) {
        this(context, null);
    }

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mCalendarView = findCalendarView(this);
    }

    private static CalendarView findCalendarView(View view) {
        if (view instanceof CalendarView) {
            return (CalendarView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                CalendarView found = findCalendarView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public void shrink() {
        mExpand = false;
        if (mCalendarView != null) {
            mCalendarView.setWeekMode(true);
        }
    }

    public void expand() {
        mExpand = true;
        if (mCalendarView != null) {
            mCalendarView.setWeekMode(false);
        }
    }

    public boolean isExpand() {
        return mExpand;
    }
}
