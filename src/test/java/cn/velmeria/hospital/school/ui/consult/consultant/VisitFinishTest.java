/*
 * Logs the doctor in, then opens SchedulingActivity directly with a ScheduingListInfo extra built
 * from JSON. It checks that the finished-visits list shows the schedule's header and loads visits
 * ten at a time, paging to twelve. It then checks that a row's doctor-assistant dialog can start
 * ChatActivity with a group id, and that the confirmation sheet starts PaymentConfirmActivity with
 * the schedule id. Everything runs against the records TrainScreens.start prepares, and those
 * records end in tearDown.
 */
package cn.velmeria.hospital.school.ui.consult.consultant;

import static cn.velmeria.hospital.school.ui.train.MineScreens.await;
import static cn.velmeria.hospital.school.ui.train.MineScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.entity.consultant.ScheduingListInfo;
import cn.velmeria.hospital.school.core.entity.consultant.VisitDetailsInfo;
import cn.velmeria.hospital.school.ui.im.ChatActivity;
import cn.velmeria.hospital.school.ui.main.DoctorScreens;
import cn.velmeria.hospital.school.ui.train.MineScreens;
import cn.velmeria.hospital.school.ui.train.TrainScreens;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The finished visits of a schedule (VisitFinishFragment, held by SchedulingActivity): the
 * schedule's header and its visits from the server, paged by 10, a row's doctor assistant and the
 * confirmation sheet.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class VisitFinishTest {

    @Before
    public void setUp() {
        TrainScreens.start();
    }

    @After
    public void tearDown() {
        TrainScreens.stop();
    }

    @Test
    public void theFinishedVisitsLoadPageAndOpenTheirRows() throws Exception {
        MineScreens.logIn(DoctorScreens.DOCTOR_PHONE, DoctorScreens.DOCTOR_PASSWORD);
        Intent intent = new Intent(AppApplication.getInstance(), SchedulingActivity.class);
        // The extra carries only the schedule id and two attending doctors, and the header's
        // appointment number and doctor line come from these. The superior expert and the time are
        // not in it, so they arrive with the loaded data.
        intent.putExtra("extra_data_key_schedule_list", JsonHelper.toObject(new JSONObject(
                "{\"scheduing_id\":3101,\"att_doctor_list\":[{\"att_doctor_name\":\"张伟\"},{\"att_doctor_name\":\"李明\"}]}"),
                ScheduingListInfo.class));
        SchedulingActivity scheduling = Robolectric.buildActivity(SchedulingActivity.class, intent).setup().get();
        View screen = scheduling.getWindow().getDecorView();
        RecyclerView visits = scheduling.findViewById(R.id.fg_visit_all_rv);
        // Waiting for the first page of 10, for no request still in flight and for the header
        // means the scroll below starts from a settled list.
        await(() -> visits.getAdapter().getItemCount() == 10 && !MineScreens.requesting()
                && text(screen, R.id.fragment_visit_all_superior_expert).equals("上级专家：王芳"));
        assertEquals("预约编号：3101", text(screen, R.id.fragment_visit_all_appointment_id));
        // The attending doctors are joined with a plain comma, without a space, in the order the
        // extra lists them.
        assertEquals("预约医生张伟,李明", text(screen, R.id.fragment_visit_all_attending_doctor));
        assertEquals("05月06日 09:00-11:30", text(screen, R.id.fragment_visit_all_time));

        // Scrolling far past the last row asks for the next page, which adds the remaining two
        // visits for 12 in all.
        visits.scrollBy(0, 100000);
        await(() -> visits.getAdapter().getItemCount() == 12);
        List<VisitDetailsInfo> rows = TrainScreens.rows(visits);
        assertEquals("杨帆", rows.get(0).getPatientName());
        // Index 11 is the last row, so the second page was appended after the first rather than
        // replacing it.
        assertEquals("孙丽", rows.get(11).getPatientName());

        TrainScreens.row(visits, 0).findViewById(R.id.item_visit_doctor_assistant_tv).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.layout_dialog_doctor_name_tv) != null);
        Dialog assistant = ShadowDialog.getLatestDialog();
        assertEquals("陈静", text(assistant.getWindow().getDecorView(), R.id.layout_dialog_doctor_name_tv));
        assertEquals("13900000001", text(assistant.getWindow().getDecorView(), R.id.layout_dialog_patient_phone));
        View send = assistant.findViewById(R.id.layout_dialog_doctor_send_massage_tv);
        // The click repeats on every await pass until an activity start is recorded, so a click
        // made before the dialog is ready to act is not the only try.
        await(() -> {
            send.performClick();
            return shadowOf(scheduling).peekNextStartedActivity() != null;
        });
        Intent chat = shadowOf(scheduling).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat is opened for the visit's group, passed as extra_data_key_group_id.
        assertEquals(5001, chat.getIntExtra("extra_data_key_group_id", 0));

        // The confirmation sheet starts within the click, so the intent is read straight away
        // without waiting.
        scheduling.findViewById(R.id.fragment_visit_all_confirmation_sheet).performClick();
        Intent sheet = shadowOf(scheduling).getNextStartedActivity();
        assertNotNull(sheet);
        assertEquals(PaymentConfirmActivity.class.getName(), sheet.getComponent().getClassName());
        assertEquals(3101, sheet.getIntExtra("extra_data_key_schedule_id", 0));
    }
}
