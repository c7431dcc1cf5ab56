/*
 * Handles a click on a font row: it reads the row's integer tag as an index into the preference's
 * parallel entries and entryValues arrays, stores the value, and shows the label as the summary.
 */
package org.qualevik.zwlib.prefs;

import android.view.View;

import org.qualevik.zwlib.util.Logger;

class FontPickerItemClickListener implements View.OnClickListener {
	final FontPickerAdapter fontListPreferenceAdapter;
	
	FontPickerItemClickListener(FontPickerAdapter fontListPreferenceAdapter_) {
		this.fontListPreferenceAdapter = fontListPreferenceAdapter_;
	}
	@Override
	public void onClick(View v) {
        if (v.getTag() != null) {
        	if (v.getTag() instanceof Integer) {
        		Integer selected = (Integer) v.getTag();
        		String label = (String) fontListPreferenceAdapter.fontListPreference.entries[selected];
        		String font = (String) fontListPreferenceAdapter.fontListPreference.entryValues[selected];
        		if (Logger.enabled) Logger.debug("FontListPref", "Selected: " + label + " (" + font + ")");
        		fontListPreferenceAdapter.fontListPreference.setValue(font);
        		fontListPreferenceAdapter.fontListPreference.setSummary(label);
        	}
        }
        // The dialog is dismissed on every click, including when the tag is missing or is not an
        // Integer.
        fontListPreferenceAdapter.fontListPreference.getDialog().dismiss();
	}
}
