/*
 * Checks, under Robolectric, how TimeUtils turns server time strings into the display patterns the
 * training screens use, including the empty result for missing or unreadable input and the day
 * count for a month numbered from 1.
 */
package cn.velmeria.hospital.school.util;

import static org.junit.Assert.assertEquals;

import cn.velmeria.utils.TimeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The server-time conversions the training screens make through TimeUtils (TeachUtils,
 * TrainSignInActivity, TrainSignHisPresenter).
 */
@RunWith(RobolectricTestRunner.class)
public class TimeFormatTest {

    @Test
    public void serverTimesAreShownInTheCallersPatterns() {
        String courseDt = "2024-05-06 08:30:00";
        // Reformatting to a shorter pattern drops the seconds, so 08:30:00 shows as 08:30.
        assertEquals("2024-05-06 08:30", TimeUtils.string2String(courseDt, "yyyy-MM-dd HH:mm"));
        // TeachUtils.createDuration: start date and time, then the end time after the duration.
        long start = TimeUtils.string2Millis(courseDt, "yyyy-MM-dd HH:mm:ss");
        // The end time is the start plus 90 minutes: 90 * 60 * 1000 = 5,400,000 ms, so 08:30
        // becomes 10:00, and the spaces and dash in " - HH:mm" come through as literal text.
        assertEquals("2024年05月06日 08:30 - 10:00",
                TimeUtils.string2String(courseDt, "yyyy年MM月dd日 HH:mm") + TimeUtils.millis2String(start + 90 * 60 * 1000, " - HH:mm"));
        // Formatting with no pattern gives back the server text exactly, so the default pattern is
        // expected to be yyyy-MM-dd HH:mm:ss.
        assertEquals(courseDt, TimeUtils.millis2String(start));
        // A missing or malformed time shows nothing rather than failing the screen.
        assertEquals("", TimeUtils.string2String(null, "yyyy-MM-dd"));
        // Text that cannot be parsed also gives an empty string, the same as null.
        assertEquals("", TimeUtils.string2String("not a time", "yyyy-MM-dd"));
    }

    @Test
    public void signHistoryMonthEndsOnItsLastDay() {
        // Months count from 1, as the calendar gives them.
        assertEquals(29, TimeUtils.getDayOfMonth(2024, 2));
        // 2023 is not a leap year, so February has 28 days, against 29 in 2024.
        assertEquals(28, TimeUtils.getDayOfMonth(2023, 2));
        assertEquals(31, TimeUtils.getDayOfMonth(2024, 12));
        // If months counted from 0, 4 would mean May with 31 days, so 30 here pins April.
        assertEquals(30, TimeUtils.getDayOfMonth(2024, 4));
    }
}
