/*
 * Supplies the rows of the iconset mode picker dialog, one per preference entry, each showing only
 * the entry label.
 */
package org.qualevik.zwlib.prefs;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import org.qualevik.zwlib.LayoutIds;

class IconsetModeAdapter extends BaseAdapter {
	final IconsetModePickerPreference preferences;
    public IconsetModeAdapter(IconsetModePickerPreference preference_, Context context) {
    	this.preferences = preference_;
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
			IconsetModeDialogItem vi = (IconsetModeDialogItem) View.inflate(preferences.getContext(), LayoutIds.dialog_iconsetmode_picker, null);
			v = vi;
			v.setClickable(true);
			v.setOnClickListener(new IconsetModeClickListener(this));
		}
		// Every row is tagged with its position and filled unconditionally, so a recycled view
		// always receives fresh content.
		v.setTag(Integer.valueOf(position));
		((IconsetModeDialogItem) v).setItem((String) preferences.entries[position]);
		return v;
	}

}
