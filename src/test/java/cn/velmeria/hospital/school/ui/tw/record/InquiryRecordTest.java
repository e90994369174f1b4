package cn.velmeria.hospital.school.ui.tw.record;

import static cn.velmeria.hospital.school.ui.train.MineScreens.await;
import static cn.velmeria.hospital.school.ui.train.MineScreens.hasText;
import static cn.velmeria.hospital.school.ui.train.MineScreens.latestToast;
import static cn.velmeria.hospital.school.ui.train.MineScreens.text;
import static cn.velmeria.hospital.school.ui.train.TrainScreens.row;
import static cn.velmeria.hospital.school.ui.train.TrainScreens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.entity.prescription.AuditPreProjectItem;
import cn.velmeria.hospital.school.core.entity.tw.InquiryRecordListInfo;
import cn.velmeria.hospital.school.core.entity.tw.PhoneInquiryRecordInfo;
import cn.velmeria.hospital.school.ui.main.DoctorScreens;
import cn.velmeria.hospital.school.ui.prescription.PrescriptionDetailsActivity;
import cn.velmeria.hospital.school.ui.train.MineScreens;
import cn.velmeria.hospital.school.ui.train.TrainScreens;
import cn.velmeria.hospital.school.ui.tw.common.view.PreliminaryDiagnosisDialog;
import cn.velmeria.hospital.school.ui.tw.msg.adapter.MessageDetailAdapter;
import cn.velmeria.hospital.school.ui.tw.record.fragment.InquiryPreQuickFragment;
import cn.velmeria.hospital.school.ui.tw.record.fragment.PhoneInquiryRecordFragment;
import cn.velmeria.hospital.school.ui.tw.refund.CheckRefundDetailActivity;
import cn.velmeria.hospital.school.view.AppActionBar;
import cn.velmeria.server.StandInServer;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The user centre's inquiry records: the text records, the phone orders and the written
 * prescriptions, each loaded and paged from the stand-in, and a record's detail with its messages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class InquiryRecordTest {

    /**
     * Runs before every test, so each one starts from the same doctor screens.
     */
    @Before
    public void setUp() {
        DoctorScreens.start();
    }

    @After
    public void tearDown() {
        // Pairs with the start in setUp and runs after every test, whether it passed or failed.
        TrainScreens.stop();
    }

    @Test
    public void theTextRecordsPageAndARecordOpensItsMessages() throws Exception {
        InquiryRecordActivity records = RecordScreens.openRecords();
        RecyclerView list = records.findViewById(R.id.fg_inquiry_record_rv);
        // The first page holds 15 records, and the far scroll asks for the next page, which brings
        // 3 more for 18 in all.
        await(() -> rows(list).size() == 15);
        list.scrollBy(0, 100000);
        await(() -> rows(list).size() == 18);
        List<InquiryRecordListInfo> shown = rows(list);
        // the doctor's finished text inquiries, the last ended first: the live one, the referred one, then the past ones
        assertEquals("4", shown.get(0).getInquiry_id());
        assertEquals("117", shown.get(1).getInquiry_id());
        // Index 17 is the last of the 18 rows, so this checks the tail of the second page.
        assertEquals("116", shown.get(17).getInquiry_id());
        View refunded = row(list, 5);
        assertEquals("104", shown.get(5).getInquiry_id());
        assertEquals("已退款", text(refunded, R.id.tv_record_inquiry_state));
        View first = row(list, 2);
        assertEquals("101", shown.get(2).getInquiry_id());
        // The prescription state on a row fills in after the row itself shows, so it is awaited
        // rather than asserted at once.
        await(() -> text(row(list, 2), R.id.tv_record_inquiry_rp_state).equals("处方：已核销"));
        assertEquals("已结束咨询", text(first, R.id.tv_record_inquiry_state));

        // its doctor has made the preliminary diagnosis since
        StandInServer.store().table("inquiry_diagnoses").add(new JSONObject().put("inquiry_id", "101")
                .put("doc_id", DoctorScreens.DOCTOR_ID).put("diagnosis", "急性咽炎").put("disease_desc", "发热咽痛两天"));
        // The diagnosis row is stored before the click so that the detail screen can load it.
        row(list, 2).performClick();
        Intent intent = shadowOf(records).getNextStartedActivity();
        assertEquals("101", intent.getStringExtra("extra_key_inquiry_id"));
        // getNextStartedActivity only records the intent, so the detail activity is built from it
        // here, and setup takes it through create, start and resume.
        InquiryDetailOrderActivity detail = Robolectric.buildActivity(InquiryDetailOrderActivity.class, intent).setup().get();
        ListView messages = detail.findViewById(R.id.list_view);
        // The ListView's adapter is wrapped in a HeaderViewListAdapter because it carries a
        // header, so it is unwrapped to reach the message data.
        MessageDetailAdapter adapter = (MessageDetailAdapter) ((HeaderViewListAdapter) messages.getAdapter()).getWrappedAdapter();
        await(() -> adapter.getData().size() >= 20);
        // the refresh header is gone once the first page is in
        messages.measure(View.MeasureSpec.makeMeasureSpec(messages.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(messages.getHeight(), View.MeasureSpec.EXACTLY));
        // Measuring and laying out with the list's own size gives child 0, the header, a real
        // height to compare against 0.
        messages.layout(messages.getLeft(), messages.getTop(), messages.getRight(), messages.getBottom());
        assertEquals(0, messages.getChildAt(0).getHeight());
        // the menu's one item, which asks for a refund
        ((AppActionBar) detail.findViewById(R.id.top_bar)).getRightIconBtn().performClick();
        // The menu is a PopupWindow, so it is read from the application's shadow rather than from
        // the activity.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("申请退款", text(menu.getContentView(), R.id.tv_refund));
        // Dismissed so that the open popup does not stand over the list scrolled next.
        menu.dismiss();
        // 30 steps of 400 pixels move 12000 pixels in total, enough to reach the list's end and
        // pull the next page: 20 messages plus 5 make 25.
        for (int i = 0; i < 30; i++) {
            messages.scrollListBy(400);
        }
        await(() -> adapter.getData().size() == 25);
        assertTrue(hasText(detail.findViewById(R.id.top_bar), "刘洋"));
        assertEquals(101, adapter.getData().get(0).getMsgType());
        assertEquals(102, adapter.getData().get(24).getMsgType());
        // With a null convertView the adapter builds a fresh view for position 24, the last
        // message, whose card carries the diagnosis text.
        TextView stopCard = adapter.getView(24, null, messages).findViewById(R.id.tv_diagnosis);
        assertEquals("初步诊断结果", stopCard.getText().toString());
        stopCard.performClick();
        // The dialog opens after its data arrives, so the test waits for it instead of checking
        // straight away.
        await(() -> ShadowDialog.getLatestDialog() instanceof PreliminaryDiagnosisDialog);
        assertEquals("发热咽痛两天", text(ShadowDialog.getLatestDialog().findViewById(android.R.id.content), R.id.tv_description));
    }

    @Test
    public void aPageThatFailedToLoadComesWithTheNextPull() {
        InquiryRecordActivity records = RecordScreens.openRecords();
        RecyclerView list = records.findViewById(R.id.fg_inquiry_record_rv);
        await(() -> rows(list).size() == 15);
        // the network is down while the second page is asked for
        MineScreens.offline(() -> list.scrollBy(0, 100000));
        assertEquals("网络连接不可用", latestToast());
        // Scrolling back 200 pixels and then far down again makes the list reach its end once more
        // and pull the failed page again.
        list.scrollBy(0, -200);
        list.scrollBy(0, 100000);
        await(() -> rows(list).size() == 18);
        assertEquals("116", ((InquiryRecordListInfo) rows(list).get(17)).getInquiry_id());
    }

    @Test
    public void aPageOfMessagesThatFailedToLoadComesWithTheNextPull() {
        InquiryRecordActivity records = RecordScreens.openRecords();
        RecyclerView list = records.findViewById(R.id.fg_inquiry_record_rv);
        await(() -> rows(list).size() == 15);
        row(list, 2).performClick();
        InquiryDetailOrderActivity detail = Robolectric.buildActivity(InquiryDetailOrderActivity.class,
                shadowOf(records).getNextStartedActivity()).setup().get();
        ListView messages = detail.findViewById(R.id.list_view);
        MessageDetailAdapter adapter = (MessageDetailAdapter) ((HeaderViewListAdapter) messages.getAdapter()).getWrappedAdapter();
        // No diagnosis is stored in this test, and the first page is expected to hold exactly 20
        // messages.
        await(() -> adapter.getData().size() == 20);
        MineScreens.offline(() -> {
            for (int i = 0; i < 30; i++) {
                messages.scrollListBy(400);
            }
        });
        // A small scroll up and down again re-triggers the pull that failed while offline.
        messages.scrollListBy(-400);
        messages.scrollListBy(400);
        await(() -> adapter.getData().size() == 25);
    }

    @Test
    public void aRecordWithAWaitingRefundLeadsToItsReview() {
        InquiryRecordActivity records = RecordScreens.openRecords();
        RecyclerView list = records.findViewById(R.id.fg_inquiry_record_rv);
        // Only the first row is used, so any loaded row is enough to go on.
        await(() -> !rows(list).isEmpty());
        assertEquals("孙丽", ((InquiryRecordListInfo) rows(list).get(0)).getPatient_name());
        row(list, 0).performClick();
        InquiryDetailOrderActivity order = Robolectric.buildActivity(InquiryDetailOrderActivity.class,
                shadowOf(records).getNextStartedActivity()).setup().get();
        // For this record the action bar shows a text action rather than the menu icon, and that
        // action leads to the refund review.
        TextView review = ((AppActionBar) order.findViewById(R.id.top_bar)).getRightTextView();
        assertEquals("审核退款", review.getText().toString());
        review.performClick();
        Intent intent = shadowOf(order).getNextStartedActivity();
        assertEquals(CheckRefundDetailActivity.class.getName(), intent.getComponent().getClassName());
        CheckRefundDetailActivity check = Robolectric.buildActivity(CheckRefundDetailActivity.class, intent).setup().get();
        // The refund state arrives with the loaded detail, so it is awaited before the name is
        // checked.
        await(() -> text(check.getWindow().getDecorView(), R.id.refund_detail_refund_state).equals("待审核"));
        assertEquals("孙丽", text(check.getWindow().getDecorView(), R.id.refund_detail_name));
    }

    @Test
    public void thePhoneOrdersAndTheWrittenPrescriptionsPage() throws Exception {
        // The doctor's first stored prescription serves as the template for the copies.
        JSONObject written = StandInServer.store().first("prescriptions", "doctor_id", DoctorScreens.DOCTOR_ID);
        // Each copy is a fresh JSONObject parsed from the template's text, so the puts change only
        // the copy. This gives rp_ids RPW0 to RPW19 with insert times from 08:10 to 08:29, and 22
        // rows are then expected: 20 on the first page and 2 on the next.
        for (int i = 0; i < 20; i++) {
            StandInServer.store().table("prescriptions").add(new JSONObject(written.toString())
                    .put("rp_id", "RPW" + i).put("insert_dt", "2024-05-01 08:" + (10 + i) + ":00"));
        }
        InquiryRecordActivity records = RecordScreens.openRecords();
        // Pressing the radio button switches the activity to the phone order fragment, whose list
        // is then found through RecordScreens.fragment.
        records.findViewById(R.id.act_inquiry_record_phone_inquiry_rb).performClick();
        RecyclerView phone = RecordScreens.fragment(records, PhoneInquiryRecordFragment.class).getView().findViewById(R.id.inquiry_record_rv);
        await(() -> rows(phone).size() == 15);
        phone.scrollBy(0, 100000);
        // 15 orders on the first page plus 2 on the second make 17.
        await(() -> rows(phone).size() == 17);
        List<PhoneInquiryRecordInfo> orders = rows(phone);
        // The first row is checked by its im inquiry id and the second by its order id.
        assertEquals("3", orders.get(0).getImInquiryId());
        assertEquals("PO0001", orders.get(1).getInquiryId());
        assertEquals("已退款", text(row(phone, 3), R.id.tv_record_inquiry_state));
        row(phone, 1).performClick();
        assertEquals("201", shadowOf(records).getNextStartedActivity().getStringExtra("extra_key_inquiry_id"));

        records.findViewById(R.id.act_inquiry_record_pre_rb).performClick();
        // The written prescriptions tab has its own fragment and list id, so the list is looked up
        // again after switching.
        RecyclerView written2 = RecordScreens.fragment(records, InquiryPreQuickFragment.class).getView().findViewById(R.id.fg_inquiry_record_pre_rv);
        await(() -> rows(written2).size() == 20);
        written2.scrollBy(0, 100000);
        await(() -> rows(written2).size() == 22);
        row(written2, 0).performClick();
        Intent details = shadowOf(records).getNextStartedActivity();
        assertEquals(PrescriptionDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The details intent carries the rp_id of the first row, which is the row that was
        // clicked.
        assertEquals(((AuditPreProjectItem) rows(written2).get(0)).getRpId(), details.getStringExtra("extra_data_key_prescription_rp_id"));
    }
}
