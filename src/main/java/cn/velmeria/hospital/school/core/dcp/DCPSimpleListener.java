/*
 * Listener that only logs each callback's function name, result code and JSON payload under the
 * "tag_http" tag, with nothing else done.
 */
package cn.velmeria.hospital.school.core.dcp;

import cn.velmeria.doctorlibrary.util.log.Logger;

import com.ppcp.manger.PpcpListener;

public class DCPSimpleListener implements PpcpListener {

    private final String TAG = getClass().getSimpleName();

    @Override
    public void onRecvData(int result, String funcName, String json) {
        Logger.D("tag_http", TAG + " funcName: " + funcName + ",result is: " + result + ",json is: " + json);
    }
}
