/*
 * Shared steps for the record and tool tests, built on MineScreens' await and idle and on
 * TrainScreens' row and rows. openRecords walks the running app from the main screen to the
 * inquiry records screen, while start builds a screen straight from an intent after logging in.
 * The other steps act on an open screen: they find a fragment, move the main looper's clock on,
 * run a search, read the latest toast or read the result an activity finished with. Every step is
 * static and holds no state between calls.
 */
package cn.velmeria.hospital.school.ui.tw.record;

import static cn.velmeria.hospital.school.ui.train.MineScreens.await;
import static cn.velmeria.hospital.school.ui.train.MineScreens.idle;
import static cn.velmeria.hospital.school.ui.train.MineScreens.open;
import static cn.velmeria.hospital.school.ui.train.TrainScreens.row;
import static cn.velmeria.hospital.school.ui.train.TrainScreens.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.entity.user.UsercenterMenu;
import cn.velmeria.hospital.school.ui.main.DoctorScreens;
import cn.velmeria.hospital.school.ui.main.MainActivity;
import cn.velmeria.hospital.school.ui.train.MineScreens;
import cn.velmeria.hospital.school.ui.tw.common.view.CommonSearchView;

import com.flyco.tablayout.CommonTabLayout;

import java.time.Duration;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Steps the tests of the inquiry records and tools share.
 */
public final class RecordScreens {

    /**
     * Only static steps; never instantiated.
     */
    private RecordScreens() {
    }

    /**
     * The doctor opens the main screen, its user centre and there the 问诊记录 menu; answers the
     * records screen it opens.
     */
    public static InquiryRecordActivity openRecords() {
        MainActivity main = DoctorScreens.openMain();
        // Waits for the application to report a login before touching the tabs, since openMain
        // alone does not wait for it.
        await(() -> AppApplication.getInstance().isOnLogin());
        CommonTabLayout tabs = main.findViewById(R.id.act_main_tab_ctl);
        // Child 2 of the tab layout is taken as the user-centre tab: the next wait looks for the
        // user centre's menu list, which that tab shows.
        tabs.getChildAt(2).performClick();
        // Waits for both the list and the menu entry, because the rows can arrive after the tab
        // shows; until the entry is there, position answers -1.
        await(() -> main.findViewById(R.id.fg_user_center_menu_rv) != null
                && position(main.findViewById(R.id.fg_user_center_menu_rv), R.string.user_center_menu_inquiry_record) >= 0);
        RecyclerView menus = main.findViewById(R.id.fg_user_center_menu_rv);
        // The position is looked up again from the same list, so the click lands on the row the
        // wait just found.
        row(menus, position(menus, R.string.user_center_menu_inquiry_record)).performClick();
        // Lets the click's startActivity run, so that open can find the started
        // InquiryRecordActivity on main.
        idle();
        return open(main, InquiryRecordActivity.class);
    }

    /**
     * Scans the adapter's rows in order and compares each menu's id with a string resource id, so
     * the menu ids are string ids. For rows with ids [a, label, b] it answers 1; with no match it
     * answers -1.
     */
    private static int position(RecyclerView menus, int label) {
        List<UsercenterMenu> shown = rows(menus);
        for (int i = 0; i < shown.size(); i++) {
            if (shown.get(i).getId() == label) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The seeded doctor logs in; then a screen starts from an intent its callers build, as the
     * started activity of a caller (so that its result can be read), created and resumed.
     */
    public static <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        // The login comes before the build, so the screen is created with a logged-in session.
        MineScreens.logIn(DoctorScreens.DOCTOR_PHONE, DoctorScreens.DOCTOR_PASSWORD);
        // setClass replaces whatever component the caller named, so callers can pass an intent
        // that carries only extras.
        intent.setClass(AppApplication.getInstance(), type);
        // setup() runs create, start, postCreate, resume and visible; the controller is returned
        // so callers can take the activity or drive it further.
        return Robolectric.buildActivity(type, intent).setup();
    }

    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        // Idles first so that pending fragment transactions have committed before the manager is
        // asked for its fragments.
        idle();
        // Answers the first top-level fragment that is an instance of the type, subclasses
        // included; child fragments are not searched.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Lets the main looper's clock run a second on: the dialogs fade in and out before they act.
     */
    public static void settle() {
        // The main looper is paused under Robolectric, so tasks posted with a delay run only when
        // its clock is moved; every task due within the second runs here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Types a keyword into a search box and presses its search key.
     */
    public static void search(CommonSearchView box, String keyword) {
        // Relies on child 1 of the search view being its EditText; any other child there makes the
        // cast throw.
        EditText input = (EditText) box.getChildAt(1);
        input.setText(keyword);
        // Calling onEditorAction with IME_ACTION_SEARCH reaches the view's editor-action listener
        // the same way the keyboard's search key does.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
    }

    /**
     * The text of the last toast the app's own toast helper showed.
     */
    public static String toast() {
        // Reads tv_toast_msg inside the custom view of the latest toast. With no toast at all, or
        // with a toast that lacks that view, this throws rather than answering.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast_msg)).getText().toString();
    }

    /**
     * The result an activity finished with.
     */
    public static Intent result(Activity activity) {
        // Waits for finishing, so that setResult has run before the code is read; anything other
        // than RESULT_OK fails here, and the data intent returned may be null.
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent();
    }
}
