/*
 * Handles a click on a mode row by storing the mode value with its label, setting the label as the
 * summary, and closing the dialog.
 */
package org.qualevik.zwlib.prefs;

import android.view.View;

import org.qualevik.zwlib.util.Logger;

class IconsetModeClickListener implements View.OnClickListener {
	final IconsetModeAdapter adapter;
	IconsetModeClickListener(IconsetModeAdapter adapter_) {
		adapter = adapter_;
	}
	@Override
	public void onClick(View v) {
        if (v.getTag() != null) {
        	if (v.getTag() instanceof Integer) {
        		Integer selected = (Integer) v.getTag();
        		String label = (String) adapter.preferences.entries[selected];
        		// With mode "night" and label "Night", the stored value is
        		// "night-00--SEPARATOR--00-Night".
        		String mode = (String) adapter.preferences.entryValues[selected];
        		if (Logger.enabled) Logger.debug("IconsetModePicker", "Selected: " + label + " (" + mode + ")");
        		// value and label are stored together
        		adapter.preferences.setValue(mode + "-00--SEPARATOR--00-" + label);
        		adapter.preferences.setSummary(label);
        	}
        }
        // The dialog is dismissed on every click, whether or not a selection was stored.
        adapter.preferences.getDialog().dismiss();
	}
}
