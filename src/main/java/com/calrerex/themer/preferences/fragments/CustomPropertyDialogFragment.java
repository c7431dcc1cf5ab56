/*
 * Dialog that creates one new custom theme property. The user types a name, then picks a type from
 * a radio group; PropertyTypeChangeListener records the trimmed name in propertyName and opens a
 * color picker, an image chooser or a text dialog. The value from that step is added to
 * ThemePropertiesFragment as a new row, and then this dialog is dismissed. Optional arguments
 * prefill the name and value inputs. The type buttons start disabled, and the group is handed to
 * CustomPropertyNameWatcher, which receives edits of the name input.
 */
package com.calrerex.themer.preferences.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calrerex.themer.R;
import com.calrerex.themer.storage.FontManager;

public class CustomPropertyDialogFragment extends DialogFragment {

    /**
     * Written by PropertyTypeChangeListener each time a type is checked, and read by
     * ColorTypeCallback, TextTypeCallback and onActivityResult, so it holds the name as it was
     * typed at that moment.
     */
    String propertyName;
    /**
     * Holds the "property_name" argument, not a value; it is used only to prefill the name input.
     */
    private String propertyValue;

    ThemePropertiesFragment fragment;



    /**
     * Used when the framework recreates the dialog; fragment is then null until onCreateDialog
     * takes it from the target fragment.
     */
    public CustomPropertyDialogFragment() {
    }



    CustomPropertyDialogFragment(ThemePropertiesFragment fragment) {
        this.fragment = fragment;
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // 10002 is the request code PropertyTypeChangeListener uses for its image chooser, so the
        // chosen content URI becomes a new IMAGE property.
        if (requestCode == 10002 && resultCode != Activity.RESULT_CANCELED) {
            fragment.addCustomProperty(propertyName, data.getData().toString(), ThemeType.IMAGE, false);
            dismiss();
        }

    }



    /**
     * Enables or disables each direct child of the group, that is each radio button, without
     * changing the group itself.
     */
    final void setChildrenEnabled(RadioGroup radioGroup, boolean enabled) {

        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            radioGroup.getChildAt(i).setEnabled(enabled);
        }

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
        View dialogView = inflater.inflate(R.layout.custom_property_dialog, null);

        TextView headerTitle = (TextView) dialogView.findViewById(R.id.header_title);
        TextView titleLabel = (TextView) dialogView.findViewById(R.id.custom_pref_title_label);
        TextView valueLabel = (TextView) dialogView.findViewById(R.id.custom_pref_value_label);
        TextView cancelButton = (TextView) dialogView.findViewById(R.id.dialog_negative_button);
        RadioGroup propertyTypes = (RadioGroup) dialogView.findViewById(R.id.custom_pref_types);
        final EditText propertyNameInput = (EditText) dialogView.findViewById(R.id.custom_pref_name_input);
        final EditText propertyValueInput = (EditText) dialogView.findViewById(R.id.custom_pref_value_input);

        // Without arguments, both inputs keep their layout defaults and this field stays null.
        propertyValue = (args != null) ? args.getString("property_name", "") : null;

        if (args != null) {
            propertyNameInput.setText(propertyValue);
            propertyValueInput.setText(args.getString("property_value", ""));
        }

        FontManager.applyFonts(activity, headerTitle);
        FontManager.applyFonts(activity, titleLabel);
        FontManager.applyFonts(activity, valueLabel);
        FontManager.applyFonts(activity, cancelButton);

        setChildrenEnabled(propertyTypes, false);

        propertyNameInput.addTextChangedListener(new CustomPropertyNameWatcher(this, propertyTypes));
        propertyTypes.setOnCheckedChangeListener(new PropertyTypeChangeListener(this, propertyNameInput));

        cancelButton.setOnClickListener(new CustomPropertyCancelListener(this));
        builder.setView(dialogView);

        return builder.create();
    }

}
