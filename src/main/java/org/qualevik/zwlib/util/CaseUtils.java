/*
 * Turns text into a chosen letter case and, through toText, first replaces each run of digits with
 * English words. toText finds the runs with NUMBER, picks a spelling for each and hands the
 * rebuilt text to toCase. spell builds the words recursively from ONES and TENS.
 */
package org.qualevik.zwlib.util;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Case codes: 1 upper case, 2 lower case, 3 capitalised words. toText also spells numbers out in
 * English words ("12:05" gives "twelve oh five").
 */
public class CaseUtils {
    private static final String[] ONES = { "zero", "one", "two", "three", "four", "five", "six", "seven",
            "eight", "nine", "ten", "eleven", "twelve", "thirteen", "fourteen", "fifteen", "sixteen",
            "seventeen", "eighteen", "nineteen" };
    private static final String[] TENS = { "", "", "twenty", "thirty", "forty", "fifty", "sixty", "seventy",
            "eighty", "ninety" };
    private static final Pattern NUMBER = Pattern.compile("\\d+");

    public static String toCase(String text, int mode) {
        if (text == null) {
            return null;
        }
        // Any mode other than 1, 2 or 3, such as 0, returns the text unchanged. Locale.ENGLISH
        // keeps the result the same whatever the device locale is.
        if (mode == 1) {
            return text.toUpperCase(Locale.ENGLISH);
        } else if (mode == 2) {
            return text.toLowerCase(Locale.ENGLISH);
        } else if (mode == 3) {
            return FormatUtils.capitalizeWords(text.toLowerCase(Locale.ENGLISH));
        }
        return text;
    }

    public static String toText(String text, int mode) {
        if (text == null) {
            return null;
        }
        Matcher m = NUMBER.matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String digits = m.group();
            String words;
            // Runs longer than nine digits stay as digits. This keeps Integer.parseInt in range,
            // since nine digits reach at most 999999999.
            if (digits.length() > 9) {
                words = digits;
            } else if (digits.length() == 2 && digits.charAt(0) == '0' && digits.charAt(1) != '0') {
                words = "oh " + spell(digits.charAt(1) - '0');
            } else {
                words = spell(Integer.parseInt(digits));
            }
            // quoteReplacement makes appendReplacement insert the words literally instead of
            // reading group references from them.
            m.appendReplacement(sb, Matcher.quoteReplacement(words));
        }
        m.appendTail(sb);
        return toCase(sb.toString(), mode);
    }

    private static String spell(int n) {
        if (n < 20) {
            return ONES[n];
        } else if (n < 100) {
            return TENS[n / 10] + (n % 10 != 0 ? " " + ONES[n % 10] : "");
        } else if (n < 1000) {
            return ONES[n / 100] + " hundred" + (n % 100 != 0 ? " " + spell(n % 100) : "");
        } else if (n < 1000000) {
            // Example: 1205 gives spell(1) + " thousand" + " " + spell(205), which is "one
            // thousand two hundred five".
            return spell(n / 1000) + " thousand" + (n % 1000 != 0 ? " " + spell(n % 1000) : "");
        }
        // Only runs of up to nine digits get here, so n / 1000000 is below 1000 and the recursion
        // ends.
        return spell(n / 1000000) + " million" + (n % 1000000 != 0 ? " " + spell(n % 1000000) : "");
    }
}
