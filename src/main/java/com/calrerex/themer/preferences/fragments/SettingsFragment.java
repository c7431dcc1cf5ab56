/*
 * Shows the settings categories through SettingsRowAdapter and requires the host activity to
 * implement IntValueCallback. Taps on rows 0 to 6 send a category code to the activity, row 7
 * opens SaveThemeDialogFragment, and row 8 opens the Developer Debug list handled by
 * DebugMenuListener. The row positions must match the adapter's arrays.
 */
package com.calrerex.themer.preferences.fragments;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.ListFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.calrerex.themer.R;
import com.calrerex.themer.logging.Logger;

public class SettingsFragment extends ListFragment {

    SettingsRowAdapter adapter;

    IntValueCallback callback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.icon_edit_list, null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Built here rather than in onCreate because the adapter loads its strings through this
        // fragment and needs the activity as context.
        adapter = new SettingsRowAdapter(this, this.getActivity());
        setListAdapter(adapter);
        try {
            // A host that does not implement IntValueCallback fails at this point with a rethrown
            // ClassCastException.
            callback = (IntValueCallback) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException("Calling ctivity must implemet onDetailsMenuSelectedListener");
        }

    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        Logger.logDebug("SettingsFragment", "Clicked");
        // Positions map to codes in a fixed order, not one to one: 0→0, 1→7, 2→6, 3→1, 4→3, 5→4,
        // 6→5. For example, tapping the badge row at position 1 sends 7.
        if (position == 0) {
            callback.onIntValueChanged(0);
        }
        if (position == 1) {
            callback.onIntValueChanged(7);
        }
        if (position == 2) {
            callback.onIntValueChanged(6);
        }
        if (position == 3) {
            callback.onIntValueChanged(1);
        }
        if (position == 4) {
            callback.onIntValueChanged(3);
        }
        if (position == 5) {
            callback.onIntValueChanged(4);
        }
        if (position == 6) {
            callback.onIntValueChanged(5);
        }
        if (position == 7) {
            // Shown through the activity's fragment manager under the tag "ExportDialog".
            DialogFragment newDialogFragment = new SaveThemeDialogFragment(this);
            newDialogFragment.show(this.getActivity().getFragmentManager(), "ExportDialog");
        }
        if (position == 8) {

            // The array index is the which value that DebugMenuListener dispatches on, so
            // reordering these labels changes which action each one runs.
            String[] values = { "Clear All Widget Hosts (Will delete all widgets!)",
                    "Dump Icons to sdcard/themerdumpedicons/",
                    "Current Screen Dimensions?", "Current Weather From OpenWeatherMap?",
                    "Current Theme?", "Show WidgetList",
                    "Reset Auto Share theme", "Themer WidgetManager Info",
                    "Show Wallpaper settings",
                    "Take Exported Screenshots" };
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            // Add a list
            builder.setTitle("Developer Debug").setItems(values, new DebugMenuListener(this));
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

}
