/*
 * Reads device facts from Build, the network interfaces, TelephonyManager and Settings.Secure.
 * Each getter returns a plain string, and the getters whose value the device can hide fall back to
 * an empty string.
 */
package cn.velmeria.doctorlibrary.util.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * What the device tells about itself, for login and upload ids.
 */
public final class OsUtil {

    private OsUtil() {
    }

    /**
     * The phone model, e.g. "Pixel 6".
     */
    public static String getPhoneType() {
        return Build.MODEL;
    }

    /**
     * The Android release, e.g. "14".
     */
    public static String getPhoneOSVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The ROM's build name.
     */
    public static String getRomVersion() {
        return Build.DISPLAY;
    }

    /**
     * The Wi-Fi MAC address as "aa:bb:cc:dd:ee:ff"; empty when the device hides it.
     */
    public static String getMacAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Only the interface named wlan0 counts; when there is none, the loop ends and the
                // empty string is returned.
                if (!"wlan0".equalsIgnoreCase(ni.getName())) {
                    continue;
                }
                byte[] mac = ni.getHardwareAddress();
                if (mac == null) {
                    return "";
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // Each byte becomes two lowercase hex digits, and a negative byte is formatted
                    // unsigned, e.g. -1 as "ff".
                    sb.append(String.format("%02x", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            // No interfaces readable: the address stays unknown.
        }
        return "";
    }

    /**
     * The device id: the IMEI where the app may read it, else the Android id.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI() {
        // Takes the application context from the utilcode library, so no Context parameter is
        // needed.
        Context context = Utils.getApp();
        String imei = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                imei = tm.getDeviceId();
            }
        } catch (SecurityException e) {
            // Not allowed since Android 10: fall back to the Android id.
        }
        // An empty id from the telephony service also falls back to the Android id.
        if (TextUtils.isEmpty(imei)) {
            imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        // Never null: when both sources fail, the result is the empty string.
        return imei == null ? "" : imei;
    }
}
