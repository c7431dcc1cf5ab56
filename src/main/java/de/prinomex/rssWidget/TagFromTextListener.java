/*
 * Dialog button handler that stores the input field's text as the compound button's tag. The text
 * is read when the button is pressed, not when the handler is built.
 */
package de.prinomex.rssWidget;

import android.content.DialogInterface;
import android.widget.CompoundButton;
import android.widget.EditText;

class TagFromTextListener implements DialogInterface.OnClickListener
{
	final AppearanceSettings settings;
	final CompoundButton button;
	final EditText nameInput;

	TagFromTextListener(AppearanceSettings settings, CompoundButton button, EditText nameInput)
	{
		this.settings = settings;
		this.button = button;
		this.nameInput = nameInput;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		button.setTag(nameInput.getText().toString());
	}
}
