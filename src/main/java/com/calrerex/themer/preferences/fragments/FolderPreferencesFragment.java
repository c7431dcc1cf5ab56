/*
 * Builds the folder settings screen and turns taps on its two entries into dialogs: one offers
 * three folder shapes and the other a colour picker. Both dialogs get listener objects that write
 * through this fragment's editor field, so onCreate must have run before either listener fires.
 * The fragment also feeds the backup flow: prepare snapshots the two current folder values into a
 * static list that loadItems hands back, and onFailure reports a failed backup with a toast.
 */
package com.calrerex.themer.preferences.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.view.Gravity;
import android.widget.Toast;

import com.calrerex.themer.R;
import com.calrerex.themer.preferences.BackupItem;
import com.calrerex.themer.preferences.BasePreferenceFragment;
import com.calrerex.themer.preferences.FolderPreferences;
import com.calrerex.themer.ui.pickers.color.ColorPickerDialog;
import com.calrerex.themer.ui.pickers.color.ColorPickerListener;

import java.util.ArrayList;

public class FolderPreferencesFragment extends BasePreferenceFragment {

    // Folder
    Preference folderBackgroundPref;
    Preference folderExpandedBackgroundPref;
    SharedPreferences preferences;
    /**
     * FolderShapeClickListener and FolderColorSelectedListener both put and commit through this
     * editor. It is created once in onCreate and reused for every later write.
     */
    SharedPreferences.Editor editor;

    /**
     * Static, so every instance sees the list built by the most recent prepare call. It stays null
     * until prepare has run in this process.
     */
    static ArrayList<BackupItem> backupItems = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.preferences_folders);
        PreferenceScreen ps = getPreferenceScreen();

        //@@@ Folder Settings

        folderBackgroundPref = ps.findPreference("ui_folders_background");

        //shows color picker

        folderExpandedBackgroundPref = ps.findPreference("ui_folders_expanded_background");


        // MODE_MULTI_PROCESS makes the platform recheck the file when it is fetched, so reads here
        // can see writes made by another process.
        preferences = getActivity().getSharedPreferences("com.calrerex.themer_launcher_settings_preferences", Context.MODE_MULTI_PROCESS);
        editor = preferences.edit();
        // Marks the settings as changed each time this screen is created, whether or not the user
        // then edits anything.
        editor.putBoolean("preferences_changed", true);
        editor.commit();
    }


    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
                                         Preference preference) {

        final Context context = getActivity().getBaseContext();

        if (preference == folderBackgroundPref) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getString(R.string.preferences_interface_folder_background_title));
            // FolderShapeClickListener receives the position in this array, so reordering the
            // array changes which value each entry stores.
            final String[] folderShape = {"Square", "Circle", "None"};
            DialogInterface.OnClickListener backgroundListener = new FolderShapeClickListener(FolderPreferencesFragment.this, context);
            builder.setItems(folderShape, backgroundListener);
            builder.show();

        } else if (preference == folderExpandedBackgroundPref) {

            // Opens at black with the alpha slider enabled, so the int handed to
            // FolderColorSelectedListener keeps its alpha byte.
            ColorPickerDialog colorPickerDialog = new ColorPickerDialog(getActivity(), Color.BLACK);
            ColorPickerListener folderColorSelectedListener = new FolderColorSelectedListener(FolderPreferencesFragment.this);
            colorPickerDialog.setColorPickerListener(folderColorSelectedListener);
            colorPickerDialog.setAlphaEnabled(true);
            colorPickerDialog.getWindow().setGravity(Gravity.BOTTOM);
            colorPickerDialog.show();
        }
        return false;
    }

    @Override
    public void prepare(Context context) {
        super.prepare(context);

        backupItems = new ArrayList<BackupItem>();
        backupItems.add(new BackupItem(FolderPreferencesFragment.this, "ui_folder_background", FolderPreferences.getFolderBackgroundResources(context)));
        backupItems.add(new BackupItem(FolderPreferencesFragment.this, "ui_folder_expanded_background", FolderPreferences.getFolderExpandedBackground(context)));
    }

    @Override
    public ArrayList<BackupItem> loadItems(Context context) {
        return backupItems;
    }

    @Override
    public void onSuccess(Context context) {
    }

    @Override
    public void onFailure(Context context) {
        Toast.makeText(context, "FOLDER Backup was not completed", Toast.LENGTH_SHORT).show();
    }
}
