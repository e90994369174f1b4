package cn.velmeria.hospital.school.ui.consult.video;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.ui.base.ScreenNotInSourceActivity;

/**
 * 下线通知。
 * A plain stand-in for a screen whose code is not in this source: it shows the screen's title
 * and a note saying so, reads none of the extras it is opened with and hands nothing back.
 * 由 TeachRoomActivity (账号在其它设备登录) 打开。
 */
public class KickOffActivity extends ScreenNotInSourceActivity {

    @Override
    protected int getScreenTitleId() {
        return R.string.screen_title_kick_off;
    }
}
