/*
 * Copies the typed text, upper-cased with the root locale so the device language can't change
 * letters, into the picker's hex field and triggers updateFromHex. Unparsable input leaves the
 * color unchanged.
 */
package de.prinomex.rssWidget;

import android.content.DialogInterface;
import android.widget.EditText;

import java.util.Locale;

class HexInputOkListener implements DialogInterface.OnClickListener
{
	final HexInputClickListener parent;
	final EditText input;

	HexInputOkListener(HexInputClickListener parent, EditText input)
	{
		this.parent = parent;
		this.input = input;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		parent.dialog.hexInput
				.setText((input.getText().toString()).toUpperCase(Locale.ROOT));
		parent.dialog.updateFromHex();
		dialog.cancel();
	}
}
