/*
 * Dialog button handler that sets the held compound button back to unchecked, whichever dialog
 * button it is attached to.
 */
package de.prinomex.rssWidget;

import android.content.DialogInterface;
import android.widget.CompoundButton;

class UncheckButtonListener implements DialogInterface.OnClickListener
{
	final AppearanceSettings settings;
	final CompoundButton button;

	UncheckButtonListener(AppearanceSettings settings, CompoundButton button)
	{
		this.settings = settings;
		this.button = button;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		button.setChecked(false);
	}
}
