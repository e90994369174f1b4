/*
 * Adapts the WebSocketClient event methods to a WSCallBack, forwarding open, message, close and
 * error events with their arguments unchanged.
 */
package cn.velmeria.hospital.school.util;

import cn.velmeria.hospital.school.core.requests.tw.WSCallBack;

import java.net.URI;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft;
import org.java_websocket.handshake.ServerHandshake;

public class WSClient extends WebSocketClient {

    private WSCallBack callBack;

    public WSClient(URI serverUri, Draft draft) {
        super(serverUri, draft);
    }

    public void setCallBack(WSCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Each handler calls callBack with no null check, so setCallBack must run before the
     * connection is opened, or the first event throws a NullPointerException.
     */
    @Override
    public void onOpen(ServerHandshake handshakedata) {
        callBack.onOpen(handshakedata);
    }

    @Override
    public void onMessage(String message) {
        callBack.onMessage(message);
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        callBack.onClose(code, reason, remote);
    }

    @Override
    public void onError(Exception ex) {
        callBack.onError(ex);
    }
}
