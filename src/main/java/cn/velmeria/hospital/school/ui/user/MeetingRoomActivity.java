/*
 * Names the meeting room screen: getScreenTitleId hands the shared base activity the string
 * resource for its title, and the class adds nothing else.
 */
package cn.velmeria.hospital.school.ui.user;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.ui.base.ScreenNotInSourceActivity;

/**
 * 会议室。
 * A plain stand-in for a screen whose code is not in this source: it shows the screen's title
 * and a note saying so, reads none of the extras it is opened with and hands nothing back.
 * 由 UsercenterFragment (会议室密码正确后) 打开。
 */
public class MeetingRoomActivity extends ScreenNotInSourceActivity {

    @Override
    protected int getScreenTitleId() {
        return R.string.screen_title_meeting_room;
    }
}
