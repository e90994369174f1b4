/*
 * Callback contract for session events: a new MsgSessionInfo, a changed one, and a deletion
 * identified only by its session id.
 */
package cn.velmeria.hospital.school.core.manager.tw;

import cn.velmeria.hospital.school.core.entity.tw.MsgSessionInfo;

public interface OnMsgSessionListener {
    void onNewSessionInfo(MsgSessionInfo sessionInfo);

    void onMsgSessionInfoChange(MsgSessionInfo sessionInfo);

    void onDeleteSessionInfo(String sessionId);

    /**
     * Empty implementations let subclasses override only the session events they handle.
     */
    class SimpleOnMsgSessionListener implements OnMsgSessionListener {
        @Override
        public void onNewSessionInfo(MsgSessionInfo sessionInfo) {

        }

        @Override
        public void onMsgSessionInfoChange(MsgSessionInfo sessionInfo) {

        }

        @Override
        public void onDeleteSessionInfo(String sessionId) {

        }
    }
}
