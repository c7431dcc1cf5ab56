/*
 * Dialog for editing one of the two theme text sizes. ThemePropertiesFragment passes the
 * preference key and the current size as arguments, and the input is prefilled with that size. The
 * OK listener hands the typed text and the key back to the fragment, which stores the size and
 * updates the summary.
 */
package com.calrerex.themer.preferences.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calrerex.themer.R;
import com.calrerex.themer.storage.FontManager;

public class TextSizeDialogFragment extends DialogFragment {

    /**
     * The owning fragment; TextSizeOkListener calls setTextSizePreference on it.
     */
    ThemePropertiesFragment fragment;



    /**
     * Used when the framework recreates the dialog; onCreateDialog then restores fragment from the
     * target fragment.
     */
    public TextSizeDialogFragment() {
    }



    TextSizeDialogFragment(ThemePropertiesFragment fragment) {
        this.fragment = fragment;
    }



    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        if (fragment == null && getTargetFragment() instanceof ThemePropertiesFragment) {
            fragment = (ThemePropertiesFragment) getTargetFragment();
        }
        Bundle args = getArguments();
        Activity activity = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.text_size_dialog, null);

        TextView headerTitle = (TextView) dialogView.findViewById(R.id.header_title);
        final EditText propertyValueInput = (EditText) dialogView.findViewById(R.id.text_size_input);
        TextView okButton = (TextView) dialogView.findViewById(R.id.dialog_positive_button);
        TextView cancelButton = (TextView) dialogView.findViewById(R.id.dialog_negative_button);

        // Null when no arguments were given, and that null is passed on to TextSizeOkListener.
        String propertyName = (args != null) ? args.getString("property_name", "") : null;

        if (args != null) {
            // A missing "property_value" reads as 0, so the input then shows "0".
            propertyValueInput.setText(String.valueOf(args.getInt("property_value")));
        }

        FontManager.applyFonts(activity, headerTitle);
        FontManager.applyFonts(activity, propertyValueInput);
        FontManager.applyFonts(activity, okButton);
        FontManager.applyFonts(activity, cancelButton);

        okButton.setOnClickListener(new TextSizeOkListener(this, propertyName, propertyValueInput));
        cancelButton.setOnClickListener(new TextSizeCancelListener(this));
        builder.setView(dialogView);

        return builder.create();
    }

}
