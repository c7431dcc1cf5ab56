/*
 * Iconset picker that lists only iconsets whose type is 0 and inflates its dialog rows from a
 * typeface-specific layout.
 */
package org.qualevik.zwlib.prefs;

import android.content.Context;
import android.util.AttributeSet;

import org.qualevik.zwlib.LayoutIds;
import org.qualevik.zwlib.render.Iconset;

public class TypefaceIconsetPickerPreference extends IconsetPickerPreference{

    public TypefaceIconsetPickerPreference(Context context) {
		super(context);
	}

	public TypefaceIconsetPickerPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
    @Override
    protected void onDialogClosed(boolean positiveResult) {
    	// Only delegates, so closing behaves as in the parent picker.
    	super.onDialogClosed(positiveResult);
    }

	@Override
	protected boolean isAvailable(Iconset iconset) {
		// The fill task calls this for each valid iconset; any other type is left out of the list.
		return iconset.getType() == 0 ? true : false;
	}

	@Override
	protected int getCount() {
		// IconsetAdapter inflates its rows from the value returned here, so it must be a layout
		// resource id.
		return LayoutIds.dialog_typefaceiconset_picker;
	}

}
