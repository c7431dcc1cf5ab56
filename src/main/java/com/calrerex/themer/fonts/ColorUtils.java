/*
 * Converts between hex color strings and packed Android ARGB ints. parseColor accepts 3, 4, 6 or 8
 * hex digits with an optional '#'. formatColor always writes the 8-digit #aarrggbb form, so a
 * value formatted and then parsed back keeps all four channels.
 */
package com.calrerex.themer.fonts;

import android.graphics.Color;

public class ColorUtils {

	public static int parseColor(String colorString) {
		if (colorString.startsWith("#")) {
			// replace removes every '#' in the string, not only the leading one.
			colorString = colorString.replace("#", "");
		} 
		
		// Alpha starts fully opaque, so the 6- and 3-digit forms, which carry no alpha digits,
		// give opaque colors.
		int a = 255;
		int r = -1;
		int g = -1;
		int b = -1;
		
		int len = colorString.length();
		
		if (len == 8 || len == 6) {
			int offset = 0;
			// The 8-digit form puts alpha first: "80FF0000" gives a=0x80, r=0xFF, g=0, b=0.
			if (len == 8) {
				a = Integer.parseInt(colorString.substring(offset, offset+2), 16);
				offset = offset + 2;
			}
			
			r = Integer.parseInt(colorString.substring(offset, offset+2), 16);
			offset = offset + 2;
			g = Integer.parseInt(colorString.substring(offset, offset+2), 16);
			offset = offset + 2;
			b = Integer.parseInt(colorString.substring(offset, offset+2), 16);
		} else if (len == 4 || len == 3) {
			int offset = 0;
			if (len == 4) {
				String aString = colorString.substring(offset, offset + 1);
				// Short forms double each digit, so "F0A" becomes r=FF, g=00, b=AA, and a 4-digit
				// "8F0A" also sets alpha to 88.
				aString = aString + aString;
				a = Integer.parseInt(aString, 16);
				offset = offset + 1;
			}
			
			String rString = colorString.substring(offset, offset+1);
			rString = rString + rString;
			r = Integer.parseInt(rString, 16);
			offset = offset + 1;
			
			String gString = colorString.substring(offset, offset+1);
			gString = gString + gString;
			g = Integer.parseInt(gString, 16);
			offset = offset + 1;
			
			String bString = colorString.substring(offset, offset+1);
			bString = bString + bString;
			b = Integer.parseInt(bString, 16);
		}
		
		return Color.argb(a, r, g, b);
	}
	
	public static String formatColor(final int color) {
		String rv = "#";
		
		String a = Integer.toHexString(Color.alpha(color));
		
		String r = Integer.toHexString(Color.red(color));
		
		String g = Integer.toHexString(Color.green(color));
		
		String b = Integer.toHexString(Color.blue(color));
		
		// toHexString drops leading zeros, so a channel of 10 gives "a" and is padded to "0a" to
		// keep exactly two digits per channel.
		rv += a.length() == 1 ? "0" + a : a;
		rv += r.length() == 1 ? "0" + r : r;
		rv += g.length() == 1 ? "0" + g : g;
		rv += b.length() == 1 ? "0" + b : b;
		
		return rv;
	}
	
}
