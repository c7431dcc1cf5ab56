/*
 * Reacts to a type being checked in the new-property dialog by starting the matching way of
 * entering a value: a color picker, a system image chooser or a free-text dialog. Each path ends
 * in a callback or result handler that adds the property to ThemePropertiesFragment and dismisses
 * the dialog.
 */
package com.calrerex.themer.preferences.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.calrerex.themer.R;
import com.calrerex.themer.preferences.TextInputDialogFragment;
import com.calrerex.themer.ui.pickers.color.ColorPickerDialog;

class PropertyTypeChangeListener implements RadioGroup.OnCheckedChangeListener {

    final CustomPropertyDialogFragment dialog;
    final EditText input;



    PropertyTypeChangeListener(CustomPropertyDialogFragment dialog, EditText input) {
        this.dialog = dialog;
        this.input = input;
    }



    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // Captured before the switch so that each branch and its later callback see the name as
        // typed at selection time, with surrounding spaces trimmed.
        dialog.propertyName = input.getText().toString().trim();

        switch (checkedId) {

            case R.id.custom_type_color:

                // A new color starts at opaque black.
                ColorPickerDialog colorPicker = new ColorPickerDialog(dialog.getActivity(), Color.parseColor("#ff000000"));
                colorPicker.setColorPickerListener(new ColorTypeCallback(this));
                // The expression is always true, so alpha editing is on, as in the fragment's own
                // pickers.
                colorPicker.setAlphaEnabled(3 == 2 + 1);
                colorPicker.getWindow().setGravity(Gravity.BOTTOM);
                colorPicker.show();

                break;

            case R.id.custom_type_image:

                Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
                pickIntent.setType("image/*");
                // Started from the dialog rather than the fragment, so the result reaches
                // CustomPropertyDialogFragment.onActivityResult with this request code.
                dialog.startActivityForResult(pickIntent, 10002);

                break;

            case R.id.custom_type_text:

                TextInputDialogFragment textInput = new TextInputDialogFragment();
                Bundle args = new Bundle();
                args.putString("property_name", dialog.propertyName);
                // The type is passed as its enum ordinal.
                args.putInt("property_type", ThemeType.FREEFORM.ordinal());
                textInput.setArguments(args);
                textInput.setListener(new TextTypeCallback(this));
                textInput.show(dialog.getFragmentManager(), "Custom Property Text Dialog");

                break;

            default:
        }

    }

}
