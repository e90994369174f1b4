/*
 * A Robolectric test that logs in as a teacher, opens training 112's student lists and one
 * student, and changes that student's training period through the date dialog. Each step waits for
 * the screen's data to load before it asserts. The change is checked twice: once in the server's
 * train_students record, and once in the dates the dialog shows when it is opened again.
 * TrainScreens.start in setUp and TrainScreens.stop in tearDown bound each test.
 */
package cn.velmeria.hospital.school.ui.train.offline;

import static cn.velmeria.hospital.school.ui.train.MineScreens.await;
import static cn.velmeria.hospital.school.ui.train.MineScreens.hasText;
import static cn.velmeria.hospital.school.ui.train.MineScreens.text;
import static cn.velmeria.hospital.school.ui.train.TrainScreens.row;
import static cn.velmeria.hospital.school.ui.train.TrainScreens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.ui.train.MineScreens;
import cn.velmeria.hospital.school.ui.train.TrainDetailsActivity;
import cn.velmeria.hospital.school.ui.train.TrainMainActivity;
import cn.velmeria.hospital.school.ui.train.TrainScreens;
import cn.velmeria.hospital.school.ui.train.offline.fragments.TrainStudentsListFragment;
import cn.velmeria.server.StandInServer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The teacher opens a training's students from its details (their own and all of them), opens
 * one, and changes the student's training period through the date dialog; the dialog then shows
 * the new dates.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class TrainStudentsPeriodTest {

    @Before
    public void setUp() {
        TrainScreens.start();
    }

    @After
    public void tearDown() {
        TrainScreens.stop();
    }

    @Test
    public void theTeacherChangesAStudentsPeriod() {
        // The log card of training 112 opens TrainDetailsTeacherActivity, so the teacher's account
        // must lead to the teacher's view of that training.
        TrainMainActivity main = MineScreens.logIn(TrainScreens.TEACHER_PHONE, TrainScreens.TEACHER_PASSWORD);
        TrainDetailsActivity details = TrainScreens.openTraining(main, "112");
        TrainDetailsTeacherActivity teacher = TrainScreens.openLogCard(details, TrainDetailsTeacherActivity.class);
        teacher.findViewById(R.id.header_members_ll).performClick();
        TrainStudentsListActivity students = MineScreens.open(teacher, TrainStudentsListActivity.class);
        List<RecyclerView> tabs = new ArrayList<>();
        // Only TrainStudentsListFragment pages are kept, in the fragment manager's order; index 0
        // is taken as the teacher's own students and index 1 as all of them.
        for (Fragment fragment : students.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TrainStudentsListFragment) {
                tabs.add(fragment.getView().findViewById(R.id.fragment_comment_offline_training_list_rv));
            }
        }
        RecyclerView mine = tabs.get(0);
        // Both lists load asynchronously, so the test waits until they hold their full data, 3 and
        // 5 rows, before reading any row.
        await(() -> rows(mine).size() == 3 && rows(tabs.get(1)).size() == 5);
        // The tabs lie under the title bar; a student's row is the clickable view holding its texts,
        // and the students' list shows no comment filter.
        assertTrue(students.findViewById(R.id.activity_doctor_detail_ctl).getTop() >= students.findViewById(R.id.action_bar).getBottom());
        View first = row(mine, 0).findViewById(R.id.ll_offline_training_item);
        assertEquals("李明", text(first, R.id.item_user_name_tv));
        assertTrue(hasText(first, "市第一人民医院"));
        assertFalse(students.findViewById(R.id.act_comment_state_tv).isShown());

        first.performClick();
        TrainDetailsStudentActivity student = MineScreens.open(students, TrainDetailsStudentActivity.class);
        View page = student.getWindow().getDecorView();
        // The setting field appears only once the student has loaded, so the test waits for it
        // before checking visibility.
        await(() -> page.findViewById(R.id.tv_setting_time).getVisibility() == View.VISIBLE);
        // Opened by the teacher: the setting shows, the student's own bar does not.
        assertTrue(page.findViewById(R.id.tv_setting_time).isShown());
        assertFalse(page.findViewById(R.id.act_bottom_ll).isShown());
        page.findViewById(R.id.tv_setting_time).performClick();
        // The date dialog opened by the click above is the latest dialog Robolectric has seen.
        Dialog dates = ShadowDialog.getLatestDialog();
        assertTrue(hasText(dates.getWindow().getDecorView(), "开始时间") && hasText(dates.getWindow().getDecorView(), "结束时间"));
        assertEquals("2026-10-01", text(dates.getWindow().getDecorView(), R.id.choice_start_date_tv));
        assertEquals("2026-12-31", text(dates.getWindow().getDecorView(), R.id.choice_end_date_tv));

        // The month argument is zero-based, as the asserted record shows: 10 gives the eleventh
        // month, and 0 with the next year gives the first month of that year.
        TrainScreens.pickDate(dates, R.id.choice_start_date_tv, 2026, 10, 8);
        TrainScreens.pickDate(dates, R.id.choice_end_date_tv, 2027, 0, 31);
        dates.findViewById(R.id.dialog_sure_tv).performClick();
        // The save is asynchronous, so the test waits on the stored record of student 4012 rather
        // than on the screen.
        await(() -> "2026-11-08".equals(record(4012).optString("begin_dt")));
        assertEquals("2027-01-31", record(4012).optString("end_dt"));

        // The screen reloads the student after the change: the dialog opened again starts from the
        // new dates once they are in.
        await(() -> {
            // The click runs inside the condition, so every check opens a fresh dialog; dismissing
            // it keeps dialogs from piling up, and its text can still be read afterwards.
            page.findViewById(R.id.tv_setting_time).performClick();
            Dialog again = ShadowDialog.getLatestDialog();
            again.dismiss();
            return "2026-11-08".equals(text(again.getWindow().getDecorView(), R.id.choice_start_date_tv))
                    && "2027-01-31".equals(text(again.getWindow().getDecorView(), R.id.choice_end_date_tv));
        });
    }

    /**
     * Looks up the first row of the train_students table whose student_id matches, as the server
     * holds it.
     */
    private static JSONObject record(int studentId) {
        return StandInServer.store().first("train_students", "student_id", studentId);
    }
}
