/*
 * Provides string helpers for null-safe checks, substring extraction around separators, lenient
 * number parsing and comma-separated lists. The plain checks delegate to utilcode. The substring
 * helpers clamp indexes or fall back to the whole string or "" instead of throwing. str2ArrayList
 * and strList2Str share SEPARATOR so a list survives a round trip when its items hold no commas.
 */
package cn.velmeria.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * String helpers; null-safe throughout. The plain checks hand on to utilcode's StringUtils.
 */
public final class StringUtils {

    /**
     * Shared by splitting and joining so both directions agree on the list format.
     */
    private static final String SEPARATOR = ",";

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence s) {
        return com.blankj.utilcode.util.StringUtils.isEmpty(s);
    }

    /**
     * Null, empty or only whitespace.
     */
    public static boolean isTrimEmpty(String s) {
        return com.blankj.utilcode.util.StringUtils.isTrimEmpty(s);
    }

    public static boolean equals(CharSequence a, CharSequence b) {
        return com.blankj.utilcode.util.StringUtils.equals(a, b);
    }

    /**
     * 0 for null.
     */
    public static int length(CharSequence s) {
        return com.blankj.utilcode.util.StringUtils.length(s);
    }

    /**
     * Characters from start up to (not including) end, both clamped to the string: ("abcdef", 0, 3)
     * gives "abc". Null stays null.
     */
    public static String substringBegin(String s, int start, int end) {
        if (s == null) {
            return null;
        }
        // Clamping end first and then limiting start to it means substring never throws: ("abc",
        // -2, 10) gives "abc", and ("abcdef", 4, 2) gives "".
        int to = Math.min(Math.max(end, 0), s.length());
        int from = Math.min(Math.max(start, 0), to);
        return s.substring(from, to);
    }

    /**
     * Text before the first separator: ("70,30", ",") gives "70". Without a separator the whole
     * string is returned.
     */
    public static String substringBefore(String s, String separator) {
        if (isEmpty(s) || separator == null) {
            return s;
        }
        // An empty separator matches at position 0, so the text before it is "".
        if (separator.isEmpty()) {
            return "";
        }
        int pos = s.indexOf(separator);
        return pos == -1 ? s : s.substring(0, pos);
    }

    /**
     * Text after the first separator: ("70,30", ",") gives "30". Without a separator the result
     * is "".
     */
    public static String substringAfter(String s, String separator) {
        // Null stays null and "" stays "".
        if (isEmpty(s)) {
            return s;
        }
        if (separator == null) {
            return "";
        }
        int pos = s.indexOf(separator);
        // An empty separator matches at 0 and returns the whole string; ("key=a=b", "=") gives
        // "a=b", as only the first match counts.
        return pos == -1 ? "" : s.substring(pos + separator.length());
    }

    /**
     * Text before the last separator: ("a=1&b=2&", "&") gives "a=1&b=2". Without a separator the
     * whole string is returned.
     */
    public static String substringBeforeLast(String s, String separator) {
        // An empty or null separator returns s unchanged.
        if (isEmpty(s) || isEmpty(separator)) {
            return s;
        }
        int pos = s.lastIndexOf(separator);
        return pos == -1 ? s : s.substring(0, pos);
    }

    /**
     * The number in s, or 0 when s is empty or not an integer.
     */
    public static int str2Integer(String s) {
        // Surrounding spaces are trimmed first: " 42 " gives 42, while "4.2" or a value past the
        // int range such as "3000000000" throws NumberFormatException and gives 0.
        if (isTrimEmpty(s)) {
            return 0;
        }
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The number in s, or 0 when s is empty or not a number.
     */
    public static float str2Float(String s) {
        if (isTrimEmpty(s)) {
            return 0f;
        }
        try {
            return Float.parseFloat(s.trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    /**
     * Splits a comma-separated string: "1,2" gives [1, 2]; empty parts are dropped and null gives
     * an empty list.
     */
    public static List<String> str2ArrayList(String s) {
        List<String> list = new ArrayList<>();
        if (isTrimEmpty(s)) {
            return list;
        }
        // split drops trailing empty parts and the loop drops blank inner ones, each kept item
        // being trimmed: "1, ,2," gives [1, 2].
        for (String part : s.split(SEPARATOR)) {
            if (!isTrimEmpty(part)) {
                list.add(part.trim());
            }
        }
        return list;
    }

    /**
     * Joins with commas, the reverse of str2ArrayList; null gives "".
     */
    public static String strList2Str(List<String> list) {
        if (list == null || list.isEmpty()) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (String item : list) {
            // A separator goes in only once something has been written, so no comma leads the
            // result: [a, b] gives "a,b".
            if (builder.length() > 0) {
                builder.append(SEPARATOR);
            }
            builder.append(item);
        }
        return builder.toString();
    }
}
