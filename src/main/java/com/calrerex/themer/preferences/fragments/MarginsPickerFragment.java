/*
 * Wraps HomescreenMarginsDialog in a DialogFragment that holds the title and preference the dialog
 * is built with, and recovers them from the opening screen when the platform recreates the
 * fragment.
 */
package com.calrerex.themer.preferences.fragments;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.preference.Preference;

import com.calrerex.themer.R;
import com.calrerex.themer.preferences.HomescreenMarginsDialog;

public class MarginsPickerFragment extends DialogFragment {
    String title;
    Preference preference;
 
    /**
     * The platform rebuilds dialog fragments with this constructor, which leaves title and
     * preference null until onCreateDialog restores them.
     */
    public MarginsPickerFragment(){
        super();
    }

    public MarginsPickerFragment(String title, Preference preference){
        super();
        this.title = title;
        this.preference = preference;
    }
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Recreated by the platform: take the preference back from the screen that opened it.
        if (preference == null && getTargetFragment() instanceof HomescreenPreferencesFragment) {
            // Recovery works only if the opener called setTargetFragment with a
            // HomescreenPreferencesFragment. Otherwise the dialog is built with a null title and a
            // null preference.
            title = getString(R.string.desktop_margins);
            preference = ((HomescreenPreferencesFragment) getTargetFragment()).marginsPref;
        }
        return new HomescreenMarginsDialog(getActivity(), title, preference);
    }
 
}
