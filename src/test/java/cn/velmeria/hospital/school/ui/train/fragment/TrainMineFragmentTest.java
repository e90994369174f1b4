/*
 * Drives the logged-in personal centre tab under Robolectric against a server started before each
 * test, whose address goes into the app.server system property, as the help-page URL check at the
 * end bears out. Each test logs in through MineScreens.logIn, takes the mine tab's view, clicks an
 * entry and picks up the screen that click started through open. Lists load asynchronously, so
 * every count is reached with await rather than read at once. The paging tests first add 21
 * certificates and schedules to the server's store, so the lists need more than one page of 20,
 * and TrainScreens.stop runs after every test.
 */
package cn.velmeria.hospital.school.ui.train.fragment;

import static cn.velmeria.hospital.school.ui.train.MineScreens.await;
import static cn.velmeria.hospital.school.ui.train.MineScreens.hasText;
import static cn.velmeria.hospital.school.ui.train.MineScreens.idle;
import static cn.velmeria.hospital.school.ui.train.MineScreens.logIn;
import static cn.velmeria.hospital.school.ui.train.MineScreens.mineTab;
import static cn.velmeria.hospital.school.ui.train.MineScreens.open;
import static cn.velmeria.hospital.school.ui.train.MineScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.entity.event.MyCertificateOfStudyEvent;
import cn.velmeria.hospital.school.ui.train.TrainMainActivity;
import cn.velmeria.hospital.school.ui.train.MineScreens;
import cn.velmeria.hospital.school.ui.train.account.TrainMyCertificatesActivity;
import cn.velmeria.hospital.school.ui.train.account.TrainStudySchedulesActivity;
import cn.velmeria.hospital.school.ui.train.netcourse.MyCertificateOfStudyActivity;
import cn.velmeria.hospital.school.ui.user.BrowserActivity;
import cn.velmeria.hospital.school.ui.train.TrainScreens;
import cn.velmeria.server.StandInServer;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The personal centre tab after logging in: the user's details from the server, the study
 * schedules and certificates of that user (paged by 20, newest first), contact us and the help page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class TrainMineFragmentTest {

    /**
     * Base address handed back by the server start; the help-page check expects the loaded URL to
     * begin with it, so it is kept for the whole test.
     */
    private String server;

    @Before
    public void setUp() {
        server = StandInServer.start();
        // Set before any screen is built, so that the screens of this test see this test's server
        // address.
        System.setProperty("app.server", server);
    }

    @After
    public void tearDown() {
        TrainScreens.stop();
    }

    @Test
    public void personalCentreShowsTheUserAndOpensItsScreens() {
        // The header fields checked below come from this user's record on the server, so they only
        // match while the server's seeded user stays as it is.
        TrainMainActivity main = logIn("13800000001", "student123");
        View mine = mineTab(main).getView();
        assertEquals("李明", text(mine, R.id.fg_heard_name_tv));
        assertEquals("规培学员", text(mine, R.id.fg_heard_level_tv));
        // Department and hospital share one text view, joined by four spaces.
        assertEquals("内科    市第一人民医院", text(mine, R.id.fg_heard_hospital_info_tv));
        // the header that opens the personal info holds them, under the tab's title bar
        assertTrue(hasText(mine.findViewById(R.id.fg_heard_rl), "李明"));
        // The title is looked for inside the title bar's own view, so text of the same wording
        // elsewhere on the tab would not satisfy it.
        assertTrue(hasText(mine.findViewById(R.id.fg_train_mine_aab), "个人中心"));

        mine.findViewById(R.id.fg_study_schedule_ll).performClick();
        // open builds and returns the screen the click started, so the list below belongs to that
        // screen and not to the tab.
        TrainStudySchedulesActivity schedules = open(main, TrainStudySchedulesActivity.class);
        RecyclerView scheduleRows = schedules.findViewById(R.id.act_study_schedules_rv);
        // Two is this user's seeded schedule count; waiting for it means all rows are bound, and
        // child 0 is then the newest of them.
        await(() -> scheduleRows.getAdapter().getItemCount() == 2);
        View newest = scheduleRows.getChildAt(0);
        assertEquals("内科住院医师规范化培训（第2期）", text(newest, R.id.title_tv));
        // The net course figure reads as done over total, here 3 of 5.
        assertEquals("3/5", text(newest, R.id.net_course_class_count_tv));
        assertEquals("75%", text(newest, R.id.train_daily_completion_rate_tv));
        // Each section holds its heading and its figures, each figure with its label.
        View net = newest.findViewById(R.id.net_course_rl);
        assertTrue(hasText(net, "网络课程") && hasText(net, "课时") && hasText(net, "3/5") && hasText(net, "结业考核平均分"));
        View daily = newest.findViewById(R.id.train_daily_rl);
        assertTrue(hasText(daily, "培训日志") && hasText(daily, "完成率") && hasText(daily, "75%") && hasText(daily, "签到天数"));

        mine.findViewById(R.id.fg_my_certificates_ll).performClick();
        TrainMyCertificatesActivity certificates = open(main, TrainMyCertificatesActivity.class);
        RecyclerView certificateRows = certificates.findViewById(R.id.act_certificate_rv);
        await(() -> certificateRows.getAdapter().getItemCount() == 1);
        assertEquals("内科住院医师规范化培训（第1期）结业证书", text(certificateRows.getChildAt(0), R.id.certificates_title_tv));
        assertTrue(hasText(certificates.findViewById(R.id.act_title_aab), "我的证书"));
        // Tapping the row starts the certificate screen and leaves a sticky event holding the
        // student id that screen reads.
        certificateRows.getChildAt(0).performClick();
        Intent certificate = shadowOf(certificates).getNextStartedActivity();
        assertEquals(MyCertificateOfStudyActivity.class.getName(), certificate.getComponent().getClassName());
        assertEquals("9001", EventBus.getDefault().getStickyEvent(MyCertificateOfStudyEvent.class).getStudentId());
        // closed after, so that it takes no certificate event of a later test
        ActivityController<MyCertificateOfStudyActivity> shown = Robolectric.buildActivity(MyCertificateOfStudyActivity.class, certificate).setup();
        // It waits for the course title and also for no request to be outstanding, so the
        // visibility check below cannot race a response that arrives late.
        await(() -> "内科住院医师规范化培训".equals(text(shown.get().getWindow().getDecorView(), R.id.activity_course_title_tv))
                && !MineScreens.requesting());
        // The assessment section stays hidden for this certificate.
        assertEquals(View.GONE, shown.get().findViewById(R.id.assessment_layout).getVisibility());
        shown.pause().stop().destroy();

        mine.findViewById(R.id.fg_contact_us_ll).performClick();
        // idle runs the work the click posted, so the dialog fragment is attached and can be found
        // by its tag.
        idle();
        DialogFragment contact = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("ContactUsDialog");
        assertTrue(contact.getDialog().isShowing());
        assertEquals("010-55501234", ((TextView) contact.getDialog().findViewById(R.id.us_phone_num_tv)).getText().toString());
        assertTrue(hasText(contact.getDialog().findViewById(R.id.contact_us_ll), "010-55501234"));
        // Tapping the number starts a dial intent with a tel: URI and dismisses the dialog, which
        // is why it is no longer added afterwards.
        contact.getDialog().findViewById(R.id.contact_us_ll).performClick();
        idle();
        Intent dial = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010-55501234", dial.getDataString());
        assertFalse(contact.isAdded());

        mine.findViewById(R.id.fg_helper_center_ll).performClick();
        BrowserActivity help = open(main, BrowserActivity.class);
        WebView page = help.findViewById(R.id.act_browser_wv);
        // The help page is the server base plus a fixed path, so a wrong base address would show
        // up here.
        assertEquals(server + "adws/index/user_guide", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void listsPageByTwentyUntilTheLast() throws Exception {
        // 21 rows per table plus the user's seeded ones give 22 certificates and 23 schedules, the
        // totals passed to assertPages below.
        for (int i = 1; i <= 21; i++) {
            // Zero-padded days 01 to 21, so row 21 is the newest and has to head the first page.
            String day = String.format("2025-01-%02d 08:00:00", i);
            // As the course operations issue them: named, with no title of their own.
            StandInServer.store().insert("course_certificates", "cert_id", new JSONObject().put("user_id", 1001)
                    .put("student_id", 9100 + i).put("cert_name", "证书 " + i).put("insert_dt", day));
            // Schedules are added straight to the table's list, with empty net and train objects.
            StandInServer.store().table("study_schedules").add(new JSONObject().put("user_id", 1001)
                    .put("period_id", "9" + i).put("title", "培训期 " + i).put("insert_dt", day)
                    .put("net", new JSONObject()).put("train", new JSONObject()));
        }
        TrainMainActivity main = logIn("13800000001", "student123");
        View mine = mineTab(main).getView();

        mine.findViewById(R.id.fg_my_certificates_ll).performClick();
        RecyclerView certificates = open(main, TrainMyCertificatesActivity.class).findViewById(R.id.act_certificate_rv);
        // The newest inserted certificate comes first, and the seeded one, older than every
        // inserted row, comes last.
        assertPages(certificates, 22, R.id.certificates_title_tv, "证书 21", "内科住院医师规范化培训（第1期）结业证书");

        mine.findViewById(R.id.fg_study_schedule_ll).performClick();
        RecyclerView schedules = open(main, TrainStudySchedulesActivity.class).findViewById(R.id.act_study_schedules_rv);
        // The same check for schedules, where the first seeded period is the oldest row.
        assertPages(schedules, 23, R.id.title_tv, "培训期 21", "内科住院医师规范化培训（第1期）");
    }

    @Test
    public void aSchedulesPageThatFailedToLoadComesWithTheNextPull() throws Exception {
        // With the two seeded schedules that makes 23: a full page of 20, then 3 more.
        for (int i = 1; i <= 21; i++) {
            StandInServer.store().table("study_schedules").add(new JSONObject().put("user_id", 1001)
                    .put("period_id", "9" + i).put("title", "培训期 " + i).put("insert_dt", String.format("2025-01-%02d 08:00:00", i))
                    .put("net", new JSONObject()).put("train", new JSONObject()));
        }
        TrainMainActivity main = logIn("13800000001", "student123");
        mineTab(main).getView().findViewById(R.id.fg_study_schedule_ll).performClick();
        RecyclerView rows = open(main, TrainStudySchedulesActivity.class).findViewById(R.id.act_study_schedules_rv);
        await(() -> rows.getAdapter().getItemCount() == 20);
        // the network is down while the second page is asked for
        MineScreens.offline(() -> rows.scrollBy(0, 100000));
        // The load that failed leaves a toast behind.
        assertNotNull(MineScreens.latestToast());
        // Scrolling back a little and then to the end again asks for the same page once more;
        // reaching 23 shows the failed page was requested again, not skipped.
        rows.scrollBy(0, -200);
        rows.scrollBy(0, 100000);
        await(() -> rows.getAdapter().getItemCount() == 23);
    }

    @Test
    public void aUserWithoutSchedulesOrCertificatesSeesTheEmptyStates() {
        // This user has no schedules or certificates on the server.
        TrainMainActivity main = logIn("13800000002", "teacher123");
        View mine = mineTab(main).getView();
        assertEquals("王芳", text(mine, R.id.fg_heard_name_tv));

        mine.findViewById(R.id.fg_study_schedule_ll).performClick();
        RecyclerView schedules = open(main, TrainStudySchedulesActivity.class).findViewById(R.id.act_study_schedules_rv);
        // The empty view's text is shown while the adapter's data stays empty.
        await(() -> hasText(schedules, "暂无数据"));
        assertTrue(((BaseQuickAdapter<?, ?>) schedules.getAdapter()).getData().isEmpty());

        mine.findViewById(R.id.fg_my_certificates_ll).performClick();
        RecyclerView certificates = open(main, TrainMyCertificatesActivity.class).findViewById(R.id.act_certificate_rv);
        // This adapter counts one item, its empty view, even with no data, so emptiness is checked
        // on getData() and not on the count.
        await(() -> certificates.getAdapter().getItemCount() == 1);
        assertTrue(((BaseQuickAdapter<?, ?>) certificates.getAdapter()).getData().isEmpty());
    }

    /**
     * The first page holds 20 rows, newest first; scrolling to its end loads the rest, the oldest
     * last.
     */
    private static void assertPages(RecyclerView rows, int all, int titleId, String first, String last) {
        // First page: 20 rows, the top one the newest.
        await(() -> rows.getAdapter().getItemCount() == 20);
        assertEquals(first, text(rows.getChildAt(0), titleId));
        // A large scroll reaches the end of the first page and sets off the next load, which
        // brings the count up to all.
        rows.scrollBy(0, 100000);
        await(() -> rows.getAdapter().getItemCount() == all);
        // A second scroll after that load lays out the very last row; without it
        // findViewByPosition could answer null.
        rows.scrollBy(0, 100000);
        idle();
        View lastRow = rows.getLayoutManager().findViewByPosition(all - 1);
        assertNotNull(lastRow);
        assertEquals(last, text(lastRow, titleId));
    }
}
