/*
 * Covers the transfer side of the chat: the detail of a referred inquiry with the record it came
 * from, and the three screens that choose where an inquiry goes. Screens are started through
 * RecordScreens. Each wait lasts until lists and refreshes settle, because loads come back
 * asynchronously and a late one would overwrite what a search has shown. A choice opens a dialog
 * for the transfer reason. The chosen department or doctor comes back in the result intent's
 * "data" extra, with the reason under "transferContent".
 */
package cn.velmeria.hospital.school.ui.tw.msg.referral;

import static cn.velmeria.hospital.school.ui.train.MineScreens.await;
import static cn.velmeria.hospital.school.ui.train.MineScreens.hasText;
import static cn.velmeria.hospital.school.ui.train.MineScreens.open;
import static cn.velmeria.hospital.school.ui.train.MineScreens.text;
import static cn.velmeria.hospital.school.ui.train.TrainScreens.row;
import static cn.velmeria.hospital.school.ui.train.TrainScreens.rows;
import static cn.velmeria.hospital.school.ui.tw.record.RecordScreens.result;
import static cn.velmeria.hospital.school.ui.tw.record.RecordScreens.search;
import static cn.velmeria.hospital.school.ui.tw.record.RecordScreens.settle;
import static cn.velmeria.hospital.school.ui.tw.record.RecordScreens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.entity.tw.DepartmentDetailInfo;
import cn.velmeria.hospital.school.core.entity.tw.MsgPayload;
import cn.velmeria.hospital.school.core.entity.tw.RecommendDoctorInfo;
import cn.velmeria.hospital.school.ui.main.DoctorScreens;
import cn.velmeria.hospital.school.ui.train.MineScreens;
import cn.velmeria.hospital.school.ui.train.TrainScreens;
import cn.velmeria.hospital.school.ui.tw.common.view.CommonSearchView;
import cn.velmeria.hospital.school.ui.tw.msg.adapter.MessageDetailAdapter;
import cn.velmeria.hospital.school.ui.tw.msg.recommend.SelectDoctorActivity;
import cn.velmeria.hospital.school.ui.tw.record.InquiryDetailOrderActivity;
import cn.velmeria.hospital.school.ui.tw.record.RecordScreens;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * An inquiry transferred to the doctor shows the record it came from; a department or a
 * doctor is chosen for a transfer, with its reason.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class ReferralTest {

    @Before
    public void setUp() {
        DoctorScreens.start();
    }

    @After
    public void tearDown() {
        TrainScreens.stop();
    }

    @Test
    public void aReferredInquiryShowsTheRecordItCameFrom() {
        Intent intent = new Intent();
        intent.putExtra("extra_key_inquiry_id", "117");
        InquiryDetailOrderActivity detail = RecordScreens.start(InquiryDetailOrderActivity.class, intent).get();
        ListView messages = detail.findViewById(R.id.list_view);
        // Inquiry 117's detail holds three messages, and the no-data layout stays hidden once they
        // are in.
        await(() -> adapter(messages).getData().size() == 3);
        assertFalse(detail.findViewById(R.id.ll_no_data_layout).isShown());
        // getAdapter() is the header wrapper, so position 1 is the first data message after the
        // list header: the card with the transfer note and the button to the earlier record.
        View start = messages.getAdapter().getView(1, null, messages);
        assertEquals("转诊说明：患者咳嗽两周，建议呼吸科进一步诊治", text(start, R.id.referral_content));
        start.findViewById(R.id.referral_record_btn).performClick();

        // The button starts ReferralRecordActivity, which open() builds from the detail's next
        // started activity.
        ReferralRecordActivity record = open(detail, ReferralRecordActivity.class);
        ListView earlier = record.findViewById(R.id.list_view);
        await(() -> adapter(earlier).getData().size() == 6);
        assertFalse(record.findViewById(R.id.ll_no_data_layout).isShown());
        assertTrue(hasText(record.findViewById(R.id.top_bar), "周杰"));
        MessageDetailAdapter shown = adapter(earlier);
        assertEquals(101, shown.getData().get(0).getMsgType());
        // The fifth earlier message's payload is parsed as a MsgPayload, and its "ct" field is
        // read.
        assertEquals("建议转呼吸科进一步检查", new MsgPayload(shown.getData().get(4).getMsgInfo().getMsgPayload().toString()).getString("ct"));
    }

    @Test
    public void aDepartmentIsChosenFromTheTwoTabsAndADoctorFromTheOtherDoctors() {
        SelectDepartmentOrDoctorActivity choose = RecordScreens.start(SelectDepartmentOrDoctorActivity.class, new Intent()).get();
        RecyclerView departments = choose.findViewById(R.id.rv_select_department);
        SmartRefreshLayout refresh = choose.findViewById(R.id.select_department_smart_refresh_layout);
        // the first page comes twice, from the screen's first load and its refresh: both are in
        await(() -> departments.getAdapter().getItemCount() == 25 && loaded(refresh));
        // Scrolling far past the end loads the second page, taking the count from 25 to 30.
        departments.scrollBy(0, 100000);
        await(() -> departments.getAdapter().getItemCount() == 30);

        ((ViewPager) choose.findViewById(R.id.select_dep_or_doc_viewpager)).setCurrentItem(1);
        RecyclerView doctors = choose.findViewById(R.id.rv_select_doctor);
        SmartRefreshLayout doctorsRefresh = choose.findViewById(R.id.select_doctor_smart_refresh_layout);
        // so does the doctors' first page: a list still refreshing loads no more
        await(() -> doctors != null && rows(doctors).size() == 10 && loaded(doctorsRefresh));
        doctors.scrollBy(0, 100000);
        await(() -> rows(doctors).size() == 11);
        // The list must never offer the logged-in doctor, so none of the 11 rows may carry
        // DOCTOR_ID.
        for (Object doctor : rows(doctors)) {
            assertFalse(((RecommendDoctorInfo) doctor).getDocId() == DoctorScreens.DOCTOR_ID);
        }
        row(doctors, 0).performClick();
        giveReason("请王芳主任会诊");
        Intent chosen = result(choose);
        // A doctor's choice comes back with type 2.
        assertEquals(2, chosen.getIntExtra("type", 0));
        assertEquals("王芳", ((RecommendDoctorInfo) chosen.getParcelableExtra("data")).getDocName());
        assertEquals("请王芳主任会诊", chosen.getStringExtra("transferContent"));
    }

    @Test
    public void aDepartmentSearchWithNoMatchShowsTheEmptyStateAndAReasonNeedsFiveCharacters() {
        SelectDepartmentActivity choose = RecordScreens.start(SelectDepartmentActivity.class, new Intent()).get();
        RecyclerView departments = choose.findViewById(R.id.rv_select_department);
        SmartRefreshLayout refresh = choose.findViewById(R.id.select_department_smart_refresh_layout);
        // the first page comes twice, from the screen's first load and its refresh, and so does
        // each search's: all are in before the next search, else a late one shows its list
        await(() -> departments.getAdapter().getItemCount() == 25 && loaded(refresh));
        CommonSearchView box = choose.findViewById(R.id.common_search_department_view);
        search(box, "牙");
        // The empty state is checked only once loaded() holds, so a late first page can't refill
        // the list after the search.
        await(() -> choose.findViewById(R.id.no_search_data).getVisibility() == View.VISIBLE && loaded(refresh));
        assertEquals(0, departments.getAdapter().getItemCount());
        search(box, "心内");
        await(() -> departments.getAdapter().getItemCount() == 1 && loaded(refresh));
        // the department's cell is its row
        row(departments, 0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(text(dialog.getWindow().getDecorView(), R.id.dialog_title).contains("心内科"));
        ((EditText) dialog.findViewById(R.id.dialog_input_text)).setText("  胸痛 ");
        dialog.findViewById(R.id.dialog_ok).performClick();
        settle();
        assertEquals("请至少输入5个字", toast());
        assertTrue(dialog.isShowing());
        // Nine characters pass, so the dialog closes and the activity returns the department as a
        // Serializable DepartmentDetailInfo.
        giveReason("胸痛待查，转心内科");
        Intent chosen = result(choose);
        assertEquals("心内科", ((DepartmentDetailInfo) chosen.getSerializableExtra("data")).getDepartmentName());
        assertEquals("胸痛待查，转心内科", chosen.getStringExtra("transferContent"));
    }

    @Test
    public void theTransferDoctorsPageWithoutTheDoctorHimself() {
        Intent intent = new Intent();
        intent.putExtra("select_mode", true);
        // With select_mode set, a row click asks for a transfer reason and returns the doctor, as
        // the checks below show.
        SelectDoctorActivity choose = RecordScreens.start(SelectDoctorActivity.class, intent).get();
        RecyclerView doctors = choose.findViewById(R.id.rv_select_doctor);
        await(() -> rows(doctors).size() == 10);
        CommonSearchView box = choose.findViewById(R.id.common_search_search_view);
        search(box, "呼吸");
        await(() -> rows(doctors).size() == 2);
        // The search keeps two doctors, and the second, row 1, is chosen.
        row(doctors, 1).performClick();
        giveReason("咳嗽两周，请呼吸科诊治");
        Intent chosen = result(choose);
        assertEquals("刘敏", ((RecommendDoctorInfo) chosen.getParcelableExtra("data")).getDocName());
        assertEquals("咳嗽两周，请呼吸科诊治", chosen.getStringExtra("transferContent"));
    }

    /**
     * Whether the list's loads are in: its refresh (which starts once the list is on the window)
     * has ended, and no request is on its way.
     */
    private static boolean loaded(SmartRefreshLayout refresh) {
        // Attachment is checked first because a refresh not yet on the window has not started, so
        // isRefreshing alone would read false too early.
        return refresh.isAttachedToWindow() && !refresh.isRefreshing() && !MineScreens.requesting();
    }

    private static void giveReason(String reason) {
        // The reason dialog must be the latest one shown, so this has to run right after the click
        // that opens it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_input_text)).setText(reason);
        dialog.findViewById(R.id.dialog_ok).performClick();
        // settle() lets the OK click's work finish before the caller reads the result.
        settle();
    }

    private static MessageDetailAdapter adapter(ListView list) {
        // The list wraps its MessageDetailAdapter in a HeaderViewListAdapter because of its header
        // view, and the data lives in the wrapped one.
        return (MessageDetailAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }
}
