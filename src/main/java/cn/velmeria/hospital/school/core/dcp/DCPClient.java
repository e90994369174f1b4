/*
 * Holds one shared client that wraps a PpcpInterface. init opens the native client with a
 * DcpListener for callbacks and the app's library folder, and records whether the open worked.
 * execute then passes each BaseRequest's function name and params straight to Request and returns
 * the raw result string, logging the name and the result. Calls must come in order: getInstance,
 * then init, then any number of execute calls.
 */
package cn.velmeria.hospital.school.core.dcp;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.manager.common.DcpListener;

import com.ppcp.manger.CallbackInterface;
import com.ppcp.manger.PpcpInterface;

public class DCPClient {
    private static final String TAG = DCPClient.class.getSimpleName();

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built client to
     * other threads.
     */
    private static volatile DCPClient INSTANCE;

    private boolean isOpen = false;

    private PpcpInterface ppcpInterface;
    private CallbackInterface callbackInterface;

    private DCPClient() {
        ppcpInterface = new PpcpInterface();
        callbackInterface = new CallbackInterface();
    }

    public void init(int openType) {
        // The library folder is taken as the "lib" folder beside the app's files folder, found
        // through the files folder's parent path.
        String libPath = AppApplication.getInstance().getFilesDir().getParent() + "/lib/";
        callbackInterface.setCallBackListener(new DcpListener());
        // Holds openClient's result, so a failed open also makes every later execute throw.
        isOpen = ppcpInterface.openClient(callbackInterface, libPath, openType);
    }

    public static DCPClient getInstance() {
        if (INSTANCE == null) {   //①半同步
            synchronized (DCPClient.class) {
                if (INSTANCE == null) {   //②半同步
                    INSTANCE = new DCPClient();
                }
            }
        }
        return INSTANCE;
    }

    public String execute(BaseRequest request) {
        // Calls are rejected until init has opened the client.
        if (!isOpen) {
            throw new IllegalStateException("u must call init first!");
        }
        String result;
        // params may carry auth keys or password hashes, so they are not logged
        Logger.D("tag_http", TAG + " execute " + request.funcName() + "result is before");
        result = ppcpInterface.Request(request.funcName(), request.params());
        Logger.D("tag_http", TAG + " execute " + request.funcName() + "result is " + result);
        return result;

    }
}
