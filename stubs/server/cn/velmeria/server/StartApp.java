/*
 * A Robolectric test that starts the server, points app.server at it and launches the app's
 * launcher intent, then drives activities by hand with a stack of controllers that acts as the
 * task. host opens the intents the app started, in the order they were started. It passes
 * permission requests to answerPermissions, skips intents for other packages, and destroys
 * finishing activities, resuming the one beneath when the top one goes. settle advances the main
 * looper 50 ms at a time with real sleeps between ticks. It stops once the top activity's name and
 * its windows' text stay unchanged for 1.5 s, or once 30 s have passed. Each step from start.steps
 * acts on the topmost window that holds the named view or link. The final screen is printed as
 * text and drawn to a PNG, with dialogs centred and dimmed when their flags ask for it. The server
 * is always stopped at the end.
 */
package cn.velmeria.server;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (not a test: its name keeps it out of the normal test run):
 * <pre>
 *   mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 * </pre>
 * Starts the backend stand-in on its default port (standin.port, else {@link StandInServer#MAIN_PORT})
 * and points the app at it (app.server), then plays the host: Robolectric builds the application
 * the manifest names and the launcher activity with the launcher's intent; screens the app starts
 * are opened, finished ones closed, and the clock runs, until the screen settles. It prints the
 * visible text of the screen shown (the top activity and its dialogs) and saves its picture
 * (start.png, default target/start-screen.png).
 * <p>
 * Optional: start.steps, a comma-separated list of what a person does, each followed by settling:
 * tap:&lt;view id name&gt;, type:&lt;view id name&gt;=&lt;text&gt;, link:&lt;linked text&gt;,
 * back. start.permission: grant (default) or deny, the answer to the system's permission prompt.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private static final long SETTLED_AFTER_MS = 1500;
    private static final long SETTLE_LIMIT_MS = 30000;
    private static final long TICK_MS = 50;

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private Application app;

    @Test
    public void start() throws Exception {
        String url = StandInServer.start(Integer.getInteger(StandInServer.PORT_SETTING, StandInServer.MAIN_PORT));
        System.setProperty("app.server", url);
        System.out.println("stand-in server at " + url);
        try {
            app = RuntimeEnvironment.getApplication();
            System.out.println("application " + app.getClass().getName());
            open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            settle();
            for (String step : System.getProperty("start.steps", "").split(",")) {
                if (!step.trim().isEmpty()) {
                    perform(step.trim());
                    settle();
                    System.out.println("-> " + (stack.isEmpty() ? "(closed)" : top().getClass().getSimpleName())
                            + (shownDialogs().isEmpty() ? "" : " + dialog"));
                }
            }
            if (stack.isEmpty()) {
                System.out.println("Screen: none, the app closed");
                return;
            }
            printScreen();
            savePicture(new File(System.getProperty("start.png", "target/start-screen.png")));
        } finally {
            StandInServer.stop();
        }
    }

    // ---- the host: opening and closing screens, the clock, the permission prompt ----

    /**
     * Lets the app run (its clock in step with real time) until nothing changes on the screen.
     */
    private void settle() throws Exception {
        long end = System.currentTimeMillis() + SETTLE_LIMIT_MS;
        long stableSince = System.currentTimeMillis();
        String last = "";
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TICK_MS));
            boolean changed = host();
            String state = describe();
            if (changed || !state.equals(last)) {
                last = state;
                stableSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - stableSince > SETTLED_AFTER_MS) {
                return;
            }
            Thread.sleep(TICK_MS);
        }
    }

    /**
     * Opens the screens the app started (in order) and closes the ones that finished.
     */
    private boolean host() {
        boolean changed = false;
        List<Intent> started = new ArrayList<>();
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            started.add(0, intent);
        }
        for (Intent intent : started) {
            open(intent);
            changed = true;
        }
        for (ActivityController<? extends Activity> controller : new ArrayList<>(stack)) {
            if (controller.get().isFinishing()) {
                boolean wasTop = controller == stack.peek();
                if (wasTop) {
                    controller.pause().stop();
                }
                controller.destroy();
                stack.remove(controller);
                if (wasTop && !stack.isEmpty()) {
                    stack.peek().restart().resume();
                }
                changed = true;
            }
        }
        return changed;
    }

    private void open(Intent intent) {
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            answerPermissions(intent);
            return;
        }
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            component = info == null ? null : new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        }
        if (component == null || !component.getPackageName().equals(app.getPackageName())) {
            System.out.println("host: nothing here opens " + intent);
            return;
        }
        ActivityController<? extends Activity> below = stack.peek();
        if (below != null && !below.get().isFinishing()) {
            below.pause();
        }
        Class<? extends Activity> type;
        try {
            type = Class.forName(component.getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("no class for " + component, e);
        }
        stack.push(Robolectric.buildActivity(type, intent).setup());
        if (below != null && !below.get().isFinishing()) {
            below.stop();
        }
    }

    /**
     * The system's permission prompt, answered as start.permission says.
     */
    private void answerPermissions(Intent prompt) {
        boolean grant = !"deny".equals(System.getProperty("start.permission", "grant"));
        Activity asking = top();
        ShadowActivity.PermissionsRequest request = shadowOf(asking).getLastRequestedPermission();
        System.out.println("host: " + Arrays.toString(request.requestedPermissions) + (grant ? " granted" : " denied"));
        if (grant) {
            shadowOf(app).grantPermissions(request.requestedPermissions);
        }
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        asking.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    // ---- what a person does ----

    private void perform(String step) {
        System.out.println("step " + step);
        if (step.equals("back")) {
            List<Dialog> dialogs = shownDialogs();
            if (dialogs.isEmpty()) {
                top().onBackPressed();
            } else {
                dialogs.get(dialogs.size() - 1).onBackPressed();
            }
        } else if (step.startsWith("tap:")) {
            find(step.substring(4)).performClick();
        } else if (step.startsWith("type:")) {
            String[] idAndText = step.substring(5).split("=", 2);
            ((TextView) find(idAndText[0])).setText(idAndText.length > 1 ? idAndText[1] : "");
        } else if (step.startsWith("link:")) {
            clickLink(step.substring(5));
        } else {
            throw new IllegalArgumentException("unknown step " + step + " (tap:, type:, link:, back)");
        }
    }

    /**
     * The view of that id name in the top window that has one.
     */
    private View find(String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        for (View root : windows(true)) {
            View view = id == 0 ? null : root.findViewById(id);
            if (view != null && view.isShown()) {
                return view;
            }
        }
        throw new IllegalArgumentException("no view " + idName + " on the screen");
    }

    private void clickLink(String text) {
        for (View root : windows(true)) {
            for (TextView view : textViews(root)) {
                if (view.getText() instanceof Spanned) {
                    Spanned spanned = (Spanned) view.getText();
                    for (ClickableSpan span : spanned.getSpans(0, spanned.length(), ClickableSpan.class)) {
                        if (spanned.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)).toString().equals(text)) {
                            span.onClick(view);
                            return;
                        }
                    }
                }
            }
        }
        throw new IllegalArgumentException("no link " + text + " on the screen");
    }

    // ---- the screen: its windows, text and picture ----

    private Activity top() {
        return stack.peek().get();
    }

    /**
     * The dialogs shown over the top activity.
     */
    private List<Dialog> shownDialogs() {
        List<Dialog> shown = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            Context context = dialog.getContext();
            while (!(context instanceof Activity) && context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (dialog.isShowing() && !stack.isEmpty() && context == top()) {
                shown.add(dialog);
            }
        }
        return shown;
    }

    /**
     * The decor views of the top activity and its shown dialogs, bottom first (or top first).
     */
    private List<View> windows(boolean topFirst) {
        List<View> windows = new ArrayList<>();
        windows.add(top().getWindow().getDecorView());
        for (Dialog dialog : shownDialogs()) {
            windows.add(dialog.getWindow().getDecorView());
        }
        if (topFirst) {
            Collections.reverse(windows);
        }
        return windows;
    }

    private String describe() {
        StringBuilder state = new StringBuilder(stack.isEmpty() ? "" : top().getClass().getName());
        if (!stack.isEmpty()) {
            for (View root : windows(false)) {
                state.append('|');
                for (TextView view : textViews(root)) {
                    state.append(shownText(view)).append('\n');
                }
            }
        }
        return state.toString();
    }

    private void printScreen() {
        System.out.println();
        System.out.println("Screen: " + top().getClass().getName());
        List<View> windows = windows(false);
        for (int i = 0; i < windows.size(); i++) {
            if (i > 0) {
                System.out.println("  Dialog: " + shownDialogs().get(i - 1).getClass().getName());
            }
            for (TextView view : textViews(windows.get(i))) {
                String text = shownText(view);
                if (!text.isEmpty()) {
                    System.out.println((i > 0 ? "    " : "  ") + text.replace("\n", " "));
                }
            }
        }
    }

    /**
     * A field's text, or its hint in brackets while empty.
     */
    private static String shownText(TextView view) {
        String text = view.getText().toString().trim();
        if (text.isEmpty() && view instanceof EditText && view.getHint() != null) {
            return "[" + view.getHint() + "]";
        }
        return text;
    }

    private static List<TextView> textViews(View root) {
        List<TextView> found = new ArrayList<>();
        if (!root.isShown()) {
            return found;
        }
        if (root instanceof TextView) {
            found.add((TextView) root);
        } else if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                found.addAll(textViews(group.getChildAt(i)));
            }
        }
        return found;
    }

    /**
     * Draws the activity, then each dialog centred over the screen (dimmed when the dialog dims).
     */
    private void savePicture(File file) throws IOException {
        View screen = top().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        screen.draw(canvas);
        for (Dialog dialog : shownDialogs()) {
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            if ((params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb((int) (255 * params.dimAmount), 0, 0, 0));
            }
            View window = dialog.getWindow().getDecorView();
            canvas.save();
            canvas.translate((bitmap.getWidth() - window.getWidth()) / 2f, (bitmap.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
            canvas.restore();
        }
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println();
        System.out.println("picture: " + file.getAbsolutePath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }
}
