/*
 * Colors a section title from its thumbnail's palette and records that color so applyCategoryColor
 * can reuse it; instances are created only by applyCategoryColor when no usable color is stored.
 */
package com.calrerex.themer.settingsui;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.calrerex.themer.logging.Logger;

/**
 * Called back with the result of android.support.v7.graphics.Palette.generateAsync for a section thumbnail. It stores the
 * chosen color under prefix + "_COLOR" so later loads skip extraction.
 */
class PaletteListener implements android.support.v7.graphics.Palette.PaletteAsyncListener {
    final HomeFragment fragment;
    final SharedPreferences prefs;
    final String prefix;
    final TextView textView;
    final View shadowView;


    PaletteListener(HomeFragment fragment,
                    SharedPreferences prefs, String prefix,
                    TextView textView, View shadowView) {
        this.fragment = fragment;
        this.prefs = prefs;
        this.prefix = prefix;
        this.textView = textView;
        this.shadowView = shadowView;
    }
    @Override
    public void onGenerated(android.support.v7.graphics.Palette palette) {
        // Take the color of the first swatch the palette offers.
        int autoColTextPrimary;
        if (palette.getVibrantSwatch() != null) {
            autoColTextPrimary = palette.getVibrantSwatch().getRgb();
        } else if (palette.getLightVibrantSwatch() != null) {
            autoColTextPrimary = palette.getLightVibrantSwatch().getRgb();
        } else if (palette.getDarkVibrantSwatch() != null) {
            autoColTextPrimary = palette.getDarkVibrantSwatch().getRgb();
        } else {
            // With no vibrant swatch at all the title gets a transparent background; that value is
            // still stored, and because it differs from white, later loads apply it without
            // extracting again.
            autoColTextPrimary = Color.TRANSPARENT;
        }

        Logger.logDebug(HomeFragment.TAG, " autoColTextPrimary IS "
                + String.format("#%08X", (0xFFFFFFFF & autoColTextPrimary)));
        // commit writes synchronously, before the background is applied; the key is the same one
        // applyCategoryColor reads.
        prefs.edit().putInt(prefix + "_COLOR", autoColTextPrimary).commit();
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(autoColTextPrimary);
        drawable.setCornerRadius(8);
        textView.setBackground(drawable);
        // As in applyCategoryColor, the shadow view is shown only before Lollipop.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            shadowView.setVisibility(View.VISIBLE);
        }
    }
}
