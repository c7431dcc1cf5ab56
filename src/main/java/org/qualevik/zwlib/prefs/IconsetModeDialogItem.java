package org.qualevik.zwlib.prefs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.qualevik.zwlib.ViewIds;

/**
 * Row view for iconset modes: setItem trims the text and writes it into the child TextView with id
 * title, which the layout must contain.
 */
public class IconsetModeDialogItem extends LinearLayout {

    public IconsetModeDialogItem(Context context, AttributeSet attrs) {
        super(context, attrs);
	}
	
	public void setItem(String typeface) {
		((TextView)findViewById(ViewIds.title)).setText(typeface.trim());
	}
}
