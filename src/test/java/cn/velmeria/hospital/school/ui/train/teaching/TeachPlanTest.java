/*
 * Runs teaching plans of one training end to end under Robolectric, against a server started
 * before each test. Every screen built goes through track, so that endSession can destroy them all
 * and log out before another user logs in. The helpers chain screens by hand: logCard reaches the
 * role's log card, started builds whatever screen the last click started and pauses the one under
 * it, and closed waits for a screen to finish itself and then destroys it. Students, pictures and
 * times are picked through the app's own choice screen and dialogs. Results are read back from
 * list rows, from today's calendar cell and from the server's store.
 */
package cn.velmeria.hospital.school.ui.train.teaching;

import static cn.velmeria.hospital.school.ui.train.MineScreens.await;
import static cn.velmeria.hospital.school.ui.train.MineScreens.hasText;
import static cn.velmeria.hospital.school.ui.train.MineScreens.idle;
import static cn.velmeria.hospital.school.ui.train.MineScreens.logIn;
import static cn.velmeria.hospital.school.ui.train.MineScreens.text;
import static cn.velmeria.hospital.school.ui.train.TrainScreens.STUDENT_PASSWORD;
import static cn.velmeria.hospital.school.ui.train.TrainScreens.STUDENT_PHONE;
import static cn.velmeria.hospital.school.ui.train.TrainScreens.TEACHER_PASSWORD;
import static cn.velmeria.hospital.school.ui.train.TrainScreens.TEACHER_PHONE;
import static cn.velmeria.hospital.school.ui.train.TrainScreens.row;
import static cn.velmeria.hospital.school.ui.train.TrainScreens.rows;
import static cn.velmeria.hospital.school.ui.train.TrainScreens.trainingList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.entity.event.TeachPlanAddEvent;
import cn.velmeria.hospital.school.core.entity.train.TeacherPlanItem;
import cn.velmeria.hospital.school.core.entity.train.TrainItem;
import cn.velmeria.hospital.school.core.entity.train.TrainStudentItem;
import cn.velmeria.hospital.school.core.manager.user.UserInfoManager;
import cn.velmeria.hospital.school.ui.train.TrainDetailsActivity;
import cn.velmeria.hospital.school.ui.train.TrainMainActivity;
import cn.velmeria.hospital.school.ui.train.TrainScreens;
import cn.velmeria.hospital.school.ui.train.offline.TrainDetailsStudentActivity;
import cn.velmeria.hospital.school.ui.train.offline.TrainDetailsTeacherActivity;
import cn.velmeria.hospital.school.view.AppActionBar;
import cn.velmeria.server.StandInServer;

import com.flyco.tablayout.CommonTabLayout;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.imageio.ImageIO;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Teaching plans of training 112 (teacher 1002 with students 4012 李明, 4101 赵磊 and 4102),
 * from the training's log card: the teacher's plans tab with its calendar, the plan editor with its
 * student choice, picture and times, the plan's details for teacher and student. On a phone-sized
 * screen: on Robolectric's default one the training screen's header leaves the tab no room.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class, qualifiers = "w411dp-h891dp")
public class TeachPlanTest {

    /**
     * Compared with each training row's period id to find the training these tests use.
     */
    private static final String PERIOD = "112";

    /**
     * Holds the picture files the tests pick; JUnit deletes the folder after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The screens of this session, not yet ended. */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() {
        // Set before any screen is built, so the screens use this server.
        System.setProperty("app.server", StandInServer.start());
    }

    @After
    public void tearDown() {
        // The screens are destroyed and the user logged out before stop runs.
        endSession();
        TrainScreens.stop();
    }

    @Test
    public void aTeacherPlansWithAPictureForChosenStudentsWhoReportAndGetTheComment() throws Exception {
        // The teacher's log card opens the teacher screen; tab 1 is its plans tab.
        ActivityController<TrainDetailsTeacherActivity> teacher = logCard(TEACHER_PHONE, TEACHER_PASSWORD, TrainDetailsTeacherActivity.class);
        View plans = tab(teacher.get(), 1);
        ActivityController<TeacherEditTeachActivity> add = addScreen(teacher, plans);
        chooseStudents(add.get(), "4012", "4101");
        pickPicture(add.get());
        // Row 2 of the type list gives the type shown as 技术实操 and marked 3 on the calendar.
        row(add.get().findViewById(R.id.activity_student_add_training_record_list_rv), 2).performClick();
        ((EditText) add.get().findViewById(R.id.input_content_et)).setText("胸腔穿刺操作练习");
        // 00:00 to 23:59 keeps the plan on today, which is the calendar cell todaysMark reads.
        pickTime(add.get(), R.id.activity_choice_start_date_stv, 0, 0);
        pickTime(add.get(), R.id.activity_choice_end_date_stv, 23, 59);
        add.get().findViewById(R.id.training_record_submit_bt).performClick();
        closed(add);
        assertEquals(102, shadowOf(add.get()).getResultCode());

        // Back on the plans tab: a plan for each student, on today in the list and the calendar.
        teacher.resume();
        // One plan per chosen student, so two rows, each marked 3 on today's cell.
        RecyclerView list = plans.findViewById(R.id.fragment_comment_offline_training_list_rv);
        await(() -> rows(list).size() == 2 && todaysMark(plans).equals("[3, 3]"));
        ActivityController<TeachPlanTeacherDetailsActivity> details = openPlan(teacher, list, "4012", TeachPlanTeacherDetailsActivity.class);
        View shown = details.get().getWindow().getDecorView();
        assertEquals("胸腔穿刺操作练习", text(shown, R.id.input_content_et));
        assertEquals("进行中", text(shown, R.id.activity_teach_plan_state_tv));
        assertEquals("技术实操", text(shown, R.id.training_record_type_tv));
        // in progress: no feedback or comment yet; the plan's teacher may edit or delete it
        assertTrue(hasText((View) shown.findViewById(R.id.item_title_tv).getParent(), "发布时间"));
        assertEquals(View.GONE, shown.findViewById(R.id.activity_student_feedback_layout).getVisibility());
        assertEquals(View.GONE, shown.findViewById(R.id.activity_comment_rating_layout).getVisibility());
        assertEquals("修改", text(shown, R.id.activity_edit_record));
        // One picture row, the picture that was picked.
        assertEquals(1, rows(details.get().findViewById(R.id.activity_medical_rv)).size());

        // The teacher edits it: text and type change; student, picture and times stay.
        details.get().findViewById(R.id.activity_edit_record).performClick();
        // The edit was started for a result, so its result is handed back to the details screen by
        // hand further down.
        ShadowActivity.IntentForResult editing = shadowOf(details.get()).getNextStartedActivityForResult();
        ActivityController<TeacherEditTeachActivity> edit = track(Robolectric.buildActivity(TeacherEditTeachActivity.class, editing.intent).setup());
        assertEquals("胸腔穿刺操作练习", text(edit.get().getWindow().getDecorView(), R.id.input_content_et));
        ((EditText) edit.get().findViewById(R.id.input_content_et)).setText("复习胸腔穿刺适应证");
        // Row 0 changes this plan's type, so its mark turns to 1 while the other student's plan
        // keeps 3: hence the "[1, 3]" awaited below.
        row(edit.get().findViewById(R.id.activity_student_add_training_record_list_rv), 0).performClick();
        edit.get().findViewById(R.id.training_record_submit_bt).performClick();
        closed(edit);
        // Each screen is built on its own, so the edit's result code and intent are passed to the
        // details screen here as the system would pass them.
        shadowOf(details.get()).receiveResult(editing.intent, shadowOf(edit.get()).getResultCode(), shadowOf(edit.get()).getResultIntent());
        closed(details);
        teacher.resume();
        await(() -> todaysMark(plans).equals("[1, 3]"));
        // Ends the teacher's screens and logs out, so the student logs in on a fresh session.
        endSession();

        // The student sees the plan that names them, not the other student's, and reports on it.
        ActivityController<TrainDetailsStudentActivity> student = logCard(STUDENT_PHONE, STUDENT_PASSWORD, TrainDetailsStudentActivity.class);
        View studentPlans = tab(student.get(), 1);
        RecyclerView studentList = studentPlans.findViewById(R.id.fragment_comment_offline_training_list_rv);
        // Only the plan naming this student is listed, carrying mark 1 from the edit.
        await(() -> rows(studentList).size() == 1 && todaysMark(studentPlans).equals("[1]"));
        ActivityController<TeachPlanStudentDetailsActivity> report = openPlan(student, studentList, "4012", TeachPlanStudentDetailsActivity.class);
        assertEquals("复习胸腔穿刺适应证", text(report.get().getWindow().getDecorView(), R.id.input_content_et));
        // The student sees the report field; the comment section stays hidden until the teacher
        // comments.
        assertEquals(View.VISIBLE, report.get().findViewById(R.id.activity_execute_situation_layout).getVisibility());
        assertEquals(View.GONE, report.get().findViewById(R.id.activity_comment_rating_layout).getVisibility());
        ((EditText) report.get().findViewById(R.id.training_record_content_et)).setText("已复习并完成笔记");
        // On the student's screen the same button submits the report.
        report.get().findViewById(R.id.activity_edit_record).performClick();
        closed(report);
        endSession();

        // The teacher comments on the reported plan and deletes the other one.
        teacher = logCard(TEACHER_PHONE, TEACHER_PASSWORD, TrainDetailsTeacherActivity.class);
        View teacherPlans = tab(teacher.get(), 1);
        RecyclerView teacherList = teacherPlans.findViewById(R.id.fragment_comment_offline_training_list_rv);
        // 2 is the state the list holds once the report is in; waiting for it keeps the comment
        // step from starting before the report is seen.
        await(() -> state(teacherList, "4012") == 2);
        ActivityController<TeachPlanTeacherDetailsActivity> reported = openPlan(teacher, teacherList, "4012", TeachPlanTeacherDetailsActivity.class);
        assertEquals("已复习并完成笔记", text(reported.get().getWindow().getDecorView(), R.id.activity_student_feedback_comtent_tv));
        assertEquals(View.VISIBLE, reported.get().findViewById(R.id.activity_input_comment_rating_layout).getVisibility());
        assertEquals("提交评语", text(reported.get().getWindow().getDecorView(), R.id.activity_edit_record));
        ((EditText) reported.get().findViewById(R.id.training_record_content_et)).setText("掌握扎实");
        ((EditText) reported.get().findViewById(R.id.training_record_core_et)).setText("95");
        reported.get().findViewById(R.id.activity_edit_record).performClick();
        closed(reported);
        teacher.resume();
        ActivityController<TeachPlanTeacherDetailsActivity> other = openPlan(teacher, teacherList, "4101", TeachPlanTeacherDetailsActivity.class);
        other.get().findViewById(R.id.activity_delete_record).performClick();
        // Confirms the delete dialog through its 是 button.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是");
        closed(other);
        teacher.resume();
        // One plan left, in state 3 after the comment, and today's cell shows only that plan's
        // mark.
        await(() -> rows(teacherList).size() == 1 && state(teacherList, "4012") == 3 && todaysMark(teacherPlans).equals("[1]"));
    }

    @Test
    public void submittingWithoutStudentsOrContentShowsItsTip() {
        ActivityController<TrainDetailsTeacherActivity> teacher = logCard(TEACHER_PHONE, TEACHER_PASSWORD, TrainDetailsTeacherActivity.class);
        TeacherEditTeachActivity add = addScreen(teacher, tab(teacher.get(), 1)).get();
        // With no students chosen, submitting only shows a tip.
        add.findViewById(R.id.training_record_submit_bt).performClick();
        assertEquals("请选择带教学员", latestToast());

        chooseStudents(add, "4012");
        add.findViewById(R.id.training_record_submit_bt).performClick();
        assertEquals("请填写本次给予学员布置教学计划", latestToast());
        // The editor stays open after each tip.
        assertFalse(add.isFinishing());
    }

    @Test
    public void deletingAPictureWhoseUploadFailedKeepsTheOtherPictureOfThePlan() throws Exception {
        ActivityController<TrainDetailsTeacherActivity> teacher = logCard(TEACHER_PHONE, TEACHER_PASSWORD, TrainDetailsTeacherActivity.class);
        ActivityController<TeacherEditTeachActivity> add = addScreen(teacher, tab(teacher.get(), 1));
        chooseStudents(add.get(), "4012");
        // A picked picture that is no longer there fails to upload, and its retry is cancelled;
        // the next one uploads, and then the failed one is deleted.
        pickPicture(add.get(), new File(folder.getRoot(), "gone.gif"));
        // The failure dialog offers to cancel; the test waits until its button text appears.
        await(() -> hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消上传"));
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消上传");
        pickPicture(add.get());
        GridView grid = add.get().findViewById(R.id.activity_medical_mgv);
        // Cell 0 holds the failed picture; deleting it must leave the uploaded one in place.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.item_delete).performClick();
        ((EditText) add.get().findViewById(R.id.input_content_et)).setText("整理心电图判读要点");
        pickTime(add.get(), R.id.activity_choice_start_date_stv, 0, 0);
        pickTime(add.get(), R.id.activity_choice_end_date_stv, 23, 59);
        add.get().findViewById(R.id.training_record_submit_bt).performClick();
        closed(add);
        // The store's monitor is held while both tables are read.
        synchronized (StandInServer.store()) {
            List<JSONObject> uploads = StandInServer.store().table("uploads");
            assertEquals(1, uploads.size());
            // The saved plan's file list holds just the name of the single upload.
            assertEquals("[\"" + uploads.get(0).getString("file_name") + "\"]",
                    StandInServer.store().first("teach_plans", "teacher_content", "整理心电图判读要点").getJSONArray("file_plan").toString());
        }
    }

    @Test
    public void aCommentScoreOverAHundredIsPutBack() {
        logIn(TEACHER_PHONE, TEACHER_PASSWORD);
        TeacherPlanItem plan = new TeacherPlanItem();
        plan.setLearnType(1);
        // The plan reaches the details screen as a sticky event, so it is posted before the screen
        // is built.
        EventBus.getDefault().postSticky(new TeachPlanAddEvent(plan));
        EditText score = track(Robolectric.buildActivity(TeachPlanTeacherDetailsActivity.class).setup()).get()
                .findViewById(R.id.training_record_core_et);
        // Removed right after setup, so screens built later do not receive it.
        EventBus.getDefault().removeStickyEvent(TeachPlanAddEvent.class);
        score.setText("500");
        // A score over 100 is cleared and a tip shown.
        assertEquals("", score.getText().toString());
        assertEquals("请填写100分及以下的评分", latestToast());
        score.setText("100");
        // Typing past 100 is undone, which leaves the text at 100 with the cursor at its end,
        // position 3.
        score.append("0");
        assertEquals("100", score.getText().toString());
        assertEquals(3, score.getSelectionEnd());
    }

    /**
     * Logs in and opens the log card of training PERIOD from the training list; answers the
     * screen of the user's role it opens.
     */
    private <T extends Activity> ActivityController<T> logCard(String phone, String password, Class<T> type) {
        TrainMainActivity main = logIn(phone, password);
        RecyclerView trainings = trainingList(main);
        List<TrainItem> items = rows(trainings);
        // Every row whose period matches is clicked; the training screen is then built from the
        // last intent main started.
        for (int i = 0; i < items.size(); i++) {
            if (PERIOD.equals(items.get(i).getPeriodId())) {
                row(trainings, i).performClick();
            }
        }
        ActivityController<TrainDetailsActivity> training = track(Robolectric.buildActivity(TrainDetailsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup());
        // The image view being hidden is what this test takes as a sign that the training has
        // loaded, before the log card is clicked.
        await(() -> training.get().findViewById(R.id.train_imageview).getVisibility() == View.GONE);
        training.get().findViewById(R.id.train_daily_cv).performClick();
        return started(training, type);
    }

    /**
     * Logs out, ending the screens of this session.
     */
    private void endSession() {
        // Newest first, so screens on top go before those under them; screens already destroyed
        // through closed are skipped.
        for (int i = screens.size() - 1; i >= 0; i--) {
            if (!screens.get(i).get().isDestroyed()) {
                screens.get(i).destroy();
            }
        }
        screens.clear();
        // Clearing the stored user logs the session out.
        AppApplication.getInstance().getManager(UserInfoManager.class).removeUserInfo(null);
    }

    /**
     * Every screen built goes through here so that endSession can find it.
     */
    private <T extends Activity> ActivityController<T> track(ActivityController<T> screen) {
        screens.add(screen);
        return screen;
    }

    /**
     * Taps tab index of a training screen; answers the view of the fragment it shows.
     */
    private static View tab(FragmentActivity screen, int index) {
        ((CommonTabLayout) screen.findViewById(R.id.act_train_details_title_ctl)).getChildAt(index).performClick();
        // idle lets the tab's fragment change complete, so the fragment shown is visible when the
        // list below is searched.
        idle();
        Fragment shown = null;
        // The last visible fragment wins; if none is visible, getView on null throws.
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                shown = fragment;
            }
        }
        return shown.getView();
    }

    private ActivityController<TeacherEditTeachActivity> addScreen(ActivityController<?> teacher, View plans) {
        plans.findViewById(R.id.tv_add_training_record).performClick();
        return started(teacher, TeacherEditTeachActivity.class);
    }

    /**
     * The screen that from started last, created and resumed; from is paused under it.
     */
    private <T extends Activity> ActivityController<T> started(ActivityController<?> from, Class<T> type) {
        Intent intent = shadowOf(from.get()).getNextStartedActivity();
        // Fails at once when the last started screen is not of the expected type.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Pausing from mirrors the system pausing the screen under a new one; the tests call
        // resume on it later to return.
        from.pause();
        return track(Robolectric.buildActivity(type, intent).setup());
    }

    /**
     * Waits for the screen to finish itself; then ends it as the system does.
     */
    private static void closed(ActivityController<?> screen) {
        await(screen.get()::isFinishing);
        screen.pause().stop().destroy();
    }

    /**
     * Ticks the students on the choice screen and confirms.
     */
    private void chooseStudents(TeacherEditTeachActivity add, String... studentIds) {
        add.findViewById(R.id.activity_choice_students_stv).performClick();
        ActivityController<TeachTrainChoiceStudentsActivity> choosing = track(Robolectric.buildActivity(TeachTrainChoiceStudentsActivity.class,
                shadowOf(add).getNextStartedActivity()).setup());
        TeachTrainChoiceStudentsActivity choice = choosing.get();
        RecyclerView students = choice.findViewById(R.id.act_teach_choice_student_list_rv);
        // Students load asynchronously, so the rows are awaited before any is ticked.
        await(() -> !rows(students).isEmpty());
        List<String> wanted = List.of(studentIds);
        List<TrainStudentItem> shown = rows(students);
        for (int i = 0; i < shown.size(); i++) {
            if (wanted.contains(shown.get(i).getStudentId())) {
                // A student is ticked by tapping the option view inside the row.
                row(students, i).findViewById(R.id.item_answer_option_tv).performClick();
            }
        }
        ((AppActionBar) choice.findViewById(R.id.act_teach_choice_student_list_aab)).getRightTextView().performClick();
        closed(choosing);
        // The editor shows one row per chosen student.
        assertEquals(studentIds.length, rows(add.findViewById(R.id.activity_choice_students_rv)).size());
    }

    /**
     * Taps the add cell, picks from the album a picture the picker hands back, and waits for its
     * upload.
     */
    private void pickPicture(TeacherEditTeachActivity add) throws Exception {
        File picture = folder.newFile("plan.png");
        // A real 40 by 30 PNG, so the picture can be decoded and uploaded.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", picture);
        pickPicture(add, picture);
    }

    /**
     * Taps the add cell, picks the file from the album, and waits for its upload to end.
     */
    private static void pickPicture(TeacherEditTeachActivity add, File picture) {
        GridView grid = add.findViewById(R.id.activity_medical_mgv);
        // The last cell of the grid is the add cell.
        grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid).findViewById(R.id.item_iv).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult picker = shadowOf(add).getNextStartedActivityForResult();
        // Hands back the file's URI as the picker's result.
        shadowOf(add).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The latest dialog after the result is the upload's; once it hides, the upload has ended.
        Dialog uploading = ShadowDialog.getLatestDialog();
        await(() -> !uploading.isShowing());
    }

    /**
     * Taps a time field and confirms the picker at hour:minute of today.
     */
    private static void pickTime(Activity screen, int fieldId, int hour, int minute) {
        screen.findViewById(fieldId).performClick();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<NumberPicker> wheels = new ArrayList<>();
        // Wheels come in layout order: index 3 and 4 are hour and minute, and the wheels before
        // them are left on today.
        collect(sheet, NumberPicker.class, wheels);
        wheels.get(3).setValue(hour);
        wheels.get(4).setValue(minute);
        clickText(sheet, "确定");
    }

    /**
     * Taps the row of a student's plan; answers the details screen it opens.
     */
    private <T extends Activity> ActivityController<T> openPlan(ActivityController<?> screen, RecyclerView list, String studentId,
                                                                Class<T> type) {
        List<TeacherPlanItem> items = rows(list);
        for (int i = 0; i < items.size(); i++) {
            // Matches on student id; each student has at most one plan in these tests, so the
            // first match is the one meant.
            if (items.get(i).getStudentId().equals(studentId)) {
                row(list, i).findViewById(R.id.ll_offline_training_item).performClick();
                return started(screen, type);
            }
        }
        // Fails the test when no row names the student.
        throw new AssertionError("no plan of " + studentId);
    }

    private static int state(RecyclerView list, String studentId) {
        for (TeacherPlanItem item : TrainScreens.<TeacherPlanItem>rows(list)) {
            if (item.getStudentId().equals(studentId)) {
                return item.getState();
            }
        }
        // -1 when the student has no plan in the list.
        return -1;
    }

    /**
     * The learn types the calendar shows on today's cell ("" when none).
     */
    private static String todaysMark(View plans) {
        List<TextView> cells = new ArrayList<>();
        collect(plans.findViewById(R.id.calendarView), TextView.class, cells);
        // A cell reads the day, a newline, then the marks; for day 12, "12\n[1, 3]" gives "[1,
        // 3]".
        String today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + "\n";
        for (TextView cell : cells) {
            if (cell.getText().toString().startsWith(today)) {
                return cell.getText().toString().substring(today.length());
            }
        }
        return "";
    }

    /**
     * Depth-first with the parent before its children, so found keeps layout order.
     */
    private static <V extends View> void collect(View view, Class<V> type, List<V> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    private static void clickText(View root, String text) {
        List<TextView> views = new ArrayList<>();
        collect(root, TextView.class, views);
        for (TextView view : views) {
            // Only an exact text match counts, and only the first one in layout order is clicked.
            if (view.getText().toString().equals(text)) {
                view.performClick();
                idle();
                return;
            }
        }
        // Fails the test when no view carries the text.
        throw new AssertionError("no " + text);
    }

    private static String latestToast() {
        // idle first, so a toast posted by the last action has been shown.
        idle();
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }
}
