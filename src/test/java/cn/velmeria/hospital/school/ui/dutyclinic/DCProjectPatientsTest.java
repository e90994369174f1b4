/*
 * Tests a project's patient list and a patient's disease course. setUp starts the doctor's session
 * and logs in before each test. openPatients starts the list for project(PROJECT) and waits for
 * its four rows. openFirst taps the first row and hands back the intent for the detail screen,
 * which the tests then start themselves or rebuild through a controller. names reads the bound
 * rows back as DCDutyPatientItemInfo models rather than view text, so the checks follow the
 * adapter's data and its order.
 */
package cn.velmeria.hospital.school.ui.dutyclinic;

import static cn.velmeria.hospital.school.ui.dutyclinic.DutyClinicScreens.PROJECT;
import static cn.velmeria.hospital.school.ui.dutyclinic.DutyClinicScreens.intent;
import static cn.velmeria.hospital.school.ui.dutyclinic.DutyClinicScreens.logIn;
import static cn.velmeria.hospital.school.ui.dutyclinic.DutyClinicScreens.project;
import static cn.velmeria.hospital.school.ui.dutyclinic.DutyClinicScreens.start;
import static cn.velmeria.hospital.school.ui.train.MineScreens.await;
import static cn.velmeria.hospital.school.ui.train.MineScreens.idle;
import static cn.velmeria.hospital.school.ui.train.MineScreens.text;
import static cn.velmeria.hospital.school.ui.train.TrainScreens.row;
import static cn.velmeria.hospital.school.ui.train.TrainScreens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCDutyPatientDiseaseItemInfo;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCDutyPatientItemInfo;
import cn.velmeria.hospital.school.ui.main.DoctorScreens;
import cn.velmeria.hospital.school.ui.train.TrainScreens;
import cn.velmeria.server.StandInServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

/**
 * A project's patients (DCProjectOfPatientListActivity, as the project's 随访管理 opens it):
 * the doctor's cases, searched by name and hospital, an unread one marked seen as it opens; and
 * a patient's disease course (DCDutyPatientDiseaseCourseFragment in DCDutyPatientDetailActivity).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class DCProjectPatientsTest {

    @Before
    public void setUp() {
        DoctorScreens.start();
        // Logging in here means every test opens its screens with a session already present.
        logIn();
    }

    @After
    public void tearDown() {
        TrainScreens.stop();
    }

    @Test
    public void theDoctorsPatientsAreSearchedAndAnUnreadOneIsSeenAsItOpens() {
        DCProjectOfPatientListActivity patients = openPatients();
        RecyclerView list = patients.findViewById(R.id.fg_dc_duty_project_patient_list_rv);
        assertEquals(List.of("李秀英", "王建国", "赵刚", "陈红"), names(list));
        assertEquals("总4名", text(patients.getWindow().getDecorView(), R.id.fg_dc_duty_project_patient_num_tv));
        assertEquals("关联计划:高血压随访", text(row(list, 0), R.id.follow_name_tv));
        // A patient without a plan shows the fallback label instead of a plan name.
        assertEquals("无计划", text(row(list, 3), R.id.follow_name_tv));

        EditText search = patients.findViewById(R.id.fg_dc_duty_project_patient_search_et);
        // The first search uses the default search type: type into the box, then tap the search
        // button.
        search.setText("王");
        patients.findViewById(R.id.fg_my_patient_consult_search_tv).performClick();
        await(() -> names(list).equals(List.of("王建国")));
        // The search type is changed through a popup. The test takes the latest popup window the
        // application showed and picks its by_sick entry, then searches again with a different
        // term.
        patients.findViewById(R.id.fg_dc_duty_project_patient_search_type_tv).performClick();
        PopupWindow types = shadowOf(AppApplication.getInstance()).getLatestPopupWindow();
        types.getContentView().findViewById(R.id.dialog_doctor_list_filter_by_sick).performClick();
        search.setText("县");
        patients.findViewById(R.id.fg_my_patient_consult_search_tv).performClick();
        await(() -> names(list).equals(List.of("赵刚")));
        // After filtering, the count label shows the filtered total, one here, in a format without
        // the suffix the full list shows.
        assertEquals("总1", text(patients.getWindow().getDecorView(), R.id.fg_dc_duty_project_patient_num_tv));

        // Clearing the search must bring back all four patients before the first row is opened.
        patients.findViewById(R.id.fg_dc_duty_project_patient_search_clear_iv).performClick();
        await(() -> names(list).size() == 4);
        Intent detail = openFirst(patients, list);
        // The detail intent carries the medical record id, project id, patient id and plan name of
        // the first patient.
        assertEquals(30001, detail.getIntExtra("extra_data_key_dc_duty_medical_id", 0));
        assertEquals(PROJECT, detail.getIntExtra("extra_data_key_dc_duty_project_id", 0));
        assertEquals(401, detail.getIntExtra("extra_data_key_dc_duty_patient_id", 0));
        assertEquals("高血压随访", detail.getStringExtra("extra_data_key_dc_duty_plan_name"));
        // Opening an unread case must mark it read on the server, checked through its is_readed
        // flag.
        assertTrue(StandInServer.store().first("dc_medicals", "medical_id", 30001).optBoolean("is_readed"));
    }

    @Test
    public void aPatientsDiseaseCourseShowsItsRecordsWithTheirPictures() {
        DCProjectOfPatientListActivity patients = openPatients();
        Intent detail = openFirst(patients, patients.findViewById(R.id.fg_dc_duty_project_patient_list_rv));
        DCDutyPatientDetailActivity course = start(DCDutyPatientDetailActivity.class, detail);
        RecyclerView records = course.findViewById(R.id.fg_dc_duty_patient_disease_course_rv);
        // The course records load asynchronously after the screen starts.
        await(() -> rows(records).size() == 4);
        List<String> kinds = new ArrayList<>();
        // The record kinds are read from the adapter models, so the assertion checks both which
        // records appear and their order.
        for (Object record : rows(records)) {
            kinds.add(((DCDutyPatientDiseaseItemInfo) record).getAttrDesc());
        }
        assertEquals(List.of("患者回访", "检查", "首诊", "患者信息"), kinds);
        View visit = row(records, 0);
        assertEquals("2024-06-08", text(visit, R.id.item_dc_duty_patient_disease_treat_time_tv));
        assertEquals("近一周夜间胸闷", text(visit, R.id.item_dc_dutyfront_page_of_medical_record_desc_tv));
        assertEquals("调整用药后好转", text(visit, R.id.item_dc_duty_course_record_desc_tv));
        // Records that carry pictures show a placeholder text in the list rather than the images.
        assertEquals("(图片)", text(row(records, 1), R.id.item_dc_duty_patient_disease_data_and_pic_tv));
        View first = row(records, 2);
        assertEquals("高血压2级", text(first, R.id.item_dc_duty_patient_disease_diagnosis_desc_tv));
        assertEquals("(图片)", text(first, R.id.item_dc_duty_patient_disease_survey_desc_tv));
        // The check section is hidden in the row of the third record.
        assertEquals(View.GONE, first.findViewById(R.id.item_dc_duty_patient_disease_check_ll).getVisibility());
        assertEquals("患者:李秀英  女  62", text(row(records, 3), R.id.patient_username_layout_textview));

        // a check opens its check page, with the microphone the list asks for
        shadowOf(AppApplication.getInstance()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        row(records, 1).performClick();
        // Runs the pending work so the check screen's intent is recorded before it is read.
        idle();
        Intent check = shadowOf(course).getNextStartedActivity();
        assertEquals(DCDutyPatientDiseaseCheckActivity.class.getName(), check.getComponent().getClassName());
        // 803 is the disease id of the tapped check record.
        assertEquals(803, check.getIntExtra("extra_data_key_dc_duty_disease_id", 0));
    }

    @Test
    public void aPatientsDiseaseCourseComesBackWhenItsScreenIsRecreated() {
        DCProjectOfPatientListActivity patients = openPatients();
        Intent detail = openFirst(patients, patients.findViewById(R.id.fg_dc_duty_project_patient_list_rv));
        // setup() takes the activity through create, start and resume. The controller is kept so
        // that recreate() can destroy it and build a new instance.
        ActivityController<DCDutyPatientDetailActivity> course = Robolectric.buildActivity(DCDutyPatientDetailActivity.class, detail).setup();
        course.recreate();
        // course.get() returns the recreated instance. The views of the old one belong to a
        // destroyed activity.
        RecyclerView records = course.get().findViewById(R.id.fg_dc_duty_patient_disease_course_rv);
        await(() -> rows(records).size() == 4);
    }

    private static DCProjectOfPatientListActivity openPatients() {
        // The project model is passed as an extra, as the project's screen would pass it.
        DCProjectOfPatientListActivity patients = start(DCProjectOfPatientListActivity.class,
                intent(DCProjectOfPatientListActivity.class).putExtra("extra_data_key_project_info", project(PROJECT)));
        RecyclerView list = patients.findViewById(R.id.fg_dc_duty_project_patient_list_rv);
        await(() -> rows(list).size() == 4);
        return patients;
    }

    /**
     * Taps the first patient, unread; answers the detail screen it opens once the server has it seen.
     */
    private static Intent openFirst(DCProjectOfPatientListActivity patients, RecyclerView list) {
        // The time view of the first row must be visible before the tap.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.item_dc_duty_pateint_list_patient_time_tv).getVisibility());
        row(list, 0).performClick();
        // The detail screen starts only after an asynchronous step. peek polls without taking the
        // intent, and get then removes it from the queue.
        await(() -> shadowOf(patients).peekNextStartedActivity() != null);
        Intent detail = shadowOf(patients).getNextStartedActivity();
        assertEquals(DCDutyPatientDetailActivity.class.getName(), detail.getComponent().getClassName());
        return detail;
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // Each bound row is cast to DCDutyPatientItemInfo, so the list must hold only patient
        // models.
        for (Object patient : rows(list)) {
            names.add(((DCDutyPatientItemInfo) patient).getPatientName());
        }
        return names;
    }
}
