/*
 * Cancel handler for an appearance dialog: it logs the cancel under the SRSS tag and dismisses the
 * dialog, and it changes no settings.
 */
package de.prinomex.rssWidget;

import android.content.DialogInterface;
import android.util.Log;

class AppearanceCancelListener implements DialogInterface.OnCancelListener
{
	final AppearanceSettings settings;

	AppearanceCancelListener(AppearanceSettings settings)
	{
		this.settings = settings;
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		Log.d("SRSS", "setOnCancelListener()");
		dialog.dismiss();
	}
}
