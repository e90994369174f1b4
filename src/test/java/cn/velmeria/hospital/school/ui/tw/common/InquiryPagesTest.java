/*
 * Robolectric tests for two inquiry-side UI pieces. The first test starts WebViewActivity the way
 * a caller does, through startActivityForResult, and rebuilds the activity from the intent the
 * shadow recorded. It then drives the page with JSON strings passed to startFunction: message type
 * 1 must leave the page open, and type 1006 must close it with a BankCardInfo result. The second
 * test shows InputFllowUpRemindDialog over a bare activity, records the listener's callbacks in a
 * list, and checks how the confirm button is enabled and the five-character minimum. Both tests
 * run queued main-thread work with idle or settle before they assert.
 */
package cn.velmeria.hospital.school.ui.tw.common;

import static cn.velmeria.hospital.school.ui.train.MineScreens.idle;
import static cn.velmeria.hospital.school.ui.tw.record.RecordScreens.result;
import static cn.velmeria.hospital.school.ui.tw.record.RecordScreens.settle;
import static cn.velmeria.hospital.school.ui.tw.record.RecordScreens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.AppConfig;
import cn.velmeria.hospital.school.core.entity.user.BankCardInfo;
import cn.velmeria.hospital.school.ui.tw.common.view.InputFllowUpRemindDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The inquiry side's web page screen, and the follow-up remind dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class InquiryPagesTest {

    @Test
    public void theWebPageLoadsAndItsScriptEndsItWithTheEditedBankCard() {
        // A plain Activity acts as the caller. Robolectric records the start instead of launching
        // anything, so the intent can be read back from the caller's shadow.
        Activity account = Robolectric.buildActivity(Activity.class).setup().get();
        WebViewActivity.startActivityForResult(account, AppConfig.getBankCardInfoUrl("1003"), 7);
        // This is the intent startActivityForResult built, so the page below is created with the
        // same extras a real caller would give it.
        Intent intent = shadowOf(account).getNextStartedActivity();
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // The expected URL comes from calling getBankCardInfoUrl("1003") again, not from a fixed
        // string. The shadow's last loaded URL must equal it.
        assertEquals(AppConfig.getBankCardInfoUrl("1003"), shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        // the retry belongs to the no-network note, hidden while the page is fine
        assertFalse(page.findViewById(R.id.ll_again_loading).isShown());

        // The messageType field picks the action. After idle runs the queued work, type 1 must not
        // have finished the page.
        page.startFunction("{\"messageType\":1}");
        idle();
        assertFalse(page.isFinishing());
        // Type 1006 carries the card's fields under real_name, card_num and bank_name. idle lets
        // the page finish with its result before result(page) reads it.
        page.startFunction("{\"messageType\":1006,\"real_name\":\"张伟\",\"card_num\":\"6222020200001234\",\"bank_name\":\"工商银行\"}");
        idle();
        // The card comes back as a Serializable extra under "data". The cast fails the test if
        // anything else is put there.
        BankCardInfo card = (BankCardInfo) result(page).getSerializableExtra("data");
        assertEquals("张伟", card.getRealName());
        assertEquals("6222020200001234", card.getCardNum());
        assertEquals("工商银行", card.getBankName());
    }

    @Test
    public void theFollowUpRemindTakesFiveCharactersOrMore() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        InputFllowUpRemindDialog dialog = new InputFllowUpRemindDialog(host);
        // Both callbacks append to this list, so its final content shows which callbacks ran and
        // in what order. A cancel would add "cancelled".
        List<String> reminded = new ArrayList<>();
        dialog.setOnInputDialogChangeListener(new InputFllowUpRemindDialog.OnInputDialogChangeListener() {
            @Override
            public void onSuccess(String content) {
                reminded.add(content);
            }

            @Override
            public void onCancel() {
                reminded.add("cancelled");
            }
        });
        dialog.show();
        // With the field empty, the confirm button starts disabled. Any text enables it, even text
        // too short to be accepted.
        assertFalse(dialog.findViewById(R.id.dialog_input_followup_remind_ok).isEnabled());
        EditText input = dialog.findViewById(R.id.dialog_input_followup_remind_et);
        input.setText(" 复查 ");
        assertTrue(dialog.findViewById(R.id.dialog_input_followup_remind_ok).isEnabled());
        // The text is two characters once trimmed and four with its spaces, so it is short either
        // way. The click must toast the minimum-length message and keep the dialog open.
        dialog.findViewById(R.id.dialog_input_followup_remind_ok).performClick();
        settle();
        assertEquals("请至少输入5个字", toast());
        assertTrue(dialog.isShowing());
        // This text passes the minimum. The list then holds exactly one entry, trimmed, which
        // proves the short attempt never reached onSuccess.
        input.setText(" 一周后复查血压和心率 ");
        dialog.findViewById(R.id.dialog_input_followup_remind_ok).performClick();
        settle();
        assertFalse(dialog.isShowing());
        assertEquals(List.of("一周后复查血压和心率"), reminded);
    }
}
