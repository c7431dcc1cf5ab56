package org.qualevik.zwlib.prefs;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.qualevik.zwlib.ViewIds;

/**
 * Row of the font picker: the font's name drawn in the font itself.
 */
public class FontPickerDialogItem extends LinearLayout {
    public FontPickerDialogItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItem(String label, Typeface typeface) {
        TextView title = (TextView) findViewById(ViewIds.title);
        title.setText(label);
        title.setTypeface(typeface);
    }
}
