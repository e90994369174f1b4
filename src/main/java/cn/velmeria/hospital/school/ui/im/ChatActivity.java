/*
 * Adds a static starter, startChatActivity, that puts an appointment id and a group id into an
 * Intent under fixed string keys and starts this screen from the calling activity; apart from that
 * the class only gives its title resource to the base class.
 */
package cn.velmeria.hospital.school.ui.im;

import android.app.Activity;
import android.content.Intent;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.ui.base.ScreenNotInSourceActivity;

/**
 * 聊天。
 * A plain stand-in for a screen whose code is not in this source: it shows the screen's title
 * and a note saying so, reads none of the extras it is opened with and hands nothing back.
 * 由 VisitFinishFragment (给医生助理发消息) 打开。
 */
public class ChatActivity extends ScreenNotInSourceActivity {

    /**
     * 打开某次预约的聊天群。
     */
    public static void startChatActivity(Activity activity, int appointmentId, int groupId) {
        Intent intent = new Intent(activity, ChatActivity.class);
        // Both ids go in as int extras, so any reader must use these exact key strings and read
        // them as ints.
        intent.putExtra("extra_data_key_appointment_id", appointmentId);
        intent.putExtra("extra_data_key_group_id", groupId);
        activity.startActivity(intent);
    }

    @Override
    protected int getScreenTitleId() {
        return R.string.screen_title_chat;
    }
}
