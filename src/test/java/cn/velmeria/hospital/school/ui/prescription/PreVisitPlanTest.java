/*
 * Drives the prescription screens under Robolectric against StandInServer to check pre-visit
 * plans. The first test goes from the doctor-advice screen to the plan list and into one plan's
 * details, and selects that plan. It then hands each result back up the stack, submits a
 * prescription, and reads the server's store to confirm that the plan and its visit records were
 * saved. The second test opens the record screen for a prescription with a plan and for one
 * without. It checks how reminded visits, waiting visits and the empty state are laid out.
 */
package cn.velmeria.hospital.school.ui.prescription;

import static cn.velmeria.hospital.school.ui.prescription.PrescriptionScreens.PROJECT;
import static cn.velmeria.hospital.school.ui.prescription.PrescriptionScreens.addDiagnosis;
import static cn.velmeria.hospital.school.ui.prescription.PrescriptionScreens.addMedicine;
import static cn.velmeria.hospital.school.ui.prescription.PrescriptionScreens.awaitStarted;
import static cn.velmeria.hospital.school.ui.prescription.PrescriptionScreens.handBack;
import static cn.velmeria.hospital.school.ui.prescription.PrescriptionScreens.intent;
import static cn.velmeria.hospital.school.ui.prescription.PrescriptionScreens.logIn;
import static cn.velmeria.hospital.school.ui.prescription.PrescriptionScreens.medicine;
import static cn.velmeria.hospital.school.ui.prescription.PrescriptionScreens.start;
import static cn.velmeria.hospital.school.ui.prescription.PrescriptionScreens.started;
import static cn.velmeria.hospital.school.ui.prescription.PrescriptionScreens.tap;
import static cn.velmeria.hospital.school.ui.prescription.PrescriptionScreens.text;
import static cn.velmeria.hospital.school.ui.train.MineScreens.await;
import static cn.velmeria.hospital.school.ui.train.TrainScreens.row;
import static cn.velmeria.hospital.school.ui.train.TrainScreens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.entity.prescription.PreMedicineItem;
import cn.velmeria.hospital.school.ui.main.DoctorScreens;
import cn.velmeria.hospital.school.ui.train.MineScreens;
import cn.velmeria.hospital.school.ui.train.TrainScreens;
import cn.velmeria.hospital.school.ui.user.BrowserActivity;
import cn.velmeria.server.StandInServer;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The pre-visit plans of a project, chosen from their details while writing a prescription,
 * and the records of a prescription's plan as the quick-prescription records open them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class PreVisitPlanTest {

    /**
     * Every test begins with the doctor screens started and a session logged in, so the screens
     * below can load project and prescription data.
     */
    @Before
    public void setUp() {
        DoctorScreens.start();
        logIn();
    }

    @After
    public void tearDown() {
        // JUnit runs this after every test, passed or failed, so screen state does not carry into
        // the next test.
        TrainScreens.stop();
    }

    @Test
    public void aPlanChosenFromItsDetailsStartsThePrescriptionsRecords() throws Exception {
        // The advice screen opens for project IT0001 and inquiry "1". The same project code must
        // later travel on to the plan list's intent.
        PrescriptionDoctorAdviceActivity advice = start(PrescriptionDoctorAdviceActivity.class, intent(PrescriptionDoctorAdviceActivity.class)
                .putExtra(PROJECT, "IT0001").putExtra("extra_data_key_prescription_key_inquiry_id", "1"));
        // Waits until both the department field and the item name are filled, which shows the
        // project's data has arrived. Only then is the add-visit-plan row checked for visibility.
        await(() -> text(advice, R.id.act_prescription_doctor_advice_medical_service_et).equals("心内科")
                && !text(advice, R.id.act_pre_doctor_advice_item_name_tv).isEmpty());
        assertEquals(View.VISIBLE, advice.findViewById(R.id.act_prescription_add_visit_plan_ll).getVisibility());

        // Tapping the choose-visit row must start PreVisitPlanListActivity carrying the project
        // code. The test then starts that activity itself from the captured intent.
        tap(advice, R.id.act_prescription_choose_visit_ll);
        Intent plans = started(advice, PreVisitPlanListActivity.class);
        assertEquals("IT0001", plans.getStringExtra(PROJECT));
        PreVisitPlanListActivity list = start(PreVisitPlanListActivity.class, plans);
        RecyclerView rows = list.findViewById(R.id.act_pre_visit_plan_list_rv);
        // The list holds two plans, and row 1 is the one chosen.
        await(() -> rows(rows).size() == 2);
        assertEquals("冠心病随访计划", MineScreens.text(row(rows, 1), R.id.item_du_duty_plant_name));

        row(rows, 1).performClick();
        Intent opened = started(list, PreVisitPlanDetailsActivity.class);
        // The default of 0 makes a missing template id fail the equality check instead of
        // throwing.
        assertEquals(2, opened.getIntExtra("extra_data_key_prescription_visit_plan_temp_id", 0));
        PreVisitPlanDetailsActivity details = start(PreVisitPlanDetailsActivity.class, opened);
        await(() -> text(details, R.id.act_pre_visit_plant_details_name).equals("冠心病随访计划"));
        // Row 1 of the visits list is the plan's second visit, as its title and reminder text
        // show.
        RecyclerView visits = details.findViewById(R.id.act_pre_visit_plant_details_rv);
        assertEquals("第2次随访", MineScreens.text(row(visits, 1), R.id.item_dc_duty_visit_plan_details_title_tv));
        assertEquals("复诊提醒:复查心电图与血脂", MineScreens.text(row(visits, 1), R.id.item_dc_duty_visit_plan_details_content_tv));

        // Selecting the plan, then handing results back in stack order (details to list, then list
        // to advice), carries the choice up to the advice screen, where the plan's name appears.
        tap(details, R.id.act_pre_visit_plant_details_selected);
        handBack(list, opened, details);
        handBack(advice, plans, list);
        assertEquals("冠心病随访计划", text(advice, R.id.act_prescription_choose_visit_plan_name_tv));

        // written on the plan, the prescription's visits are on record
        addDiagnosis(advice, "冠状动脉");
        PreMedicineItem aspirin = medicine("G002");
        aspirin.setUseMethod("口服");
        aspirin.setUseFrequency("一日一次");
        aspirin.setUseDose(1);
        addMedicine(advice, aspirin);
        tap(advice, R.id.act_prescription_doctor_advice_radio_button_site);
        tap(advice, R.id.act_prescription_doctor_advice_submission_btn);
        // Submission ends in BrowserActivity. By then the store holds prescription RP0029 with
        // dc_temp_id 2, the template id chosen above, and two pre_visit_records rows for it, the
        // first carrying the plan's name.
        awaitStarted(advice, BrowserActivity.class);
        assertEquals(2, StandInServer.store().first("prescriptions", "rp_id", "RP0029").getInt("dc_temp_id"));
        List<JSONObject> records = StandInServer.store().find("pre_visit_records", record -> "RP0029".equals(record.optString("rp_id")));
        assertEquals(2, records.size());
        assertEquals("冠心病随访计划", records.get(0).getString("temp_name"));
    }

    @Test
    public void aPrescriptionsRecordsAreSplitByReminder() {
        // RP0027 has a plan with one reminded and one waiting visit. So both lists, both headings
        // and the divider show, and the no-record text stays hidden.
        PreVisitPlanRecordActivity records = start(PreVisitPlanRecordActivity.class,
                intent(PreVisitPlanRecordActivity.class).putExtra("extra_data_key_prescription_rp_id", "RP0027"));
        await(() -> text(records, R.id.act_pre_patient_visit_plan_name_tv).equals("冠心病随访计划"));
        RecyclerView reminded = records.findViewById(R.id.act_pre_patient_visit_plan_is_remind_rv);
        RecyclerView waiting = records.findViewById(R.id.act_pre_patient_visit_plan_not_remind_rv);
        assertEquals(1, rows(reminded).size());
        assertEquals(1, rows(waiting).size());
        // Reminded dates are shown in year-month-day form with zero-padded month and day.
        assertEquals("2024年06月18日", MineScreens.text(row(reminded, 0), R.id.ic_dc_duty_visit_plan_is_remind_date_time_tv));
        assertEquals(View.VISIBLE, records.findViewById(R.id.act_pre_patient_visit_plan_divide_view).getVisibility());
        assertTrue(records.findViewById(R.id.act_pre_patient_visit_plan_is_remind_tv).isShown());
        assertTrue(records.findViewById(R.id.act_pre_patient_visit_plan_not_remind_tv).isShown());
        assertFalse(records.findViewById(R.id.act_pre_patient_visit_plan_no_record_tv).isShown());

        // a prescription without a plan has no record
        PreVisitPlanRecordActivity none = start(PreVisitPlanRecordActivity.class,
                intent(PreVisitPlanRecordActivity.class).putExtra("extra_data_key_prescription_rp_id", "RP0028"));
        View noRecord = none.findViewById(R.id.act_pre_patient_visit_plan_no_record_tv);
        // Both visibility changes come after the data loads, so the test waits for both before
        // checking the headings.
        await(() -> noRecord.getVisibility() == View.VISIBLE
                && none.findViewById(R.id.act_pre_patient_visit_plan_name_ll).getVisibility() == View.GONE);
        assertFalse(none.findViewById(R.id.act_pre_patient_visit_plan_is_remind_tv).isShown());
        assertFalse(none.findViewById(R.id.act_pre_patient_visit_plan_not_remind_tv).isShown());
    }
}
