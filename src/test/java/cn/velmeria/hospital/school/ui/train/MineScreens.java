package cn.velmeria.hospital.school.ui.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.AppConfig;
import cn.velmeria.hospital.school.core.requests.HttpRequester;
import cn.velmeria.hospital.school.ui.AppStartActivity;
import cn.velmeria.hospital.school.ui.LoginActivity;
import cn.velmeria.hospital.school.ui.train.fragment.TrainMineFragment;
import cn.velmeria.utils.SPUtils;

import com.flyco.tablayout.CommonTabLayout;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * The steps the personal centre and settings tests share: launching the app, logging in on the
 * login screen, opening
 * the personal centre tab of the main screen, and following the screens it starts.
 */
public final class MineScreens {

    private MineScreens() {
    }

    /**
     * Launches the app as after its first run (user note agreed, guide seen, storage granted);
     * answers the start screen, finished once it has opened the next screen.
     */
    public static AppStartActivity launch() {
        SPUtils.getInstance().put("key_user_note_tips", true);
        SPUtils.getInstance().put("key_guide_page_current_version", AppConfig.CLIENT_VERSION);
        shadowOf(AppApplication.getInstance()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppStartActivity start = Robolectric.buildActivity(AppStartActivity.class).setup().get();
        await(start::isFinishing);
        return start;
    }

    /**
     * Launches the app logged out and logs in on the login screen; answers the main screen it
     * opens, created and resumed.
     */
    public static TrainMainActivity logIn(String phone, String password) {
        LoginActivity login = open(launch(), LoginActivity.class);
        ((EditText) login.findViewById(R.id.activity_login_phone_et)).setText(phone);
        ((EditText) login.findViewById(R.id.activity_login_password_et)).setText(password);
        login.findViewById(R.id.activity_login_login_tv).performClick();
        await(login::isFinishing);
        return open(login, TrainMainActivity.class);
    }

    /**
     * Taps the personal centre tab; answers its fragment once it shows the user's name.
     */
    public static TrainMineFragment mineTab(TrainMainActivity main) {
        CommonTabLayout tabs = main.findViewById(R.id.act_main_tab_ctl);
        tabs.getChildAt(1).performClick();
        idle();
        TrainMineFragment mine = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TrainMineFragment) {
                mine = (TrainMineFragment) fragment;
            }
        }
        assertNotNull(mine);
        TrainMineFragment shown = mine;
        await(() -> text(shown.getView(), R.id.fg_heard_name_tv).length() > 0);
        return mine;
    }

    /**
     * The activity the given one started last, created and resumed with its intent.
     */
    public static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles the main looper until the condition holds, for at most 10 seconds.
     */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        idle();
        assertTrue("timed out waiting", condition.getAsBoolean());
    }

    /**
     * The text of the latest system-style toast (its message view) once the main looper has run,
     * or null.
     */
    public static String latestToast() {
        idle();
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Whether the view lies wholly within the screen.
     */
    public static boolean wholeOnScreen(View view) {
        Rect seen = new Rect();
        return view.getGlobalVisibleRect(seen) && seen.height() == view.getHeight();
    }

    /**
     * The text of a TextView under root.
     */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Whether a TextView under view shows the text.
     */
    public static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Whether a request is on its way: a requester watches the activities until its first request
     * finishes, the client runs each request on a thread of its own, and its answer waits on the
     * main looper.
     */
    public static boolean requesting() {
        if (((ThreadPoolExecutor) TrainScreens.client().getThreadPool()).getActiveCount() > 0
                || !shadowOf(Looper.getMainLooper()).isIdle()) {
            return true;
        }
        try {
            Field field = Application.class.getDeclaredField("mActivityLifecycleCallbacks");
            field.setAccessible(true);
            for (Object callback : ((List<?>) field.get(AppApplication.getInstance())).toArray()) {
                if (callback instanceof HttpRequester) {
                    return true;
                }
            }
            return false;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Takes the steps with the server out of reach, as when the network is down, until the
     * requests they start have failed.
     */
    public static void offline(Runnable steps) {
        String standIn = System.getProperty("app.server");
        try {
            System.setProperty("app.server", "http://127.0.0.1:1");
            steps.run();
            await(() -> !requesting());
        } finally {
            System.setProperty("app.server", standIn);
        }
    }

    /**
     * Sees each tab of a bottom tab bar show its label whole, under its icon and inside the bar.
     */
    public static void assertTabLabelsShow(CommonTabLayout tabs) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ViewGroup tab = (ViewGroup) tabs.getChildAt(i);
            TextView label = (TextView) tab.getChildAt(1);
            assertTrue("tab " + i + " label cut off", label.getTop() >= tab.getChildAt(0).getBottom()
                    && label.getHeight() >= label.getLineHeight() && label.getBottom() <= tab.getHeight());
        }
    }

    /**
     * Presses back once more and sees the screen end the process (System.exit, stopped there) after
     * going to the home screen.
     */
    public static void assertSecondBackExits(Activity main) {
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new NoExit());
        try {
            main.onBackPressed();
            fail("the second back did not exit");
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
        assertTrue(shadowOf(main).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    /**
     * Lets everything but System.exit, which it turns into a SecurityException.
     */
    private static class NoExit extends SecurityManager {
        @Override
        public void checkPermission(Permission permission) {
        }

        @Override
        public void checkExit(int status) {
            throw new SecurityException("exit " + status);
        }
    }
}
