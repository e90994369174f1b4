/*
 * Receives each message that MessageManager dispatches, one call per message.
 */
package cn.velmeria.hospital.school.core.manager.message;

import cn.velmeria.hospital.school.core.entity.common.BaseMessageInfo;

/**
 * 收到新的 PPCP 消息（推送或拉取），在主线程上回调。
 */
public interface MessageStateChangeListener {

    void onNewMessage(BaseMessageInfo message);
}
