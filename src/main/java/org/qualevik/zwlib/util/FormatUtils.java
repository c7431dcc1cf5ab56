/*
 * Static helpers that turn temperatures, byte counts and numbers into display strings and parse
 * integers, floats and hex colours leniently. Each method stands alone; the only shared state is a
 * US-locale NumberFormat used by parseFloatOrDefault.
 */
package org.qualevik.zwlib.util;

import android.annotation.SuppressLint;
import android.graphics.Color;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Locale;

public class FormatUtils {

	/**
	 * Input is Celsius and is converted when celsius is false, so 20 gives 68°F. A true unit flag
	 * drops the suffix. String.format uses the default locale, so the decimal form may use a
	 * comma. The integer form rounds half up, so 21.5 gives 22.
	 */
	@SuppressLint("DefaultLocale")
	public static String formatTemperature(float temperature, boolean celsius, boolean decimal, boolean unit) {
		String unitStr = "°C";
		if (!celsius) {
			unitStr = "°F";
			temperature = 9f/5f*temperature + 32.0f;
		}
		if (unit) {
			unitStr = "";
		}
		if (decimal) {
			return String.format("%.1f%s", temperature, unitStr);
		} else {
			return String.format("%d%s", Math.round(temperature), unitStr);
		}
	}

	/**
	 * Mirrors formatTemperature but starts from Fahrenheit: 68 with celsius true gives 20°C.
	 */
	@SuppressLint("DefaultLocale")
	public static String formatTemperatureFromFahrenheit(float temperature, boolean celsius, boolean decimal, boolean unit) {
		String unitStr = "°F";
		if (celsius) {
			unitStr = "°C";
			temperature = (5f/9f) * (temperature - 32.0f);
		}
		if (unit) {
			unitStr = "";
		}
		if (decimal) {
			return String.format("%.1f%s", temperature, unitStr);
		} else {
			return String.format("%d%s", Math.round(temperature), unitStr);
		}
	}

	/**
	 * Truncates toward zero before adding 32: 300 gives (int)(27*1.8) = 48, then 80.
	 */
	public static int kelvinToFahrenheit(int kelvin) {
		return ((int)((kelvin - 273) * 1.8F)) + 32;
	}

	/**
	 * Truncates toward zero: 21.3 gives (int)70.34 = 70.
	 */
	public static int celsiusToFahrenheit(float celsius) {
		return (int) (1.8F * celsius + 32.0F);
	}

	/**
	 * Lower-cases everything, then upper-cases the first letter after the start, whitespace, a
	 * period or an apostrophe. Digits don't end the search, so "o'neil st.john" becomes "O'Neil
	 * St.John" and "3rd" becomes "3Rd".
	 */
	@SuppressLint("DefaultLocale")
	public static String capitalizeWords(String s) {
		char[] chars = s.toLowerCase().toCharArray();
		boolean found = false;

		for (int i = 0; i < chars.length; i++) {
			if (!found && Character.isLetter(chars[i])) {
				chars[i] = Character.toUpperCase(chars[i]);
				found = true;
			}
			else if (Character.isWhitespace(chars[i]) || chars[i]=='.' || chars[i]=='\'') {
				found = false;
			}
		}

		return String.valueOf(chars);
	}

	/**
	 * Keeps at most two fraction digits with '.' as separator and drops trailing zeros: 3.14159
	 * gives 3.14 and 2.0 gives 2.
	 */
	public static String formatDecimal(double decimal) {
		final DecimalFormatSymbols dfs = new DecimalFormatSymbols(Locale.getDefault());
		dfs.setDecimalSeparator('.');
		DecimalFormat formatter = new DecimalFormat("#.##", dfs);
		return formatter.format(decimal);
	}

	/**
	 * Thresholds are strict powers of 1024, and only the GB form keeps a decimal: 1024 stays 1024B
	 * and 1536 truncates to 1KB.
	 */
	@SuppressLint("DefaultLocale")
	public static String formatBytes(double bytes) {
		if (bytes > 1073741824.0) {
			return String.format("%.1fGB", bytes / 1073741824.0);
		}
		if (bytes > 1048576.0) {
			return ((int) (bytes / 1048576.0)) + "MB";
		}
		if (bytes > 1024.0) {
			return ((int) (bytes / 1024.0)) + "KB";
		}
		return ((int) bytes) + "B";
	}

	/**
	 * FLOOR rounds toward negative infinity at six places: 1.23456789 gives 1.234567, but
	 * -1.23456789 gives -1.234568.
	 */
	public static String formatDecimalTruncated(double value) {
		DecimalFormatSymbols sym = new DecimalFormatSymbols();
		sym.setDecimalSeparator('.');
		DecimalFormat formatter = new DecimalFormat("0.######", sym);
		formatter.setRoundingMode(RoundingMode.FLOOR);
		return formatter.format(value);
	}

    /**
     * The \A delimiter matches only the start of input, so next() returns the whole stream; an
     * empty stream gives "".
     */
    public static String readStream(java.io.InputStream is) {
        java.util.Scanner s = new java.util.Scanner(is).useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }

    /**
     * Null or unparsable input, such as "12a", returns the default.
     */
    public static int parseIntOrDefault(String int_string, int default_integer) {
        int result = default_integer;
        try {
            if (int_string != null)
                result = Integer.parseInt(int_string);
        } catch (NumberFormatException nfe) {
        }
        return result;
    }

    private final static NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.US);

    /**
     * A value is taken only when the whole string is consumed. "1.5" parses, but "1.5x" stops at
     * index 3 and "" at index 0, so both return the default.
     */
    public final static float parseFloatOrDefault(String float_string, float default_float) {
        float result = default_float;
        if (float_string != null) {

            ParsePosition position = new ParsePosition(0);
            Number parsed = numberFormat.parse(float_string, position);

            if (position.getIndex() != 0 && position.getIndex() == float_string.length()) {
                result = parsed.floatValue();
            }
        }
        return result;
    }

    /**
     * Null also gives false, since Integer.parseInt throws NumberFormatException for it.
     */
    public static boolean isInteger(String test_integer) {
        try {
            Integer.parseInt(test_integer);
            return true;
        } catch (NumberFormatException e) {
        }
        return false;
    }

    /**
     * Left-pads with zeros to padTo characters: 42 padded to 5 gives 00042. Longer numbers come
     * back unchanged.
     */
    public static String padNumber(long num, int padTo) {
        String str = num + "";
        StringBuilder ret = new StringBuilder();
        int padCount = padTo - str.length();
        while (padCount > 0) {
            ret.append('0');
            padCount--;
        }
        return ret.append(str).toString();
    }

	/**
	 * After '#' is stripped, accepts AARRGGBB, RRGGBB, ARGB or RGB. Short forms double each digit,
	 * so f80 becomes ff8800 with alpha 255. Other lengths give white, and non-hex digits throw
	 * NumberFormatException.
	 */
	public static int parseColor(String in) {
		if (in.startsWith("#"))
            in = in.replace("#", "");

		if (in.length() == 8 || in.length() == 6)
        {
			int a=255, r=255, g=255, b=255;

            int offset=0;
            if (in.length()==8)
            {
                a = Integer.parseInt(in.substring(0, 2), 16);
                offset=2;
            }

            r = Integer.parseInt(in.substring(offset, offset+2), 16);
            g = Integer.parseInt(in.substring(offset+2, offset+4), 16);
            b = Integer.parseInt(in.substring(offset+4, offset+6), 16);
            return Color.argb(a,r,g,b);
		}
        else if (in.length() == 4 || in.length() == 3)
        {
			int a=255, r=255, g=255, b=255;
            int offset=0;
            if (in.length()==4)
            {
                a = Integer.parseInt(in.substring(0,1)+in.substring(0,1), 16);
                offset=1;
            }
            r = Integer.parseInt(in.substring(offset,offset+1)+in.substring(offset,offset+1), 16);
            g = Integer.parseInt(in.substring(offset+1,offset+2)+in.substring(offset+1,offset+2), 16);
            b = Integer.parseInt(in.substring(offset+2,offset+3)+in.substring(offset+2,offset+3), 16);
            return Color.argb(a,r,g,b);
		}
		return Color.WHITE;
	}

	/**
	 * Pads each channel to two lowercase hex digits, the form parseColor reads back: 0xFF0A0B0C
	 * gives #ff0a0b0c.
	 */
	public static String toHexColor(int color) {
		String a = Integer.toHexString(Color.alpha(color));
		String r = Integer.toHexString(Color.red(color));
		String g = Integer.toHexString(Color.green(color));
		String b = Integer.toHexString(Color.blue(color));
		return "#" + (a.length()==1 ? "0" + a : a)
                + (r.length()==1 ? "0" + r : r)
                + (g.length()==1 ? "0" + g : g)
                + (b.length()==1 ? "0" + b : b);
	}

    /**
     * Parses an optional '-', then a 0x, 0X or # prefix for hex, or a leading 0 for octal: -0x1F
     * gives -31, 017 gives 15 and 0 gives 0. Empty input, a lone '-', or anything parseInt
     * rejects, such as 08 or 0xFFFFFFFF, returns the default.
     */
    @Deprecated
	public static final int decodeInt(CharSequence value, int defaultValue) {
		int res = defaultValue;
		if (value == null || value.length() < 1)
			return defaultValue;
		String strVal = value.toString();
		final int len = strVal.length();
		int startPos = 0;
		int result = 1;
		int radix = 10;
		if ('-' == strVal.charAt(0)) {
			result = -1;
			startPos = 1;
		}
		if (startPos >= len)
			return defaultValue;
		if ('0' == strVal.charAt(startPos)) {
			if (startPos == len - 1)
				return 0;
			final char radixCh = strVal.charAt(startPos + 1);
			if ('x' == radixCh || 'X' == radixCh) {
				radix = 16;
				startPos += 2;
			} else {
				radix = 8;
				startPos += 1;
			}
		} else if ('#' == strVal.charAt(startPos)) {
			startPos += 1;
			radix = 16;
		}
		try {
			res = Integer.parseInt(strVal.substring(startPos), radix) * result;
		} catch (NumberFormatException e) {
		}
		return res;
	}

}
