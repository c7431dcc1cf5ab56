/*
 * Receives the import dialog's result; name is null when nothing was picked.
 */
package com.calrerex.themer.settingsui;

public interface SelectionListener {
	void onNameSelected(String name);
}
