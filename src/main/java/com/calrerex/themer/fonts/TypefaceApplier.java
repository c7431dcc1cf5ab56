/*
 * Replaces TextView typefaces with fonts bundled in the app assets. applyTypefaceRecursively walks
 * a view tree, and for each TextView resolveTypeface picks a FontStyle from the view's current
 * style. loadTypeface then creates that font from assets on first use and serves later requests
 * from a static cache shared by all callers.
 */
package com.calrerex.themer.fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.EnumMap;
import java.util.Map;

public final class TypefaceApplier {
  
  /**
   * Entries are never removed, so each style's Typeface is created from assets on its first
   * request and reused after that.
   */
  private static Map<FontStyle, Typeface> typefaceCache = new EnumMap<FontStyle, Typeface>(FontStyle.class);
  
  private static Typeface loadTypeface(final Context context, final FontStyle fontStyle) {
    String assetPath = fontStyle.getAssetPath();
    if (!typefaceCache.containsKey(fontStyle)) {
      Typeface typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
      typefaceCache.put(fontStyle, typeface);
    }
    return typefaceCache.get(fontStyle);
  }
  
  private static Typeface resolveTypeface(final Context context, final Typeface typeface) {
    FontStyle fontStyle = null;
    // A TextView with no typeface set is treated as normal style.
    if(typeface == null) {
      fontStyle = FontStyle.NORMAL;
    } else {
      // Only plain normal and bold map to a style; italic and bold-italic leave fontStyle null, so
      // the view keeps its existing typeface.
      switch(typeface.getStyle()) {
        case Typeface.NORMAL:
          fontStyle = FontStyle.NORMAL;
          break;
        case Typeface.BOLD:
          fontStyle = FontStyle.BOLD;
          break;
      }
    }
    if(fontStyle != null) {
      return loadTypeface(context, fontStyle);
    }
    return typeface;
  }

  public static void applyTypefaceRecursively(final Context context, final View view) {
    // ViewGroups are only descended into. The instanceof check also matches TextView subclasses
    // such as Button and EditText, so they are restyled too.
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        applyTypefaceRecursively(context, ((ViewGroup) view).getChildAt(i));
      }
    } else if (view instanceof TextView) {
      Typeface existingTypeface = ((TextView) view).getTypeface();
      ((TextView) view).setTypeface(resolveTypeface(context, existingTypeface));
    }
  }
  
  public static void applyNormalTypeface(final Context context, final TextView textView) {
    textView.setTypeface(loadTypeface(context, FontStyle.NORMAL));
  }
}
