/*
 * Opens a small second dialog when a ColorPickerDialog's hex field is tapped, prefilled with that
 * field's current text. Its OK button passes the typed value to HexInputOkListener, which writes
 * it back into the field and makes the picker reparse it.
 */
package de.prinomex.rssWidget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

class HexInputClickListener implements View.OnClickListener
{
	final ColorPickerDialog dialog;
	final Context context;

	HexInputClickListener(ColorPickerDialog dialog, Context context)
	{
		this.dialog = dialog;
		this.context = context;
	}

	/**
	 * Opens a new dialog to enter the RGB-Value
	 */
	@Override
	public void onClick(View v)
	{

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		EditText input = new EditText(context);
		// The user starts editing from the current value, which updateFromBars always writes as
		// eight hex digits.
		input.setText(dialog.hexInput.getText().toString());
		builder.setView(input);
		builder.setMessage("RGB-Code:").setPositiveButton("OK", new HexInputOkListener(this, input));

		AlertDialog alert = builder.create();
		alert.show();
	}
}
