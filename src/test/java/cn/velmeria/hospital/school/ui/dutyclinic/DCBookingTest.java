/*
 * Drives two booking screens under Robolectric, then reads the stored orders and messages back
 * through records() to check what each submit sent. Every test starts the doctor side and logs in
 * first, and tearDown stops it so the next test begins fresh. The appointment path takes its
 * doctor, visiting slot, project and weekday from the intent that appointment() builds. It shows
 * the newest registered patient, lets another be picked from a popup, and submits. The
 * typed-patient path checks its name and phone rules toast by toast before the room screen opens.
 * DOCTOR, appointment() and newest() are shared with DCReferralTest.
 */
package cn.velmeria.hospital.school.ui.dutyclinic;

import static cn.velmeria.hospital.school.ui.dutyclinic.DutyClinicScreens.PROJECT;
import static cn.velmeria.hospital.school.ui.dutyclinic.DutyClinicScreens.entity;
import static cn.velmeria.hospital.school.ui.dutyclinic.DutyClinicScreens.intent;
import static cn.velmeria.hospital.school.ui.dutyclinic.DutyClinicScreens.logIn;
import static cn.velmeria.hospital.school.ui.dutyclinic.DutyClinicScreens.project;
import static cn.velmeria.hospital.school.ui.dutyclinic.DutyClinicScreens.records;
import static cn.velmeria.hospital.school.ui.dutyclinic.DutyClinicScreens.start;
import static cn.velmeria.hospital.school.ui.dutyclinic.DutyClinicScreens.type;
import static cn.velmeria.hospital.school.ui.train.MineScreens.await;
import static cn.velmeria.hospital.school.ui.train.MineScreens.latestToast;
import static cn.velmeria.hospital.school.ui.train.MineScreens.text;
import static cn.velmeria.hospital.school.ui.train.TrainScreens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.entity.doctor.DoctorVisitingItem;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCDoctorInfo;
import cn.velmeria.hospital.school.ui.main.DoctorScreens;
import cn.velmeria.hospital.school.ui.train.TrainScreens;
import cn.velmeria.hospital.school.view.timetable.WeekDayInfo;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Booking a patient with a project's doctor, at a visiting time
 * (DCAppointmentPatientInfoActivity) or at once into the room (DCInputPatientInfoActivity), as the
 * doctor lists start them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class DCBookingTest {

    /**
     * A fixed doctor entity parsed from JSON and passed as the doctor extra. Its user_id of 1005
     * is the value each booked order's doctor_id must equal.
     */
    static final DCDoctorInfo DOCTOR = entity(DCDoctorInfo.class,
            "{\"user_id\":1005,\"real_name\":\"周强\",\"doctor_level\":\"主治医师\",\"hospital_name\":\"县人民医院\"}");

    @Before
    public void setUp() {
        // The doctor side is started before logIn(), and every test in this class runs inside that
        // session.
        DoctorScreens.start();
        logIn();
    }

    @After
    public void tearDown() {
        // Stops what setUp started, so screens and state from one test do not carry into the next.
        TrainScreens.stop();
    }

    @Test
    public void aRegisteredPatientIsBookedWithTheDoctorAtItsTime() {
        DCAppointmentPatientInfoActivity booking = start(DCAppointmentPatientInfoActivity.class, appointment());
        View screen = booking.getWindow().getDecorView();
        assertEquals("周强", text(screen, R.id.activity_dcinput_patient_info_doctor_name_tv));
        // The time line joins the weekday info's day and week with the visiting item's begin and
        // end. The dotted hour form shows with a colon, so a begin_dt of "09.00" appears as
        // "09:00".
        assertEquals("2024.06.20 周四 09:00-09:30", text(screen, R.id.appointment_referral_time_text));
        // the project registers its patients first: the newest the doctor registered shows
        await(() -> text(screen, R.id.patient_info_text).startsWith("患者:王建国"));
        assertEquals("患者:王建国  男  58岁   联系电话:13900000022", text(screen, R.id.patient_info_text));
        // a registered patient: the typed patient's fields are not shown
        assertTrue(booking.findViewById(R.id.patient_info_text).isShown());
        assertFalse(booking.findViewById(R.id.activity_dcinput_patient_info_patient_name_et).isShown());

        booking.findViewById(R.id.patient_info_text).performClick();
        // The patient chooser opens as a popup window, so its list is found through the
        // application's latest popup and not among the activity's own views.
        RecyclerView choices = shadowOf(AppApplication.getInstance()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.activity_patient_list_rv);
        // Row 1 is the second registered patient. Choosing it changes the phone line here and the
        // patient id (401) and name that the order carries below.
        row(choices, 1).performClick();
        assertEquals("联系电话:13900000021", text(screen, R.id.patient_phone_layout_textview));

        booking.findViewById(R.id.activity_dcinput_patient_info_call_btn).performClick();
        // The reads below wait for the screen to finish, so they see the order that the submit
        // stored.
        await(booking::isFinishing);
        JSONObject order = newest();
        // The end time comes from the slot's end. A slot of "09.00" to "09.30" becomes begin and
        // end times of 09:00:00 and 09:30:00, with the dots turned into colons and seconds
        // appended.
        assertEquals(16, order.optInt("order_type"));
        assertEquals(1005, order.optInt("doctor_id"));
        assertEquals(401, order.optInt("reg_patient_id"));
        assertEquals("李秀英", order.optString("patient_name"));
        assertEquals("2024-06-20 09:00:00", order.optString("cure_begin_dt"));
        assertEquals("2024-06-20 09:30:00", order.optString("cure_end_dt"));
        // Exactly one message of type 3, tied to the new order's medical_id, must appear. A second
        // send would fail the size check.
        await(() -> records("dc_messages", message -> message.optInt("medical_id") == order.optInt("medical_id")
                && message.optInt("type") == 3).size() == 1);
    }

    @Test
    public void aTypedPatientNeedsANameAndAPhoneThatIsNoDoctorsBeforeTheRoomOpens() {
        // The extras give only the doctor, the project id and a filling flag of 0, with no
        // registered-patient info, so the screen offers typed name and phone fields.
        DCInputPatientInfoActivity input = start(DCInputPatientInfoActivity.class, intent(DCInputPatientInfoActivity.class)
                .putExtra("extra_data_key_doctor_info", DOCTOR).putExtra("extra_data_key_item_id", PROJECT)
                .putExtra("extra_data_project_is_filling", 0));
        View submit = input.findViewById(R.id.activity_dcinput_patient_info_call_btn);
        // a typed patient: no registered patient's summary
        assertTrue(input.findViewById(R.id.activity_dcinput_patient_info_patient_name_et).isShown());
        assertFalse(input.findViewById(R.id.patient_info_text).isShown());
        assertFalse(input.findViewById(R.id.not_have_patient_layout).isShown());
        // Validation runs in a fixed order: name present, then phone present, then phone format,
        // then the remote check. Each click stops at the first rule that fails and only shows a
        // toast.
        submit.performClick();
        assertEquals("请填写患者姓名", latestToast());
        type(input, R.id.activity_dcinput_patient_info_patient_name_et, "孙立");
        submit.performClick();
        assertEquals("请填写患者电话", latestToast());
        // Five digits fail the format rule, which is decided on the spot, so this toast is read
        // without waiting.
        type(input, R.id.activity_dcinput_patient_info_patient_phonenum_et, "12345");
        submit.performClick();
        assertEquals("请填写正确的患者电话", latestToast());
        // 周强's own phone
        type(input, R.id.activity_dcinput_patient_info_patient_phonenum_et, "13700000005");
        // This rule is decided remotely, so its toast is awaited. The store still holding 6 orders
        // afterwards shows the rejected submit created none.
        submit.performClick();
        await(() -> "患者联系电话不能填写医生或销售代表电话".equals(latestToast()));
        assertEquals(6, records("dc_orders", order -> true).size());

        type(input, R.id.activity_dcinput_patient_info_patient_phonenum_et, "13900000041");
        submit.performClick();
        await(input::isFinishing);
        // A valid submit stores the order and then opens the room, passing the new order's id as
        // the appointment id extra.
        Intent room = shadowOf(input).getNextStartedActivity();
        assertEquals(DCRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(newest().optInt("order_id"), room.getIntExtra("extra_data_key_appointment_id", 0));
        assertEquals("孙立", newest().optString("patient_name"));
        // For a typed patient is_reg_patient stays 0, unlike the registered path, which sends a
        // reg_patient_id.
        assertEquals(0, newest().optInt("is_reg_patient"));
    }

    /**
     * Builds the appointment screen's intent from the doctor, one visiting slot, the project and
     * the weekday. DCReferralTest retargets this same intent with setClass.
     */
    static Intent appointment() {
        WeekDayInfo day = new WeekDayInfo();
        day.day = "2024.06.20";
        day.week = "周四";
        return intent(DCAppointmentPatientInfoActivity.class).putExtra("extra_data_key_doctor_info", DOCTOR)
                .putExtra("extra_data_key_doctor_visiting", entity(DoctorVisitingItem.class, "{\"begin_dt\":\"09.00\",\"end_dt\":\"09.30\"}"))
                .putExtra("extra_data_key_project_info", project(PROJECT)).putExtra("extra_data_key_weekday_info", day);
    }

    /**
     * The order added last.
     */
    static JSONObject newest() {
        // Reads every dc_orders record in stored order and returns the last one. On an empty
        // store, get(-1) throws IndexOutOfBoundsException.
        List<JSONObject> orders = records("dc_orders", order -> true);
        return orders.get(orders.size() - 1);
    }
}
