/*
 * Builds a dialog with no title bar that has a header, a message, a checkbox and two text buttons,
 * all filled from the fragment's arguments bundle. The caller sets arguments under the
 * checkboxDialog_* keys and an OptionCallback through setListener. onCreateDialog removes the
 * window title. onCreateView then inflates the layout, applies the medium font to every view and
 * wires the checkbox and both buttons to listener objects that receive this fragment.
 */
package com.calrerex.themer.settingsui;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import com.calrerex.themer.R;
import com.calrerex.themer.SdkHelper;
import com.calrerex.themer.storage.FontManager;

public class CheckboxDialogFragment extends DialogFragment {
    /**
     * Callback supplied through setListener; it is package-visible, and the listeners built in
     * onCreateView receive this fragment, so they can reach it.
     */
    OptionCallback listener;

    public void setListener(OptionCallback listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature has to run before the dialog gets its content view, which is attached
        // only after onCreateView returns.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments must be set; with a null bundle the getString calls below throw
        // NullPointerException.
        Bundle args = getArguments();
        View dialogView = inflater.inflate(R.layout.simple_checkbox_dialog, null);
        TextView headerTitle = (TextView) dialogView.findViewById(R.id.header_title);
        TextView title = (TextView) dialogView.findViewById(R.id.dialog_message);
        CheckBox checkbox = (CheckBox) dialogView.findViewById(R.id.dialog_checkbox);
        TextView positiveButton = (TextView) dialogView.findViewById(R.id.dialog_positive_button);
        TextView negativeButton = (TextView) dialogView.findViewById(R.id.dialog_negative_button);
        FontManager.applyMediumFontView(getActivity(), headerTitle);
        FontManager.applyMediumFontView(getActivity(), title);
        FontManager.applyMediumFontView(getActivity(), checkbox);
        FontManager.applyMediumFontView(getActivity(), positiveButton);
        FontManager.applyMediumFontView(getActivity(), negativeButton);
        if (SdkHelper.checkSdkLevel(17)) {
            // Adds 20 dp of left padding, converted to pixels and rounded: at density 2.0, 20 *
            // 2.0 + 0.5 = 40.5, which the cast turns into 40 px.
            checkbox.setPadding(checkbox.getPaddingLeft() + ((int) ((getResources().getDisplayMetrics().density * 20.0f) + 0.5f)), checkbox.getPaddingTop(), checkbox.getPaddingRight(), checkbox.getPaddingBottom());
        }
        // The header title has no default, so a missing key sets null text on the header.
        headerTitle.setText(args.getString("checkboxDialog_title"));
        title.setText(args.getString("checkboxDialog_message", ""));
        checkbox.setText(args.getString("checkboxDialog_checkbox_message", ""));
        // Button labels are replaced only when their key is present; otherwise the text from the
        // layout stays.
        if (args.containsKey("checkboxDialog_positive_button")) {
            positiveButton.setText(args.getString("checkboxDialog_positive_button", ""));
        }
        if (args.containsKey("checkboxDialog_negative_button")) {
            negativeButton.setText(args.getString("checkboxDialog_negative_button", ""));
        }
        checkbox.setOnCheckedChangeListener(new EnabledToggleListener(this, negativeButton));
        positiveButton.setOnClickListener(new CheckboxConfirmClickListener(this, checkbox));
        negativeButton.setOnClickListener(new CancelClickListener(this, checkbox));
        return dialogView;
    }
}
