/*
 * Supplies the rows of the font picker dialog, one per preference entry, drawing each label in its
 * own typeface looked up from fontFaces by entry value.
 */
package org.qualevik.zwlib.prefs;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import org.qualevik.zwlib.LayoutIds;

class FontPickerAdapter extends BaseAdapter {
	final FontPickerPreference fontListPreference;
    public FontPickerAdapter(FontPickerPreference fontListPreference_, Context context) {
    	this.fontListPreference = fontListPreference_;
    }

	@Override
	public int getCount() {
		return fontListPreference.entries.length;
	}

	@Override
	public Object getItem(int position) {
		// The item is the position itself; rows carry the same index as their tag.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// New rows are inflated only when no recycled view is available, and the click listener is
		// attached only at that point.
		if (v == null) {
			FontPickerDialogItem vi = (FontPickerDialogItem) View.inflate(fontListPreference.getContext(), LayoutIds.dialog_font_picker, null);
			v = vi;
			v.setClickable(true);
			v.setOnClickListener(new FontPickerItemClickListener(this));
		}
		// A row whose value has no typeface in fontFaces gets no tag and no content from this
		// call.
		if (fontListPreference.fontFaces.containsKey(fontListPreference.entryValues[position])) {
			v.setTag(Integer.valueOf(position));
			FontPickerDialogItem fpdi = (FontPickerDialogItem) v;
			fpdi.setItem((String)fontListPreference.entries[position], fontListPreference.fontFaces.get(fontListPreference.entryValues[position]));
		}
		return v;
	}

}
