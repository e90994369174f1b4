/*
 * Turns an online-state lookup for a room's doctor into a dialog on DCRoomActivity. The result is
 * handled on the main thread: states 0 and 2 open the send-message dialog for mReceiveDoctor, and
 * any other state opens the leave-a-note dialog.
 */
package cn.velmeria.hospital.school.ui.dutyclinic;

import cn.velmeria.executor.AppExecutors;
import cn.velmeria.hospital.school.core.manager.common.DcpManager;

class DCRoomOnlineStateListener implements DcpManager.OnUserOnlineStateLoadListener {

    final DCRoomActivity roomActivity;

    DCRoomOnlineStateListener(DCRoomActivity roomActivity) {
        this.roomActivity = roomActivity;
    }

    @Override
    public void onLoad(final int state, int userId) {
        AppExecutors.getInstance().mainThread().execute(new Runnable() {
            @Override
            public void run() {
                if (state != 0 && state != 2) {
                    // 如果用户处于脱机状态，则提示发送留言
                    roomActivity.showNoteMsgDialog();
                } else {
                    // 如果用户在线，则弹出发送消息对话框
                    roomActivity.showSendMsgDialog(roomActivity.mReceiveDoctor);
                }
            }
        });
    }
}
