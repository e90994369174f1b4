/*
 * Callback contract for message events: a newly arrived MsgInfo with an updateNow flag, and a
 * change to an existing MsgInfo.
 */
package cn.velmeria.hospital.school.core.manager.tw;

import cn.velmeria.hospital.school.core.entity.tw.MsgInfo;

public interface OnMsgListener {
    void onNewMsg(MsgInfo msgInfo, boolean updateNow);

    void onMsgInfoChange(MsgInfo msgInfo);

    /**
     * Empty implementation so callers override only the events they need.
     */
    class SimpleOnMsgListener implements OnMsgListener {
        @Override
        public void onNewMsg(MsgInfo msgInfo, boolean updateNow) {

        }

        @Override
        public void onMsgInfoChange(MsgInfo msgInfo) {

        }
    }
}
