/*
 * Preference category header that restyles the platform-built view with the app's color, text
 * size, all-caps and medium font.
 */
package com.calrerex.themer.widget;

import android.content.Context;
import android.preference.PreferenceCategory;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrerex.themer.R;
import com.calrerex.themer.storage.FontManager;

public class ThemerPreferenceCategory extends PreferenceCategory {

    public ThemerPreferenceCategory(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public ThemerPreferenceCategory(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public ThemerPreferenceCategory(Context context) {
        super(context);

    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        // The cast assumes the inherited view is a TextView; any other view type throws
        // ClassCastException.
        TextView view = (TextView) super.onCreateView(parent);

        // simulate title and set color
        view.setTextColor(getContext().getResources().getColor(
                R.color.themer_text_color_2));
        // getDimension already returns pixels, so the size is applied as PX to avoid scaling it
        // twice.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(
                R.dimen.themer_text_size_3));
        view.setAllCaps(true);

        // set font
        FontManager.applyMediumFontView(getContext(), view);

        return view;
    }
}
