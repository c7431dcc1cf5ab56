/*
 * ArrayAdapter over string labels that also puts a drawable resource into each row's icon view and
 * applies the medium font to the label.
 */
package com.calrerex.themer.settingsui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrerex.themer.storage.FontManager;

class IconArrayAdapter extends ArrayAdapter {
    Context context;
    /**
     * Resource ids matched to labels by position; the array must be at least as long as the label
     * array, or getView throws ArrayIndexOutOfBoundsException.
     */
    int[] icons;
    final ThemeViewerActivity activity;

    public IconArrayAdapter(ThemeViewerActivity activity, Context context, int i, int i2, String[] strArr, int[] iArr) {
        super(context, i, i2, strArr);
        this.activity = activity;
        this.context = context;
        this.icons = iArr;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row layout passed as i must contain android.R.id.text1 and android.R.id.icon,
        // because the casts below depend on both.
        View view = super.getView(position, convertView, parent);
        TextView title = (TextView) view.findViewById(android.R.id.text1);
        FontManager.applyMediumFontView(this.context, title);
        ((ImageView) view.findViewById(android.R.id.icon)).setImageResource(this.icons[position]);
        return view;
    }
}
