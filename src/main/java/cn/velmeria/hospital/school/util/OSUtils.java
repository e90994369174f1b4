/*
 * Tells which phone maker's system is running from system properties that each maker sets. A check
 * is true when its property reads non-empty, and Flyme is found by "flyme" in the build display
 * id. getProp reaches the hidden android.os.SystemProperties class by reflection.
 */
package cn.velmeria.hospital.school.util;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Which maker's system the phone runs, told by the system properties each one sets.
 */
public class OSUtils {

    private static final String KEY_EMUI_VERSION = "ro.build.version.emui";
    private static final String KEY_MIUI_VERSION = "ro.miui.ui.version.name";
    private static final String KEY_OPPO_VERSION = "ro.build.version.opporom";
    private static final String KEY_VIVO_VERSION = "ro.vivo.os.version";
    private static final String KEY_FLYME_DISPLAY = "ro.build.display.id";

    private OSUtils() {
    }

    public static boolean isEmui() {
        return !TextUtils.isEmpty(getProp(KEY_EMUI_VERSION));
    }

    public static boolean isMiui() {
        return !TextUtils.isEmpty(getProp(KEY_MIUI_VERSION));
    }

    public static boolean isOppo() {
        return !TextUtils.isEmpty(getProp(KEY_OPPO_VERSION));
    }

    public static boolean isVivo() {
        return !TextUtils.isEmpty(getProp(KEY_VIVO_VERSION));
    }

    public static boolean isFlyme() {
        String display = getProp(KEY_FLYME_DISPLAY);
        if (TextUtils.isEmpty(display)) {
            // When the property reads empty, the public Build.DISPLAY is searched instead.
            display = Build.DISPLAY;
        }
        // The match ignores case, so "Flyme OS" matches as well.
        return display != null && display.toLowerCase().contains("flyme");
    }

    /**
     * A system property, "" when unset or unreadable.
     */
    private static String getProp(String key) {
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getMethod("get", String.class, String.class);
            // The second argument is the default that get returns for an unset key; the null
            // target works because get is static.
            Object value = get.invoke(null, key, "");
            return value == null ? "" : value.toString();
        } catch (ReflectiveOperationException | RuntimeException e) {
            return "";
        }
    }
}
