/*
 * Applies a numbered case-conversion mode to a whole string, or in place to each span segment of a
 * SpannableStringBuilder.
 */
package org.qualevik.zwlib.render;

import android.text.SpannableStringBuilder;

import java.util.Locale;

import org.qualevik.zwlib.util.CaseUtils;
import org.qualevik.zwlib.util.FormatUtils;

public class TextConverter {

    /**
     * Walks the segments between span transitions, converting and replacing each in place; the
     * search starts at currentPos+1 so each step moves forward, and the cursor is corrected for
     * length changes such as "ß" becoming "SS" in upper case.
     */
    public static final SpannableStringBuilder convertSpans(SpannableStringBuilder text, Locale locale, int convertMode) {
        int currentPos = 0;

        while (currentPos < text.length()) {
            int nextPos = text.nextSpanTransition(currentPos+1, text.length(), Object.class);

            int lengthBefore = text.length();

            String s = text.subSequence(currentPos, nextPos).toString();
            s = convertCase(s, locale, convertMode);
            text.replace(currentPos, nextPos, s);


            // continue after the replaced span, shifted by the change in length
            currentPos = nextPos + text.length() - lengthBefore;


        }
        return text;
    };

    /**
     * Mode 1 lowercases, 2 uppercases and 3 capitalises words; 4, 5 and 6 pass 2, 1 and 3 to
     * CaseUtils; any other mode returns s unchanged.
     */
    public static final String convertCase(String s, Locale locale, int convertMode) {
        String result;
        result = s;
        if (convertMode == 1) {
            result = s.toLowerCase(locale);
        } else if (convertMode == 2) {
            result = s.toUpperCase(locale);
        } else if (convertMode == 3) {
            result = FormatUtils.capitalizeWords(s);
        }  else if (convertMode == 4) {
            result = CaseUtils.toCase(s, 2);
        }  else if (convertMode == 6) {
            result = CaseUtils.toCase(s, 3);
        }  else if (convertMode == 5) {
            result = CaseUtils.toCase(s, 1);
        }
        return result;
    }


}
