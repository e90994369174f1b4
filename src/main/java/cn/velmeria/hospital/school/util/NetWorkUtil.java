/*
 * Reports the phone's local IPv4 address and the kind of active connection. getNetworkType reads
 * the active NetworkInfo from ConnectivityManager. For mobile data, getMobileType maps the radio
 * subtype to a generation. All answers are the NETWORK_* codes, so callers compare against these
 * constants, not against system values.
 */
package cn.velmeria.hospital.school.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * The phone's network: its address and the kind of connection.
 */
public class NetWorkUtil {

    /**
     * Codes returned by getNetworkType; 7 and 8 are never returned.
     */
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_2G = 2;
    public static final int NETWORK_3G = 3;
    public static final int NETWORK_4G = 4;
    public static final int NETWORK_5G = 5;
    public static final int NETWORK_ETHERNET = 6;
    /**
     * Connected, through a kind not listed above.
     */
    public static final int NETWORK_UNKNOWN = 9;

    private NetWorkUtil() {
    }

    /**
     * The IPv4 address of the first interface that is up and not loopback, e.g. "192.168.1.8";
     * "" when there is none.
     */
    public static String GetNetIp() {
        try {
            // getNetworkInterfaces can return null, which Collections.list turns into the
            // NullPointerException caught below, so having no interfaces gives "".
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!networkInterface.isUp() || networkInterface.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    // IPv6 addresses are passed over. The first IPv4 address in the system's
                    // listing order wins, so with Wi-Fi and mobile data both up, either one may
                    // come back.
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException | NullPointerException e) {
            // No interfaces to list.
        }
        return "";
    }

    /**
     * One of the NETWORK_* kinds for the active connection; NETWORK_NONE when not connected.
     */
    @SuppressWarnings("deprecation")
    public static int getNetworkType(Context context) {
        // The application context is used so that the service lookup holds on to no screen.
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // An active network that is still connecting counts as none.
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NETWORK_WIFI;
            case ConnectivityManager.TYPE_ETHERNET:
                return NETWORK_ETHERNET;
            case ConnectivityManager.TYPE_MOBILE:
                // Mobile data is split by its radio subtype; a mobile subtype not listed below
                // gives NETWORK_UNKNOWN, not NETWORK_NONE.
                return getMobileType(info.getSubtype());
            default:
                return NETWORK_UNKNOWN;
        }
    }

    private static int getMobileType(int subtype) {
        switch (subtype) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return NETWORK_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return NETWORK_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            // IWLAN, mobile service carried over Wi-Fi, is counted as 4G.
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return NETWORK_4G;
            // NR is the 5G radio.
            case TelephonyManager.NETWORK_TYPE_NR:
                return NETWORK_5G;
            default:
                return NETWORK_UNKNOWN;
        }
    }
}
