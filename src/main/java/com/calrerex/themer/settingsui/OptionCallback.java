/*
 * Callback that receives the chosen button and the checkbox state from a checkbox dialog.
 */
package com.calrerex.themer.settingsui;

public interface OptionCallback {
	public void onResult(boolean yes, boolean checked);
}
