/*
 * Drives the net course screens end to end under Robolectric against a server started in setUp,
 * whose store the tests seed and then read back to check what the app sent. Every activity is
 * started through start, which keeps its controller so that tearDown can destroy it and back can
 * restart the course screen. play sets the video's duration before the player opens. There are two
 * ways to wait: await only drains the main looper until a condition holds, while awaitPlaying also
 * moves the looper's clock 300 ms at a time so the video plays on. Server rows are read through
 * progress and answer, and screen text through texts, section and toast.
 */
package cn.velmeria.hospital.school.ui.train.netcourse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.entity.event.TrainItemEvent;
import cn.velmeria.hospital.school.core.entity.train.TrainItem;
import cn.velmeria.hospital.school.core.manager.user.UserInfoManager;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.data.repositories.TrainRepository;
import cn.velmeria.hospital.school.ui.train.TrainDetailsActivity;
import cn.velmeria.hospital.school.ui.train.netcourse.dialog.BottomAnswerDialog;
import cn.velmeria.hospital.school.ui.train.netcourse.dialog.NetCourseInputActivationCodeDialog;
import cn.velmeria.hospital.school.ui.train.TrainScreens;
import cn.velmeria.server.StandInServer;

import com.flyco.tablayout.CommonTabLayout;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/**
 * The net course of a training (period 301), from the training's net card through
 * activation by a code the test adds to the server, the course's tabs, a section played with its
 * progress reported over PPCP and its questions judged, to the certificate of the finished course.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class, qualifiers = "h2000dp")
public class NetCourseTest {

    /**
     * The course name the server returns; each test waits for it on the course screen as the sign
     * that the course details have loaded.
     */
    private static final String COURSE = "心肺复苏规范化培训";

    /**
     * Controllers of every activity opened through start, in start order; back relies on the
     * player being the last one.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The server is started, and what start returns is put in the app.server property before
        // the account is activated.
        System.setProperty("app.server", StandInServer.start());
        // A one-element array lets the lambda write the result; Integer.MIN_VALUE marks that the
        // callback hasn't run yet, because any code it passes, 0 included, ends the wait.
        final int[] result = {Integer.MIN_VALUE};
        AppApplication.getInstance().getManager(UserInfoManager.class)
                .activeAccount("13800000001", (byte) 2, "student123", (code, message) -> result[0] = code);
        await(() -> result[0] != Integer.MIN_VALUE);
        // Only code 0 lets the test go on.
        assertEquals(0, result[0]);
        // progress goes over the DCP session
        await(() -> AppApplication.getInstance().isOnLogin());
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : controllers) {
            // Each started activity is taken down in lifecycle order, so nothing keeps running
            // into the next test.
            controller.pause().stop().destroy();
        }
        TrainScreens.stop();
        // The duration that play set is cleared, so the next test doesn't inherit it.
        System.clearProperty(GSYVideoManager.DURATION_PROPERTY);
    }

    @Test
    public void activateStudyAnswerAndGetTheCertificate() throws Exception {
        // The code this test activates, tied to course 5001.
        StandInServer.store().table("course_codes").add(new JSONObject().put("activate_code", "CPR-0001").put("course_id", 5001));
        TrainDetailsActivity training = openTraining();
        training.findViewById(R.id.net_class_cv).performClick();
        Intent opened = enterCode("CPR-0001");
        // The course screen gets the learner's id as a string extra; it is parsed to match the
        // store's integer student_id.
        int studentId = Integer.parseInt(opened.getStringExtra("student_id"));
        // The learner row created by activation belongs to user 1001.
        assertEquals(1001, StandInServer.store().first("course_students", "student_id", studentId).getInt("user_id"));

        // The course: name, then its three tabs.
        CourseDetailsActivity details = start(CourseDetailsActivity.class, opened).get();
        TextView name = details.findViewById(R.id.activity_course_name_tv);
        await(() -> COURSE.contentEquals(name.getText()));
        TextView startStudy = details.findViewById(R.id.activity_start_study);
        assertEquals("开始学习", startStudy.getText().toString());
        // The certificate entry stays hidden until the whole course is finished, as the end of
        // this test shows.
        assertEquals(View.GONE, details.findViewById(R.id.activity_my_certificate_tv).getVisibility());
        assertEquals(2 + 1, listOfTab(details, 0).getAdapter().getItemCount()); // two pictures and the footer
        // Tab 1 is the catalogue; its texts, joined with newlines, hold the chapter and section
        // titles.
        String catalogue = texts(listOfTab(details, 1));
        assertTrue(catalogue, catalogue.contains("基础生命支持") && catalogue.contains("1.1 胸外按压")
                && catalogue.contains("1.2 开放气道与人工呼吸") && catalogue.contains("2.1 除颤仪的使用"));
        // a section not started shows its length, no progress
        View first = section(listOfTab(details, 1), "1.1 胸外按压");
        // section returns the row that holds the title, so these lookups stay within that one row.
        assertEquals(View.GONE, first.findViewById(R.id.item_course_section_pb).getVisibility());
        assertEquals("00:20", ((TextView) first.findViewById(R.id.course_section_duration_str)).getText().toString());
        String teachers = texts(listOfTab(details, 2));
        assertTrue(teachers, teachers.contains("王芳") && teachers.contains("急诊科  主任医师"));

        // The first section plays; its progress reaches the server, and at second 10 its questions
        // come up, the video paused.
        play(details, startStudy, 20);
        // awaitPlaying is used here and not await, because the questions come only once the
        // video's clock reaches their second.
        awaitPlaying(() -> ShadowDialog.getLatestDialog() instanceof BottomAnswerDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog questions = ShadowDialog.getLatestDialog();
        // Section 5101's progress row as the server stored it; progress returns an empty object
        // when there is none yet.
        JSONObject progress = progress(studentId, 5101);
        // State 1 while the section is under way; it becomes 2 once finished, as awaited further
        // down.
        assertEquals(1, progress.getInt("state"));
        // The video is at least 6 seconds in by the time the questions show, and some duration has
        // been recorded.
        assertTrue(progress.toString(), progress.getInt("time_node") >= 6 && progress.getInt("duration") > 0);

        // A wrong single choice: the pick is marked wrong and the record's answer right, as the
        // server judges it.
        assertEquals("[单选题]成人胸外按压的频率是每分钟多少次？", ((TextView) questions.findViewById(R.id.tv_choice_title)).getText().toString());
        RecyclerView options = questions.findViewById(R.id.activity_answer_rv);
        // Before an answer, neither the analysis nor the ok button shows, so submitting is the
        // only way on.
        assertEquals(View.GONE, questions.findViewById(R.id.dialog_analysis_layout).getVisibility());
        assertEquals(View.GONE, questions.findViewById(R.id.dialog_ok_tv).getVisibility());
        // option drains the looper first, so the rows are laid out before getChildAt reads them.
        option(options, 0).performClick();
        questions.findViewById(R.id.dialog_submit_tv).performClick();
        // The submitted answer goes through the server, so the test waits for it in the store and
        // not on screen.
        await(() -> answer(studentId, 5201) != null);
        assertEquals(View.VISIBLE, questions.findViewById(R.id.dialog_analysis_layout).getVisibility());
        assertEquals(View.GONE, questions.findViewById(R.id.dialog_submit_tv).getVisibility());
        // answer_state 2 marks a wrong answer, and 1 a right one, as the next question shows.
        assertEquals(2, answer(studentId, 5201).getInt("answer_state"));
        // After judging, each option's mark shows the verdict: the pick at position 0 is wrong,
        // and the right answer at position 1 is marked right.
        assertEquals("错", optionMark(options, 0));
        assertEquals("对", optionMark(options, 1));

        // A right multiple choice.
        questions.findViewById(R.id.dialog_ok_tv).performClick();
        idle();
        assertEquals("[多选题]高质量胸外按压的要求有哪些？", ((TextView) questions.findViewById(R.id.tv_choice_title)).getText().toString());
        option(options, 0).performClick();
        option(options, 2).performClick();
        questions.findViewById(R.id.dialog_submit_tv).performClick();
        await(() -> answer(studentId, 5202) != null);
        assertEquals(1, answer(studentId, 5202).getInt("answer_state"));
        // Positions 0 and 2 are stored as the option ids "1,3".
        assertEquals("1,3", answer(studentId, 5202).getString("user_answer"));

        // Done: the video goes on to its end, and the section is finished.
        questions.findViewById(R.id.dialog_ok_tv).performClick();
        // The ok after the last question closes the dialog.
        assertTrue(!questions.isShowing());
        // progress falls back to an empty object, and optInt reads 0 from it, so polling before
        // the row exists doesn't throw.
        awaitPlaying(() -> progress(studentId, 5101).optInt("state") == 2);
        back(details);
        // The reloaded course screen now shows the continue label.
        await(() -> "继续学习".contentEquals(startStudy.getText()));

        // The second section finishes the course.
        play(details, startStudy, 15);
        awaitPlaying(() -> progress(studentId, 5102).optInt("state") == 2);
        back(details);
        View certificateEntry = details.findViewById(R.id.activity_my_certificate_tv);
        // Finishing both sections shows the certificate entry and hides the start button.
        await(() -> certificateEntry.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, startStudy.getVisibility());

        // The certificate, with the time studied.
        certificateEntry.performClick();
        // The certificate screen is started from the course screen, so it is read from that
        // activity's shadow.
        Intent certificateIntent = shadowOf(details).getNextStartedActivity();
        assertEquals(MyCertificateOfStudyActivity.class.getName(), certificateIntent.getComponent().getClassName());
        MyCertificateOfStudyActivity certificate = start(MyCertificateOfStudyActivity.class, certificateIntent).get();
        TextView studied = certificate.findViewById(R.id.activity_duration_total_tv);
        await(() -> studied.getText().length() > 0);
        // The server has issued a certificate for this learner.
        JSONObject issued = StandInServer.store().first("course_certificates", "student_id", studentId);
        assertEquals("心肺复苏规范化培训结业证书", issued.getString("cert_name"));
        // The total is the sum of the two sections' stored durations, so 20 + 15 = 35 seconds
        // shows as 0分35秒 and 95 seconds as 1分35秒.
        int seconds = progress(studentId, 5101).getInt("duration") + progress(studentId, 5102).getInt("duration");
        assertEquals(seconds / 60 + "分" + seconds % 60 + "秒", studied.getText().toString());
        assertEquals(COURSE, ((TextView) certificate.findViewById(R.id.activity_course_title_tv)).getText().toString());
        // The course counts three lessons in all.
        assertEquals("3", ((TextView) certificate.findViewById(R.id.activity_course_total_tv)).getText().toString());
        // each figure beside its label; no assessments, so their block stays hidden; one 保存长图
        assertTrue(texts((View) studied.getParent()).startsWith("学习总时长\n"));
        assertTrue(texts((View) certificate.findViewById(R.id.activity_course_total_tv).getParent()).startsWith("课时总数\n"));
        assertEquals(View.GONE, certificate.findViewById(R.id.assessment_layout).getVisibility());
        // texts ends each text with a newline, so a single 保存长图 splits the text into two parts,
        // and a second one would make three.
        assertEquals(2, texts(certificate.getWindow().getDecorView()).split("保存长图").length);
    }

    @Test
    public void theQuestionNodesOfASectionComeUpInTurn() throws Exception {
        // Adds a third question node to section 5101 at second 15 (answer_dt), with its own single
        // choice.
        StandInServer.store().table("course_questions").add(new JSONObject().put("question_vid", 5203).put("list_id", 5101).put("answer_dt", 15)
                .put("question", new JSONObject().put("type", 1).put("question_name", "成人胸外按压的深度是多少？")
                        .put("options", new JSONArray().put(new JSONObject().put("option_id", "1").put("option_desc", "3～4厘米"))
                                .put(new JSONObject().put("option_id", "2").put("option_desc", "5～6厘米")))
                        .put("answer", "2").put("interprets", new JSONArray().put("成人按压深度为5～6厘米。")).put("interpret_type", 2)));
        // Enrols the learner directly in the store, skipping activation.
        int studentId = StandInServer.store().insert("course_students", "student_id", new JSONObject()
                .put("user_id", 1001).put("course_id", 5001).put("pt_id", 3).put("period_id", 301)).getInt("student_id");
        // Opens the course screen with the learner id as a string, the way activation passes it.
        CourseDetailsActivity details = start(CourseDetailsActivity.class,
                new Intent().putExtra("student_id", String.valueOf(studentId))).get();
        TextView name = details.findViewById(R.id.activity_course_name_tv);
        await(() -> COURSE.contentEquals(name.getText()));

        // The questions of the node at second 10 (two) arrive a second late, the video past that
        // second; once they are answered, the node at second 15 comes up.
        play(details, details.findViewById(R.id.activity_start_study), 20);
        // Runs the main looper one task at a time until the video reaches 9400 ms, just short of
        // the node at second 10; the cap of 1000 tasks bounds the loop.
        for (int i = 0; i < 1000 && GSYVideoManager.instance().getCurrentPosition() < 9400; i++) {
            shadowOf(Looper.getMainLooper()).runToNextTask(); // the progress tick that asks for them
        }
        // Moving the clock on by one second puts the video past the node's second before the
        // questions are shown.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        awaitPlaying(() -> ShadowDialog.getLatestDialog() instanceof BottomAnswerDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog first = ShadowDialog.getLatestDialog();
        assertEquals("[单选题]成人胸外按压的频率是每分钟多少次？", ((TextView) first.findViewById(R.id.tv_choice_title)).getText().toString());
        // Both questions of the node are answered the same way: pick the first option, submit,
        // then ok to move on.
        for (int question = 0; question < 2; question++) {
            option(first.findViewById(R.id.activity_answer_rv), 0).performClick();
            first.findViewById(R.id.dialog_submit_tv).performClick();
            first.findViewById(R.id.dialog_ok_tv).performClick();
        }
        // Answering the last question closes the dialog.
        assertTrue(!first.isShowing());
        // The next node's questions arrive in a new dialog instance.
        awaitPlaying(() -> ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("[单选题]成人胸外按压的深度是多少？",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_choice_title)).getText().toString());
    }

    @Test
    public void unknownBlankOrTakenCodesAreRefusedWithTheServersMessage() throws Exception {
        // A code that user 1002 has already taken.
        StandInServer.store().table("course_codes").add(new JSONObject().put("activate_code", "CPR-0002").put("course_id", 5001).put("used_by", 1002));
        // The learner count before the attempts, to show that refusals enrol no one.
        int learners = StandInServer.store().table("course_students").size();
        TrainDetailsActivity training = openTraining();
        training.findViewById(R.id.net_class_cv).performClick();
        // Tapping the net card opened the activation dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("激活码无效", refusal(dialog, "CPR-9999"));
        // A code of whitespace only counts as blank.
        assertEquals("激活码不能为空", refusal(dialog, "   "));
        assertEquals("激活码已被使用", refusal(dialog, "CPR-0002"));
        // The dialog stays open after each refusal, so another code can be tried.
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(training).getNextStartedActivity());
        assertEquals(learners, StandInServer.store().table("course_students").size());
    }

    @Test
    public void aSectionPlaysOnlyAfterTheOneBeforeIsFinished() throws Exception {
        // Enrols the learner directly, with no progress recorded, so only the first section is
        // open.
        int studentId = StandInServer.store().insert("course_students", "student_id", new JSONObject()
                .put("user_id", 1001).put("course_id", 5001).put("pt_id", 3).put("period_id", 301)).getInt("student_id");
        CourseDetailsActivity details = start(CourseDetailsActivity.class,
                new Intent().putExtra("student_id", String.valueOf(studentId))).get();
        TextView name = details.findViewById(R.id.activity_course_name_tv);
        await(() -> COURSE.contentEquals(name.getText()));
        RecyclerView catalogue = listOfTab(details, 1);

        // Section 1.2 is locked while 1.1 isn't finished.
        section(catalogue, "1.2 开放气道与人工呼吸").performClick();
        idle();
        assertEquals("完成之前的课程学习后可播放", toast());
        assertNull(shadowOf(details).getNextStartedActivity());

        // The first section has no section before it, so it opens the player.
        section(catalogue, "1.1 胸外按压").performClick();
        assertEquals(CoursePlayVideoActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The training list's row: the training item posted sticky, then its details screen.
     */
    private TrainDetailsActivity openTraining() throws Exception {
        List<TrainItem> trainings = new ArrayList<>();
        boolean[] done = {false};
        // Loads the trainings through the repository and waits on either callback; onFail also
        // ends the wait, and the assertion below then fails and shows the list.
        TrainRepository.getInstance().getTrainList("3", 1, 20, new OnResultCallback<List<TrainItem>>() {
            @Override
            public void onSuccess(List<TrainItem> data, BaseResult result) {
                trainings.addAll(data);
                done[0] = true;
            }

            @Override
            public void onFail(BaseResult result) {
                done[0] = true;
            }

            @Override
            public void onFinish() {
            }
        });
        await(() -> done[0]);
        TrainItem item = null;
        // If more than one training has period 301, the last one wins.
        for (TrainItem training : trainings) {
            if ("301".equals(training.getPeriodId())) {
                item = training;
            }
        }
        assertNotNull("training 301 in " + trainings, item);
        // The item is posted as a sticky event, so TrainDetailsActivity still receives it when it
        // is created afterwards.
        EventBus.getDefault().postSticky(new TrainItemEvent(item));
        TrainDetailsActivity training = start(TrainDetailsActivity.class, new Intent()).get();
        // the details loaded: the training has no picture
        await(() -> training.findViewById(R.id.train_imageview).getVisibility() == View.GONE);
        return training;
    }

    /**
     * Types the code into the activation dialog and confirms; answers the course screen it opens.
     */
    private Intent enterCode(String code) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof NetCourseInputActivationCodeDialog);
        ((EditText) dialog.findViewById(R.id.dialog_activation_code_et)).setText(code);
        dialog.findViewById(R.id.dialog_sure_tv).performClick();
        // The dialog closes once activation succeeds.
        await(() -> !dialog.isShowing());
        // The course screen is started from the application context, so it is read from the
        // application's shadow and not the training screen's.
        Intent next = shadowOf(AppApplication.getInstance()).getNextStartedActivity();
        assertEquals(CourseDetailsActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Taps the start button; the player opens on the section and is started as its play button
     * starts it.
     */
    private void play(CourseDetailsActivity details, TextView startStudy, int seconds) throws Exception {
        // This must be set before the player opens: seconds × 1000, so 20 gives a 20000 ms video.
        System.setProperty(GSYVideoManager.DURATION_PROPERTY, String.valueOf(seconds * 1000));
        startStudy.performClick();
        Intent intent = shadowOf(details).getNextStartedActivity();
        assertEquals(CoursePlayVideoActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<CourseDetailsActivity> detailsController = controllerOf(details);
        // The course screen is paused and stopped as leaving it would do, so back can restart it
        // later.
        detailsController.pause().stop();
        CoursePlayVideoActivity player = start(CoursePlayVideoActivity.class, intent).get();
        TextView title = player.findViewById(R.id.activity_course_title_tv);
        // A filled title shows that the section has loaded.
        await(() -> title.getText().length() > 0);
        // the section's description, or the no-data picture when it has none
        assertTrue(player.findViewById(R.id.activity_list_desc_tv).getVisibility() != player.findViewById(R.id.include_new_no_data_iv).getVisibility());
        CourseVideoPlayer video = player.findViewById(R.id.detail_player);
        video.startPlayLogic();
    }

    /**
     * Lets the video's clock run, 300 ms at a time, until the condition holds.
     */
    private static void awaitPlaying(BooleanSupplier condition) throws Exception {
        // 30 s of real time bound the wait; each pass moves the looper's clock 300 ms, one
        // progress tick.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
            // The short sleep lets work on other threads, such as server replies, come in.
            Thread.sleep(15);
        }
        // The condition is checked again so that a timeout fails as an assertion.
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Leaves the player (finished) and comes back to the course screen, which reloads the course.
     */
    private void back(CourseDetailsActivity details) throws InterruptedException {
        // the player's last answers (study finished) arrive first
        for (int i = 0; i < 50; i++) {
            // Fifty rounds of draining the looper, each followed by a short sleep.
            idle();
            Thread.sleep(10);
        }
        // The player is the last controller, since play started it last.
        ActivityController<?> player = controllers.remove(controllers.size() - 1);
        player.pause().stop().destroy();
        // Restart, start and resume replay the return to the course screen, which makes it reload
        // the course.
        controllerOf(details).restart().start().resume();
    }

    private <A extends Activity> ActivityController<A> start(Class<A> type, Intent intent) {
        // setup takes the activity through create, start, resume and visible.
        ActivityController<A> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        // Draining once runs the work posted during creation before the test looks at the screen.
        idle();
        return controller;
    }

    @SuppressWarnings("unchecked")
    private <A extends Activity> ActivityController<A> controllerOf(A activity) {
        for (ActivityController<?> controller : controllers) {
            if (controller.get() == activity) {
                return (ActivityController<A>) controller;
            }
        }
        // Only activities opened through start can be found.
        throw new AssertionError("not started: " + activity);
    }

    /**
     * The list of a course tab, shown by tapping the tab.
     */
    private static RecyclerView listOfTab(CourseDetailsActivity details, int tab) {
        CommonTabLayout tabs = details.findViewById(R.id.act_tab_title_ctl);
        // The tab's child view takes the click, as a finger would.
        tabs.getChildAt(tab).performClick();
        idle();
        ViewGroup container = details.findViewById(R.id.act_course_details_fl);
        // Every tab page uses the same list id, so the visible page decides which list is
        // returned.
        for (int i = 0; i < container.getChildCount(); i++) {
            View page = container.getChildAt(i);
            if (page.getVisibility() == View.VISIBLE) {
                return page.findViewById(R.id.fragment_course_catalog_list_rv);
            }
        }
        throw new AssertionError("no page shown for tab " + tab);
    }

    /**
     * Confirms the code in the open activation dialog; answers the toast shown.
     */
    private static String refusal(Dialog dialog, String code) throws InterruptedException {
        // Clearing the toasts first keeps a toast from the previous try from ending the wait.
        ShadowToast.reset();
        ((EditText) dialog.findViewById(R.id.dialog_activation_code_et)).setText(code);
        dialog.findViewById(R.id.dialog_sure_tv).performClick();
        await(() -> toast() != null);
        return toast();
    }

    /**
     * The text of the latest toast (utilcode's toasts show their text in a view of their own).
     */
    private static String toast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        return toast.getView() == null ? ShadowToast.getTextOfLatestToast() : texts(toast.getView()).trim();
    }

    /**
     * The row of a section in the catalogue.
     */
    private static View section(View view, String title) {
        // Matches only the section title view, by its id and exact text, and returns its parent,
        // the row. The search is depth-first, the first match wins, and null comes back when
        // nothing matches.
        if (view instanceof TextView && title.contentEquals(((TextView) view).getText()) && view.getId() == R.id.item_course_section_tv) {
            return (View) view.getParent();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = section(((ViewGroup) view).getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View option(RecyclerView options, int position) {
        // Drains the looper first so the dialog's list has laid out its rows; the position counts
        // laid-out children, so the row must be on screen.
        idle();
        return options.getChildAt(position).findViewById(R.id.item_layout);
    }

    private static String optionMark(RecyclerView options, int position) {
        idle();
        return ((TextView) options.getChildAt(position).findViewById(R.id.item_answer_option_tv)).getText().toString();
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            // Each TextView's text is followed by a newline, in depth-first order, so a label laid
            // out before its figure comes first.
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder texts = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }

    private static JSONObject progress(int studentId, int listId) {
        for (JSONObject progress : StandInServer.store().find("course_progress",
                p -> p.optInt("student_id") == studentId && p.optInt("list_id") == listId)) {
            return progress;
        }
        // Returns an empty object and not null, so callers can use optInt while waiting.
        return new JSONObject();
    }

    private static JSONObject answer(int studentId, int questionVid) {
        for (JSONObject answer : StandInServer.store().find("course_answers",
                a -> a.optInt("student_id") == studentId && a.optInt("question_vid") == questionVid)) {
            return answer;
        }
        // Null while the answer isn't stored yet, which is what await polls for.
        return null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // 20 s of real time; unlike awaitPlaying, this only drains the looper and never moves its
        // clock.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }
}
