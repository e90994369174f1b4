/*
 * Formats, parses and compares times with a new SimpleDateFormat for each call, so no formatter is
 * shared between threads, and all work uses the default locale and time zone. getDateStringByDt
 * builds its relative label from isSameDay, isYesterday and isSameYear, which compare calendar
 * fields rather than elapsed time.
 */
package cn.velmeria.doctorlibrary.util.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting and comparison. Times are milliseconds unless a method says seconds; server
 * dates are text like "2020-03-05 09:00:00".
 */
public final class DateUtil {

    private static final String SERVER_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private DateUtil() {
    }

    /**
     * millis formatted with pattern, e.g. getDateFormatCustom(now, "yyyy-MM-dd").
     */
    public static String getDateFormatCustom(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * Same as {@link #getDateFormatCustom}.
     */
    public static String getTimeStringByMillisecondsWithFormatString(long millis, String pattern) {
        return getDateFormatCustom(millis, pattern);
    }

    public static String getTime(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * A server date ("yyyy-MM-dd HH:mm", seconds optional) shown with pattern; the text itself
     * when it is no such date.
     */
    public static String getTime(String date, String pattern) {
        if (date == null) {
            return null;
        }
        try {
            // The pattern stops at minutes and parse reads only the start of the text, so trailing
            // seconds are ignored: "2020-03-05 09:00:00" is read as 09:00.
            return getTime(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).parse(date), pattern);
        } catch (ParseException e) {
            return date;
        }
    }

    /**
     * The milliseconds of a server date "yyyy-MM-dd HH:mm:ss".
     */
    public static long getTimeMilliseconds(String date) throws ParseException {
        if (date == null) {
            // Thrown as a ParseException at offset 0 so callers handle null like any other
            // unreadable text.
            throw new ParseException("null date", 0);
        }
        return new SimpleDateFormat(SERVER_PATTERN, Locale.getDefault()).parse(date).getTime();
    }

    /**
     * The milliseconds of date read with pattern; 0 when it cannot be read.
     */
    public static long getLongTimeFromDate(String date, String pattern) {
        if (date == null) {
            return 0;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(date).getTime();
        } catch (ParseException e) {
            // 0 is also the epoch itself, so an epoch date and unreadable text give the same
            // result.
            return 0;
        }
    }

    /**
     * A time in seconds for a list row: "刚刚" under 3 minutes old, "今天 HH:mm", "昨天 HH:mm",
     * "MM-dd HH:mm" within this year, else "yyyy-MM-dd HH:mm".
     */
    public static String getDateStringByDt(long seconds) {
        // Multiplied in long arithmetic, so large second counts do not overflow.
        long millis = seconds * 1000;
        long now = System.currentTimeMillis();
        // Less than 180,000 ms old gives the first label; a time in the future gives a negative
        // difference and lands here too.
        if (now - millis < 3 * 60 * 1000) {
            return "刚刚";
        } else if (isSameDay(millis, now)) {
            return "今天 " + getDateFormatCustom(millis, "HH:mm");
        } else if (isYesterday(millis)) {
            return "昨天 " + getDateFormatCustom(millis, "HH:mm");
        } else if (isSameYear(now, millis)) {
            return getDateFormatCustom(millis, "MM-dd HH:mm");
        }
        return getDateFormatCustom(millis, "yyyy-MM-dd HH:mm");
    }

    /**
     * A duration as "mm:ss", or "HH:mm:ss" from one hour on.
     */
    public static String timeFormat(long millis) {
        // Negative durations clamp to 0. E.g. 3,725,000 ms is 3725 s, or 1 hour, 2 minutes and 5
        // seconds, giving "01:02:05"; 65,000 ms gives "01:05".
        long totalSeconds = Math.max(0, millis / 1000);
        long hours = totalSeconds / 3600;
        long minutes = totalSeconds % 3600 / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            // Locale.US keeps ASCII digits whatever the device language; hours above 99 print in
            // full.
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    public static boolean isSameDay(long millis1, long millis2) {
        Calendar c1 = calendar(millis1);
        Calendar c2 = calendar(millis2);
        // The year is compared too, because every year has a day 40.
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isSameYear(long millis1, long millis2) {
        return calendar(millis1).get(Calendar.YEAR) == calendar(millis2).get(Calendar.YEAR);
    }

    /**
     * Whether millis falls on the day before today.
     */
    public static boolean isYesterday(long millis) {
        Calendar yesterday = Calendar.getInstance();
        // Calendar rolls across month and year ends, so on 1 January this gives 31 December of the
        // year before.
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        return isSameDay(millis, yesterday.getTimeInMillis());
    }

    private static Calendar calendar(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar;
    }
}
