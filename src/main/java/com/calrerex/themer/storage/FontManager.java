package com.calrerex.themer.storage;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Gives the launcher's texts their fonts, taken from the platform's Roboto families.
 */
public class FontManager
{
	private static Typeface medium;
	private static Typeface regular;

	/** Sets the medium-weight font on a title, button or label. */
	public static void applyMediumFontView(Context context, TextView view)
	{
		if (medium == null)
			medium = Typeface.create("sans-serif-medium", Typeface.NORMAL);
		view.setTypeface(medium);
	}

	/** Sets the regular font on a text. */
	public static void applyRegularFont(Context context, View view)
	{
		if (regular == null)
			regular = Typeface.create("sans-serif", Typeface.NORMAL);
		if (view instanceof TextView)
			((TextView) view).setTypeface(regular);
	}

	public static void applyNormalFont(Context context, View view)
	{
		applyRegularFont(context, view);
	}

	public static void applyMediumFont(Context context, View view)
	{
		if (view instanceof TextView)
			applyMediumFontView(context, (TextView) view);
	}

	/** Gives a text, or every text under a view group, the launcher's regular font. */
	public static void applyFonts(Context context, View view)
	{
		applyFontsRecursive(context, view);
	}

	public static void applyFontsRecursive(Context context, View view)
	{
		if (view instanceof ViewGroup)
		{
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
				applyFontsRecursive(context, group.getChildAt(i));
		}
		else
			applyRegularFont(context, view);
	}
}
