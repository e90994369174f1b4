/*
 * Converts between millisecond times, Date objects and formatted strings, mostly by delegating to
 * utilcode's TimeUtils. Methods taking a pattern format or parse with it directly. The
 * string2String overloads parse with one pattern and format with another, defaulting to
 * DEFAULT_PATTERN on the side not given. getDayOfMonth backs the time picker's day wheel.
 */
package cn.velmeria.utils;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date and time text. Server times use the default pattern "yyyy-MM-dd HH:mm:ss"; the conversions
 * hand on to utilcode's TimeUtils, and a time that does not parse gives "" (or -1 as millis).
 */
public final class TimeUtils {

    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * The date part of DEFAULT_PATTERN, used for today's date without a time.
     */
    private static final String DAY_PATTERN = "yyyy-MM-dd";

    private TimeUtils() {
    }

    /**
     * In the default pattern.
     */
    public static String millis2String(long millis) {
        return com.blankj.utilcode.util.TimeUtils.millis2String(millis, DEFAULT_PATTERN);
    }

    public static String millis2String(long millis, String pattern) {
        return com.blankj.utilcode.util.TimeUtils.millis2String(millis, pattern);
    }

    public static String millis2String(long millis, DateFormat format) {
        return com.blankj.utilcode.util.TimeUtils.millis2String(millis, format);
    }

    /**
     * -1 when time is null or does not match the pattern.
     */
    public static long string2Millis(String time, String pattern) {
        // A null time returns -1 here before utilcode parses anything.
        if (time == null) {
            return -1;
        }
        return com.blankj.utilcode.util.TimeUtils.string2Millis(time, pattern);
    }

    public static String date2String(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        return com.blankj.utilcode.util.TimeUtils.date2String(date, pattern);
    }

    /**
     * A time in the default pattern shown in toPattern: ("2024-05-06 08:30:00", "yyyy-MM-dd") gives
     * "2024-05-06".
     */
    public static String string2String(String time, String toPattern) {
        return string2String(time, DEFAULT_PATTERN, toPattern);
    }

    public static String string2String(String time, String fromPattern, String toPattern) {
        if (time == null) {
            return "";
        }
        // A time that fails to parse gives a null date, which is turned into "".
        Date date = com.blankj.utilcode.util.TimeUtils.string2Date(time, fromPattern);
        return date == null ? "" : com.blankj.utilcode.util.TimeUtils.date2String(date, toPattern);
    }

    /**
     * The reverse direction: a time in fromFormat shown in the default pattern.
     */
    public static String string2String(String time, DateFormat fromFormat) {
        if (time == null) {
            return "";
        }
        Date date = com.blankj.utilcode.util.TimeUtils.string2Date(time, fromFormat);
        return date == null ? "" : com.blankj.utilcode.util.TimeUtils.date2String(date, DEFAULT_PATTERN);
    }

    /**
     * Now in the default pattern.
     */
    public static String getNowString() {
        return millis2String(System.currentTimeMillis());
    }

    /**
     * Today as "yyyy-MM-dd", the day part of the default pattern.
     */
    public static String getNowDayString() {
        // e.g. "2024-05-06" for that day, with no time part.
        return millis2String(System.currentTimeMillis(), DAY_PATTERN);
    }

    /**
     * Number of days in a month, month counted from 1: (2024, 2) gives 29.
     */
    public static int getDayOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current date and time, and day 1 is set, so only the year and month
        // count. getActualMaximum then gives that month's length: (2023, 2) gives 28, (2024, 4)
        // gives 30. Calendar is lenient by default, so month 13 rolls to the next January and
        // gives 31.
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
