/*
 * Saves both margin picker values when OK is pressed, then sets the preference summary from the
 * stored values.
 */
package com.calrerex.themer.preferences;

import android.content.DialogInterface;
import android.preference.Preference;

class MarginsConfirmListener implements DialogInterface.OnClickListener {
	final HomescreenMarginsDialog dialog;
	final Preference preference;
	MarginsConfirmListener(final HomescreenMarginsDialog dialog, final Preference preference) {
		this.dialog = dialog;
		this.preference = preference;
	}
	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		int x = dialog.cellCountXPicker.getValue();
		int y = dialog.cellCountYPicker.getValue();
		dialog.editor.putInt("com.calrerex.themer.homescreen_margins_X", x);
		dialog.editor.putInt("com.calrerex.themer.homescreen_margins_Y", y);
		dialog.editor.commit();
		
		// The summary reads back what was just committed, with 0 as the default. For example, x=16
		// and y=24 give "16 sides, 24 top/bottom".
		preference.setSummary(Integer.toString(dialog.prefs.getInt("com.calrerex.themer.homescreen_margins_X", 0)) + " sides, " + Integer.toString(dialog.prefs.getInt("com.calrerex.themer.homescreen_margins_Y", 0)) + " top/bottom");
		
	}
}
