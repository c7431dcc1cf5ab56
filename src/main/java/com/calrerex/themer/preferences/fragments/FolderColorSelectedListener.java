/*
 * Takes the colour chosen in the folder colour picker and stores it under
 * ui_folder_expanded_background through the folder fragment's editor, committing it at once.
 */
package com.calrerex.themer.preferences.fragments;

import com.calrerex.themer.ui.pickers.color.ColorPickerListener;

class FolderColorSelectedListener implements ColorPickerListener {
    private final FolderPreferencesFragment folderFragment;

    FolderColorSelectedListener(FolderPreferencesFragment folderPreferencesFragment) {
        this.folderFragment = folderPreferencesFragment;
    }

    @Override
    public void onColorPicked(int color) {
        this.folderFragment.editor.putInt("ui_folder_expanded_background", color);
        this.folderFragment.editor.commit();
    }
}
