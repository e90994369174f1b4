/*
 * Logs in as a student or a teacher, opens training 112 from the main screen and follows its card
 * to that role's details screen. It then checks the texts once the asynchronous load has filled
 * them. Each test starts with TrainScreens.start and ends with TrainScreens.stop. The recreate
 * test builds the student screen itself so that it can recreate it.
 */
package cn.velmeria.hospital.school.ui.train;

import static cn.velmeria.hospital.school.ui.train.MineScreens.await;
import static cn.velmeria.hospital.school.ui.train.MineScreens.hasText;
import static cn.velmeria.hospital.school.ui.train.MineScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.ui.train.offline.TrainDetailsStudentActivity;
import cn.velmeria.hospital.school.ui.train.offline.TrainDetailsTeacherActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

/**
 * A training opened from the first tab leads by the user's role: the student to the
 * student's details (info, sign-in days, no period setting), the teacher to the teacher's
 * details with the training's statistics.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class TrainDetailsByRoleTest {

    /**
     * Runs before each test; JUnit runs tearDown's stop even when a test fails.
     */
    @Before
    public void setUp() {
        TrainScreens.start();
    }

    @After
    public void tearDown() {
        TrainScreens.stop();
    }

    @Test
    public void aStudentSeesTheirOwnDetails() {
        TrainMainActivity main = MineScreens.logIn(TrainScreens.STUDENT_PHONE, TrainScreens.STUDENT_PASSWORD);
        TrainDetailsActivity details = TrainScreens.openTraining(main, "112");
        TrainDetailsStudentActivity student = TrainScreens.openLogCard(details, TrainDetailsStudentActivity.class);
        View page = student.getWindow().getDecorView();
        // The student's name is the field awaited before the rest is read. Study times and sign-in
        // days are matched only by their form, not by fixed numbers.
        await(() -> text(page, R.id.tv_student_name).length() > 0);

        assertEquals("李明\n市第一人民医院", text(page, R.id.tv_student_name));
        assertEquals("10-01加入", text(page, R.id.tv_join_in_time));
        assertTrue(text(page, R.id.tv_theoretical_learning_times).matches("理论学习 : \\d+次"));
        assertTrue(text(page, R.id.tv_sign_in_days).matches("\\d+天"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.act_bottom_ll).getVisibility());
        // For a student the bottom bar shows while the period setting stays hidden.
        assertEquals(View.GONE, page.findViewById(R.id.tv_setting_time).getVisibility());
        // The figures have their labels; the student's own buttons lie in the bar the code shows.
        assertTrue(hasText(page, "平均分") && hasText(page, "完成率") && hasText(page, "签到天数"));
        View bar = page.findViewById(R.id.act_bottom_ll);
        assertTrue(hasText(bar, "添加培训记录") && hasText(bar, "签到打卡") && hasText(bar, "关闭"));
    }

    @Test
    public void aStudentsDetailsComeBackWhenTheScreenIsRecreated() {
        TrainMainActivity main = MineScreens.logIn(TrainScreens.STUDENT_PHONE, TrainScreens.STUDENT_PASSWORD);
        TrainDetailsActivity details = TrainScreens.openTraining(main, "112");
        // Clicks the daily card directly and keeps the ActivityController, which openLogCard does
        // not return, so the screen can be recreated before its data is read.
        details.findViewById(R.id.train_daily_cv).performClick();
        ActivityController<TrainDetailsStudentActivity> student = Robolectric.buildActivity(TrainDetailsStudentActivity.class, shadowOf(details).getNextStartedActivity()).setup();
        // After recreate the name has to load again into the new activity's views, so page is
        // taken from student.get() only afterwards.
        student.recreate();
        View page = student.get().getWindow().getDecorView();
        await(() -> text(page, R.id.tv_student_name).length() > 0);
        assertEquals("李明\n市第一人民医院", text(page, R.id.tv_student_name));
    }

    @Test
    public void aTeacherSeesTheTrainingsStatistics() {
        TrainMainActivity main = MineScreens.logIn(TrainScreens.TEACHER_PHONE, TrainScreens.TEACHER_PASSWORD);
        // The teacher's list holds three trainings before one is opened.
        assertEquals(3, TrainScreens.rows(TrainScreens.trainingList(main)).size());
        TrainDetailsActivity details = TrainScreens.openTraining(main, "112");
        TrainDetailsTeacherActivity teacher = TrainScreens.openLogCard(details, TrainDetailsTeacherActivity.class);
        View page = teacher.getWindow().getDecorView();
        await(() -> text(page, R.id.all_member_num_tv).length() > 0);

        // The member counts: five in all, four in training, one finished.
        assertEquals("5人", text(page, R.id.all_member_num_tv));
        assertEquals("4人", text(page, R.id.training_member_num_tv));
        assertEquals("1人", text(page, R.id.finish_member_num_tv));
        View members = page.findViewById(R.id.header_members_ll);
        assertTrue(hasText(members, "全部学员") && hasText(members, "培训中") && hasText(members, "已结业"));
    }
}
