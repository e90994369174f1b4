/*
 * Checks three rules by shaping StandInServer's data and driving the screens. With the projects
 * cut to pt_id 3 and the period 302 enrolments removed, the project list opens the details screen
 * by itself. Training 302's log card answers with a toast, and its course card shows the
 * activation code dialog instead of a screen. A start date set past the end on a teacher's view of
 * student 4012 is refused, and the stored row stays as it was. Login, screen opening and waiting
 * come from MineScreens and TrainScreens.
 */
package cn.velmeria.hospital.school.ui.train;

import static cn.velmeria.hospital.school.ui.train.MineScreens.await;
import static cn.velmeria.hospital.school.ui.train.MineScreens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.entity.event.TrainStudentDetailsEvent;
import cn.velmeria.hospital.school.core.entity.train.TrainDetails;
import cn.velmeria.hospital.school.core.entity.train.TrainItem;
import cn.velmeria.hospital.school.ui.train.netcourse.dialog.NetCourseInputActivationCodeDialog;
import cn.velmeria.hospital.school.ui.train.offline.TrainDetailsStudentActivity;
import cn.velmeria.server.StandInServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The rules the training screens rest on: the project list opens the only training of the only
 * project by itself; a net training keeps its log locked and opens its course only by an
 * activation code; a training period may not end before it begins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class TrainRulesTest {

    @Before
    public void setUp() {
        TrainScreens.start();
    }

    @After
    public void tearDown() {
        TrainScreens.stop();
    }

    @Test
    public void theOnlyTrainingOfTheOnlyProjectOpensByItself() {
        // Together with the next line, this leaves the student only the project and training the
        // test expects to open by itself.
        StandInServer.store().delete("train_projects", project -> project.optInt("pt_id") != 3);
        StandInServer.store().delete("train_students", student -> student.optInt("period_id") == 302);
        MineScreens.logIn(TrainScreens.STUDENT_PHONE, TrainScreens.STUDENT_PASSWORD);
        TrainProjectListActivity projects = Robolectric.buildActivity(TrainProjectListActivity.class).setup().get();

        // The jump to the details screen comes after the list's requests answer, so it is awaited;
        // peek leaves the intent for the get below.
        await(() -> shadowOf(projects).peekNextStartedActivity() != null);
        Intent started = shadowOf(projects).getNextStartedActivity();
        assertEquals(TrainDetailsActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void aNetTrainingKeepsItsLogLockedAndOpensItsCourseByCodeOnly() {
        TrainMainActivity main = MineScreens.logIn(TrainScreens.STUDENT_PHONE, TrainScreens.STUDENT_PASSWORD);
        TrainDetailsActivity details = TrainScreens.openTraining(main, "302");

        // Clicked on training 302, whose log card must answer with a toast, not a screen.
        details.findViewById(R.id.train_daily_cv).performClick();
        assertEquals("您还未解锁培训日志模块", latestToast());
        details.findViewById(R.id.net_class_cv).performClick();
        idle();
        // No screen was started; the course card shows the activation code dialog instead.
        assertNull(shadowOf(details).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof NetCourseInputActivationCodeDialog && dialog.isShowing());
    }

    @Test
    public void aPeriodEndingBeforeItBeginsIsRefused() {
        TrainMainActivity main = MineScreens.logIn(TrainScreens.TEACHER_PHONE, TrainScreens.TEACHER_PASSWORD);
        // As the students list opens a student: the student's id, and the list's training.
        TrainDetails chosen = new TrainDetails();
        // Student 4012 is the row checked in train_students at the end of the test.
        chosen.setStudentId("4012");
        TrainItem training = new TrainItem();
        training.setPtId("1");
        training.setPeriodId("112");
        // Posted sticky, so the screen that starts after this post still receives the event when
        // it registers.
        EventBus.getDefault().postSticky(new TrainStudentDetailsEvent(chosen, training));
        TrainDetailsStudentActivity.start(main, 2);
        // start only fires the intent from main; open builds the screen from that intent.
        TrainDetailsStudentActivity student = MineScreens.open(main, TrainDetailsStudentActivity.class);
        View setTime = student.findViewById(R.id.tv_setting_time);
        // The button appears only once the student's details have loaded.
        await(() -> setTime.getVisibility() == View.VISIBLE);

        setTime.performClick();
        Dialog dates = ShadowDialog.getLatestDialog();
        // The start date picked lies after the period's end, so the dialog's check must refuse it.
        TrainScreens.pickDate(dates, R.id.choice_start_date_tv, 2027, 0, 15);
        dates.findViewById(R.id.dialog_sure_tv).performClick();
        assertEquals("开始时间不能超过结束时间", latestToast());
        // Nothing reaches the server: the stored begin_dt of student 4012 keeps its value from
        // before the attempt.
        assertEquals("2026-10-01", StandInServer.store().first("train_students", "student_id", 4012).optString("begin_dt"));
    }

    private static String latestToast() {
        // Drains the looper first, so a toast posted from a click has been shown.
        idle();
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }
}
