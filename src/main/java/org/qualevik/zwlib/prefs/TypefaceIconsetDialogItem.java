/*
 * Fills one iconset dialog row whose preview is drawn in a typeface loaded for the iconset. The
 * row shows the trimmed label as the title, the iconset's description below it, and its demo text
 * in that typeface.
 */
package org.qualevik.zwlib.prefs;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import org.qualevik.zwlib.ViewIds;
import org.qualevik.zwlib.render.Iconset;
import org.qualevik.zwlib.render.TypefaceIconsetModule;

public class TypefaceIconsetDialogItem extends IconsetDialogItem {
    public TypefaceIconsetDialogItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setItem(String label, Iconset iconset_) {
        // This load happens on every setItem call, including when a recycled row is reused.
        Typeface tf = TypefaceIconsetModule.loadTypeface(getContext(), iconset_,0);


	    TextView title = (TextView) findViewById(ViewIds.title);
	    title.setText(label.trim());
	    TextView description = (TextView) findViewById(ViewIds.description);
        description.setText(iconset_.getDescription());
	    TextView thumbnail = (TextView) findViewById(ViewIds.preview);
        thumbnail.setText(iconset_.getDemo());
        // Setting the typeface makes the demo text show the iconset's glyphs instead of the
        // default font.
        thumbnail.setTypeface(tf);
    }
}
