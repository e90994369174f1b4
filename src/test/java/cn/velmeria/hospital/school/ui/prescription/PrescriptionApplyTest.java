/*
 * Checks how a doctor applies to prescribe online in a project, driving the screens under
 * Robolectric and reading the results from StandInServer's store. The project list shows each
 * project's state, and a row opens the details screen with the project code and channel number.
 * There the apply controls show or hide by state, and applying requires the agreement checkbox.
 * The last test puts the doctor's signing record into a not-ready state first, so applying has to
 * create the seal before the application is stored. The application helper reads back what was
 * stored, and null means nothing was sent.
 */
package cn.velmeria.hospital.school.ui.prescription;

import static cn.velmeria.hospital.school.ui.prescription.PrescriptionScreens.PROJECT;
import static cn.velmeria.hospital.school.ui.prescription.PrescriptionScreens.commonMessage;
import static cn.velmeria.hospital.school.ui.prescription.PrescriptionScreens.dialog;
import static cn.velmeria.hospital.school.ui.prescription.PrescriptionScreens.intent;
import static cn.velmeria.hospital.school.ui.prescription.PrescriptionScreens.logIn;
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.ui.main.DoctorScreens;
import cn.velmeria.hospital.school.ui.train.MineScreens;
import cn.velmeria.hospital.school.ui.train.TrainScreens;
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

/**
 * The prescription projects as the inquiry settings' 处方 item opens them, and applying to
 * prescribe online in one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class PrescriptionApplyTest {

    /**
     * Every test starts with the doctor screens up and a logged-in session.
     */
    @Before
    public void setUp() {
        DoctorScreens.start();
        logIn();
    }

    @After
    public void tearDown() {
        // Runs after every test, whatever its outcome, so no screen state leaks between tests.
        TrainScreens.stop();
    }

    @Test
    public void theDoctorAppliesToPrescribeOnlineInAProject() {
        // Item type 1 opens the list of prescription projects, which has five rows once loaded.
        PrescriptionApplyOnlineProjectActivity projects = start(PrescriptionApplyOnlineProjectActivity.class,
                intent(PrescriptionApplyOnlineProjectActivity.class).putExtra("extra_data_key_prescription_doctor_item_type", 1));
        RecyclerView list = projects.findViewById(R.id.act_prescrition_apply_online_rv);
        await(() -> rows(list).size() == 5);
        // Collects every row's status text so the states and their order are checked in one
        // assertion.
        List<String> states = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            states.add(MineScreens.text(row(list, i), R.id.item_pre_electronic_project_status_tv));
        }
        assertEquals(List.of("审核成功", "审核成功", "审核成功", "未开通", "审核失败"), states);

        // an approved project shows neither a state nor the apply controls
        row(list, 0).performClick();
        PrescriptionApplyOnlineDetailsActivity approved = start(PrescriptionApplyOnlineDetailsActivity.class,
                started(projects, PrescriptionApplyOnlineDetailsActivity.class));
        await(() -> !text(approved, R.id.act_prescription_apply_online_details_project_content_tv).isEmpty());
        assertFalse(approved.findViewById(R.id.act_prescription_apply_online_details_auth_failure).isShown());
        assertFalse(approved.findViewById(R.id.act_prescription_apply_online_details_apply_tv).isShown());
        assertFalse(approved.findViewById(R.id.act_prescription_apply_online_details_protocol_tv).isShown());

        // Row 3 is the project not yet applied for. Its intent must carry project IT0004 and
        // channel number 100110.
        row(list, 3).performClick();
        Intent intent = started(projects, PrescriptionApplyOnlineDetailsActivity.class);
        assertEquals("IT0004", intent.getStringExtra(PROJECT));
        assertEquals("100110", intent.getStringExtra("extra_key_to_query_channel_no"));
        PrescriptionApplyOnlineDetailsActivity details = start(PrescriptionApplyOnlineDetailsActivity.class, intent);
        // The apply bar is looked up before loading so the wait after applying can watch it
        // disappear.
        View applyBar = details.findViewById(R.id.act_prescription_apply_online_details_apply_ll);
        await(() -> text(details, R.id.act_prescription_apply_online_details_project_content_tv)
                .equals("为复诊的慢阻肺与哮喘患者在线续方，处方需医生电子签名。"));
        assertEquals(View.VISIBLE, applyBar.getVisibility());
        // a project not applied for shows the apply controls and no state yet
        assertTrue(details.findViewById(R.id.act_prescription_apply_online_details_apply_tv).isShown());
        assertTrue(details.findViewById(R.id.act_prescription_apply_online_details_is_open_case).isShown());
        assertFalse(details.findViewById(R.id.act_prescription_apply_online_details_auth_failure).isShown());

        // not without the agreement
        tap(details, R.id.act_prescription_apply_online_details_apply_tv);
        assertEquals(string(R.string.pre_item_protocol_note), latestToast());
        assertNull(application("IT0004"));

        ((CheckBox) details.findViewById(R.id.act_prescription_apply_online_details_is_open_case)).setChecked(true);
        tap(details, R.id.act_prescription_apply_online_details_apply_tv);
        await(() -> applyBar.getVisibility() == View.GONE);
        assertEquals(0, application("IT0004").optInt("check_state"));
        assertEquals(View.VISIBLE, details.findViewById(R.id.act_prescription_apply_online_details_auth_ll).getVisibility());
        assertEquals(string(R.string.pre_apply_online_deal_ing), text(details, R.id.act_prescription_apply_online_details_auth_failure));
        assertTrue(details.findViewById(R.id.act_prescription_apply_online_details_auth_failure).isShown());
        assertFalse(details.findViewById(R.id.act_prescription_apply_online_details_apply_tv).isShown());
        assertFalse(details.findViewById(R.id.act_prescription_apply_online_details_is_open_case).isShown());
    }

    @Test
    public void aRefusedApplicationShowsItsReasonAndMayBeMadeAgain() {
        // IT0005 already has a refused application. Its details show the refusal reason with the
        // failure text, and still offer the apply button so the doctor can apply again.
        PrescriptionApplyOnlineDetailsActivity details = start(PrescriptionApplyOnlineDetailsActivity.class,
                intent(PrescriptionApplyOnlineDetailsActivity.class).putExtra(PROJECT, "IT0005").putExtra("extra_key_to_query_channel_no", "100110"));
        View reason = details.findViewById(R.id.act_prescription_apply_online_details_auth_failure_reason);
        await(() -> text(details, R.id.act_prescription_apply_online_details_auth_failure_reason).equals("执业证书照片不清晰，请重新申请"));
        assertEquals(View.VISIBLE, reason.getVisibility());
        assertEquals(string(R.string.pre_apply_online_failure), text(details, R.id.act_prescription_apply_online_details_auth_failure));
        assertTrue(reason.isShown());
        assertTrue(details.findViewById(R.id.act_prescription_apply_online_details_apply_tv).isShown());

        // the agreement opens in a dialog until it is read
        tap(details, R.id.act_prescription_apply_online_details_protocol_tv);
        Dialog protocol = dialog();
        protocol.findViewById(R.id.dialog_pre_apply_online_deal_know_tv).performClick();
        idle();
        assertFalse(protocol.isShowing());

        ((CheckBox) details.findViewById(R.id.act_prescription_apply_online_details_is_open_case)).setChecked(true);
        tap(details, R.id.act_prescription_apply_online_details_apply_tv);
        await(() -> reason.getVisibility() == View.GONE);
        assertEquals(0, application("IT0005").optInt("check_state"));
    }

    @Test
    public void aSignatureNotReadyIsMadeBeforeTheApplicationGoesIn() throws Exception {
        // Puts the doctor's fdd_signs row into state 4 before the screen opens, so the first tap
        // on apply raises the pre_apply_content dialog instead of sending the application.
        StandInServer.store().first("fdd_signs", "user_id", DoctorScreens.DOCTOR_ID).put("state", 4);
        PrescriptionApplyOnlineDetailsActivity details = start(PrescriptionApplyOnlineDetailsActivity.class,
                intent(PrescriptionApplyOnlineDetailsActivity.class).putExtra(PROJECT, "IT0004").putExtra("extra_key_to_query_channel_no", "100110"));
        View applyBar = details.findViewById(R.id.act_prescription_apply_online_details_apply_ll);
        await(() -> !text(details, R.id.act_prescription_apply_online_details_project_content_tv).isEmpty());
        ((CheckBox) details.findViewById(R.id.act_prescription_apply_online_details_is_open_case)).setChecked(true);
        tap(details, R.id.act_prescription_apply_online_details_apply_tv);
        await(() -> string(R.string.pre_apply_content).equals(commonMessage()));
        // Clicking the dialog's negative button leads to the seal being created. The toast
        // confirms it, the signing row moves to state 10, and still no application exists.
        dialog().findViewById(R.id.common_dialog_negative_tv).performClick();
        await(() -> string(R.string.pre_fdd_doctor_sign_seal_crate_success).equals(latestToast()));
        assertEquals(10, StandInServer.store().first("fdd_signs", "user_id", DoctorScreens.DOCTOR_ID).optInt("state"));
        assertNull(application("IT0004"));

        // With the seal made, a second tap goes straight through, and the application is stored
        // with check_state 0.
        tap(details, R.id.act_prescription_apply_online_details_apply_tv);
        await(() -> applyBar.getVisibility() == View.GONE);
        assertEquals(0, application("IT0004").optInt("check_state"));
    }

    /**
     * Scans the whole pre_applications table and returns the first row whose user_id is the
     * logged-in doctor's and whose item_id matches. It returns null when none does, which the
     * tests use to prove nothing was sent.
     */
    private static JSONObject application(String itemId) {
        for (JSONObject application : StandInServer.store().table("pre_applications")) {
            if (application.optInt("user_id") == DoctorScreens.DOCTOR_ID && application.optString("item_id").equals(itemId)) {
                return application;
            }
        }
        return null;
    }

    /**
     * Resolves a string resource through the application, so expected texts follow the app's own
     * strings.
     */
    private static String string(int id) {
        return AppApplication.getInstance().getString(id);
    }
}
