/*
 * Date helpers for the timetable screens. One builds weekday labels and dotted dates for five days
 * of a week offset from today. The other checks that one yyyy-MM-dd string is not later than
 * another.
 */
package cn.velmeria.hospital.school.util;

import cn.velmeria.hospital.school.view.timetable.WeekDayInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DataUtils {
    // The five days following the first day of the week, shifted by the given number of weeks
    public static List<WeekDayInfo> getWeekDay(int week) {
        Calendar calendar = Calendar.getInstance();
        // Shifts today by whole weeks first, so week = -1 moves back seven days and the weekday
        // setting below picks days inside that shifted week.
        calendar.add(Calendar.DAY_OF_MONTH, week * 7);
        int FirstDayOfWeek = calendar.getFirstDayOfWeek();
        List<WeekDayInfo> weekDays = new ArrayList<>();
        for (int i = 1; i <= 5; i++) {
            // With Sunday as the locale's first day (value 1), i = 1..5 gives Monday (2) through
            // Friday (6); with Monday as first day the same loop gives Tuesday through Saturday.
            calendar.set(Calendar.DAY_OF_WEEK, FirstDayOfWeek + i);
            WeekDayInfo weekDayInfo = new WeekDayInfo();
            // Short Chinese weekday name, paired with a dotted date such as yyyy.MM.dd for
            // display.
            weekDayInfo.week = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.CHINA);
            weekDayInfo.day = new SimpleDateFormat("yyyy.MM.dd").format(calendar.getTime());
            weekDays.add(weekDayInfo);
        }
        return weekDays;
    }

    /**
     * Returns true when startDate is on or before endDate, so equal dates give true; unparseable
     * input gives false.
     */
    public static boolean isDate2Bigger(String startDate, String endDate) {
        boolean isBigger = false;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date dt1 = null;
        Date dt2 = null;
        try {
            dt1 = sdf.parse(startDate);
            dt2 = sdf.parse(endDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return isBigger;
        }
        if (dt1.getTime() <= dt2.getTime()) {
            isBigger = dt1.getTime() <= dt2.getTime();
        }
        return isBigger;
    }
}
