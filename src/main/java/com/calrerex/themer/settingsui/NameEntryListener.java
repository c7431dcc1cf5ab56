/*
 * Receives a chosen name and, unless it is null, records it as the import target and starts
 * downloading the theme.
 */
package com.calrerex.themer.settingsui;

class NameEntryListener implements SelectionListener {
    final ThemeViewerActivity activity;
    final String name;
    final boolean showDialog;

    NameEntryListener(ThemeViewerActivity activity, String name, boolean showDialog) {
        this.activity = activity;
        this.name = name;
        this.showDialog = showDialog;
    }

    @Override
    public void onNameSelected(String name) {
        // The parameter shadows the field: importTarget gets the selected name, while
        // downloadTheme is passed the name captured at construction.
        if (name != null) {
            activity.importTarget = name;
            activity.downloadTheme(this.name, showDialog);
        }
    }
}
