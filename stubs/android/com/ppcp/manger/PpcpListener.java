// Stand-in for the PPCP client library's listener (com.ppcp.manger), not the library itself.
package com.ppcp.manger;

/**
 * Receives what the PPCP server sends: the callback's name (e.g. "onLogin"), its result code and
 * its JSON.
 */
public interface PpcpListener {
    void onRecvData(int result, String funcName, String json);
}
