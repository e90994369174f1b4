/*
 * Runs the doctor's refund screens against StandInServer, starting each screen from an intent that
 * carries the same extras its caller puts in. Outcomes are checked twice: on the screen that
 * acted, and again on a freshly started detail screen that reloads the refund from the server.
 * refund() reads the stored row directly. Refusals go through RefuseReasonInputActivity, and
 * returnTo hands its result back to the detail screen by hand. Inquiry 4 has a waiting text refund
 * and inquiry 3 a waiting phone refund; each test changes them again from the same starting data.
 */
package cn.velmeria.hospital.school.ui.tw.refund;

import static cn.velmeria.hospital.school.ui.train.MineScreens.await;
import static cn.velmeria.hospital.school.ui.train.MineScreens.idle;
import static cn.velmeria.hospital.school.ui.train.MineScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.ui.main.DoctorScreens;
import cn.velmeria.hospital.school.ui.train.MineScreens;
import cn.velmeria.hospital.school.ui.train.TrainScreens;
import cn.velmeria.hospital.school.view.AppActionBar;
import cn.velmeria.server.StandInServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The refunds of the doctor's inquiries against the stand-in, each screen started by intent
 * as its caller starts it: a refund asked with its explanation, a text inquiry's refund checked,
 * approved and refused with a reason, a phone inquiry's refund refused and approved; each state as
 * RefundStateUtil names it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class RefundTest {

    @Before
    public void setUp() {
        // Every test runs with the seeded doctor logged in; the screens are then built straight
        // from intents rather than reached through the main screen.
        DoctorScreens.start();
        MineScreens.logIn(DoctorScreens.DOCTOR_PHONE, DoctorScreens.DOCTOR_PASSWORD);
    }

    @After
    public void tearDown() {
        TrainScreens.stop();
    }

    @Test
    public void aRefundIsAskedWithItsExplanation() {
        // as the inquiry's order details (InquiryDetailOrderActivity) start it
        Intent intent = new Intent(AppApplication.getInstance(), RefundExplainActivity.class)
                .putExtra("extra_key_inquiry_id", "2").putExtra("extra_key_is_inquiry_ing", false);
        // setup() creates and resumes the screen, so its top bar and input are ready to use.
        RefundExplainActivity explain = Robolectric.buildActivity(RefundExplainActivity.class, intent).setup().get();
        TextView submit = ((AppActionBar) explain.findViewById(R.id.refund_explain_topbar)).getRightTextView();
        // With the reason still empty, the submit is refused with a toast before anything is sent.
        submit.performClick();
        assertEquals("退款原因不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) explain.findViewById(R.id.et_refund_reason)).setText("患者病情需线下就医");
        submit.performClick();
        // The request is asynchronous: the screen finishes only once the server has answered, and
        // only then are the toast and RESULT_OK read.
        await(explain::isFinishing);
        assertEquals("退款申请已提交", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(explain).getResultCode());

        // A new check-detail screen for inquiry 2 shows the refund that was just stored.
        View detail = checkDetail("2");
        await(() -> text(detail, R.id.refund_detail_refund_state).equals("后台审核中"));
        assertEquals("患者病情需线下就医", text(detail, R.id.refund_detail_refund_reason));
        // A refund the doctor asked for labels its reason row differently from a patient's (see
        // the waiting refund of inquiry 4).
        assertEquals("退款理由", text(detail, R.id.refund_detail_refund_reason_text));
        assertEquals(View.GONE, detail.findViewById(R.id.refund_confirm_or_refuse_container).getVisibility());
    }

    @Test
    public void aRefundAskedAgainIsAnsweredAndTheScreenIsFreed() {
        Intent intent = new Intent(AppApplication.getInstance(), RefundExplainActivity.class)
                .putExtra("extra_key_inquiry_id", "4").putExtra("extra_key_is_inquiry_ing", false);
        RefundExplainActivity explain = Robolectric.buildActivity(RefundExplainActivity.class, intent).setup().get();
        ((EditText) explain.findViewById(R.id.et_refund_reason)).setText("患者病情需线下就医");
        ((AppActionBar) explain.findViewById(R.id.refund_explain_topbar)).getRightTextView().performClick();
        // Polls, because the answer arrives after the click has returned.
        await(() -> "该问诊已申请退款".equals(ShadowToast.getTextOfLatestToast()));
        // The last dialog the screen showed is closed again, and the screen stays open so the
        // doctor can leave it.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(explain.isFinishing());
    }

    @Test
    public void aTextRefundIsCheckedAndApproved() {
        // Inquiry 4's refund starts out waiting (apply state 0 in the store, as the refusal test
        // checks).
        CheckRefundDetailActivity check = startCheckDetail("4");
        View detail = check.getWindow().getDecorView();
        await(() -> text(detail, R.id.refund_detail_refund_state).equals("待审核"));
        assertEquals("孙丽", text(detail, R.id.refund_detail_name));
        assertEquals("女 61岁", text(detail, R.id.refund_detail_sex_and_age));
        assertEquals("￥30.00", text(detail, R.id.refund_detail_refund_price));
        assertEquals("问题没有得到解答", text(detail, R.id.refund_detail_refund_reason));
        assertEquals("申请理由", text(detail, R.id.refund_detail_refund_reason_text));
        // The orange colour is the one RefundStateUtil gives a waiting refund.
        assertColour(R.color.c_FF6600, detail, R.id.refund_detail_refund_state);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.refund_confirm_or_refuse_container).getVisibility());
        // a waiting refund has no decision yet: its time, refuse reason and auto-pass rows stay hidden
        for (int id : new int[]{R.id.refund_detail_pass_time_text, R.id.refund_detail_pass_time,
                R.id.refund_detail_refuse_reason_text, R.id.refund_detail_refuse_reason, R.id.tv_tips_auto_pass}) {
            // isShown is false when the view or any of its ancestors is not visible, so this also
            // covers rows hidden through their containers.
            assertFalse(detail.findViewById(id).isShown());
        }

        // Approving finishes the screen with RESULT_OK; no reason screen is involved.
        detail.findViewById(R.id.refund_detail_pass_btn).performClick();
        await(check::isFinishing);
        assertEquals("已通过，请等待贵健康审核", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());

        // A fresh screen proves that the approval was stored: it now reads as in review, in green.
        View again = checkDetail("4");
        await(() -> text(again, R.id.refund_detail_refund_state).equals("后台审核中"));
        assertColour(R.color.green, again, R.id.refund_detail_refund_state);
        // The time row appears once a decision exists, labelled as the doctor's approval time.
        assertEquals("医生通过时间", text(again, R.id.refund_detail_pass_time_text));
        assertEquals(View.VISIBLE, again.findViewById(R.id.refund_detail_pass_time_container).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.refund_detail_refuse_reason_container).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.refund_confirm_or_refuse_container).getVisibility());
    }

    @Test
    public void aTextRefundIsRefusedWithAReasonAndARefusalWithoutOneShowsItsTip() throws Exception {
        CheckRefundDetailActivity check = startCheckDetail("4");
        View detail = check.getWindow().getDecorView();
        await(() -> text(detail, R.id.refund_detail_refund_state).equals("待审核"));
        detail.findViewById(R.id.refund_detail_refuse_btn).performClick();
        // The refuse button starts RefuseReasonInputActivity from the check screen; open fetches
        // that started activity.
        RefuseReasonInputActivity refuse = MineScreens.open(check, RefuseReasonInputActivity.class);
        EditText reason = refuse.findViewById(R.id.activity_refuse_reason_input_reason);
        // A reason made only of spaces is refused like an empty one.
        reason.setText("   ");
        refuse.findViewById(R.id.activity_refuse_reason_input_confirm_btn).performClick();
        assertEquals("请输入拒绝原因", ShadowToast.getTextOfLatestToast());
        assertFalse(refuse.isFinishing());
        // The stored refund is still waiting, so the blank reason sent nothing.
        assertEquals(0, refund("4").getInt("apply_state"));

        reason.setText("已按时回复患者");
        refuse.findViewById(R.id.activity_refuse_reason_input_confirm_btn).performClick();
        await(refuse::isFinishing);
        // Without this the check screen never gets the reason screen's result; it then updates its
        // own rows in place, which the next three lines read from the same view.
        returnTo(check, refuse);
        // RefundStateUtil reads this label as apply state 5, in the FF9524 colour checked below.
        assertEquals("审核未通过", text(detail, R.id.refund_detail_refund_state));
        assertEquals("已按时回复患者", text(detail, R.id.refund_detail_refuse_reason));
        assertEquals("医生拒绝理由", text(detail, R.id.refund_detail_refuse_reason_text));

        // A freshly loaded screen confirms that the refusal and its reason were stored.
        View again = checkDetail("4");
        await(() -> text(again, R.id.refund_detail_refund_state).equals("审核未通过"));
        assertColour(R.color.color_FF9524, again, R.id.refund_detail_refund_state);
        assertEquals("已按时回复患者", text(again, R.id.refund_detail_refuse_reason));
        // The same time row is relabelled for a refusal.
        assertEquals("医生拒绝时间", text(again, R.id.refund_detail_pass_time_text));
        assertEquals(View.VISIBLE, again.findViewById(R.id.refund_detail_refuse_reason_container).getVisibility());
        assertTrue(again.findViewById(R.id.refund_detail_refuse_reason).isShown());
        // A decided refund offers no approve button.
        assertFalse(again.findViewById(R.id.refund_detail_pass_btn).isShown());
        assertEquals(View.GONE, again.findViewById(R.id.refund_confirm_or_refuse_container).getVisibility());
    }

    @Test
    public void aPhoneRefundIsRefusedWithAReason() {
        // Inquiry 3's phone refund is waiting, so its decision buttons show and its review opinion
        // row is hidden.
        PhoneInquiryRefundDetailActivity phone = startPhoneDetail("3");
        View detail = phone.getWindow().getDecorView();
        await(() -> text(detail, R.id.phone_refund_detail_refund_state).equals("待审核"));
        assertEquals("赵磊", text(detail, R.id.phone_refund_detail_name));
        assertEquals("男  52岁", text(detail, R.id.phone_refund_detail_sex_and_age));
        assertEquals("医生未接听电话", text(detail, R.id.phone_inquiry_user_refund_reason));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.phone_inquiry_refund_confirm_or_refuse_container).getVisibility());
        assertFalse(detail.findViewById(R.id.phone_inquiry_refund_verify_opinion).isShown());

        detail.findViewById(R.id.phone_refund_detail_refuse_btn).performClick();
        RefuseReasonInputActivity refuse = MineScreens.open(phone, RefuseReasonInputActivity.class);
        ((EditText) refuse.findViewById(R.id.activity_refuse_reason_input_reason)).setText("患者未按约定时间接听");
        refuse.findViewById(R.id.activity_refuse_reason_input_confirm_btn).performClick();
        await(refuse::isFinishing);
        // Unlike the text flow, the success toast is already there before the result is handed
        // back.
        assertEquals("已提交后台审核", ShadowToast.getTextOfLatestToast());
        returnTo(phone, refuse);
        // On getting the reason screen's result, the phone detail screen closes instead of
        // updating in place.
        assertTrue(phone.isFinishing());

        // The reloaded phone refund shows the refusal as the review opinion, with the doctor's
        // reason as its description.
        View again = startPhoneDetail("3").getWindow().getDecorView();
        await(() -> text(again, R.id.phone_refund_detail_refund_state).equals("审核未通过"));
        assertEquals("不同意", text(again, R.id.phone_inquiry_refund_verify_opinion));
        assertEquals("患者未按约定时间接听", text(again, R.id.phone_inquiry_refund_verify_description));
        assertEquals(View.GONE, again.findViewById(R.id.phone_inquiry_refund_confirm_or_refuse_container).getVisibility());
        assertTrue(again.findViewById(R.id.phone_inquiry_refund_verify_opinion).isShown());
        assertFalse(again.findViewById(R.id.phone_refund_detail_pass_btn).isShown());
    }

    @Test
    public void aPhoneRefundIsApproved() {
        PhoneInquiryRefundDetailActivity phone = startPhoneDetail("3");
        View detail = phone.getWindow().getDecorView();
        await(() -> text(detail, R.id.phone_refund_detail_refund_state).equals("待审核"));
        // Approving a phone refund sends at once and closes the screen.
        detail.findViewById(R.id.phone_refund_detail_pass_btn).performClick();
        await(phone::isFinishing);
        assertEquals("已提交后台审核", ShadowToast.getTextOfLatestToast());

        View again = startPhoneDetail("3").getWindow().getDecorView();
        await(() -> text(again, R.id.phone_refund_detail_refund_state).equals("后台审核中"));
        assertEquals("同意", text(again, R.id.phone_inquiry_refund_verify_opinion));
        // With no reason given, the description row shows its placeholder text.
        assertEquals("暂无", text(again, R.id.phone_inquiry_refund_verify_description));
    }

    @Test
    public void aRefundReviewedMeanwhileCannotBeReviewedAgain() {
        // Two screens hold the same waiting refund; both must have loaded before either acts, so
        // that the second one is stale.
        CheckRefundDetailActivity first = startCheckDetail("4");
        CheckRefundDetailActivity second = startCheckDetail("4");
        View stale = second.getWindow().getDecorView();
        await(() -> text(stale, R.id.refund_detail_refund_state).equals("待审核")
                && text(first.getWindow().getDecorView(), R.id.refund_detail_refund_state).equals("待审核"));
        first.findViewById(R.id.refund_detail_pass_btn).performClick();
        await(first::isFinishing);

        // The stale screen's approval reaches the server, which answers that the refund was
        // already reviewed; the screen stays open.
        stale.findViewById(R.id.refund_detail_pass_btn).performClick();
        await(() -> "该退款申请已审核".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(second.isFinishing());
        // 4 is the apply state the first approval stored (RefundStateUtil reads it as in review),
        // so the second approval changed nothing.
        assertEquals(4, refund("4").optInt("apply_state"));
    }

    private static CheckRefundDetailActivity startCheckDetail(String inquiryId) {
        // as the inquiry's order details start it, with the inquiry's id
        Intent intent = new Intent(AppApplication.getInstance(), CheckRefundDetailActivity.class)
                .putExtra("extra_key_inquiry_id", inquiryId);
        return Robolectric.buildActivity(CheckRefundDetailActivity.class, intent).setup().get();
    }

    /**
     * The decor view lets the text helper search the whole window.
     */
    private static View checkDetail(String inquiryId) {
        return startCheckDetail(inquiryId).getWindow().getDecorView();
    }

    private static PhoneInquiryRefundDetailActivity startPhoneDetail(String inquiryId) {
        Intent intent = new Intent(AppApplication.getInstance(), PhoneInquiryRefundDetailActivity.class)
                .putExtra("extra_key_inquiry_id", inquiryId);
        return Robolectric.buildActivity(PhoneInquiryRefundDetailActivity.class, intent).setup().get();
    }

    /**
     * Reads the first refunds row whose inquiry_id equals the given string; it is package-visible
     * so other tests in this package can use it.
     */
    static JSONObject refund(String inquiryId) {
        return StandInServer.store().first("refunds", "inquiry_id", inquiryId);
    }

    /**
     * Compares the colour value the resource resolves to with the view's current text colour, not
     * with the resource id.
     */
    static void assertColour(int colour, View root, int id) {
        assertEquals(AppApplication.getInstance().getResources().getColor(colour),
                ((TextView) root.findViewById(id)).getCurrentTextColor());
    }

    /**
     * Hands the finished child's result to the caller, as the system does when the child closes.
     */
    private static void returnTo(Activity caller, Activity child) {
        // The request code is found from the child's own starting intent, so the child must have
        // been started for a result with that intent; idle then runs the caller's follow-up work.
        shadowOf(caller).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }
}
