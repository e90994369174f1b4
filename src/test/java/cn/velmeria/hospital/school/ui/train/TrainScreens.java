/*
 * Shared steps for the Robolectric training tests, all of them static. start and stop bracket a
 * test: start swaps in a fresh default EventBus and puts the StandInServer address in the
 * app.server system property; stop drains the app's HTTP client, stops the server, clears the
 * property and swaps the bus again. trainingList, rows and row build on each other and feed
 * openTraining, which taps a row and waits on the details screen it opened. pickDate drives the
 * date picker that a dialog opens. Waiting and screen lookup go through MineScreens.await, idle
 * and open.
 */
package cn.velmeria.hospital.school.ui.train;

import static cn.velmeria.hospital.school.ui.train.MineScreens.await;
import static cn.velmeria.hospital.school.ui.train.MineScreens.idle;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.train.TrainItem;
import cn.velmeria.hospital.school.core.requests.HttpRequester;
import cn.velmeria.hospital.school.ui.train.fragment.TrainProjectListFragment;
import cn.velmeria.server.StandInServer;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.loopj.android.http.AsyncHttpClient;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.shadows.ShadowDialog;

/**
 * The steps the training tests share: the stand-in and a fresh event bus, the training list of the
 * main screen's first tab, tapping a row, opening a training down to the screen of the user's
 * role, and picking a date.
 */
public final class TrainScreens {

    /**
     * The phone and password pairs the tests log in with. TrainSettingActivityTest repeats the
     * student pair in its own constants, so the two must agree.
     */
    public static final String STUDENT_PHONE = "13800000001";
    public static final String STUDENT_PASSWORD = "student123";
    public static final String TEACHER_PHONE = "13800000002";
    public static final String TEACHER_PASSWORD = "teacher123";

    private TrainScreens() {
    }

    /**
     * Starts the stand-in with fresh records, on a fresh event bus: the screens an earlier test
     * left open stay registered on the old one and would take the sticky events meant for this
     * test's screens.
     */
    public static void start() {
        // The bus is dropped before the server starts, so the test's first EventBus.getDefault()
        // builds a new one.
        newEventBus();
        // The tests join the returned address directly with paths such as adws/index/user_guide to
        // build the URLs they expect.
        System.setProperty("app.server", StandInServer.start());
    }

    /**
     * Cancels the requests still under way (the app's one HTTP client outlives the test), so that
     * none fails into the next test's screens once the stand-in stops, then stops it. The client
     * cancels on a thread of its own when asked from the main thread, and an abort that lands late
     * shuts the pooled connection a next request holds: here it cancels off the main thread, and
     * waits until the client's requests have ended.
     */
    public static void stop() {
        try {
            AsyncHttpClient client = client();
            // join makes the cancel complete before the pool is polled below.
            Thread cancel = new Thread(() -> client.cancelAllRequests(true));
            cancel.start();
            cancel.join();
            ThreadPoolExecutor pool = (ThreadPoolExecutor) client.getThreadPool();
            // Polls every 10 ms, at most 500 times, so for about 5 seconds. If requests are still
            // active after that, it goes on and stops the server regardless.
            for (int i = 0; i < 500 && pool.getActiveCount() > 0; i++) {
                Thread.sleep(10);
            }
        } catch (InterruptedException e) {
            // Rethrown unchecked so that the @After methods calling this need no throws clause.
            throw new IllegalStateException(e);
        }
        // The server stops only after the requests have ended, so none reaches a server that is
        // gone.
        StandInServer.stop();
        System.clearProperty("app.server");
        // A second fresh bus, so that sticky events posted by this test's screens reach no screen
        // of the next test.
        newEventBus();
    }

    /**
     * The app's one HTTP client, which every requester sends through.
     */
    public static AsyncHttpClient client() {
        try {
            // The client is held in a static field, hence get(null). A renamed field shows up as
            // an IllegalStateException.
            Field field = HttpRequester.class.getDeclaredField("asyncHttpClient");
            field.setAccessible(true);
            return (AsyncHttpClient) field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void newEventBus() {
        try {
            Field field = EventBus.class.getDeclaredField("defaultInstance");
            field.setAccessible(true);
            // With defaultInstance null, EventBus.getDefault() lazily builds a new bus on its next
            // call.
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The training list of the first tab, once its first page is in.
     */
    public static RecyclerView trainingList(TrainMainActivity main) {
        // The loop keeps the last matching fragment. If there is none, tab stays null and the
        // assertion fails.
        TrainProjectListFragment tab = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TrainProjectListFragment) {
                tab = (TrainProjectListFragment) fragment;
            }
        }
        assertNotNull(tab);
        RecyclerView list = tab.getView().findViewById(R.id.act_train_list_rv);
        // The first page arrives over HTTP, so this polls until the adapter's data is non-empty
        // instead of checking once.
        await(() -> !rows(list).isEmpty());
        return list;
    }

    @SuppressWarnings("unchecked")
    public static <T> List<T> rows(RecyclerView list) {
        // Unchecked cast: T is whatever type the caller assigns the result to, and the cast holds
        // only for a BaseQuickAdapter. A wrong T surfaces as a ClassCastException when a row is
        // read.
        return ((BaseQuickAdapter<T, ?>) list.getAdapter()).getData();
    }

    /**
     * The row view of a list position, scrolled into sight.
     */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // Idling lets the scroll's layout pass run. Before it, the holder for the position may not
        // exist, and findViewHolderForAdapterPosition would return null.
        idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " not shown", holder);
        return holder.itemView;
    }

    /**
     * Taps the row of training periodId in the first tab; answers the details screen it opens,
     * once the training's details are in (its empty picture is then hidden).
     */
    public static TrainDetailsActivity openTraining(TrainMainActivity main, String periodId) {
        RecyclerView list = trainingList(main);
        List<TrainItem> trainings = rows(list);
        // position stays -1 when no row has this periodId, and row then fails with "row -1 not
        // shown". If several rows match, the last one wins.
        int position = -1;
        for (int i = 0; i < trainings.size(); i++) {
            if (periodId.equals(trainings.get(i).getPeriodId())) {
                position = i;
            }
        }
        row(list, position).performClick();
        // The details screen is the activity the tap started from main, looked up by its class.
        TrainDetailsActivity details = MineScreens.open(main, TrainDetailsActivity.class);
        await(() -> details.findViewById(R.id.train_imageview).getVisibility() == View.GONE);
        return details;
    }

    /**
     * Taps the training log card of the details screen; answers the screen it opens.
     */
    public static <T extends Activity> T openLogCard(TrainDetailsActivity details, Class<T> type) {
        details.findViewById(R.id.train_daily_cv).performClick();
        return MineScreens.open(details, type);
    }

    /**
     * Taps a date of the dialog and sets the picker it opens to year, month (from 0) and day.
     */
    public static void pickDate(Dialog dates, int dateViewId, int year, int month, int day) {
        dates.findViewById(dateViewId).performClick();
        idle();
        // Assumes the click left a DatePickerDialog as the latest dialog; any other dialog fails
        // the cast.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // month counts from 0, so the third month of the year is passed as 2.
        picker.updateDate(year, month, day);
        // The positive button commits the date, and the second idle runs whatever the date
        // listener posts.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }
}
