/*
 * Drives the doctor's main screen under Robolectric and checks what the home page, the home tab's
 * four lists, the bottom tabs, the version prompt and the back key show, and which screens their
 * taps start. Each test edits the records in StandInServer's store after DoctorScreens.start and
 * before DoctorScreens.openMain, so the screen's first requests already see the change. Data
 * arrives asynchronously, so every check on loaded data waits with await, and idle drains the work
 * queued by a click. The static helpers homeTab, tabDot, fragment and list are shared with
 * UserCenterTest.
 */
package cn.velmeria.hospital.school.ui.main;

import static cn.velmeria.hospital.school.ui.train.MineScreens.assertSecondBackExits;
import static cn.velmeria.hospital.school.ui.train.MineScreens.assertTabLabelsShow;
import static cn.velmeria.hospital.school.ui.train.MineScreens.await;
import static cn.velmeria.hospital.school.ui.train.MineScreens.idle;
import static cn.velmeria.hospital.school.ui.train.MineScreens.text;
import static cn.velmeria.hospital.school.ui.train.MineScreens.wholeOnScreen;
import static cn.velmeria.hospital.school.ui.train.TrainScreens.row;
import static cn.velmeria.hospital.school.ui.train.TrainScreens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCDutyDifficultProblemsInfo;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCProjectInfo;
import cn.velmeria.hospital.school.core.entity.prescription.AuditPreProjectItem;
import cn.velmeria.hospital.school.core.entity.tw.MsgSessionInfo;
import cn.velmeria.hospital.school.core.manager.user.VersionManager;
import cn.velmeria.hospital.school.ui.dutyclinic.DCDutyListActivity;
import cn.velmeria.hospital.school.ui.dutyclinic.DCFolloUpDifficultReplyActivity;
import cn.velmeria.hospital.school.ui.dutyclinic.DCProjectDetaislActivity;
import cn.velmeria.hospital.school.ui.home.HomePageFollowUpFragment;
import cn.velmeria.hospital.school.ui.home.HomePageInquiryFragment;
import cn.velmeria.hospital.school.ui.home.HomePagePrescriptionFragment;
import cn.velmeria.hospital.school.ui.home.OutpatientReferralFragment;
import cn.velmeria.hospital.school.ui.main.dialog.ChoiceCureTypeDialog;
import cn.velmeria.hospital.school.ui.prescription.PrescriptionDetailsActivity;
import cn.velmeria.hospital.school.ui.prescription.PrescriptionMineAuditListActivity;
import cn.velmeria.hospital.school.ui.train.MineScreens;
import cn.velmeria.hospital.school.ui.train.TrainScreens;
import cn.velmeria.hospital.school.ui.tw.msg.MsgDetailActivity;
import cn.velmeria.hospital.school.ui.tw.msg.PhoneMsgDetailActivity;
import cn.velmeria.server.StandInServer;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.CommonTabLayout;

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
import org.robolectric.shadows.ShadowToast;

/**
 * The doctor's main screen, opened by a message notification: the home page above the lists
 * (banners, department and duty clinic projects, the audit entry and the launch button), the home tab's four lists (the
 * doctor's inquiry sessions, follow-up problems, prescriptions to audit, outpatient referrals),
 * the version check and the back keys.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        // Runs before every test so each one starts from the same records; a test that changes
        // records must do so after this call.
        DoctorScreens.start();
    }

    @After
    public void tearDown() {
        // Paired with DoctorScreens.start and run even when a test fails, so one test's state does
        // not reach the next.
        TrainScreens.stop();
    }

    @Test
    public void theNotificationOpensTheMainScreenWithTheDoctorsInquiries() {
        MainActivity main = DoctorScreens.openMain();
        RecyclerView list = list(main, HomePageInquiryFragment.class, R.id.fg_home_page_inquisition_rv);
        // list() only idles once, so the rows may still be empty; waiting for exactly four also
        // shows that no extra session was loaded.
        await(() -> rows(list).size() == 4);
        List<String> patients = new ArrayList<>();
        for (Object session : rows(list)) {
            patients.add(((MsgSessionInfo) session).getPatientName());
        }
        // paid sessions first, newest first; another doctor's inquiry is not there
        assertEquals(List.of("赵磊", "刘洋", "孙丽", "陈静"), patients);
        // The fourth row is the one with unread messages, and its badge shows the count as text.
        assertEquals("2", text(row(list, 3), R.id.unreadCount));
        // one row each: the phone inquiry with its kind's short badge and its state, no count; the
        // last with its count and date, no state, no divider under it
        View first = row(list, 0);
        // Gender and age are joined with two spaces, so a change in that format fails here.
        assertEquals("男  52岁", text(first, R.id.info_view));
        assertTrue(wholeOnScreen(first.findViewById(R.id.session_relay_state)) && wholeOnScreen(first.findViewById(R.id.cost_view)));
        // Being narrower than a third of the row is how the test tells the short badge from the
        // kind's full name.
        assertTrue(first.findViewById(R.id.tv_session_inquiry_type).getWidth() < first.getWidth() / 3);
        assertEquals(View.GONE, first.findViewById(R.id.unreadCount).getVisibility());
        View last = row(list, 3);
        assertTrue(wholeOnScreen(last.findViewById(R.id.unreadCount)) && wholeOnScreen(last.findViewById(R.id.session_date)));
        assertEquals(View.GONE, last.findViewById(R.id.session_relay_state).getVisibility());
        assertEquals(View.GONE, last.findViewById(R.id.session_item_divider_line).getVisibility());
        // sessions with unread messages put the dot on the home tab
        assertTrue(tabDot(main, 0));

        // getNextStartedActivity removes the intent it returns, so each tap's intent is read
        // before the next tap.
        row(list, 1).performClick();
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(MsgDetailActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("1", chat.getStringExtra(MsgDetailActivity.KEY_INQUIRY_ID));
        // The phone inquiry opens a different screen, but its id still travels under
        // MsgDetailActivity's key.
        row(list, 0).performClick();
        Intent phone = shadowOf(main).getNextStartedActivity();
        assertEquals(PhoneMsgDetailActivity.class.getName(), phone.getComponent().getClassName());
        assertEquals("3", phone.getStringExtra(MsgDetailActivity.KEY_INQUIRY_ID));
    }

    @Test
    public void theHomePageShowsItsEntriesAndLaunchesAVisit() {
        MainActivity main = DoctorScreens.openMain();
        ViewGroup duty = main.findViewById(R.id.act_main_home_duty_ll);
        // The wait covers only the duty row; the banner and department rows are read straight
        // after it.
        await(() -> duty.getChildCount() == 2);
        // banners of type 1 only, the department projects, the doctor's duty projects
        assertEquals(List.of("胸痛中心建设", "基层医生培训月"), texts(main.findViewById(R.id.act_main_home_banner_ll)));
        assertEquals(List.of("全科医生规范化培训", "慢病管理能力建设"), texts(main.findViewById(R.id.act_main_home_department_ll)));
        assertEquals(List.of("胸痛中心远程门诊", "高血压随访项目"), texts(duty));

        duty.getChildAt(0).performClick();
        Intent project = shadowOf(main).getNextStartedActivity();
        assertEquals(DCProjectDetaislActivity.class.getName(), project.getComponent().getClassName());
        // The project reaches the details screen as a Serializable extra, and its item id is
        // compared after the cast.
        assertEquals(501, ((DCProjectInfo) project.getSerializableExtra("extra_data_key_project_info")).getItemId());
        // The audit entry only becomes visible once its answer has arrived, so it is awaited
        // before it is tapped.
        await(() -> main.findViewById(R.id.act_main_home_audit_tv).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.act_main_home_audit_tv).performClick();
        assertEquals(PrescriptionMineAuditListActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // launch waits for the button and the department entries before tapping, then returns the
        // sheet's root view.
        View sheet = launch(main);
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.layout_choice_visit_dutyclinic_rl).getVisibility());
        sheet.findViewById(R.id.layout_choice_visit_dutyclinic_rl).performClick();
        idle();
        assertEquals(DCDutyListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Choosing a visit kind dismisses the sheet, so its fragment tag no longer finds anything.
        assertEquals(null, main.getSupportFragmentManager().findFragmentByTag("ChoiceCureTypeDialog"));
    }

    @Test
    public void withoutTheAuditRightOrDutyProjectsTheirEntriesStayHidden() throws Exception {
        // With audit_auth set to 0 the doctor loses the audit right, and deleting the doctor's
        // dc_doctors row leaves no duty projects.
        StandInServer.store().first("doctor_rights", "user_id", DoctorScreens.DOCTOR_ID).put("audit_auth", 0);
        StandInServer.store().delete("dc_doctors", doctor -> doctor.optInt("user_id") == DoctorScreens.DOCTOR_ID);
        MainActivity main = DoctorScreens.openMain();
        // The sheet is opened before the requests finish; waiting on requesting() afterwards makes
        // sure the GONE checks read the answered state rather than the state before loading.
        View sheet = launch(main);
        await(() -> !MineScreens.requesting());
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.act_main_home_duty_ll)).getChildCount());
        assertEquals(View.GONE, main.findViewById(R.id.act_main_home_audit_tv).getVisibility());
        assertEquals(View.GONE, sheet.findViewById(R.id.layout_choice_visit_dutyclinic_rl).getVisibility());
    }

    /**
     * Taps the launch button once it shows; answers the choice sheet's view.
     */
    private static View launch(MainActivity main) {
        View button = main.findViewById(R.id.act_main_home_launch_tv);
        // Both conditions must hold before the tap; the button alone can show before the
        // department entries are filled.
        await(() -> button.getVisibility() == View.VISIBLE && ((ViewGroup) main.findViewById(R.id.act_main_home_department_ll)).getChildCount() > 0);
        button.performClick();
        idle();
        // The sheet is found by the fragment tag it was shown under and cast to its class.
        ChoiceCureTypeDialog dialog = (ChoiceCureTypeDialog) main.getSupportFragmentManager().findFragmentByTag("ChoiceCureTypeDialog");
        // The rounds row is always in the sheet, so its root view serves as the whole sheet from
        // which the other rows are looked up.
        return dialog.getDialog().findViewById(R.id.layout_choice_visit_rounds_rl).getRootView();
    }

    /**
     * Every child is cast to TextView, so an entry of any other kind fails with a
     * ClassCastException.
     */
    private static List<String> texts(ViewGroup entries) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < entries.getChildCount(); i++) {
            texts.add(((TextView) entries.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    @Test
    public void theFollowUpTabListsTheProblemsPutToTheDoctor() {
        MainActivity main = DoctorScreens.openMain();
        // Position 1 of the inner home tab layout, not the bottom tabs, selects the follow-up
        // list.
        homeTab(main, 1);
        // The follow-up fragment's list uses the same view id as the prescription list.
        RecyclerView list = list(main, HomePageFollowUpFragment.class, R.id.fg_home_page_prescription_rv);
        await(() -> rows(list).size() == 4);
        List<Integer> ids = new ArrayList<>();
        for (Object problem : rows(list)) {
            ids.add(((DCDutyDifficultProblemsInfo) problem).getId());
        }
        // Ids are read in the order the adapter holds them, which differs from ascending id order.
        assertEquals(List.of(2, 1, 3, 4), ids);
        // The same field shows either a state word or the reply text, depending on the problem:
        // the third row shows its reply, and the first and fourth show their states.
        assertEquals("未处理", text(row(list, 0), R.id.item_prescription_home_page_patient_date_value_tv));
        assertEquals("建议完善心脏彩超后复诊", text(row(list, 2), R.id.item_prescription_home_page_patient_date_value_tv));
        assertEquals("未通知", text(row(list, 3), R.id.item_prescription_home_page_patient_date_value_tv));

        row(list, 2).performClick();
        Intent reply = shadowOf(main).getNextStartedActivity();
        assertEquals(DCFolloUpDifficultReplyActivity.class.getName(), reply.getComponent().getClassName());
        assertEquals(3, ((DCDutyDifficultProblemsInfo) reply.getSerializableExtra("extra_data_key_difficultproblem_info")).getId());
    }

    @Test
    public void thePrescriptionTabPagesThePrescriptionsToAudit() throws Exception {
        MainActivity main = DoctorScreens.openMain();
        homeTab(main, 2);
        RecyclerView list = list(main, HomePagePrescriptionFragment.class, R.id.fg_home_page_prescription_rv);
        // The first page holds 20 rows.
        await(() -> rows(list).size() == 20);
        AuditPreProjectItem newest = (AuditPreProjectItem) rows(list).get(0);
        assertEquals("RP0024", newest.getRpId());
        assertEquals("待审核", text(row(list, 0), R.id.item_prescription_home_page_patient_status_tv));
        // Scrolling far past the end triggers loading the next page, which adds the last 4 of the
        // 24 prescriptions.
        list.scrollBy(0, 100000);
        await(() -> rows(list).size() == 24);
        // the last page said so: no further load
        list.scrollBy(0, -100000);
        // Scrolling back up and down again would start another load if one were still allowed;
        // after idling, the count is unchanged.
        list.scrollBy(0, 100000);
        idle();
        assertEquals(24, rows(list).size());

        // The first row carries the rp id, project id, channel number and doctor-type flag to the
        // details screen as string and boolean extras.
        row(list, 0).performClick();
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(PrescriptionDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("RP0024", details.getStringExtra("extra_data_key_prescription_rp_id"));
        assertEquals("IT0001", details.getStringExtra("extra_data_key_prescription_project_id"));
        assertEquals("100110", details.getStringExtra("extra_key_to_query_channel_no"));
        assertTrue(details.getBooleanExtra("extra_data_key_prescription_doctor_type", false));

        // audited there: its OK reloads the list from the first page
        StandInServer.store().first("prescriptions", "rp_id", "RP0024").put("check_state", 1);
        // Delivers RESULT_OK to the main screen as if the details screen had returned, using its
        // intent as the request.
        shadowOf(main).receiveResult(details, Activity.RESULT_OK, null);
        // Once RP0024 is marked audited it is no longer listed, so RP0023 becomes newest, and the
        // reload shows only the first page of 20.
        await(() -> "RP0023".equals(((AuditPreProjectItem) rows(list).get(0)).getRpId()));
        assertEquals(20, rows(list).size());
    }

    @Test
    public void listsWithoutRecordsShowTheirEmptyState() {
        // Predicates that are always true delete every record in these tables.
        StandInServer.store().delete("inquiry_messages", message -> true);
        StandInServer.store().delete("follow_ups", problem -> true);
        StandInServer.store().delete("prescriptions", rp -> true);
        MainActivity main = DoctorScreens.openMain();
        assertEmpty(list(main, HomePageInquiryFragment.class, R.id.fg_home_page_inquisition_rv));
        homeTab(main, 1);
        assertEmpty(list(main, HomePageFollowUpFragment.class, R.id.fg_home_page_prescription_rv));
        homeTab(main, 2);
        assertEmpty(list(main, HomePagePrescriptionFragment.class, R.id.fg_home_page_prescription_rv));
        // With no sessions there is nothing unread, so the home tab has no dot.
        assertFalse(tabDot(main, 0));
    }

    @Test
    public void theReferralTabRefreshesAfreshOnEachReturn() {
        MainActivity main = DoctorScreens.openMain();
        homeTab(main, 3);
        RecyclerView list = list(main, OutpatientReferralFragment.class, R.id.fg_home_page_rounds_rv);
        // Referrals load in pages of 5; scrolling to the end loads a second page.
        await(() -> rows(list).size() == 5);
        list.scrollBy(0, 100000);
        await(() -> rows(list).size() == 10);
        // Calling onResume directly stands for returning to the tab, and it reloads from the first
        // page, back to 5 rows.
        fragment(main, OutpatientReferralFragment.class).onResume();
        idle();
        assertEquals(5, rows(list).size());
    }

    @Test
    public void backGoesHomeThenTwiceExits() {
        MainActivity main = DoctorScreens.openMain();
        CommonTabLayout tabs = main.findViewById(R.id.act_main_tab_ctl);
        assertTabLabelsShow(tabs);
        // Bottom tab 2 shows the user centre.
        tabs.getChildAt(2).performClick();
        idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.act_main_user_center_fl).getVisibility());
        // On another tab the first back press returns home and selects tab 0 without a toast.
        main.onBackPressed();
        assertEquals(View.VISIBLE, main.findViewById(R.id.act_main_home_ll).getVisibility());
        assertEquals(0, tabs.getCurrentTab());
        assertEquals(null, ShadowToast.getLatestToast());

        // On the home tab back shows the toast, and assertSecondBackExits checks that the next
        // press leaves.
        main.onBackPressed();
        idle();
        Toast toast = ShadowToast.getLatestToast();
        assertEquals("再按一次返回桌面", ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString());
        assertSecondBackExits(main);
    }

    @Test
    public void aNewerVersionShowsTheUpdatePromptOnTheMainScreen() throws Exception {
        // A version code one above the installed one is what makes the screen see an update.
        int newer = VersionManager.getInstance().getCurrentClientVersion() + 1;
        StandInServer.store().table("versions").add(new JSONObject().put("version_code", newer)
                .put("version_name", "0.1.10").put("limit_version", 1000).put("url", "").put("content", "问诊与处方"));
        MainActivity main = DoctorScreens.openMain();
        // The prompt shows only after the version request answers.
        await(() -> promptOn(main) != null);
        // The expected title joins the record's version_name with a leading v.
        assertEquals("发现新版本 v0.1.10", shadowOf(promptOn(main)).getTitle().toString());
    }

    /**
     * The alert dialog showing over the main screen, or null.
     */
    private static AlertDialog promptOn(MainActivity main) {
        // getShownDialogs also returns dismissed dialogs and dialogs of other activities, hence
        // the checks.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()
                    && ((ContextWrapper) dialog.getContext()).getBaseContext() == main) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    static void homeTab(MainActivity main, int position) {
        // This is the home page's inner tab layout, not the bottom tabs used by tabDot.
        CommonTabLayout tabs = main.findViewById(R.id.act_main_home_tab_ctl);
        tabs.getChildAt(position).performClick();
        idle();
    }

    /**
     * Whether the dot over the bottom tab of a position shows.
     */
    static boolean tabDot(MainActivity main, int position) {
        ViewGroup dots = main.findViewById(R.id.act_main_tab_dot_ll);
        // Each child of the dot row is a container whose first child is the dot, and positions
        // match the bottom tabs.
        return ((ViewGroup) dots.getChildAt(position)).getChildAt(0).getVisibility() == View.VISIBLE;
    }

    public static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        // Returns the first attached fragment of the type; if none is attached it throws
        // AssertionError naming the class.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    static RecyclerView list(MainActivity main, Class<? extends Fragment> type, int id) {
        // Idling first lets the fragment attach and build its view before getView is called.
        idle();
        return fragment(main, type).getView().findViewById(id);
    }

    private static void assertEmpty(RecyclerView list) {
        // BaseQuickAdapter shows its empty view as a single item of type EMPTY_VIEW, so one such
        // item means the list has no records.
        await(() -> list.getAdapter().getItemCount() == 1
                && list.getAdapter().getItemViewType(0) == BaseQuickAdapter.EMPTY_VIEW);
    }
}
