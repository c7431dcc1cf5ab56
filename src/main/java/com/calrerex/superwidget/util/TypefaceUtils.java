/*
 * Replaces the typeface of each TextView in a view tree with the matching bundled condensed font.
 * applyTypeface walks ViewGroups recursively. For each TextView, resolveTypeface maps the current
 * style to a FontStyle, and loadTypeface creates that font from the app assets on first use and
 * reuses it from a static EnumMap afterwards.
 */
package com.calrerex.superwidget.util;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.EnumMap;
import java.util.Map;

public final class TypefaceUtils {

	private static Map<FontStyle, Typeface> typefaces = new EnumMap<FontStyle, Typeface>(
			FontStyle.class);

	private static Typeface loadTypeface(Context context, FontStyle fontStyle) {
		String path = fontStyle.getPath();

		if (!typefaces.containsKey(fontStyle)) {
			Typeface tf = Typeface.createFromAsset(context.getAssets(), path);
			typefaces.put(fontStyle, tf);
		}

		return typefaces.get(fontStyle);
	}

	private static Typeface resolveTypeface(Context context,
			Typeface defaultTypeface) {
		FontStyle fontStyle = null;

		if (defaultTypeface == null)
			fontStyle = FontStyle.NORMAL;
		else {
			// Only the plain and bold styles are mapped; italic and bold-italic leave fontStyle
			// null, so those views keep their own typeface. A view with no typeface at all gets
			// the normal font.
			switch (defaultTypeface.getStyle()) {
				case Typeface.NORMAL:
					fontStyle = FontStyle.NORMAL;
					break;
				case Typeface.BOLD:
					fontStyle = FontStyle.BOLD;
					break;
			}
		}

		if (fontStyle != null)
			return loadTypeface(context, fontStyle);
		else
			return defaultTypeface;
	}

	/**
	 * Applies the Roboto styles to all textviews under v
	 */
	public static void applyTypeface(Context context, View v) {
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View child = ((ViewGroup) v).getChildAt(i);
				applyTypeface(context, child);
			}
		} else if (v instanceof TextView) {
			Typeface typeface = ((TextView) v).getTypeface();
			typeface = resolveTypeface(context, typeface);
			((TextView) v).setTypeface(typeface);
		}
	}
}
