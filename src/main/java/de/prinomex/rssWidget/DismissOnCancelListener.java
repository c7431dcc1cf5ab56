/*
 * Cancel handler for a WidgetSettings dialog: it logs under the SRSS tag and dismisses the dialog
 * without changing any setting.
 */
package de.prinomex.rssWidget;

import android.content.DialogInterface;
import android.util.Log;

class DismissOnCancelListener implements DialogInterface.OnCancelListener
{
	final WidgetSettings settings;

	DismissOnCancelListener(WidgetSettings settings)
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
