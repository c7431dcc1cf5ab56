/*
 * Dialog button handler that only dismisses the dialog, whichever button it is attached to.
 */
package de.prinomex.rssWidget;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener
{
	final AppearanceSettings settings;

	DismissListener(AppearanceSettings settings)
	{
		this.settings = settings;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
