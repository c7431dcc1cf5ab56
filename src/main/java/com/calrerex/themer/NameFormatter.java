package com.calrerex.themer;

import java.util.Locale;

/**
 * Turns a constant's name into a caption, e.g. FILL_CENTER into "Fill center".
 */
public class NameFormatter
{
	/** Underscores become spaces; with capitalizeFirst the first letter is upper case, the rest lower case. */
	public static String format(String name, boolean capitalizeFirst)
	{
		String text = name.replace('_', ' ').toLowerCase(Locale.US);
		if (capitalizeFirst && text.length() > 0)
			text = Character.toUpperCase(text.charAt(0)) + text.substring(1);
		return text;
	}
}
