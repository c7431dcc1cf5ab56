/*
 * Builds a two-button confirm dialog from its argument bundle and reports the user's choice
 * through a ConfirmListener. The title, message, optional caps and button labels come from fixed
 * argument keys. Each button gets a small listener object that calls back into this fragment's
 * listener field and then dismisses the dialog. The listener must be set before a button is
 * tapped, because the click handlers read the field at click time.
 */
package com.calrerex.themer.settingsui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.calrerex.themer.R;
import com.calrerex.themer.storage.FontManager;

public class ConfirmDialogFragment extends DialogFragment {
	ConfirmListener listener;
	private DismissListener dismissListener;

	public void setConfirmListener(ConfirmListener listener) {
		this.listener = listener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog d = super.onCreateDialog(savedInstanceState);

		// The title bar is removed because the inflated layout draws its own header, and a window
		// feature has to be requested before the dialog's content is set.
		d.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		return d;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Bundle args = getArguments();
		View view = inflater.inflate(R.layout.simple_two_button_dialog, null);
		TextView title = (TextView) view.findViewById(R.id.header_title);
		TextView message = (TextView) view.findViewById(R.id.dialog_message);
		TextView positive_button = (TextView) view
				.findViewById(R.id.dialog_positive_button);
		TextView negative_button = (TextView) view
				.findViewById(R.id.dialog_negative_button);
		FontManager.applyMediumFontView(getActivity(), title);
		FontManager.applyMediumFontView(getActivity(), message);
		FontManager.applyMediumFontView(getActivity(), positive_button);
		FontManager.applyMediumFontView(getActivity(), negative_button);

		title.setText(args.getString("confirmDialog_title"));
		// Caps styling is changed only when the key is present, so the layout's default applies
		// otherwise.
		if (args.containsKey("confirmDialog_title_caps")) {
			title.setAllCaps(args.getBoolean(
					"confirmDialog_title_caps", true));
		}
		message.setText(args.getString("confirmDialog_message", ""));
		// Button labels keep the layout's own text unless an override key is supplied.
		if (args.containsKey("confirmDialog_positive_button")) {
			positive_button.setText(args.getString(
					"confirmDialog_positive_button", ""));
		}
		if (args.containsKey("confirmDialog_negative_button")) {
			negative_button.setText(args.getString(
					"confirmDialog_negative_button", ""));
		}
		positive_button.setOnClickListener(new PositiveClickListener(this));

		negative_button.setOnClickListener(new NegativeClickListener(this));

		return view;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (dismissListener != null) {
			dismissListener.onDismissed();
		}

		super.onDismiss(dialog);
	}

}
