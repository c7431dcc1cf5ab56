/*
 * Handles a pick in the folder-shape list: it closes the dialog, shows the chosen name in a toast
 * and stores a numeric code under ui_folder_background through the fragment's shared editor.
 */
package com.calrerex.themer.preferences.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

class FolderShapeClickListener implements DialogInterface.OnClickListener {
    private final FolderPreferencesFragment folderFragment;
    private final Context context;

    FolderShapeClickListener(FolderPreferencesFragment folderPreferencesFragment, Context context) {
        this.folderFragment = folderPreferencesFragment;
        this.context = context;
    }


    @Override
    public void onClick(DialogInterface dialog, int selection) {
        dialog.dismiss();
        // selection is the row index in the fragment's Square, Circle, None array, but the stored
        // codes follow a different order: Square stores 1, Circle stores 0 and None stores 2. Any
        // other index writes nothing.
        switch (selection) {
            case 0:
                Toast.makeText(context, "Square", Toast.LENGTH_SHORT).show();
                this.folderFragment.editor.putInt("ui_folder_background", 1);
                this.folderFragment.editor.commit();
                break;
            case 1:
                Toast.makeText(context, "Circle", Toast.LENGTH_SHORT).show();
                this.folderFragment.editor.putInt("ui_folder_background", 0);
                this.folderFragment.editor.commit();
                break;
            case 2:
                Toast.makeText(context, "None", Toast.LENGTH_SHORT).show();
                this.folderFragment.editor.putInt("ui_folder_background", 2);
                this.folderFragment.editor.commit();
                break;
        }

    }
}
