/*
 * A preference row that shows its title, a hex summary and a colored preview swatch for the int
 * color it holds. The color lives only in the field; setColor does not persist it or redraw, so a
 * new value appears at the next onBindView.
 */
package com.calrerex.themer.preferences.fragments;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrerex.themer.R;

public class ColorPreference extends Preference {
    TextView summaryView;
    private int color;

    Context context;

    public ColorPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutResource(R.layout.color_preference_layout);
        this.context = context;
    }

    public ColorPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.color_preference_layout);
        this.context = context;
    }

    public ColorPreference(Context context) {
        super(context);
        setLayoutResource(R.layout.color_preference_layout);
        this.context = context;
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        TextView pref_title = (TextView) view.findViewById(R.id.color_pref_title);
        pref_title.setText(this.getTitle());
        summaryView = (TextView) view.findViewById(R.id.color_pref_sum);
        // Integer.toHexString drops leading zeros and shows negative ints in two's complement. For
        // example, 0xFF00FF00 shows as "0xff00ff00", but 0x000000FF shows as "0xff".
        summaryView.setText("0x" + Integer.toHexString(this.color));
        ((ImageView) view.findViewById(R.id.color_pref_preview)).setBackgroundColor(this.color);
    }

    /**
     * Only updates the field; callers save the value and set the summary themselves, as
     * ColorPickedListener does.
     */
    public void setColor(int hexColor) {
        this.color = hexColor;
    }

    public int getColor() {
        return color;
    }
}
