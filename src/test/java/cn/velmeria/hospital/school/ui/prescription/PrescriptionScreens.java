/*
 * Shared Robolectric steps for the prescription tests: they log the seeded doctor in, build and
 * set up screens from intents, type into and read views, find the screen or dialog a screen
 * opened, and feed results back as the platform would. Most steps end with idle() so that queued
 * main-looper work, such as click handlers and answers from the server, has run before the test
 * reads the screen. A sub-screen is always handled the same way: started() takes the intent the
 * parent started, start() builds the child from that intent, and handBack() delivers the child's
 * result to the parent. addDiagnosis and addMedicine each wrap that flow into one step, and
 * medicine() reads a medicine record straight from the StandInServer store.
 */
package cn.velmeria.hospital.school.ui.prescription;

import static cn.velmeria.hospital.school.ui.train.MineScreens.await;
import static cn.velmeria.hospital.school.ui.train.MineScreens.idle;
import static cn.velmeria.hospital.school.ui.train.TrainScreens.row;
import static cn.velmeria.hospital.school.ui.train.TrainScreens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.entity.prescription.PreMedicineItem;
import cn.velmeria.hospital.school.ui.main.DoctorScreens;
import cn.velmeria.hospital.school.ui.train.MineScreens;
import cn.velmeria.server.StandInServer;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * The steps the prescription tests share.
 */
final class PrescriptionScreens {

    /**
     * Extra key that carries the project id on the intent that starts the writing screen; the
     * diagnosis search receives the same key, which the full test asserts.
     */
    static final String PROJECT = "extra_data_key_prescription_project_id";

    private PrescriptionScreens() {
    }

    /**
     * The seeded doctor logs in (the stand-in must run: DoctorScreens.start()).
     */
    static void logIn() {
        MineScreens.logIn(DoctorScreens.DOCTOR_PHONE, DoctorScreens.DOCTOR_PASSWORD);
    }

    /**
     * An explicit intent for type, built on the application context because the tests start
     * screens with no parent activity; the caller adds the extras.
     */
    static Intent intent(Class<? extends Activity> type) {
        return new Intent(AppApplication.getInstance(), type);
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() runs create, start, post-create, resume and visible, so the views exist and are
        // attached to a window when the test first reads them.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * The intent of the screen an activity started last, of the given class.
     */
    static Intent started(Activity from, Class<? extends Activity> type) {
        // idle() comes first so that a click's handler has run and any activity start it makes is
        // recorded before the shadow is read.
        idle();
        // getNextStartedActivity removes the intent from the shadow's queue, so a second call for
        // the same start finds nothing; this is why awaitStarted only peeks.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        // Only the class name is compared; the caller checks the extras it cares about.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Hands the result a finished screen set back to the screen that started it with intent.
     */
    static void handBack(Activity from, Intent intent, Activity finished) {
        // The child must have finished. Its result code and result intent are then read from its
        // shadow and delivered to from, and Robolectric matches the intent to the request code
        // that from started it with.
        assertTrue("the screen did not finish", finished.isFinishing());
        shadowOf(from).receiveResult(intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idle();
    }

    static void tap(Activity screen, int id) {
        // performClick runs the listener at once; idle() then drains what the listener posted,
        // such as toasts, dialogs and requests.
        screen.findViewById(id).performClick();
        idle();
    }

    /**
     * There is no idle() here. setText runs any text watchers at once, and the text is read later,
     * when a tap submits.
     */
    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * The dialog showing last.
     */
    static Dialog dialog() {
        idle();
        // getLatestDialog still returns the last dialog after it is dismissed, so isShowing is
        // checked as well.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("no dialog shows", dialog != null && dialog.isShowing());
        return dialog;
    }

    /**
     * The message of the common dialog showing last; null when none shows.
     */
    static String commonMessage() {
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Also gives null when the showing dialog has no common message view, such as a usage
        // sheet or the QR dialog.
        TextView message = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.common_dialog_message_tv);
        return message == null ? null : message.getText().toString();
    }

    /**
     * Searches a disease on the diagnosis screen the add cell opens and picks the first found.
     */
    static void addDiagnosis(PrescriptionDoctorAdviceActivity advice, String disease) {
        // Row 0 of the diagnosis list is the add cell, and clicking it starts the diagnosis
        // search.
        RecyclerView diagnoses = advice.findViewById(R.id.act_prescription_doctor_advice_rv);
        row(diagnoses, 0).performClick();
        Intent pick = started(advice, PrescritionClinicalDiagnActivity.class);
        PrescritionClinicalDiagnActivity search = start(PrescritionClinicalDiagnActivity.class, pick);
        // After typing, the search is fired through the field's editor action, which is the
        // keyboard's search key, instead of the search button that the full test taps.
        type(search, R.id.act_prescrition_clinical_diagn_search_et, disease);
        ((EditText) search.findViewById(R.id.act_prescrition_clinical_diagn_search_et)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView found = search.findViewById(R.id.act_prescrition_clinical_diagn_list_rv);
        // Results come back from the server asynchronously, so this waits for at least one row;
        // clicking row 0 picks the first hit, and the search sets its result and finishes.
        await(() -> !rows(found).isEmpty());
        row(found, 0).performClick();
        handBack(advice, pick, search);
    }

    /**
     * Hands a medicine to the writing screen as the medicine search gives it back.
     */
    static void addMedicine(PrescriptionDoctorAdviceActivity advice, PreMedicineItem medicine) {
        // The tap only records the start of the medicine search, and that screen is never built.
        // The result it would give is delivered directly, with the medicine under the add-medicine
        // extra key, so any usage set on the item beforehand reaches the writing screen as it is.
        tap(advice, R.id.act_prescription_add_choose_product_rl);
        Intent add = started(advice, PrescriptionAddMedicineActivity.class);
        shadowOf(advice).receiveResult(add, Activity.RESULT_OK, new Intent().putExtra("extra_data_key_prescription_add_medicine_item", medicine));
        // Lets the writing screen's result handling add the row before the caller reads the list.
        idle();
    }

    /**
     * A seeded medicine as the medicine list reads it.
     */
    static PreMedicineItem medicine(String goodsId) {
        // first() finds the first record in the medicines collection whose goods_id is goodsId.
        // JsonHelper maps its fields onto a PreMedicineItem, and callers then set usage or
        // quantity on that item.
        JSONObject record = StandInServer.store().first("medicines", "goods_id", goodsId);
        return JsonHelper.toObject(record, PreMedicineItem.class);
    }

    /**
     * The intent of the screen an activity starts once a server answer is in, of the given class.
     */
    static Intent awaitStarted(Activity from, Class<? extends Activity> type) {
        // The screen starts only after a server answer, so the wait peeks at the queue. Peeking
        // leaves the intent queued for started() to take and check.
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        return started(from, type);
    }
}
