/*
 * Covers the doctor's audit of prescriptions, starting from the MainActivity that setUp opens and
 * keeps in a field. openFromHome switches the home tab to its prescription list, clicks the newest
 * row, and returns the captured intent, from which each test starts the details screen itself.
 * From there a prescription is refused with a trimmed reason, approved and sent to a signing page
 * whose result finishes the screen and reloads the list, or found already audited by someone else.
 * The last test reaches the doctor's audited list through the user centre's menu. The fragment
 * helper looks up the current fragment after idling, so views found through it reflect reloads.
 */
package cn.velmeria.hospital.school.ui.prescription;

import static cn.velmeria.hospital.school.ui.prescription.PrescriptionScreens.PROJECT;
import static cn.velmeria.hospital.school.ui.prescription.PrescriptionScreens.awaitStarted;
import static cn.velmeria.hospital.school.ui.prescription.PrescriptionScreens.commonMessage;
import static cn.velmeria.hospital.school.ui.prescription.PrescriptionScreens.dialog;
import static cn.velmeria.hospital.school.ui.prescription.PrescriptionScreens.start;
import static cn.velmeria.hospital.school.ui.prescription.PrescriptionScreens.started;
import static cn.velmeria.hospital.school.ui.prescription.PrescriptionScreens.tap;
import static cn.velmeria.hospital.school.ui.prescription.PrescriptionScreens.text;
import static cn.velmeria.hospital.school.ui.train.MineScreens.await;
import static cn.velmeria.hospital.school.ui.train.MineScreens.idle;
import static cn.velmeria.hospital.school.ui.train.MineScreens.latestToast;
import static cn.velmeria.hospital.school.ui.train.TrainScreens.row;
import static cn.velmeria.hospital.school.ui.train.TrainScreens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.entity.user.UsercenterMenu;
import cn.velmeria.hospital.school.core.entity.prescription.AuditPreProjectItem;
import cn.velmeria.hospital.school.ui.home.HomePagePrescriptionFragment;
import cn.velmeria.hospital.school.ui.main.DoctorScreens;
import cn.velmeria.hospital.school.ui.main.MainActivity;
import cn.velmeria.hospital.school.ui.main.UsercenterFragment;
import cn.velmeria.hospital.school.ui.train.MineScreens;
import cn.velmeria.hospital.school.ui.train.TrainScreens;
import cn.velmeria.hospital.school.ui.user.BrowserActivity;
import cn.velmeria.server.StandInServer;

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

/**
 * A prescription waiting for the doctor's audit, opened from the home tab's list, refused with
 * a reason or approved and signed; the doctor's audited prescriptions from the user centre's 我的审方.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class PrescriptionAuditTest {

    /**
     * The main screen opened in setUp. It hosts the tabs and fragments the helpers search, and
     * receives the details screen's result.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        DoctorScreens.start();
        main = DoctorScreens.openMain();
    }

    @After
    public void tearDown() {
        TrainScreens.stop();
    }

    @Test
    public void aPrescriptionIsRefusedWithAReason() throws Exception {
        // Details of RP0024 show the patient's name, gender, age and diagnosis, the prescribing
        // doctor, and two medicines.
        PrescriptionDetailsActivity details = start(PrescriptionDetailsActivity.class, openFromHome());
        await(() -> text(details, R.id.act_prescription_doctor_advice_name_desc_tv).equals("孔亮"));
        assertEquals("女", text(details, R.id.act_prescription_doctor_advice_gender_desc_tv));
        assertEquals("56岁", text(details, R.id.act_prescription_doctor_advice_age_desc_tv));
        assertEquals("慢性心力衰竭", text(details, R.id.act_prescription_doctor_advice_icd_name_tv));
        assertEquals("王芳", text(details, R.id.act_pre_details_doctor_name_tv));
        RecyclerView medicines = details.findViewById(R.id.act_prescription_details_advice_rp_rv);
        assertEquals(2, rows(medicines).size());
        assertEquals("螺内酯片 20mg*100片", MineScreens.text(row(medicines, 1), R.id.item_pre_rp_pad_medicine_name_tv));
        assertEquals("X2盒", MineScreens.text(row(medicines, 1), R.id.item_pre_rp_pad_medicine_number_tv));
        // The usage line joins method, frequency, dose with its unit, and days with commas, and a
        // dose of 1 prints as "1.0".
        assertEquals("口服,一日一次,每次1.0片,14天", MineScreens.text(row(medicines, 1), R.id.item_pre_rp_pad_medicine_use_desc_tv));
        // A prescription still waiting for audit shows the audit bar with refuse and pass buttons,
        // and no refusal reason.
        View audit = details.findViewById(R.id.act_prescription_details_audit_ll);
        assertEquals(View.VISIBLE, audit.getVisibility());
        assertTrue(details.findViewById(R.id.act_prescription_details_audit_failure_tv).isShown());
        assertTrue(details.findViewById(R.id.act_prescription_details_audit_pass_tv).isShown());
        assertFalse(details.findViewById(R.id.act_prescription_no_pass_reason_tv).isShown());

        // Submitting an empty reason gives a toast and keeps the dialog open.
        tap(details, R.id.act_prescription_details_audit_failure_tv);
        Dialog refuse = dialog();
        refuse.findViewById(R.id.dialog_pre_audit_failure_submit).performClick();
        assertEquals("请输入审核不通过原因", latestToast());
        assertTrue(refuse.isShowing());
        ((EditText) refuse.findViewById(R.id.dialog_pre_audit_failure_input_text)).setText("  利尿剂剂量偏大 ");
        refuse.findViewById(R.id.dialog_pre_audit_failure_submit).performClick();
        await(() -> audit.getVisibility() == View.GONE);
        assertEquals("利尿剂剂量偏大", text(details, R.id.act_prescription_no_pass_reason_tv));
        assertEquals(View.VISIBLE, details.findViewById(R.id.act_prescription_no_pass_reason_tv).getVisibility());
        // audited, the audit buttons are gone
        assertFalse(details.findViewById(R.id.act_prescription_details_audit_failure_tv).isShown());
        assertFalse(details.findViewById(R.id.act_prescription_details_audit_pass_tv).isShown());
        JSONObject rp = StandInServer.store().first("prescriptions", "rp_id", "RP0024");
        assertEquals(2, rp.getInt("check_state"));
        assertEquals("利尿剂剂量偏大", rp.getString("check_desc"));
    }

    @Test
    public void anApprovedPrescriptionIsSignedAndTheListReloads() throws Exception {
        // The intent is kept so its result can be delivered back to the main screen at the end.
        Intent opened = openFromHome();
        PrescriptionDetailsActivity details = start(PrescriptionDetailsActivity.class, opened);
        await(() -> text(details, R.id.act_prescription_doctor_advice_name_desc_tv).equals("孔亮"));
        // Passing asks for confirmation, and the dialog's negative button goes ahead.
        tap(details, R.id.act_prescription_details_audit_pass_tv);
        assertEquals("确定审核通过吗？", commonMessage());
        dialog().findViewById(R.id.common_dialog_negative_tv).performClick();

        // The signing page URL carries rp_no, type=2 and a URL-encoded return_url pointing back to
        // the server on its own port with item IT0001 and RP0024. check_state is already 1 before
        // any signing result comes back.
        Intent sign = awaitStarted(details, BrowserActivity.class);
        String url = sign.getStringExtra("extra_data_key_loading_url");
        // The URL is the assertion message, so a failure prints the actual address.
        assertTrue(url, url.contains("Fdd/sign?rp_no=RX20240024&type=2&return_url="
                + "http%3A%2F%2F127.0.0.1%3A" + StandInServer.port() + "%2Fepws%2Fdoctor%2FApplyonline%2Frecipedetail%2Fmake_r%2F1%2Fitem_id%2FIT0001%2Frp_id%2FRP0024"));
        assertEquals(1, StandInServer.store().first("prescriptions", "rp_id", "RP0024").getInt("check_state"));

        // An OK result from the signing page makes the details screen finish with RESULT_OK.
        // Handing that result to the main screen reloads the home list, after which RP0023 is the
        // first row.
        shadowOf(details).receiveResult(sign, Activity.RESULT_OK, null);
        idle();
        assertTrue(details.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
        shadowOf(main).receiveResult(opened, Activity.RESULT_OK, null);
        RecyclerView list = homeList();
        await(() -> "RP0023".equals(((AuditPreProjectItem) rows(list).get(0)).getRpId()));
    }

    @Test
    public void aPrescriptionAuditedMeanwhileSaysSo() throws Exception {
        PrescriptionDetailsActivity details = start(PrescriptionDetailsActivity.class, openFromHome());
        await(() -> text(details, R.id.act_prescription_doctor_advice_name_desc_tv).equals("孔亮"));
        // Marking RP0024 as check_state 1 after the screen has loaded means the pass request meets
        // an already audited prescription. The screen shows a message saying so and starts
        // nothing.
        StandInServer.store().first("prescriptions", "rp_id", "RP0024").put("check_state", 1);
        tap(details, R.id.act_prescription_details_audit_pass_tv);
        dialog().findViewById(R.id.common_dialog_negative_tv).performClick();
        await(() -> "您来晚一步，此处方已被其他医生审核".equals(commonMessage()));
        assertEquals(null, shadowOf(details).getNextStartedActivity());
    }

    @Test
    public void myAuditsListThePrescriptionsTheDoctorAudited() {
        // Waits until the app reports a login before switching to tab 2 of the main tab layout.
        await(() -> AppApplication.getInstance().isOnLogin());
        CommonTabLayout tabs = main.findViewById(R.id.act_main_tab_ctl);
        tabs.getChildAt(2).performClick();
        idle();
        // The menu entry is found by its label rather than a fixed position, so the test does not
        // depend on menu order.
        RecyclerView menus = fragment(UsercenterFragment.class).getView().findViewById(R.id.fg_user_center_menu_rv);
        await(() -> labels(menus).contains("我的审方"));
        row(menus, labels(menus).indexOf("我的审方")).performClick();
        PrescriptionMineAuditListActivity audits = start(PrescriptionMineAuditListActivity.class,
                started(main, PrescriptionMineAuditListActivity.class));
        // The audited list holds two prescriptions, the first refused and the second passed. Row 0
        // opens RP0026 in IT0001, whose details show the refusal reason and the auditing doctor
        // with no audit bar.
        RecyclerView list = audits.findViewById(R.id.act_pre_for_medicine_list_rv);
        await(() -> rows(list).size() == 2);
        assertEquals("未通过", MineScreens.text(row(list, 0), R.id.item_prescription_home_page_patient_status_tv));
        assertEquals("已通过", MineScreens.text(row(list, 1), R.id.item_prescription_home_page_patient_status_tv));

        row(list, 0).performClick();
        Intent opened = started(audits, PrescriptionDetailsActivity.class);
        assertEquals("RP0026", opened.getStringExtra("extra_data_key_prescription_rp_id"));
        assertEquals("IT0001", opened.getStringExtra(PROJECT));
        PrescriptionDetailsActivity details = start(PrescriptionDetailsActivity.class, opened);
        await(() -> text(details, R.id.act_prescription_no_pass_reason_tv).equals("用量与诊断不符，请核对后重新开具"));
        assertEquals("张伟", text(details, R.id.act_pre_details_audit_doctor_name_tv));
        assertEquals(View.GONE, details.findViewById(R.id.act_prescription_details_audit_ll).getVisibility());
    }

    /**
     * Taps the newest prescription (RP0024) of the home tab's prescription list; answers the
     * intent it started.
     */
    private Intent openFromHome() {
        CommonTabLayout tabs = main.findViewById(R.id.act_main_home_tab_ctl);
        tabs.getChildAt(2).performClick();
        idle();
        RecyclerView list = homeList();
        await(() -> rows(list).size() == 20);
        row(list, 0).performClick();
        // The first row must open RP0024, which every test here audits.
        Intent intent = started(main, PrescriptionDetailsActivity.class);
        assertEquals("RP0024", intent.getStringExtra("extra_data_key_prescription_rp_id"));
        return intent;
    }

    /**
     * Looks the fragment up anew on each call, so after a reload it returns the list in the
     * fragment's current view.
     */
    private RecyclerView homeList() {
        return fragment(HomePagePrescriptionFragment.class).getView().findViewById(R.id.fg_home_page_prescription_rv);
    }

    /**
     * Idles first so pending fragment transactions finish before the scan. It throws an
     * AssertionError naming the type when no fragment matches, so the test fails with a clear
     * message.
     */
    private <T extends Fragment> T fragment(Class<T> type) {
        idle();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Maps each UsercenterMenu row to the text of its string resource, keeping row order, so
     * indexOf on the result gives the row's position.
     */
    private static List<String> labels(RecyclerView menus) {
        List<String> labels = new ArrayList<>();
        for (Object menu : rows(menus)) {
            labels.add(AppApplication.getInstance().getString(((UsercenterMenu) menu).getId()));
        }
        return labels;
    }
}
