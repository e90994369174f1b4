/*
 * Seeds three sign-ins straight into the server's train_signs table: today's, and two on last
 * month's 20th and 21st. It then opens the sign-in screen through SignInFixture and, from there,
 * the history calendar. Because today is already signed, both screens show today's record first.
 * Paging back a month paints a background colour on each signed day according to its clock_state,
 * and tapping a day shows that day's time and address.
 */
package cn.velmeria.hospital.school.ui.train.offline;

import static cn.velmeria.hospital.school.ui.train.MineScreens.await;
import static cn.velmeria.hospital.school.ui.train.MineScreens.text;
import static cn.velmeria.hospital.school.ui.train.MineScreens.wholeOnScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.ui.train.MineScreens;
import cn.velmeria.hospital.school.ui.train.TrainScreens;
import cn.velmeria.server.StandInServer;

import com.haibin.calendarview.CalendarView;

import java.time.LocalDate;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The sign-in history of training 112, opened from its sign-in screen on a day already signed
 * (which shows that sign-in and asks for no location): the records of the month shown, a marker on
 * each signed day, and a tapped day's record.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class TrainSignInHisTest {

    @Before
    public void setUp() {
        TrainScreens.start();
    }

    @After
    public void tearDown() {
        SignInFixture.stop();
    }

    @Test
    public void theCalendarShowsTheSignInsOfTheMonthPagedTo() throws Exception {
        LocalDate today = LocalDate.now();
        LocalDate lastMonth = today.minusMonths(1);
        // clock_state 1 is shown as 打卡时间 and state 2 as 范围外打卡, as the assertions below show.
        sign(today, 1, "08:05:00", "北京市东城区帅府园1号");
        sign(lastMonth.withDayOfMonth(20), 1, "08:10:00", "北京市东城区帅府园1号");
        sign(lastMonth.withDayOfMonth(21), 2, "08:40:00", "北京市东城区王府井大街");

        TrainSignInActivity signIn = SignInFixture.signInScreen(SignInFixture.trainingDetails());
        View page = signIn.getWindow().getDecorView();
        // Times are shown to the minute, so the stored "08:05:00" appears as 08:05.
        await(() -> ("打卡时间：" + today + " 08:05").equals(text(page, R.id.tv_sign_in_range_tips)));
        assertEquals("北京市东城区帅府园1号", text(page, R.id.tv_current_address));

        signIn.findViewById(R.id.tv_see_sign_in_calendar).performClick();
        TrainSignInHisActivity his = MineScreens.open(signIn, TrainSignInHisActivity.class);
        View history = his.getWindow().getDecorView();
        await(() -> ("打卡时间：" + today + " 08:05").equals(text(history, R.id.select_day_sign_in_time_tv)));
        // The month's buttons stand on the screen beside the month they change.
        assertTrue(wholeOnScreen(his.findViewById(R.id.pre_month_ib)) && wholeOnScreen(his.findViewById(R.id.next_month_ib))
                && wholeOnScreen(his.findViewById(R.id.select_month_day_tv)));

        his.findViewById(R.id.pre_month_ib).performClick();
        CalendarView calendar = his.findViewById(R.id.sign_his_clv);
        // Markers appear only after the month page has drawn, so the check waits for the day's
        // background.
        await(() -> day(calendar, 20).getBackground() != null);
        // Day 20 (state 1) and day 21 (state 2) must get different colours.
        assertEquals(0xff049eff, ((GradientDrawable) day(calendar, 20).getBackground()).getColor().getDefaultColor());
        assertEquals(0xffffa904, ((GradientDrawable) day(calendar, 21).getBackground()).getColor().getDefaultColor());

        day(calendar, 21).performClick();
        // The month comes from getMonthValue, so it has no leading zero.
        assertEquals(lastMonth.getMonthValue() + "月21日", text(history, R.id.select_month_day_tv));
        assertEquals("范围外打卡：" + lastMonth.withDayOfMonth(21) + " 08:40", text(history, R.id.select_day_sign_in_time_tv));
        assertEquals("北京市东城区王府井大街", text(history, R.id.select_day_sign_in_address_tv));
    }

    /**
     * A sign-in of the student at the training's place, as the server keeps it.
     */
    private static void sign(LocalDate day, int state, String time, String address) throws Exception {
        // Inserted with sign_id as the key column.
        StandInServer.store().insert("train_signs", "sign_id", new JSONObject()
                .put("user_id", SignInFixture.STUDENT).put("place_id", SignInFixture.PLACE_ID)
                .put("calendar_day", day.toString()).put("clock_dt", day + " " + time)
                .put("clock_state", state).put("address", address));
    }

    /**
     * The calendar's cell of a day of the month shown.
     */
    private static View day(CalendarView calendar, int day) {
        // Child 0 is skipped; the others are scanned as rows of day cells, and a cell is matched
        // by its text.
        for (int row = 1; row < calendar.getChildCount(); row++) {
            ViewGroup week = (ViewGroup) calendar.getChildAt(row);
            for (int i = 0; i < week.getChildCount(); i++) {
                if (String.valueOf(day).equals(((TextView) week.getChildAt(i)).getText().toString())) {
                    return week.getChildAt(i);
                }
            }
        }
        throw new AssertionError("no day " + day);
    }
}
