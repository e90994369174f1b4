// Stand-in for the PPCP client library's callback holder (com.ppcp.manger), not the library itself.
package com.ppcp.manger;

/**
 * Hands what the PPCP server sends to the listener set here.
 */
public class CallbackInterface {

    private volatile PpcpListener listener;

    public void setCallBackListener(PpcpListener listener) {
        this.listener = listener;
    }

    /**
     * Called by {@link PpcpInterface} for each callback the server sends.
     */
    void onRecvData(int result, String funcName, String json) {
        PpcpListener current = listener;
        if (current != null) {
            current.onRecvData(result, funcName, json);
        }
    }
}
