/*
 * Reformats server time strings for display. Both public methods pass through convert, which reads
 * the leading date and minute of the text and writes them again in a shorter pattern. Null and
 * unreadable text are handled there too.
 */
package cn.velmeria.hospital.school.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Server times ("yyyy-MM-dd HH:mm:ss", seconds optional) shortened for list rows.
 */
public class CommonlyUtil {

    private CommonlyUtil() {
    }

    /**
     * A business time to the minute: "2020-03-05 09:30:12" gives "2020-03-05 09:30".
     */
    public static String conversionTime(String time) {
        return convert(time, "yyyy-MM-dd HH:mm");
    }

    /**
     * A flow time without the year: "2020-03-05 09:30:12" gives "03-05 09:30".
     */
    public static String conversionTime2(String time) {
        return convert(time, "MM-dd HH:mm");
    }

    /**
     * The time in pattern; null gives "", and text that is no such time is shown as it is.
     */
    private static String convert(String time, String pattern) {
        if (time == null) {
            return "";
        }
        Date date;
        try {
            // The parse pattern stops at minutes, and parse(String) need not use the whole text,
            // so "2020-03-05 09:30:12" reads as 09:30 and the seconds are dropped.
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).parse(time.trim());
        } catch (ParseException e) {
            // The input comes back untrimmed: "today" stays "today".
            return time;
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
