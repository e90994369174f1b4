/*
 * Answers connectivity questions from the active network that ConnectivityManager reports. Both
 * static queries go through getActiveNetworkInfo, and a missing service, no active network, and a
 * network that is not yet connected are all treated the same way, as no network. onReceive only
 * logs the current type, so registering this receiver adds nothing but a log line.
 */
package cn.velmeria.hospital.school.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.velmeria.doctorlibrary.util.log.Logger;

/**
 * 网络状态：查询当前是否联网及网络类型；注册为广播接收者时记录网络变化。
 */
public class NetStateReceiver extends BroadcastReceiver {

    private static final String TAG = NetStateReceiver.class.getSimpleName();

    /**
     * 没有网络时的网络类型
     */
    public static final int NET_TYPE_NONE = -1;

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.logI("tag_common", TAG + "#onReceive netType:" + getCurrentNetType(context));
    }

    /**
     * 当前是否有可用网络
     */
    public static boolean hasNetConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * 当前网络类型（ConnectivityManager.TYPE_*），没有网络时为 -1。
     */
    public static int getCurrentNetType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // A network that is still connecting counts as none. This keeps the method in line with
        // hasNetConnected: it returns -1 exactly when that method returns false.
        if (info == null || !info.isConnected()) {
            return NET_TYPE_NONE;
        }
        return info.getType();
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null service gives null, which both callers read as no network.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
