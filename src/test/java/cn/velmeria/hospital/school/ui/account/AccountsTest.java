/*
 * Drives the doctor's account screens under Robolectric against the records DoctorScreens.start
 * puts in the server store: both balances, the inquiry account's withdrawal and visit tabs with
 * their filters and detail screens, and the consultation account's paged flow and filtered orders.
 * Each test logs in through myAccount, then walks from MyAccountActivity into child screens with
 * open. It waits with await wherever text or rows arrive after a load. fragment idles the main
 * looper past the withdrawal tab's delayed first load before it searches the activity's fragments,
 * and choose opens a list's filter popup and taps one filter by position. The second test empties
 * four tables first, so every screen shows zero balances and empty states.
 */
package cn.velmeria.hospital.school.ui.account;

import static cn.velmeria.hospital.school.ui.train.MineScreens.await;
import static cn.velmeria.hospital.school.ui.train.MineScreens.hasText;
import static cn.velmeria.hospital.school.ui.train.MineScreens.idle;
import static cn.velmeria.hospital.school.ui.train.MineScreens.open;
import static cn.velmeria.hospital.school.ui.train.MineScreens.text;
import static cn.velmeria.hospital.school.ui.train.TrainScreens.row;
import static cn.velmeria.hospital.school.ui.train.TrainScreens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.entity.account.consultation.AccountListInfo;
import cn.velmeria.hospital.school.ui.AppDisplay;
import cn.velmeria.hospital.school.ui.account.consultation.AccountFlowFragment;
import cn.velmeria.hospital.school.ui.account.consultation.AccountListFragment;
import cn.velmeria.hospital.school.ui.account.consultation.ConsultationAccountActivity;
import cn.velmeria.hospital.school.ui.account.inquiry.InquiryAccountActivity;
import cn.velmeria.hospital.school.ui.account.inquiry.InquiryListFragment;
import cn.velmeria.hospital.school.ui.account.inquiry.WithdrawalRecordDetailActivity;
import cn.velmeria.hospital.school.ui.account.inquiry.WithdrawalRecordFragment;
import cn.velmeria.hospital.school.ui.main.DoctorScreens;
import cn.velmeria.hospital.school.ui.train.MineScreens;
import cn.velmeria.hospital.school.ui.train.TrainMainActivity;
import cn.velmeria.hospital.school.ui.train.TrainScreens;
import cn.velmeria.hospital.school.ui.tw.record.InquiryDetailOrderActivity;
import cn.velmeria.server.StandInServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The doctor's accounts. "My account" of the user centre opens the account verification screen
 * (not in this source) until that screen marks the account verified, so MyAccountActivity is
 * started as AppDisplay starts it; from there the inquiry account with its withdrawals, their
 * details and its visits, and the consultation account with its flow and orders.
 */
@RunWith(RobolectricTestRunner.class)
/* a phone of today's size: the account screens stack their header above the lists */
@Config(application = AppApplication.class, qualifiers = "w411dp-h891dp")
public class AccountsTest {

    /**
     * Every test starts from the records DoctorScreens.start prepares, and tearDown ends them with
     * TrainScreens.stop, so no test sees another's deletions.
     */
    @Before
    public void setUp() {
        DoctorScreens.start();
    }

    @After
    public void tearDown() {
        TrainScreens.stop();
    }

    @Test
    public void theAccountsShowTheirBalancesListsAndRecords() {
        MyAccountActivity account = myAccount();
        // Both balances arrive after the screen opens, so the test waits until both show their
        // values: the inquiry balance has a currency sign and two decimals, the consultation
        // balance one decimal and a suffix.
        await(() -> text(account.getWindow().getDecorView(), R.id.tv_inquiry_account_balance).equals("￥80.00")
                && text(account.getWindow().getDecorView(), R.id.tv_consultation_account_balance).equals("1219.0元"));

        account.findViewById(R.id.rl_inquiry_account).performClick();
        InquiryAccountActivity inquiry = open(account, InquiryAccountActivity.class);
        // fragment idles 200 ms before the lookup, so the tab has already begun its first load
        // when its view is taken.
        View withdrawalTab = fragment(inquiry, WithdrawalRecordFragment.class).getView();
        RecyclerView withdrawals = withdrawalTab.findViewById(R.id.rv_inquiry_account_list);
        // The row count, the masked card number and the amount are awaited together because any of
        // them may still be blank when the screen first draws; the assertions that follow rely on
        // all three being settled.
        await(() -> withdrawals.getAdapter().getItemCount() == 3
                && text(inquiry.getWindow().getDecorView(), R.id.tv_inquiry_bank_card_no).length() > 0
                && text(inquiry.getWindow().getDecorView(), R.id.tv_money).equals("￥80.00"));
        assertEquals("张伟", text(inquiry.getWindow().getDecorView(), R.id.tv_inquiry_account_card_user_name));
        assertEquals("6222***********3445", text(inquiry.getWindow().getDecorView(), R.id.tv_inquiry_bank_card_no));
        // With a card already bound, the add-card button stays gone.
        assertEquals(View.GONE, inquiry.findViewById(R.id.iv_inquiry_account_add_bank_card).getVisibility());
        assertEquals(List.of("提现中", "提现成功", "提现成功"), texts(withdrawals, R.id.tv_account_water_title));
        // The first withdrawal row holds no 提现记录 text.
        assertFalse(hasText(row(withdrawals, 0), "提现记录"));
        assertEquals("全部", text(withdrawalTab, R.id.tv_inquiry_account_list_options));

        // Filter position 2 (counted from zero in the popup's list) leaves two of the three
        // withdrawals, with the amounts 1200.00 and 300.00 in that order.
        choose(withdrawalTab, R.id.iv_inquiry_account_list_im, 2);
        await(() -> withdrawals.getAdapter().getItemCount() == 2);
        assertEquals(List.of("1200.00", "300.00"), texts(withdrawals, R.id.tv_account_water_item_money));
        row(withdrawals, 0).findViewById(R.id.rl_item_view).performClick();
        WithdrawalRecordDetailActivity detail = open(inquiry, WithdrawalRecordDetailActivity.class);
        View shown = detail.getWindow().getDecorView();
        // The first filtered row, worth 1200.00, opens a detail showing 1160.00 after tax, split
        // between two payer rows laid out in the container.
        assertEquals("提现成功", text(shown, R.id.tv_withdrawal_state));
        assertEquals("2024-05-23 15:00:00", text(shown, R.id.tv_withdrawal_date));
        assertEquals("1200.00", text(shown, R.id.tv_withdrawal_amount));
        assertEquals("1160.00", text(shown, R.id.tv_withdrawal_total_after_tax));
        LinearLayout payers = detail.findViewById(R.id.ll_company_tax_container);
        assertEquals(2, payers.getChildCount());
        assertEquals("800.00", text(payers.getChildAt(0), R.id.tv_withdrawal_total_income));
        // the last payer's after-tax amount is on the screen, scrolled to where needed
        View last = payers.getChildAt(1).findViewById(R.id.tv_withdrawal_after_tax);
        // Passing immediate=true asks the scrolling parents to bring the last payer's view into
        // the window, and idle lets that scroll finish. getGlobalVisibleRect returning true then
        // shows the view is not clipped away at the configured screen size.
        last.requestRectangleOnScreen(new Rect(0, 0, last.getWidth(), last.getHeight()), true);
        idle();
        assertEquals("390.00", text(payers.getChildAt(1), R.id.tv_withdrawal_after_tax));
        assertTrue(last.getGlobalVisibleRect(new Rect()));

        ((ViewPager) inquiry.findViewById(R.id.income_view_pager)).setCurrentItem(1);
        // Switching the pager to page 1 brings in the visit tab; idle runs the page change before
        // fragment searches for it.
        idle();
        View visitTab = fragment(inquiry, InquiryListFragment.class).getView();
        RecyclerView visits = visitTab.findViewById(R.id.rv_inquiry_account_list);
        // Six visits load unfiltered, and filter position 2 keeps two of them, both awaiting
        // withdrawal.
        await(() -> visits.getAdapter().getItemCount() == 6);
        choose(visitTab, R.id.iv_inquiry_account_list_im, 2);
        await(() -> visits.getAdapter().getItemCount() == 2);
        assertEquals(List.of("黄敏", "赵磊"), texts(visits, R.id.inquiry_patient_name));
        assertEquals(List.of("待提现", "待提现"), texts(visits, R.id.tv_inquiry_withdrawal_state));
        // a visit opens its own inquiry's order, with its patient
        row(visits, 1).performClick();
        InquiryDetailOrderActivity visit = open(inquiry, InquiryDetailOrderActivity.class);
        // The order screen's top bar holds the patient of the tapped second row, not the first,
        // which shows the row passes its own inquiry.
        await(() -> hasText(visit.findViewById(R.id.top_bar), "赵磊"));

        // The account screen is still usable under the inquiry screens, so the consultation
        // account opens from it directly.
        account.findViewById(R.id.rl_consultation_account).performClick();
        ConsultationAccountActivity consultation = open(account, ConsultationAccountActivity.class);
        RecyclerView flow = fragment(consultation, AccountFlowFragment.class).getView().findViewById(R.id.layout_account_flow_rv);
        // The flow's first page holds 20 rows. Scrolling far past the end asks for the next page,
        // which brings the total to 22. A second scroll then adds nothing, because no further
        // records exist.
        await(() -> rows(flow).size() == 20);
        flow.scrollBy(0, 100000);
        await(() -> rows(flow).size() == 22);
        flow.scrollBy(0, 100000);
        idle();
        assertEquals(22, rows(flow).size());

        View orderTab = fragment(consultation, AccountListFragment.class).getView();
        RecyclerView orders = orderTab.findViewById(R.id.layout_account_rv);
        // Five orders load unfiltered; filter position 2 keeps the two with state 102, and the
        // filter label then reads 待提现.
        await(() -> rows(orders).size() == 5);
        choose(orderTab, R.id.layout_account_list_im, 2);
        await(() -> rows(orders).size() == 2);
        // rows is generic here, so it answers the adapter's items as AccountListInfo and not as
        // views, which lets the test check each order's state directly.
        assertTrue(TrainScreens.<AccountListInfo>rows(orders).stream().allMatch(order -> order.getState() == 102));
        assertEquals("待提现", text(orderTab, R.id.layout_account_list_screen_tv));
    }

    @Test
    public void anAccountWithoutRecordsShowsZeroAndItsEmptyLists() {
        // The predicate matches every record, so all four tables end up empty. This runs before
        // myAccount logs in, so the very first loads already see no flows, orders, incomes or
        // withdrawals.
        for (String table : new String[]{"account_flows", "account_orders", "account_incomes", "account_withdrawals"}) {
            StandInServer.store().delete(table, record -> true);
        }
        MyAccountActivity account = myAccount();
        // Empty tables give a zero balance in each screen's own format.
        await(() -> text(account.getWindow().getDecorView(), R.id.tv_inquiry_account_balance).equals("￥0.00")
                && text(account.getWindow().getDecorView(), R.id.tv_consultation_account_balance).equals("0.0元"));

        account.findViewById(R.id.rl_inquiry_account).performClick();
        InquiryAccountActivity inquiry = open(account, InquiryAccountActivity.class);
        View withdrawalTab = fragment(inquiry, WithdrawalRecordFragment.class).getView();
        // The withdrawal tab shows its empty-state text in place of rows once its load has
        // finished.
        await(() -> withdrawalTab.findViewById(R.id.tv_no_inquiry_list).getVisibility() == View.VISIBLE
                && text(inquiry.getWindow().getDecorView(), R.id.tv_money).equals("￥0.00"));
        assertEquals("暂无提现记录", text(withdrawalTab, R.id.tv_no_inquiry_list));

        account.findViewById(R.id.rl_consultation_account).performClick();
        ConsultationAccountActivity consultation = open(account, ConsultationAccountActivity.class);
        View flowTab = fragment(consultation, AccountFlowFragment.class).getView();
        // With no flow records, the flow tab shows its empty-state text, and its list holds no
        // rows at all.
        await(() -> MineScreens.hasText(flowTab, "暂无账单明细"));
        assertTrue(rows(flowTab.findViewById(R.id.layout_account_flow_rv)).isEmpty());
    }

    /**
     * Logs the doctor in; answers the account screen, started as AppDisplay starts it.
     */
    private static MyAccountActivity myAccount() {
        TrainMainActivity main = MineScreens.logIn(DoctorScreens.DOCTOR_PHONE, DoctorScreens.DOCTOR_PASSWORD);
        // Calling AppDisplay.startMyAccountActivity goes the same way the app does; open then
        // answers the MyAccountActivity that main started.
        new AppDisplay(main).startMyAccountActivity();
        return open(main, MyAccountActivity.class);
    }

    private static <T extends Fragment> T fragment(Activity screen, Class<T> type) {
        // the withdrawal tab starts its first load 150 ms after it shows
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Only the activity's own fragment manager is searched, so a fragment held in a child
        // manager is not found, and the AssertionError below names the missing type instead.
        for (Fragment fragment : ((android.support.v4.app.FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Taps a list's filter arrow and the filter at position in the window it opens.
     */
    private static void choose(View tab, int arrowId, int position) {
        // The first idle lets the arrow's click show its PopupWindow, which Robolectric records as
        // the latest popup. The second idle lets the chosen filter start reloading the list before
        // the caller waits for the new count.
        tab.findViewById(arrowId).performClick();
        idle();
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        row(window.getContentView().findViewById(R.id.dialog_account_screen_recycler_view), position).performClick();
        idle();
    }

    private static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        // Collects one view's text from each row in adapter order, so the result has exactly as
        // many entries as the adapter and can be compared to a whole expected list.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(text(row(list, i), id));
        }
        return texts;
    }
}
