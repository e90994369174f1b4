/*
 * Static helpers, never instantiated, shared by the inquiry settings tests. openConfigure follows
 * the doctor's real path: log in through the main screen, switch to the user centre tab, find the
 * 问诊设置 row by its string id with menuRow, tap it, and wait until the configure screen has loaded.
 * returnTo and shownDialog cover the steps after a child screen acts. returnTo delivers the
 * child's result to its caller. shownDialog picks out the wanted dialog when another dialog may
 * show first.
 */
package cn.velmeria.hospital.school.ui.tw.inquirysetting;

import static cn.velmeria.hospital.school.ui.train.MineScreens.await;
import static cn.velmeria.hospital.school.ui.train.MineScreens.idle;
import static cn.velmeria.hospital.school.ui.train.MineScreens.text;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.entity.user.UsercenterMenu;
import cn.velmeria.hospital.school.ui.main.DoctorScreens;
import cn.velmeria.hospital.school.ui.main.MainActivity;
import cn.velmeria.hospital.school.ui.main.UsercenterFragment;
import cn.velmeria.hospital.school.ui.train.MineScreens;
import cn.velmeria.hospital.school.ui.train.TrainScreens;

import com.flyco.tablayout.CommonTabLayout;

import java.util.List;

import org.robolectric.shadows.ShadowDialog;

/**
 * The steps the inquiry settings' tests share: the way a doctor reaches the configuration, and a
 * child screen's result handed back to its caller.
 */
final class InquirySettingScreens {

    private InquirySettingScreens() {
    }

    /**
     * Logs the doctor in, opens the main screen's user centre and taps its 问诊设置 menu; answers
     * the configuration once it shows the items: their settings and which of them the doctor's
     * services show, which come in answers of their own.
     */
    static InquiryConfigureActivity openConfigure() {
        MainActivity main = DoctorScreens.openMain();
        // The test waits for login before touching the tabs, so the user centre does not load
        // without a logged-in doctor.
        await(() -> AppApplication.getInstance().isOnLogin());
        ((CommonTabLayout) main.findViewById(R.id.act_main_tab_ctl)).getChildAt(2).performClick();
        idle();
        View centre = null;
        // The fragment is found by type among all attached fragments, and the last match wins. If
        // none matches, centre stays null and the findViewById below throws.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof UsercenterFragment) {
                centre = fragment.getView();
            }
        }
        View view = centre;
        RecyclerView menus = view.findViewById(R.id.fg_user_center_menu_rv);
        // Two conditions must hold. The menu must contain the 问诊设置 row, and the name field must
        // start with the welcome text, which shows the doctor's data has arrived.
        await(() -> menuRow(menus) >= 0 && text(view, R.id.fragment_user_center_doctor_name_tv).startsWith("欢迎您"));
        TrainScreens.row(menus, menuRow(menus)).performClick();
        idle();
        // open builds the activity the menu tap started, from the intent that tap produced.
        InquiryConfigureActivity configure = MineScreens.open(main, InquiryConfigureActivity.class);
        View screen = configure.getWindow().getDecorView();
        // A non-empty TW state shows that the configuration answer arrived. requesting being false
        // waits out the remaining requests, so every test starts from a settled screen.
        await(() -> !text(screen, R.id.act_inquiry_configure_tw_state_tv).isEmpty() && !MineScreens.requesting());
        return configure;
    }

    /**
     * Returns the index of the row whose id is the inquiry-setting string resource. It returns -1
     * when the menu lacks that row, and the await above treats that as not ready yet.
     */
    private static int menuRow(RecyclerView menus) {
        List<UsercenterMenu> rows = TrainScreens.rows(menus);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).getId() == R.string.user_center_menu_inquiry_setting) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Hands the finished child's result to the caller, as the system does when the child closes.
     */
    static void returnTo(Activity caller, Activity child) {
        // The child must already have called finish. Otherwise it has no result to deliver, and
        // the assertion fails with "still open".
        assertTrue("still open", child.isFinishing());
        // The child's own starting intent is used to match the caller's pending request. The
        // caller's onActivityResult then runs with the child's result code and data.
        shadowOf(caller).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    /**
     * The dialog that shows once it holds the view (a loading dialog may show before it).
     */
    static Dialog shownDialog(int viewId) {
        // The latest dialog must be showing and must hold the wanted view. A loading dialog may be
        // the latest one for a while, so the wait lasts until the wanted dialog replaces it.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(viewId) != null);
        return ShadowDialog.getLatestDialog();
    }
}
