/*
 * Builds a date-and-time picker in code and shows it as a bottom sheet. A button bar holds cancel
 * and confirm above a row of NumberPicker wheels for year, month, day, hour and minute, each
 * followed by a unit label. The day wheel's upper bound follows the chosen year and month through
 * a shared change listener. On confirm the wheel values become a Date passed to the listener. The
 * dialog is returned already showing, so callers can dismiss it themselves.
 */
package cn.velmeria.utils;

import android.app.Activity;
import android.support.design.widget.BottomSheetDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time pickers shown as bottom sheets.
 */
public final class TimePickUtils {

    /**
     * Years offered on either side of the starting one.
     */
    private static final int YEAR_RANGE = 10;

    private TimePickUtils() {
    }

    public interface OnTimeSelectListener {
        /**
         * @param date the picked time, seconds 0
         * @param v the confirm button
         */
        void onTimeSelect(Date date, View v);
    }

    /**
     * A bottom sheet with year, month, day, hour and minute wheels, set to date (now when null).
     * Confirm closes it and hands the picked time to the listener; cancel only closes it.
     */
    public static BottomSheetDialog showBottomHourMinutesPickTime(Activity activity, Date date, final OnTimeSelectListener listener) {
        // Calendar.getInstance uses the default time zone, so the wheels show local time; a null
        // date leaves it at now.
        Calendar start = Calendar.getInstance();
        if (date != null) {
            start.setTime(date);
        }
        final BottomSheetDialog dialog = new BottomSheetDialog(activity);
        // 16dp is converted to pixels once and used as padding around both buttons.
        int padding = DisplayUtil.dp2px(16);

        LinearLayout bar = new LinearLayout(activity);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = createText(activity, "取消", padding);
        TextView confirm = createText(activity, "确定", padding);
        bar.addView(cancel);
        // A zero-width spacer with weight 1 takes all leftover width, pushing cancel to the left
        // edge and confirm to the right.
        bar.addView(new View(activity), new LinearLayout.LayoutParams(0, 1, 1f));
        bar.addView(confirm);

        LinearLayout wheels = new LinearLayout(activity);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        int year = start.get(Calendar.YEAR);
        // The year wheel spans YEAR_RANGE years on each side of the starting year, e.g. 2024 gives
        // 2014 to 2034, so the starting year is always selectable.
        final NumberPicker yearPicker = addWheel(wheels, year - YEAR_RANGE, year + YEAR_RANGE, year, "年");
        final NumberPicker monthPicker = addWheel(wheels, 1, 12, start.get(Calendar.MONTH) + 1, "月");
        // The first day bound comes from the starting month, e.g. April gives 1 to 30, and the
        // starting day comes from the same calendar, so it always fits.
        final NumberPicker dayPicker = addWheel(wheels, 1, TimeUtils.getDayOfMonth(year, start.get(Calendar.MONTH) + 1),
                start.get(Calendar.DAY_OF_MONTH), "日");
        final NumberPicker hourPicker = addWheel(wheels, 0, 23, start.get(Calendar.HOUR_OF_DAY), "时");
        final NumberPicker minutePicker = addWheel(wheels, 0, 59, start.get(Calendar.MINUTE), "分");
        // The day wheel follows the month's length; a day past the end moves back to the last one.
        NumberPicker.OnValueChangeListener monthChanged = (picker, oldVal, newVal) ->
                dayPicker.setMaxValue(TimeUtils.getDayOfMonth(yearPicker.getValue(), monthPicker.getValue()));
        // The year wheel shares the listener because February's length depends on the year: moving
        // from 2024 to 2023 with February 29 shown lowers the bound to 28.
        yearPicker.setOnValueChangedListener(monthChanged);
        monthPicker.setOnValueChangedListener(monthChanged);

        cancel.setOnClickListener(v -> dialog.dismiss());
        confirm.setOnClickListener(v -> {
            int pickedYear = yearPicker.getValue();
            int pickedMonth = monthPicker.getValue();
            // Clamping again here means a lenient Calendar never rolls the date over: 2023, month
            // 2, day 31 gives February 28 instead of March 3.
            int pickedDay = Math.min(dayPicker.getValue(), TimeUtils.getDayOfMonth(pickedYear, pickedMonth));
            Calendar picked = Calendar.getInstance();
            // clear() zeroes every field, so the result has 0 seconds and 0 milliseconds. The
            // month is lowered by one because Calendar counts months from 0.
            picked.clear();
            picked.set(pickedYear, pickedMonth - 1, pickedDay, hourPicker.getValue(), minutePicker.getValue(), 0);
            dialog.dismiss();
            if (listener != null) {
                listener.onTimeSelect(picked.getTime(), v);
            }
        });

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(bar);
        root.addView(wheels);
        dialog.setContentView(root);
        dialog.show();
        return dialog;
    }

    private static TextView createText(Activity activity, String text, int padding) {
        TextView textView = new TextView(activity);
        textView.setText(text);
        textView.setTextSize(16);
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    /**
     * Makes one wheel with its range and start value, then appends the wheel and its unit label to
     * parent in that order, so the labels follow their wheels left to right.
     */
    private static NumberPicker addWheel(LinearLayout parent, int min, int max, int value, String unit) {
        NumberPicker picker = new NumberPicker(parent.getContext());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        // No wrapping, so scrolling past December stops there instead of jumping to January
        // without a year change.
        picker.setWrapSelectorWheel(false);
        // Blocking descendant focus keeps the picker's inner text field from taking focus, so
        // values change only by scrolling and no keyboard opens.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // Two-digit padding in the default locale: month 5 shows "05", while a year such as 2024
        // shows as is.
        picker.setFormatter(v -> String.format(Locale.getDefault(), "%02d", v));
        parent.addView(picker);
        TextView label = new TextView(parent.getContext());
        label.setText(unit);
        parent.addView(label);
        return picker;
    }
}
