/*
 * A dialog that asks for the name to save the theme under, prefilled with
 * PrefsNames.getExportedNameHistory. Its EditText is handed to SaveThemeClickListener, which reads
 * the text at click time, while Cancel does nothing beyond dismissing.
 */
package com.calrerex.themer.preferences.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.calrerex.themer.R;
import com.calrerex.themer.PrefsNames;

public class SaveThemeDialogFragment extends DialogFragment {

    final SettingsFragment fragment;

    /**
     * Android recreates fragments through a public no-argument constructor; this one passes null,
     * and nothing in the dialog's own code reads the fragment field.
     */
    public SaveThemeDialogFragment() {
        this(null);
    }

    public SaveThemeDialogFragment(SettingsFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        EditText input = new EditText(getActivity());
        input.setText(PrefsNames.getExportedNameHistory(), TextView.BufferType.EDITABLE);
        builder.setView(input);

        builder.setMessage(getString(R.string.save_theme_as))
                .setPositiveButton(getString(R.string.ok), new SaveThemeClickListener(this, input))
                .setNegativeButton(R.string.cancel_action, new CancelClickListener(this));
        return builder.create();
    }
}
