package com.calrerex.themer.preferences.fragments;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.preference.Preference;

import com.calrerex.themer.preferences.HomeScreenCountDialog;

/**
 * Hosts HomeScreenCountDialog. The title and preference are kept in fields until onCreateDialog
 * builds the dialog with them.
 */
public class ScreenCountPickerFragment extends DialogFragment {
    String title;
    Preference preference;

    public ScreenCountPickerFragment(String title, Preference preference) {
        super();
        this.title = title;
        this.preference = preference;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new HomeScreenCountDialog(getActivity(), title, preference);
    }

}
