/*
 * Handles a click on an iconset row: it reads the tag as an index into the parallel entries,
 * entryValues and checkedFlags arrays, stores the choice, and tells dependents whether modes
 * exist.
 */
package org.qualevik.zwlib.prefs;

import android.view.View;

import org.qualevik.zwlib.util.Logger;

class IconsetClickListener implements View.OnClickListener {
	final IconsetAdapter adapter;
	IconsetClickListener(IconsetAdapter adapter_) {
		adapter = adapter_;
	}
	@Override
	public void onClick(View v) {
        if (v.getTag() != null) {
        	if (v.getTag() instanceof Integer) {
        		Integer selected = (Integer) v.getTag();
        		String label = (String) adapter.preferences.entries[selected];
        		String iconsetname = (String) adapter.preferences.entryValues[selected];
        		// checkedFlags is filled by the fill task in the same order as the entries, so the
        		// same index applies.
        		boolean hasModes = adapter.preferences.checkedFlags[selected];
        		if (Logger.enabled) Logger.debug("IconsetPicker", "Selected: " + label + " (" + iconsetname + ")");
        		// With source "abc" and label "Weather", the stored value is "abc;Weather".
        		adapter.preferences.setValue(iconsetname + ";" + label);
        		adapter.preferences.setSummary(label);
        		// dependents are disabled when the iconset has no modes
        		adapter.preferences.notifyDependencyChange(!hasModes);
        	}
        }
        // The dialog closes on every click, whether or not a selection was stored.
        adapter.preferences.getDialog().dismiss();
	}
}
