/*
 * Writes non-negative ints in Chinese numerals. int2chineseNum cuts the number into four-digit
 * sections from the low end. sectionToChinese spells each section with the 千百十 units, and
 * int2chineseNum then adds the 万 or 亿 section unit and inserts 零 where digits are skipped between
 * sections. SECTIONS' three entries cover the whole int range, since 2147483647 splits into 21,
 * 4748 and 3647.
 */
package cn.velmeria.hospital.school.util;

/**
 * Numbers written in Chinese.
 */
public class NumberUtils {

    private static final String[] DIGITS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
    private static final String[] UNITS = {"", "十", "百", "千"};
    private static final String[] SECTIONS = {"", "万", "亿"};

    private NumberUtils() {
    }

    /**
     * 1 "一", 10 "十", 12 "十二", 20 "二十", 105 "一百零五", 1010 "一千零一十", 10000 "一万";
     * 0 "零"; a negative number stays in digits.
     */
    public static String int2chineseNum(int number) {
        if (number == 0) {
            return DIGITS[0];
        }
        if (number < 0) {
            return String.valueOf(number);
        }
        StringBuilder result = new StringBuilder();
        int sectionIndex = 0;
        // A zero is owed between this section and the higher one when this one is short of 1000.
        boolean needZero = false;
        while (number > 0) {
            // Sections are taken lowest first, and each one is put in front of the text built so
            // far.
            int section = number % 10000;
            number /= 10000;
            if (section != 0) {
                String text = sectionToChinese(section) + SECTIONS[sectionIndex];
                // A 零 goes between sections when the lower one is short of 1000, unless the text
                // already starts with 零. For 10010, the low section gives "一十", then "一万" + "零" +
                // "一十" = "一万零一十".
                if (needZero && result.length() > 0 && result.charAt(0) != DIGITS[0].charAt(0)) {
                    result.insert(0, DIGITS[0]);
                }
                result.insert(0, text);
            } else if (result.length() > 0 && result.charAt(0) != DIGITS[0].charAt(0)) {
                result.insert(0, DIGITS[0]);
            }
            needZero = section < 1000;
            sectionIndex++;
        }
        String text = result.toString();
        // "一十" is said "十" at the head: 12 is "十二", not "一十二".
        if (text.startsWith("一十")) {
            // Only the head is trimmed: 100000 gives "一十万" and then "十万".
            text = text.substring(1);
        }
        return text;
    }

    /**
     * 1 to 9999 without the section unit: 1010 "一千零一十".
     */
    private static String sectionToChinese(int section) {
        StringBuilder text = new StringBuilder();
        boolean zero = false;
        for (int unit = 3; unit >= 0; unit--) {
            // Reads the digit at the place unit: for 1010 and unit 2, 1010 / 100 % 10 = 0.
            int digit = section / (int) Math.pow(10, unit) % 10;
            if (digit == 0) {
                // Zeros before the first digit are dropped, and a trailing zero is never written,
                // because only a later non-zero digit emits the pending 零. So 1010 gives "一千零一十",
                // and 5 gives "五".
                if (text.length() > 0) {
                    zero = true;
                }
            } else {
                if (zero) {
                    text.append(DIGITS[0]);
                    zero = false;
                }
                text.append(DIGITS[digit]).append(UNITS[unit]);
            }
        }
        return text.toString();
    }
}
