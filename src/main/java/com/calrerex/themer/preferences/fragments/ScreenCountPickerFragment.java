/*
 * Wraps HomeScreenCountDialog in a DialogFragment that holds its title and preference, and
 * restores both from the opening screen after the platform recreates the fragment.
 */
package com.calrerex.themer.preferences.fragments;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.preference.Preference;

import com.calrerex.themer.R;
import com.calrerex.themer.preferences.HomeScreenCountDialog;

public class ScreenCountPickerFragment extends DialogFragment {
    String title;
    Preference preference;

    /**
     * The platform uses this constructor on recreation, which leaves title and preference null
     * until onCreateDialog fills them in.
     */
    public ScreenCountPickerFragment() {
        super();
    }

    public ScreenCountPickerFragment(String title, Preference preference) {
        super();
        this.title = title;
        this.preference = preference;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Recreated by the platform: take the preference back from the screen that opened it.
        if (preference == null && getTargetFragment() instanceof HomescreenPreferencesFragment) {
            // Recovery depends on setTargetFragment having been called with a
            // HomescreenPreferencesFragment. Otherwise the dialog is built with null values.
            title = getString(R.string.number_of_screens);
            preference = ((HomescreenPreferencesFragment) getTargetFragment()).screenCountPref;
        }
        return new HomeScreenCountDialog(getActivity(), title, preference);
    }

}
