/*
 * Supplies the rows of the iconset picker dialog, one per preference entry, each showing its label
 * and the Iconset found in the preference's iconsets map by entry value.
 */
package org.qualevik.zwlib.prefs;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

class IconsetAdapter extends BaseAdapter {
	final IconsetPickerPreference preferences;

    public IconsetAdapter(IconsetPickerPreference preferences_, Context context) {
    	this.preferences = preferences_;
    }

	@Override
	public int getCount() {
		return preferences.entries.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			// The layout resource comes from the preference's getCount();
			// TypefaceIconsetPickerPreference returns its dialog layout id there.
			IconsetDialogItem vi = (IconsetDialogItem) View.inflate(preferences.getContext(), preferences.getCount(), null);
			v = vi;
			v.setClickable(true);
			v.setOnClickListener(new IconsetClickListener(this));
		}
		// A value missing from iconsets leaves the row untagged and its content unset by this
		// call.
		if (preferences.iconsets.containsKey(preferences.entryValues[position])) {
			v.setTag(Integer.valueOf(position));
			((IconsetDialogItem) v).setItem((String) preferences.entries[position], preferences.iconsets.get(preferences.entryValues[position]));
		}
		return v;
	}

}
