/*
 * Opens the refund-review screen with a plain intent, and gives its base class only the title
 * string resource to show.
 */
package cn.velmeria.hospital.school.ui.tw.refund;

import android.app.Activity;
import android.content.Intent;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.ui.base.ScreenNotInSourceActivity;

/**
 * 审核退款。
 * A plain stand-in for a screen whose code is not in this source: it shows the screen's title
 * and a note saying so, reads none of the extras it is opened with and hands nothing back.
 * 由 InquiryRecordActivity (审核退款菜单) 打开。
 */
public class VerifyRefundListActivity extends ScreenNotInSourceActivity {

    /**
     * Takes an Activity so the new screen opens in the caller's task without extra intent flags.
     */
    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, VerifyRefundListActivity.class));
    }

    @Override
    protected int getScreenTitleId() {
        return R.string.screen_title_verify_refund_list;
    }
}
