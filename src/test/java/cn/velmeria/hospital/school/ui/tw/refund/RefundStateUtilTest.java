/*
 * Calls RefundStateUtil.getRefundState on a fresh TextView for pairs of apply state and pay state,
 * and checks both the label it returns and the text colour it sets on the view. Every case starts
 * from black text, so a pair that sets no colour is seen as black.
 */
package cn.velmeria.hospital.school.ui.tw.refund;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The label and colour of a refund's state, from its apply state and pay state, as the refund
 * screens show them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class RefundStateUtilTest {

    @Test
    public void theStatesReadAsTheApplyStateSaysUnlessThePaymentHasMovedOn() {
        // With pay state 0 the label follows the apply state alone; apply states 1 and 4 read the
        // same.
        assertState("待审核", R.color.c_FF6600, 0, 0);
        assertState("后台审核中", R.color.green, 1, 0);
        assertState("后台审核未通过", R.color.color_FF6666, 3, 0);
        assertState("后台审核中", R.color.green, 4, 0);
        assertState("审核未通过", R.color.color_FF9524, 5, 0);
        assertState("已退款", R.color.color_999999, 6, 0);
        // the payment's states 5, 6 and 7 win over any apply state; 8 only after the platform passed it
        assertState("退款中", R.color.color_09C7B3, 0, 5);
        assertState("已退款", R.color.color_999999, 5, 6);
        assertState("退款失败", R.color.refund_failed, 4, 7);
        // Pay state 8 with apply state 0 still reads as waiting, while with apply state 2 (next
        // line) it reads as failed.
        assertState("待审核", R.color.c_FF6600, 0, 8);
        assertState("退款失败", R.color.refund_failed, 2, 8);
        // Apply state 2 reads as failed even with no payment state.
        assertState("退款失败", R.color.refund_failed, 2, 0);
        // An apply state with no label gives an empty string and leaves the colour as it was.
        assertState("", R.color.black, 9, 0);
    }

    private static void assertState(String label, int colour, int applyState, int payState) {
        TextView view = new TextView(AppApplication.getInstance());
        // Black is set first so that the colour check has a known starting point when the util
        // sets no colour.
        view.setTextColor(AppApplication.getInstance().getResources().getColor(R.color.black));
        assertEquals(label, RefundStateUtil.getRefundState(view, applyState, payState));
        // The label is used as the assertion message, so a failed colour check names its case.
        assertEquals(label, AppApplication.getInstance().getResources().getColor(colour), view.getCurrentTextColor());
    }
}
