/*
 * Dialog button handler that calls finish on the AppearanceSettings it holds, rather than only
 * dismissing the dialog.
 */
package de.prinomex.rssWidget;

import android.content.DialogInterface;

class FinishAppearanceListener implements DialogInterface.OnClickListener
{
	final AppearanceSettings settings;

	FinishAppearanceListener(AppearanceSettings settings)
	{
		this.settings = settings;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		settings.finish();
	}
}
