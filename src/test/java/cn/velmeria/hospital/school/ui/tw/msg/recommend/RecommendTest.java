/*
 * Checks RecommendDoctorActivity, from which the chat picks a doctor or an event to recommend. The
 * screen is started through RecordScreens, and its lists are awaited as they load. A row click
 * always goes through a confirm dialog before the activity returns its choice. The result intent
 * carries the choice as the "data" parcelable, with an "event" extra set only for events.
 */
package cn.velmeria.hospital.school.ui.tw.msg.recommend;

import static cn.velmeria.hospital.school.ui.train.MineScreens.await;
import static cn.velmeria.hospital.school.ui.train.MineScreens.hasText;
import static cn.velmeria.hospital.school.ui.train.MineScreens.text;
import static cn.velmeria.hospital.school.ui.train.TrainScreens.row;
import static cn.velmeria.hospital.school.ui.train.TrainScreens.rows;
import static cn.velmeria.hospital.school.ui.tw.record.RecordScreens.result;
import static cn.velmeria.hospital.school.ui.tw.record.RecordScreens.search;
import static cn.velmeria.hospital.school.ui.tw.record.RecordScreens.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.entity.tw.RecommendDoctorInfo;
import cn.velmeria.hospital.school.core.entity.tw.RecommendEventInfo;
import cn.velmeria.hospital.school.ui.main.DoctorScreens;
import cn.velmeria.hospital.school.ui.train.TrainScreens;
import cn.velmeria.hospital.school.ui.tw.common.view.CommonSearchView;
import cn.velmeria.hospital.school.ui.tw.record.RecordScreens;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The chat's recommend tool: a doctor or one of the doctor's events is chosen, after its
 * verify dialog, and handed back to the chat that sends it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class RecommendTest {

    @Before
    public void setUp() {
        DoctorScreens.start();
    }

    @After
    public void tearDown() {
        TrainScreens.stop();
    }

    @Test
    public void aDoctorIsSearchedAndRecommendedAfterItsVerifyDialog() {
        RecommendDoctorActivity recommend = RecordScreens.start(RecommendDoctorActivity.class, new Intent()).get();
        RecyclerView doctors = recommend.findViewById(R.id.fg_recommend_doctor_rv);
        // The first page holds 10 doctors; scrolling far past the end asks for the next page,
        // which adds the last 2.
        await(() -> rows(doctors).size() == 10);
        doctors.scrollBy(0, 100000);
        await(() -> rows(doctors).size() == 12);
        CommonSearchView box = recommend.findViewById(R.id.fg_recommend_doctor_csv);
        search(box, "眼科");
        // With no match the data is empty, but the list still shows one view at 0: the empty-state
        // row with its message.
        await(() -> rows(doctors).isEmpty() && hasText(row(doctors, 0), "没有找到医生"));
        search(box, "皮肤");
        await(() -> rows(doctors).size() == 1);
        row(doctors, 0).performClick();
        Dialog verify = ShadowDialog.getLatestDialog();
        assertEquals("杨帆", text(verify.getWindow().getDecorView(), R.id.dialog_doctor_name));
        // Cancelling only closes the dialog: the activity stays open, and the same row can be
        // chosen again.
        verify.findViewById(R.id.dialog_cancel).performClick();
        settle();
        assertFalse(recommend.isFinishing());
        row(doctors, 0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        settle();
        // After OK and settle() the activity has set its result, and for a doctor no "event" extra
        // is put.
        Intent chosen = result(recommend);
        assertEquals(1110, ((RecommendDoctorInfo) chosen.getParcelableExtra("data")).getDocId());
        assertNull(chosen.getStringExtra("event"));
    }

    @Test
    public void anEventOfTheDoctorIsRecommendedAfterItsVerifyDialog() {
        RecommendDoctorActivity recommend = RecordScreens.start(RecommendDoctorActivity.class, new Intent()).get();
        // The events tab makes its list on demand, so the RecyclerView may still be null while the
        // await runs.
        recommend.findViewById(R.id.recommend_list_activity_tab).performClick();
        await(() -> recommend.findViewById(R.id.fg_recommend_event_rv) != null
                && rows((RecyclerView) recommend.findViewById(R.id.fg_recommend_event_rv)).size() == 2);
        RecyclerView events = recommend.findViewById(R.id.fg_recommend_event_rv);
        List<RecommendEventInfo> shown = rows(events);
        assertEquals("高血压义诊周", shown.get(0).getActivityTitle());
        assertTrue(shown.get(0).getActivityJumpLink().endsWith("/adws/activity/detail/id/1"));
        // Row 1 is the second event; it comes back with "event" in the extra and the event itself
        // as the data.
        row(events, 1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        settle();
        Intent chosen = result(recommend);
        assertEquals("event", chosen.getStringExtra("event"));
        assertEquals("糖尿病健康讲座", ((RecommendEventInfo) chosen.getParcelableExtra("data")).getActivityTitle());
    }
}
