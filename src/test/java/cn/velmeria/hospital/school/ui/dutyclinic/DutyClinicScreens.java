/*
 * Holds the helpers that the duty clinic's tests build on. They read seeded StandInServer records
 * as app entities and start activities through Robolectric, then drain the main looper. They also
 * drive UI flows such as picking and uploading a picture, and read back lists and figures once
 * their asynchronous loading has put something on screen. Every helper that waits does so through
 * MineScreens.await, so it returns only after the awaited condition holds.
 */
package cn.velmeria.hospital.school.ui.dutyclinic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCProjectInfo;
import cn.velmeria.hospital.school.core.entity.dutyclinic.OutpatientReferralInfo;
import cn.velmeria.hospital.school.ui.dutyclinic.fragment.FinishStateDoorReferralFragment;
import cn.velmeria.hospital.school.ui.main.DoctorScreens;
import cn.velmeria.hospital.school.ui.train.MineScreens;
import cn.velmeria.hospital.school.ui.train.TrainScreens;
import cn.velmeria.server.StandInServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * The steps the duty clinic's tests share: the seeded doctor logged in, a seeded project as the
 * project list answers it, and a screen started by intent with the extras its callers pass.
 */
final class DutyClinicScreens {

    /**
     * Item id of the seeded project that most duty clinic tests open.
     */
    static final int PROJECT = 501;
    static final int PROJECT_WITHOUT_ORDERS = 502;

    private DutyClinicScreens() {
    }

    static void logIn() {
        MineScreens.logIn(DoctorScreens.DOCTOR_PHONE, DoctorScreens.DOCTOR_PASSWORD);
    }

    /**
     * A seeded project of the stand-in, as the app reads it.
     */
    static DCProjectInfo project(int itemId) {
        // Takes the first dc_projects record whose item_id matches and maps it through JsonHelper,
        // the same way the app maps server JSON.
        return JsonHelper.toObject(StandInServer.store().first("dc_projects", "item_id", itemId), DCProjectInfo.class);
    }

    static <T> T entity(Class<T> type, String json) {
        try {
            return JsonHelper.toObject(new JSONObject(json), type);
        } catch (JSONException e) {
            // Wraps the checked JSONException so that tests can build entities from literal JSON
            // without declaring it.
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Sets the text of an EditText of the screen.
     */
    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * The records of a stand-in table that the filter takes.
     */
    static List<JSONObject> records(String table, Predicate<JSONObject> filter) {
        return StandInServer.store().find(table, filter);
    }

    /**
     * Taps the "add picture" cell of a screen's picture grid, chooses the album and answers the
     * picker with a new picture; answers the name the stand-in stored it under, once the screen
     * has it uploaded.
     */
    static String pickPicture(Activity screen, String name) throws Exception {
        // Writes a real 32×24 JPEG into the app's cache directory, so the screen has an actual
        // file to read and upload.
        File file = new File(AppApplication.getInstance().getCacheDir(), name);
        BufferedImage image = new BufferedImage(32, 24, BufferedImage.TYPE_INT_RGB);
        image.setRGB(1, 1, 0xFF3366);
        ImageIO.write(image, "jpg", file);
        List<JSONObject> uploads = StandInServer.store().table("uploads");
        // The uploads row count before picking. The new upload is expected at exactly this index.
        int before = uploads.size();
        GridView grid = screen.findViewById(R.id.activity_rounds_add_medical_mgv);
        // The grid's last cell is the "add picture" one. Its image view takes the tap.
        grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.item_first_course_medical_iv).performClick();
        MineScreens.idle();
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Item 1, the second entry of the chooser dialog, is the album choice.
        choices.performItemClick(choices.getChildAt(1), 1, 1);
        MineScreens.idle();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        Intent result = new Intent();
        result.setClipData(ClipData.newRawUri("pictures", Uri.fromFile(file)));
        // Answers the picker activity with the file as ClipData, as a multi-select gallery returns
        // it.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, result);
        // uploading shows its progress on the picture; uploaded, nothing
        MineScreens.await(() -> uploads.size() == before + 1 && grid.getChildCount() >= 2 && grid.getChildAt(grid.getChildCount() - 2)
                .findViewById(R.id.item_first_course_medical_state_tv).getVisibility() == View.GONE);
        // The record appended at index before is the upload this pick made.
        return uploads.get(before).optString("file_name");
    }

    static Intent intent(Class<? extends Activity> type) {
        return new Intent(AppApplication.getInstance(), type);
    }

    /**
     * Starts a screen by intent; answers it created and resumed, once the main looper is idle.
     */
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume. idle() then runs any work
        // those callbacks posted.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        MineScreens.idle();
        return activity;
    }

    /**
     * A project's details as its menu opens them (AppDisplay#startDCDutyProjectDetailActivity),
     * once its figures or buttons are in.
     */
    static DCProjectDetaislActivity openProject(int itemId) {
        DCProjectDetaislActivity details = start(DCProjectDetaislActivity.class,
                intent(DCProjectDetaislActivity.class).putExtra("extra_data_key_project_info", project(itemId)));
        RecyclerView buttons = details.findViewById(R.id.fg_home_page_project_menu_rv);
        // Returns only once the menu list has rows, so callers can read figures or buttons
        // immediately.
        MineScreens.await(() -> !TrainScreens.rows(buttons).isEmpty());
        return details;
    }

    /**
     * The door referral list of a details screen's tab (order_state 1 open, 2 finished), once its
     * first page is in.
     */
    static RecyclerView referrals(DCProjectDetaislActivity details, int orderState) {
        // Finds the tab by its order_state argument among the attached fragments. If no fragment
        // has that state, it throws AssertionError.
        for (Fragment fragment : details.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FinishStateDoorReferralFragment && fragment.getArguments().getInt("order_state") == orderState) {
                RecyclerView list = fragment.getView().findViewById(R.id.fg_door_refeeal_rv);
                // Waits for at least one item, so this helper cannot serve a tab whose list stays
                // empty.
                MineScreens.await(() -> list.getAdapter().getItemCount() > 0);
                return list;
            }
        }
        throw new AssertionError("no tab of state " + orderState);
    }

    static List<Integer> orderIds(RecyclerView list) {
        List<Integer> ids = new ArrayList<>();
        for (Object order : TrainScreens.rows(list)) {
            // Keeps the list's row order. Each row must be an OutpatientReferralInfo or the cast
            // fails.
            ids.add(((OutpatientReferralInfo) order).getOrderId());
        }
        return ids;
    }

    /**
     * The figures of a project's data area, each as "title count+unit".
     */
    static List<String> figures(ViewGroup area) {
        List<String> figures = new ArrayList<>();
        for (int i = 0; i < area.getChildCount(); i++) {
            View figure = area.getChildAt(i);
            // A space goes only between title and count, never before the unit. For example, title
            // "A", count "3" and unit "B" give "A 3B".
            figures.add(MineScreens.text(figure, R.id.item_title_tv) + " " + MineScreens.text(figure, R.id.item_data_tv)
                    + MineScreens.text(figure, R.id.item_data_unit));
        }
        return figures;
    }
}
