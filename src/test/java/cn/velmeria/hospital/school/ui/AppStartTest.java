/*
 * Drives AppStartActivity through whole launches with ActivityControllers, acting as the system
 * between screens. Each started intent is taken from the application's queue and the screen it
 * names is built from it. Finished screens are destroyed before the next one opens, and the
 * storage request is answered on utilcode's request screen. Every launch points at StandInServer,
 * except where a local server whose answers all fail takes its place. Later launches inside a test
 * see what earlier ones stored, such as the agreed note, so the steps in a test must run in order.
 */
package cn.velmeria.hospital.school.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.manager.user.UserInfoManager;
import cn.velmeria.hospital.school.ui.train.TrainMainActivity;
import cn.velmeria.hospital.school.ui.user.BrowserActivity;
import cn.velmeria.hospital.school.view.dialog.UserNoteDialog;
import cn.velmeria.hospital.school.ui.train.TrainScreens;
import cn.velmeria.server.StandInServer;

import com.blankj.utilcode.util.UtilsTransActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The program's start, AppStartActivity launched as the launcher does, against the stand-in.
 * The first launch shows the user note, whose links open the browser; agreeing asks for storage
 * (either answer goes on) and opens the guide, then login. Later launches skip note and guide and
 * take a logged-in user to the main screen; disagreeing shows the regulatory dialog; a start that
 * fails is retried three times, then the error dialog offers another try or closing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class AppStartTest {

    private Application app;
    /**
     * Every controller built here, kept so that finished screens can be destroyed and the rest
     * torn down after the test.
     */
    private final List<ActivityController<?>> launched = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        System.setProperty("app.server", StandInServer.start());
    }

    @After
    public void tearDown() {
        // started screens stay registered with EventBus until destroyed
        for (ActivityController<?> controller : launched) {
            controller.pause().stop().destroy();
        }
        launched.clear();
        TrainScreens.stop();
    }

    @Test
    public void firstLaunchShowsTheNoteThenStorageGuideAndLogin() {
        AppStartActivity start = launch();
        UserNoteDialog note = awaitNote(start);

        // The note's text holds two links: the first must open the protocol page and the second
        // the policy page, both in BrowserActivity.
        TextView content = note.getDialog().findViewById(R.id.dialog_user_note_content_tv);
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[0].onClick(content);
        assertBrowserLoads("index/pt_protocol");
        links[1].onClick(content);
        assertBrowserLoads("index/pt_policy");

        note.getDialog().findViewById(R.id.dialog_user_note_agree_tv).performClick();
        // Storage is refused here; the start still finishes and starts GuideActivity.
        answerStorage(false);
        assertTrue(start.isFinishing());
        Activity guide = open(GuideActivity.class);
        guide.findViewById(R.id.act_guide_enter_tv).performClick();
        // Entering from the guide starts LoginActivity and finishes the guide.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void laterLaunchesSkipNoteAndGuideAndALoggedInUserGoesToTheMainScreen() {
        // Runs a first launch through note, storage and guide, and takes the LoginActivity intent
        // off the queue so it is not mistaken for the second launch's.
        awaitNote(launch()).getDialog().findViewById(R.id.dialog_user_note_agree_tv).performClick();
        answerStorage(true);
        open(GuideActivity.class).findViewById(R.id.act_guide_enter_tv).performClick();
        nextStarted();

        AppStartActivity second = launch();
        Intent next = awaitStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // No user is logged in yet, so the second launch goes to LoginActivity, and the agreed
        // note is not shown again.
        assertNull(note(second));

        // -1 marks that no answer has come yet; the listener stores the result code, which must be
        // 0 before the third launch.
        int[] code = {-1};
        AppApplication.getInstance().getManager(UserInfoManager.class)
                .activeAccount("13800000001", (byte) 2, "student123", (c, message) -> code[0] = c);
        await(() -> code[0] != -1);
        assertEquals(0, code[0]);
        launch();
        assertEquals(TrainMainActivity.class.getName(), awaitStarted().getComponent().getClassName());
    }

    @Test
    public void disagreeingShowsTheRegulatoryDialogWhoseAgreeGoesOn() {
        AppStartActivity start = launch();
        awaitNote(start).getDialog().findViewById(R.id.dialog_user_note_disagree_tv).performClick();
        idle();
        // The latest dialog is the regulatory one: its positive button is labelled with
        // cancel_exit, and no screen has been started yet.
        Dialog regulatory = ShadowDialog.getLatestDialog();
        assertTrue(regulatory.isShowing());
        assertEquals(app.getString(R.string.sure_regulatory_requirements), text(regulatory, R.id.common_dialog_message_tv));
        assertEquals(app.getString(R.string.cancel_exit), text(regulatory, R.id.common_dialog_positive_tv));
        assertNull(shadowOf(app).peekNextStartedActivity());

        // The negative button is the one that goes on: storage is asked for, then GuideActivity
        // starts.
        regulatory.findViewById(R.id.common_dialog_negative_tv).performClick();
        answerStorage(true);
        assertEquals(GuideActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aFailedStartIsTriedFourTimesThenTheErrorDialogClosesOrTriesAgain() throws Exception {
        // Keeps StandInServer's address so it can be put back before the retry that should
        // succeed.
        String standIn = System.getProperty("app.server");
        AtomicInteger tries = new AtomicInteger();
        HttpServer failing = failingNetwork(tries);
        try {
            System.setProperty("app.server", "http://127.0.0.1:" + failing.getAddress().getPort());
            AppStartActivity start = launch();
            // the note comes first; the failed start is retried once the note is agreed to
            awaitNote(start).getDialog().findViewById(R.id.dialog_user_note_agree_tv).performClick();
            // The positive button closes. After the first try and three retries, four network
            // starts have been counted, and the start screen finishes.
            awaitErrorDialog().findViewById(R.id.common_dialog_positive_tv).performClick();
            assertEquals(4, tries.get());
            assertTrue(start.isFinishing());

            AppStartActivity again = launch();
            Dialog error = awaitErrorDialog();
            // The second launch skips the note and fails four more times, taking the count from 4
            // to 8.
            assertEquals(8, tries.get());
            // The address is restored before the retry, so the new attempt from the negative
            // button reaches StandInServer, asks for storage and then starts the guide.
            System.setProperty("app.server", standIn);
            error.findViewById(R.id.common_dialog_negative_tv).performClick();
            await(() -> shadowOf(app).peekNextStartedActivity() != null);
            answerStorage(false);
            assertEquals(GuideActivity.class.getName(), nextStarted().getComponent().getClassName());
            assertTrue(again.isFinishing());
        } finally {
            // Stops the failing server whatever the outcome.
            failing.stop(0);
        }
    }

    /**
     * Starts AppStartActivity with the launcher's intent for the package.
     */
    private AppStartActivity launch() {
        // Destroys screens that have already finished before building the next one. The launcher's
        // intent comes from the package manager.
        destroyFinished();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<AppStartActivity> controller = Robolectric.buildActivity(AppStartActivity.class, intent).setup();
        launched.add(controller);
        return controller.get();
    }

    /**
     * Opens the screen that was started last, as the system would.
     */
    private <T extends Activity> T open(Class<T> type) {
        destroyFinished();
        // Takes the next started intent, checks that it names the expected screen, and builds that
        // screen from it so its extras are seen.
        Intent intent = nextStarted();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        launched.add(controller);
        return controller.get();
    }

    /**
     * As the system does, destroys the screens that finished.
     */
    private void destroyFinished() {
        // Removes and destroys each controller whose activity is finishing, and keeps the rest for
        // later steps and tearDown.
        launched.removeIf(controller -> {
            if (controller.get().isFinishing()) {
                controller.pause().stop().destroy();
                return true;
            }
            return false;
        });
    }

    private void assertBrowserLoads(String page) {
        WebView webView = open(BrowserActivity.class).findViewById(R.id.act_browser_wv);
        // The browser must load the server address with adws/ and the page appended.
        assertEquals(System.getProperty("app.server") + "adws/" + page, shadowOf(webView).getLastLoadedUrl());
    }

    /**
     * The system's part of the storage request: utilcode's request screen asks, the user answers.
     */
    private void answerStorage(boolean grant) {
        // Idles first so the pending request has started utilcode's screen. That screen's own next
        // intent is the system prompt, which must name WRITE_EXTERNAL_STORAGE.
        idle();
        UtilsTransActivity asking = open(UtilsTransActivity.class);
        // the system's permission prompt
        assertTrue(Arrays.asList(nextStarted().getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES))
                .contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        ShadowActivity.PermissionsRequest request = shadowOf(asking).getLastRequestedPermission();
        // Answers every requested permission the same way. Granting also marks them granted on the
        // application so later checks agree, and the result is then delivered to the request
        // screen.
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) {
            shadowOf(app).grantPermissions(request.requestedPermissions);
        }
        asking.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        idle();
    }

    /**
     * Waits for the UserNoteDialog fragment to appear and checks that its dialog is showing.
     */
    private UserNoteDialog awaitNote(AppStartActivity activity) {
        await(() -> note(activity) != null);
        UserNoteDialog note = note(activity);
        assertTrue(note.getDialog().isShowing());
        return note;
    }

    /**
     * Returns the first UserNoteDialog among the activity's fragments, or null if none is
     * attached.
     */
    private static UserNoteDialog note(AppStartActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof UserNoteDialog) {
                return (UserNoteDialog) fragment;
            }
        }
        return null;
    }

    private Dialog awaitErrorDialog() {
        // Remembers the dialog showing now and waits for a newer one that is showing, so an
        // earlier dialog is not taken for the error dialog; its message text is then checked.
        Dialog shown = ShadowDialog.getLatestDialog();
        await(() -> ShadowDialog.getLatestDialog() != shown && ShadowDialog.getLatestDialog().isShowing());
        Dialog error = ShadowDialog.getLatestDialog();
        assertEquals("网络组件初始化失败，请重试", text(error, R.id.common_dialog_message_tv));
        return error;
    }

    private Intent awaitStarted() {
        // Waits for any started intent, then takes it off the queue.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        return nextStarted();
    }

    private Intent nextStarted() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        return intent;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * A server whose network component fails every call; counts the starts (setGKDomain).
     */
    private static HttpServer failingNetwork(AtomicInteger tries) throws IOException {
        // Binds to a free loopback port (port 0). Every call to /ppcp gets a 200 response with a
        // result of -1, and only bodies naming setGKDomain are counted.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/ppcp", exchange -> {
            if (new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).contains("\"setGKDomain\"")) {
                tries.incrementAndGet();
            }
            byte[] answer = "{\"_result\":-1}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        return server;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void await(BooleanSupplier condition) {
        // Polls for up to 10 seconds, idling the main looper and sleeping 20 ms between checks. An
        // interruption becomes an AssertionError, so callers need no throws clause.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
