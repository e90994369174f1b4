/*
 * Tests the sign-in screen of training 112 through SignInFixture, which grants the location
 * permission or leaves it out, places the device a given number of metres north of the sign-in
 * place, and opens the screen from the training details. Within range, one tap signs in with
 * clock_state 1. Out of range, the tap first asks in a dialog, and only the confirm signs in, with
 * clock_state 2. Without the permission, or without a sign-in place, the screen explains why.
 * Results are checked on the screen and in today's row via SignInFixture.todaysSign.
 */
package cn.velmeria.hospital.school.ui.train.offline;

import static cn.velmeria.hospital.school.ui.train.MineScreens.await;
import static cn.velmeria.hospital.school.ui.train.MineScreens.idle;
import static cn.velmeria.hospital.school.ui.train.MineScreens.text;
import static cn.velmeria.hospital.school.ui.train.MineScreens.wholeOnScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.entity.event.TrainSignEvent;
import cn.velmeria.hospital.school.core.entity.train.TrainDetails;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.DefaultResultCallback;
import cn.velmeria.hospital.school.data.repositories.TrainRepository;
import cn.velmeria.hospital.school.ui.train.MineScreens;
import cn.velmeria.hospital.school.ui.train.TrainScreens;
import cn.velmeria.hospital.school.view.SpreadView;

import com.blankj.utilcode.util.UtilsTransActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The sign-in screen of training 112, opened from its details, with the device's place from
 * the location setting.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class TrainSignInTest {

    @Before
    public void setUp() {
        TrainScreens.start();
    }

    @After
    public void tearDown() {
        SignInFixture.stop();
    }

    @Test
    public void withinRangeTheStudentSignsInAndTheDayShowsInTheHistory() {
        SignInFixture.grantLocation();
        // 50 metres counts as within range here; the next test uses 800 metres for out of range.
        SignInFixture.locateNorthOfPlace(50, "北京市东城区帅府园1号");
        TrainSignInActivity signIn = SignInFixture.signInScreen(SignInFixture.trainingDetails());
        View page = signIn.getWindow().getDecorView();
        SpreadView button = signIn.findViewById(R.id.sv_sign_in);
        await(() -> "已进入打卡范围".equals(text(page, R.id.tv_sign_in_range_tips)));
        assertEquals("北京市东城区帅府园1号", text(page, R.id.tv_current_address));
        assertTrue(wholeOnScreen(page.findViewById(R.id.action_bar))
                && wholeOnScreen(page.findViewById(R.id.tv_sign_in_range_tips))
                && wholeOnScreen(page.findViewById(R.id.tv_current_address)));
        assertTrue(MineScreens.hasText(page, "签到打卡") && MineScreens.hasText(page, "当前位置："));
        // Waits until the button's clock has ticked and holds an HH:mm:ss value.
        await(() -> String.valueOf(shownTime(button)).matches("\\d\\d:\\d\\d:\\d\\d"));

        button.performClick();
        await(() -> text(page, R.id.tv_sign_in_range_tips).startsWith("打卡时间："));
        JSONObject record = SignInFixture.todaysSign();
        assertEquals(1, record.optInt("clock_state"));
        assertEquals("北京市东城区帅府园1号", record.optString("address"));
        // substring(0, 16) keeps the date, hours and minutes of clock_dt and drops the seconds,
        // matching what the screen shows.
        String result = "打卡时间：" + record.optString("clock_dt").substring(0, 16);
        assertEquals(result, text(page, R.id.tv_sign_in_range_tips));
        assertTrue(wholeOnScreen(page.findViewById(R.id.tv_see_sign_in_calendar)));

        signIn.findViewById(R.id.tv_see_sign_in_calendar).performClick();
        View history = MineScreens.open(signIn, TrainSignInHisActivity.class).getWindow().getDecorView();
        await(() -> result.equals(text(history, R.id.select_day_sign_in_time_tv)));
        assertEquals("北京市东城区帅府园1号", text(history, R.id.select_day_sign_in_address_tv));
    }

    @Test
    public void outOfRangeTheScreenSaysSoAndSignsInOnlyWhenConfirmed() {
        SignInFixture.grantLocation();
        // 800 metres north lies outside the range, and a different address is reported.
        SignInFixture.locateNorthOfPlace(800, "北京市东城区王府井大街");
        TrainSignInActivity signIn = SignInFixture.signInScreen(SignInFixture.trainingDetails());
        View page = signIn.getWindow().getDecorView();
        await(() -> "你当前没在打卡范围内".equals(text(page, R.id.tv_sign_in_range_tips)));

        signIn.findViewById(R.id.sv_sign_in).performClick();
        Dialog note = ShadowDialog.getLatestDialog();
        assertTrue(note.isShowing());
        assertNotNull(withText(note, "是否在指定范围外打卡？"));
        // Cancelling writes no row, and the calendar link stays gone.
        withText(note, "取消").performClick();
        idle();
        assertNull(SignInFixture.todaysSign());
        assertEquals(View.GONE, page.findViewById(R.id.tv_see_sign_in_calendar).getVisibility());

        signIn.findViewById(R.id.sv_sign_in).performClick();
        withText(ShadowDialog.getLatestDialog(), "确定").performClick();
        await(() -> text(page, R.id.tv_sign_in_range_tips).startsWith("范围外打卡："));
        // Only the confirmed tap signs in, stored with clock_state 2 and the reported address.
        assertEquals(2, SignInFixture.todaysSign().optInt("clock_state"));
        assertEquals("北京市东城区王府井大街", SignInFixture.todaysSign().optString("address"));
    }

    @Test
    public void withoutLocationPermissionOrSignPlaceTheScreenSaysSo() {
        // grantLocation is left out, so opening the screen starts a permission request.
        SignInFixture.locateNorthOfPlace(50, "北京市东城区帅府园1号");
        TrainDetailsStudentActivity training = SignInFixture.trainingDetails();
        training.findViewById(R.id.tv_punch_clock).performClick();
        ActivityController<TrainSignInActivity> screen = Robolectric.buildActivity(TrainSignInActivity.class,
                shadowOf(training).getNextStartedActivity()).setup();
        TrainSignInActivity signIn = screen.get();
        // The request is started from the application context, so the wait is on the application's
        // shadow.
        await(() -> shadowOf(AppApplication.getInstance()).peekNextStartedActivity() != null);
        Intent asking = shadowOf(AppApplication.getInstance()).getNextStartedActivity();
        UtilsTransActivity permission = Robolectric.buildActivity(UtilsTransActivity.class, asking).create().get();
        // The denial is delivered directly to the permission activity with request code 1.
        permission.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(withText(dialog, "权限提醒"));
        withText(dialog, "确定").performClick();
        assertTrue(signIn.isFinishing());
        // The address stays empty because no location arrived.
        assertEquals("", text(signIn.getWindow().getDecorView(), R.id.tv_current_address));
        // The clock's ticks still queued when the screen goes must not reach it.
        sleep(1100);
        // Destroyed only after the one-second sleep, so ticks queued by then are run against a
        // destroyed screen.
        screen.pause().stop().destroy();
        idle();

        // A training without a sign-in place (the net course 301), as its details would open it.
        TrainDetails[] netCourse = {null};
        TrainRepository.getInstance().getTrainDetails("3", "301", new DefaultResultCallback<TrainDetails>() {
            @Override
            public void onSuccess(TrainDetails details, BaseResult result) {
                netCourse[0] = details;
            }
        });
        await(() -> netCourse[0] != null);
        // Posted sticky before the screen is built, so the screen finds it when created; the
        // second argument is null.
        EventBus.getDefault().postSticky(new TrainSignEvent(netCourse[0], null));
        Robolectric.buildActivity(TrainSignInActivity.class).setup();
        idle();
        ArrayList<View> toast = new ArrayList<>();
        // Searches the toast's own view for the text, since the toast carries a custom view.
        ShadowToast.getLatestToast().getView().findViewsWithText(toast, "当前培训未配置签到地址不可签到", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, toast.size());
    }

    /**
     * Rethrows unchecked, so the test methods need not declare InterruptedException.
     */
    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The view of a dialog that shows the text, or null.
     */
    private static View withText(Dialog dialog, String text) {
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Returns the first match when several views show the text.
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * The time the sign-in button draws.
     */
    private static Object shownTime(SpreadView view) {
        try {
            // Reads the private mCurrentTime field by name; renaming that field makes this throw
            // AssertionError.
            Field field = SpreadView.class.getDeclaredField("mCurrentTime");
            field.setAccessible(true);
            return field.get(view);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
