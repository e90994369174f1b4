/*
 * Checks phone numbers by handing the string unchanged to utilcode's simple mobile-number pattern;
 * nothing is trimmed or normalized first.
 */
package cn.velmeria.utils;

import com.blankj.utilcode.util.RegexUtils;

/**
 * Phone number checks.
 */
public final class PhoneUtil {

    private PhoneUtil() {
    }

    /**
     * A mainland mobile number: 11 digits starting with 1, e.g. "13800138000".
     */
    public static boolean isPhoneNumber(String phone) {
        return RegexUtils.isMobileSimple(phone);
    }
}
