/*
 * Callback run when a confirm dialog is dismissed, before the fragment's own dismissal handling.
 */
package com.calrerex.themer.settingsui;

public interface DismissListener {
	public void onDismissed();
}
