package cn.velmeria.hospital.school.core.requests.tw;

import org.java_websocket.handshake.ServerHandshake;

/**
 * Receives events from a Java-WebSocket channel. onMessage passes on raw JSON text without parsing
 * it.
 */
public interface WSCallBack {
    /**
     * 分发消息
     * @param message 消息json
     */
    void onMessage(String message);

    /**
     * 通道准备就绪
     * @param serverHandshake 服务器数据包
     */
    void onOpen(ServerHandshake serverHandshake);

    /**
     * 通道关闭
     * @param code 状态码
     * @param reason 原因
     * @param remote 是否由远端关闭
     */
    void onClose(int code, String reason, boolean remote);

    /**
     * 通道错误
     * @param ex 异常详情
     */
    void onError(Exception ex);
}
