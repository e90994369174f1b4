/*
 * Adapts utilcode's NetworkUtils to the project's own NetworkType and listener interface.
 * Connection checks and the numeric type pass straight through. Each registered project listener
 * is wrapped in a utilcode listener. The wrapper is remembered in LISTENERS so that unregistering
 * the same project listener later removes the exact wrapper utilcode holds.
 */
package cn.velmeria.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Network state through utilcode's NetworkUtils, with the project's own listener and type.
 */
public final class NetworkUtils {

    /**
     * Maps each project listener to the utilcode wrapper made for it; guarded by synchronizing on
     * the map itself, since register and unregister may run on different threads.
     */
    private static final Map<OnNetworkStatusChangedListener, com.blankj.utilcode.util.NetworkUtils.OnNetworkStatusChangedListener> LISTENERS = new HashMap<>();

    private NetworkUtils() {
    }

    public enum NetworkType {
        NETWORK_ETHERNET,
        NETWORK_WIFI,
        NETWORK_5G,
        NETWORK_4G,
        NETWORK_3G,
        NETWORK_2G,
        NETWORK_UNKNOWN,
        NETWORK_NO
    }

    public interface OnNetworkStatusChangedListener {
        void onDisconnected();

        void onConnected(NetworkType networkType);
    }

    public static boolean isConnected() {
        return com.blankj.utilcode.util.NetworkUtils.isConnected();
    }

    /**
     * The current network as a number: -1 none, 0 unknown, 1 wifi, 2 2G, 3 3G, 4 4G, 5 5G,
     * 6 ethernet.
     */
    public static int getNetworkIntType() {
        // Unlisted utilcode types fall to the default and give 0, the same number as
        // NETWORK_UNKNOWN; for example 4G gives 4 and no network gives -1.
        switch (com.blankj.utilcode.util.NetworkUtils.getNetworkType()) {
            case NETWORK_NO:
                return -1;
            case NETWORK_WIFI:
                return 1;
            case NETWORK_2G:
                return 2;
            case NETWORK_3G:
                return 3;
            case NETWORK_4G:
                return 4;
            case NETWORK_5G:
                return 5;
            case NETWORK_ETHERNET:
                return 6;
            default:
                return 0;
        }
    }

    /**
     * Calls come on the main thread whenever the connection changes.
     */
    public static void registerNetworkStatusChangedListener(final OnNetworkStatusChangedListener listener) {
        if (listener == null) {
            return;
        }
        // The wrapper holds the project listener, so callbacks reach it for as long as the wrapper
        // stays registered with utilcode.
        com.blankj.utilcode.util.NetworkUtils.OnNetworkStatusChangedListener wrapper =
                new com.blankj.utilcode.util.NetworkUtils.OnNetworkStatusChangedListener() {
                    @Override
                    public void onDisconnected() {
                        listener.onDisconnected();
                    }

                    @Override
                    public void onConnected(com.blankj.utilcode.util.NetworkUtils.NetworkType networkType) {
                        // Maps by constant name, so this enum must keep the same names as
                        // utilcode's NetworkType; a name missing here makes valueOf throw
                        // IllegalArgumentException inside the callback.
                        listener.onConnected(NetworkType.valueOf(networkType.name()));
                    }
                };
        // Registering the same listener twice replaces its wrapper, and the old wrapper is
        // unregistered so the listener is not called twice per change.
        synchronized (LISTENERS) {
            com.blankj.utilcode.util.NetworkUtils.OnNetworkStatusChangedListener old = LISTENERS.put(listener, wrapper);
            if (old != null) {
                com.blankj.utilcode.util.NetworkUtils.unregisterNetworkStatusChangedListener(old);
            }
        }
        com.blankj.utilcode.util.NetworkUtils.registerNetworkStatusChangedListener(wrapper);
    }

    public static void unregisterNetworkStatusChangedListener(OnNetworkStatusChangedListener listener) {
        com.blankj.utilcode.util.NetworkUtils.OnNetworkStatusChangedListener wrapper;
        synchronized (LISTENERS) {
            wrapper = LISTENERS.remove(listener);
        }
        // A listener that was never registered, or was already removed, finds no wrapper and is
        // ignored.
        if (wrapper != null) {
            com.blankj.utilcode.util.NetworkUtils.unregisterNetworkStatusChangedListener(wrapper);
        }
    }
}
