/*
 * Drives the follow-up screens under Robolectric. Each test starts the doctor's session in setUp
 * and ends it with TrainScreens.stop() in tearDown. The test object itself subscribes to EventBus
 * to catch the template that the template screen posts. One test picks a template and checks both
 * the posted event and that the screen finishes. One opens the template list offline and checks
 * that the loading dialog goes away. One walks from the home tab's follow-up list into the reply
 * screen, checks the patient record and picture browsing, then submits an answer and reads it back
 * from the server store.
 */
package cn.velmeria.hospital.school.ui.dutyclinic;

import static cn.velmeria.hospital.school.ui.dutyclinic.DutyClinicScreens.PROJECT;
import static cn.velmeria.hospital.school.ui.dutyclinic.DutyClinicScreens.start;
import static cn.velmeria.hospital.school.ui.dutyclinic.DutyClinicScreens.type;
import static cn.velmeria.hospital.school.ui.train.MineScreens.await;
import static cn.velmeria.hospital.school.ui.train.MineScreens.idle;
import static cn.velmeria.hospital.school.ui.train.MineScreens.latestToast;
import static cn.velmeria.hospital.school.ui.train.MineScreens.text;
import static cn.velmeria.hospital.school.ui.train.TrainScreens.row;
import static cn.velmeria.hospital.school.ui.train.TrainScreens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.AppConfig;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCFollowUpTemplateInfo;
import cn.velmeria.hospital.school.core.entity.event.BrowserPicEvent;
import cn.velmeria.hospital.school.ui.PicBrowseActivity;
import cn.velmeria.hospital.school.ui.home.HomePageFollowUpFragment;
import cn.velmeria.hospital.school.ui.main.DoctorScreens;
import cn.velmeria.hospital.school.ui.main.MainActivity;
import cn.velmeria.hospital.school.ui.train.MineScreens;
import cn.velmeria.hospital.school.ui.train.TrainScreens;
import cn.velmeria.server.StandInServer;

import com.flyco.tablayout.CommonTabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Follow-ups: a project's visit template chosen (DCFollowUpTemplateActivity, as a follow-up
 * plan opens it), and a difficult problem put to the doctor answered from the home tab's
 * follow-up list (DCFolloUpDifficultReplyActivity), with the patient's record and its pictures.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class DCFollowUpTest {

    /**
     * Filled by onTemplate only while this instance is registered on the default EventBus. JUnit
     * creates a new instance for each test, so it starts empty every time.
     */
    private final List<DCFollowUpTemplateInfo> chosen = new ArrayList<>();

    @Before
    public void setUp() {
        DoctorScreens.start();
    }

    @After
    public void tearDown() {
        TrainScreens.stop();
    }

    /**
     * EventBus calls this for every DCFollowUpTemplateInfo posted while the test is registered.
     * The template test expects exactly one post, after a valid choice.
     */
    @Subscribe
    public void onTemplate(DCFollowUpTemplateInfo template) {
        chosen.add(template);
    }

    @Test
    public void aVisitTemplateOfTheProjectIsChosen() {
        DutyClinicScreens.logIn();
        DCFollowUpTemplateActivity templates = start(DCFollowUpTemplateActivity.class, DutyClinicScreens.intent(DCFollowUpTemplateActivity.class)
                .putExtra("extra_data_key_dc_duty_project_id", PROJECT));
        RecyclerView list = templates.findViewById(R.id.activity_dcduty_list_rv);
        // The templates arrive asynchronously, so the test polls until both rows are bound before
        // reading row 1.
        await(() -> rows(list).size() == 2);
        assertEquals("糖尿病随访", text(row(list, 1), R.id.item_name));
        // The test registers before the first tap on the confirm button. If that tap posted
        // anything, it would be counted, and the later size check of 1 proves that it posted
        // nothing.
        EventBus.getDefault().register(this);
        templates.findViewById(R.id.activity_dc_sure_btn).performClick();
        assertEquals("请选择回访模板", latestToast());
        // A confirm with nothing selected only shows the toast and keeps the screen open.
        assertFalse(templates.isFinishing());

        // Selecting the second row and then confirming must post that row's template and finish
        // the screen. 72 is its template id in the server data.
        row(list, 1).performClick();
        templates.findViewById(R.id.activity_dc_sure_btn).performClick();
        assertEquals(1, chosen.size());
        assertEquals(72, chosen.get(0).getTempletId());
        assertEquals(true, templates.isFinishing());
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void aTemplateListThatFailedToLoadFreesTheScreen() {
        DutyClinicScreens.logIn();
        // MineScreens.offline wraps the start itself, so the first list request fails.
        MineScreens.offline(() -> start(DCFollowUpTemplateActivity.class, DutyClinicScreens.intent(DCFollowUpTemplateActivity.class)
                .putExtra("extra_data_key_dc_duty_project_id", PROJECT)));
        assertEquals("网络连接不可用", latestToast());
        // The progress dialog shown during loading must be dismissed on failure, otherwise the
        // screen would stay blocked.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aDifficultProblemIsAnsweredWithThePatientsRecordInSight() throws Exception {
        MainActivity main = DoctorScreens.openMain();
        ((CommonTabLayout) main.findViewById(R.id.act_main_home_tab_ctl)).getChildAt(1).performClick();
        // Lets the tab switch and its fragment transaction run before the fragments are searched.
        idle();
        RecyclerView problems = null;
        // The fragment is found by type among the attached fragments. If none matches, problems
        // stays null.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomePageFollowUpFragment) {
                problems = fragment.getView().findViewById(R.id.fg_home_page_prescription_rv);
            }
        }
        // Copied into an effectively final local so the await lambda can capture it.
        RecyclerView list = problems;
        await(() -> rows(list).size() == 4);
        row(list, 1).performClick();
        // Robolectric records the intent of the click but does not launch the activity, so the
        // test starts it from that intent.
        Intent open = shadowOf(main).getNextStartedActivity();
        DCFolloUpDifficultReplyActivity reply = start(DCFolloUpDifficultReplyActivity.class, open);
        View screen = reply.getWindow().getDecorView();
        // The doctor and problem text are asserted without waiting, so they are set as the screen
        // starts. The patient record below loads later and is polled.
        assertEquals("周强", text(screen, R.id.item_doctor_value_tv));
        assertEquals("患者术后两周仍有心悸，是否需要调整用药？", text(screen, R.id.problems_desc));
        await(() -> "李秀英".equals(text(screen, R.id.petient_name_textview))
                && "近一周夜间胸闷".equals(text(screen, R.id.act_dc_duty_patient_data_up_load_survey_et)));
        assertEquals("女", text(screen, R.id.petient_gender_textview));
        assertEquals("62岁", text(screen, R.id.petient_age_textview));
        assertEquals("城南街道幸福路8号", text(screen, R.id.petient_address_textview));
        assertEquals("高血压2级", text(screen, R.id.act_dc_duty_patient_data_up_load_diagnosis_et));
        assertEquals("调整用药后好转", text(screen, R.id.act_dc_duty_course_record_et));
        assertEquals(1, ((RecyclerView) reply.findViewById(R.id.act_dc_duty_course_record_voice_rv)).getAdapter().getItemCount());
        RecyclerView pictures = reply.findViewById(R.id.act_dc_duty_patient_data_up_load_survey_pic_rv);
        assertEquals(2, rows(pictures).size());
        // Tapping the second picture must open the browser at index 1. The path at that index is
        // AppConfig.getFirstJourneyUrl() with the file name appended.
        row(pictures, 1).performClick();
        Intent browse = shadowOf(reply).getNextStartedActivity();
        assertEquals(PicBrowseActivity.class.getName(), browse.getComponent().getClassName());
        BrowserPicEvent shown = (BrowserPicEvent) browse.getSerializableExtra("extra_data_key_browser_info");
        assertEquals(1, shown.getIndex());
        assertEquals(AppConfig.getFirstJourneyUrl() + "dc_survey_804b.jpg", shown.getServerFilePaths().get(1));

        // Submitting with an empty result is refused with a toast, and no screen is started.
        reply.findViewById(R.id.activity_submi_btn).performClick();
        assertEquals("请填写处理结果再提交!", latestToast());
        assertNull(shadowOf(reply).getNextStartedActivity());
        type(reply, R.id.activity_processing_results_et, "硝苯地平加量，一周后复查心电图");
        reply.findViewById(R.id.activity_submi_btn).performClick();
        // Submission is asynchronous, and the screen finishing marks its end. Only then is the
        // problem with id 1 read back as answered with the typed text.
        await(reply::isFinishing);
        JSONObject problem = StandInServer.store().first("follow_ups", "id", 1);
        assertEquals(1, problem.optInt("is_answer"));
        assertEquals("硝苯地平加量，一周后复查心电图", problem.optString("question_answer"));
    }
}
