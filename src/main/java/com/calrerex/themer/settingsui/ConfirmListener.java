/*
 * Callback that receives whether the user chose a confirm dialog's positive button.
 */
package com.calrerex.themer.settingsui;

public interface ConfirmListener {
	public void onConfirmResult(boolean yes);
}
