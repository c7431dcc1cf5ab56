package com.calrerex.themer.preferences;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;

import com.calrerex.themer.R;

/**
 * Asks for the text of a theme property. Arguments: property_name (the title), property_type and,
 * when editing, property_value (the starting text). OK hands the text to the listener.
 */
public class TextInputDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {
	private TextInputListener listener;
	private EditText input;

	public void setListener(TextInputListener listener) {
		this.listener = listener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle args = getArguments();
		input = new EditText(getActivity());
		input.setSingleLine(true);
		if (args != null && args.getString("property_value") != null)
			input.setText(args.getString("property_value"));
		return new AlertDialog.Builder(getActivity())
				.setTitle(args == null ? null : args.getString("property_name"))
				.setView(input)
				.setPositiveButton(android.R.string.ok, this)
				.setNegativeButton(R.string.cancel, null)
				.create();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (listener != null)
			listener.onTextEntered(input.getText().toString());
	}
}
