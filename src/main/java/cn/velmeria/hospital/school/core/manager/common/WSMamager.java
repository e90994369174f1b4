/*
 * Manages one WebSocket connection and passes its events to a single registered listener.
 * connectWs builds a client for the given URL and makes this manager its callback. Once the socket
 * opens, a heartbeat sends "{}" every minute until the socket stops being open. Incoming text goes
 * to the listener's onMessage, while close and error events both become the listener's onError.
 */
package cn.velmeria.hospital.school.core.manager.common;

import cn.velmeria.doctorlibrary.util.handler.AppHandlerProxy;
import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.manager.BaseManager;
import cn.velmeria.hospital.school.core.requests.tw.WSCallBack;
import cn.velmeria.hospital.school.util.WSClient;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Collections;

import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.java_websocket.handshake.ServerHandshake;
import org.java_websocket.protocols.Protocol;

/**
 * 提供WebSocket服务
 */
public class WSMamager extends BaseManager implements WSCallBack {

    private final String TAG = WSMamager.class.getSimpleName();
    /**
     * Status code sent with the close frame from closeWs.
     */
    private final int CLOSE_CODE = 120;
    private WSClient wsClient;
    private String wsUrl;
    /**
     * Must be set before connectWs, since onMessage, onClose and onError call it without a null
     * check.
     */
    private OnWSConnectlistener onWSConnectlistener;

    @Override
    public void onManagerCreate(AppApplication application) {

    }

    public void connectWs(String wsUrl) {

        Logger.I("tag_common", TAG + "->connectWs()->wsUrl:" + wsUrl);

        this.wsUrl = wsUrl;

        try {
            URI uri = new URI(wsUrl);
            // No extensions, and only the "text" subprotocol is offered in the handshake.
            Draft_6455 draft_6455 = new Draft_6455(Collections.emptyList(), Collections.singletonList(new Protocol("text")));
            // Each call builds a fresh client, and the field then refers only to the newest one.
            wsClient = new WSClient(uri, draft_6455);
            wsClient.setCallBack(this);
            wsClient.connect();
        } catch (URISyntaxException e) {
            // A malformed URL only prints the stack trace; no client is created and wsClient keeps
            // its previous value.
            e.printStackTrace();
        }
    }

    public void closeWs() {

        // Skips the call while a close handshake is under way or already done, so no second close
        // is sent.
        if (wsClient != null && !wsClient.isClosing() && !wsClient.isClosed()) {
            wsClient.close(CLOSE_CODE);
        }
    }

    @Override
    public void onOpen(ServerHandshake handshake) {

        Logger.I("tag_common", TAG + "->onOpen()");

        sendHeartBeat();
    }

    @Override
    public void onMessage(String message) {

        Logger.I("tag_common", TAG + "->onMessage()");

        onWSConnectlistener.onMessage(message);

    }

    @Override
    public void onClose(int code, String reason, boolean remote) {

        Logger.I("tag_common", TAG + "->onClose()");

        // A close, whether remote or local, reaches the listener the same way as an error.
        onWSConnectlistener.onError();
    }

    @Override
    public void onError(Exception ex) {

        Logger.I("tag_common", TAG + "->onError()");

        onWSConnectlistener.onError();
    }

    private void sendHeartBeat() {

        Logger.I("tag_common", TAG + "->sendHeartBeat()");

        try {

            // This check ends the loop: once the socket is no longer open, no further heartbeat is
            // scheduled.
            if (wsClient != null && wsClient.isOpen() && !wsClient.isClosed()) {

                wsClient.send("{}");
                // Reschedules itself after 60 * 1000 = 60000 ms, so one frame goes out per minute
                // while the socket stays open.
                AppHandlerProxy.postDelayed(this::sendHeartBeat, 60 * 1000);
            }
        } catch (WebsocketNotConnectedException e) {
            e.printStackTrace();
        }
    }

    public void setOnWSConnectlistener(OnWSConnectlistener onWSConnectlistener) {

        this.onWSConnectlistener = onWSConnectlistener;
    }

    public interface OnWSConnectlistener {
        void onMessage(String message);

        void onError();
    }
}
